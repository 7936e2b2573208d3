// Stand-in for the Paper 1.20.2 API type org.bukkit.GameMode (written from the plugin's calls).
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR }
