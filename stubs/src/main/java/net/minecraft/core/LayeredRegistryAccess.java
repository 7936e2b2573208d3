// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.LayeredRegistryAccess (written from the plugin's calls).
package net.minecraft.core;

public class LayeredRegistryAccess {
    private final IRegistryCustom composite;

    public LayeredRegistryAccess(IRegistryCustom composite) {
        this.composite = composite;
    }

    /** compositeAccess */
    public IRegistryCustom a() { return composite; }
}
