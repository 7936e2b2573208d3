// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.gameevent.GameEvent (written from the plugin's calls).
package net.minecraft.world.level.gameevent;

/** A vibration-causing event (nothing listens for them in the stand-in). */
public class GameEvent {
    /** entity die */
    public static final GameEvent p = new GameEvent();
}
