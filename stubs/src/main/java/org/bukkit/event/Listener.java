// Stand-in for the Paper 1.20.2 API type org.bukkit.event.Listener.
package org.bukkit.event;

public interface Listener {}
