// Stand-in for the Paper 1.20.2 API type org.bukkit.SoundCategory (written from the plugin's calls).
package org.bukkit;

public enum SoundCategory { MASTER, PLAYERS }
