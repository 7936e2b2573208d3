// Stand-in for the Paper 1.20.2 API type org.bukkit.boss.BarFlag.
package org.bukkit.boss;

public enum BarFlag { DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG }
