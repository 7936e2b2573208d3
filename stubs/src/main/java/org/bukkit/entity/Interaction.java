// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Interaction (written from the plugin's calls).
package org.bukkit.entity;

public interface Interaction extends Entity {
    void setInteractionWidth(float width);
    void setInteractionHeight(float height);
}
