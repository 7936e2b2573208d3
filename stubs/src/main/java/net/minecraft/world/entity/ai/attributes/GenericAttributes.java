// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.attributes.GenericAttributes (written from the plugin's calls).
package net.minecraft.world.entity.ai.attributes;

import org.bukkit.attribute.Attribute;

public class GenericAttributes {
    /** max health */
    public static final AttributeBase a = new AttributeBase(20, Attribute.GENERIC_MAX_HEALTH);
    /** follow range */
    public static final AttributeBase b = new AttributeBase(32, null);
    /** movement speed */
    public static final AttributeBase d = new AttributeBase(0.7, Attribute.GENERIC_MOVEMENT_SPEED);
    /** flying speed */
    public static final AttributeBase e = new AttributeBase(0.4, Attribute.GENERIC_FLYING_SPEED);
    /** attack damage */
    public static final AttributeBase f = new AttributeBase(2, Attribute.GENERIC_ATTACK_DAMAGE);
    /** attack knockback */
    public static final AttributeBase g = new AttributeBase(0, Attribute.GENERIC_ATTACK_KNOCKBACK);
    /** attack speed */
    public static final AttributeBase h = new AttributeBase(4, Attribute.GENERIC_ATTACK_SPEED);
}
