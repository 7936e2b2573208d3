// Stand-in for the Paper 1.20.2 API type org.bukkit.event.EventPriority (called in this order).
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
