// Stand-in for ProtocolLib's com.comphenix.protocol.PacketType (written from the plugin's calls).
package com.comphenix.protocol;

/** A packet type names the NMS packet class it matches (by class name, so no compile-order ties to net.minecraft). */
public final class PacketType {
    private final String name;
    private final boolean server;
    private final String nmsClass;

    private PacketType(String name, boolean server, String nmsClass) {
        this.name = name;
        this.server = server;
        this.nmsClass = "net.minecraft.network.protocol.game." + nmsClass;
    }

    boolean matches(Object packet, boolean sending) {
        return server == sending && packet.getClass().getName().equals(nmsClass);
    }

    public Class<?> getPacketClass() {
        try {
            return Class.forName(nmsClass);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No packet class " + nmsClass, e);
        }
    }

    @Override
    public String toString() {
        return (server ? "Play.Server." : "Play.Client.") + name;
    }

    /**
     * Only these nine types exist here, while ProtocolLib's PacketType.Play lists every packet of
     * the protocol.
     */
    public static final class Play {
        public static final class Server {
            public static final PacketType MAP_CHUNK = new PacketType("MAP_CHUNK", true, "ClientboundLevelChunkWithLightPacket");
            public static final PacketType ENTITY_EQUIPMENT = new PacketType("ENTITY_EQUIPMENT", true, "PacketPlayOutEntityEquipment");
            public static final PacketType ENTITY_METADATA = new PacketType("ENTITY_METADATA", true, "PacketPlayOutEntityMetadata");
            public static final PacketType ENTITY_TELEPORT = new PacketType("ENTITY_TELEPORT", true, "PacketPlayOutEntityTeleport");
            public static final PacketType REL_ENTITY_MOVE = new PacketType("REL_ENTITY_MOVE", true, "PacketPlayOutEntity$PacketPlayOutRelEntityMove");
            public static final PacketType REL_ENTITY_MOVE_LOOK = new PacketType("REL_ENTITY_MOVE_LOOK", true, "PacketPlayOutEntity$PacketPlayOutRelEntityMoveLook");
            public static final PacketType ENTITY_LOOK = new PacketType("ENTITY_LOOK", true, "PacketPlayOutEntity$PacketPlayOutEntityLook");
        }

        public static final class Client {
            public static final PacketType LOOK = new PacketType("LOOK", false, "PacketPlayInFlying$PacketPlayInLook");
            public static final PacketType ADVANCEMENTS = new PacketType("ADVANCEMENTS", false, "PacketPlayInAdvancements");
        }
    }
}
