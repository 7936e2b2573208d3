// Stand-in for the Paper 1.20.2 API type org.bukkit.boss.BarColor.
package org.bukkit.boss;

public enum BarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
