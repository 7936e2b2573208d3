// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.TreeNodePosition (written from the plugin's calls).
package net.minecraft.advancements;

/** Lays out a tree: x is the depth, y the row, each leaf on its own row and parents centred on their children. */
public class TreeNodePosition {
    private TreeNodePosition() {}

    public static void a(AdvancementNode root) {
        if (root.a().b().b().isEmpty()) throw new IllegalArgumentException("Can't position an invisible advancement!");
        place(root, 0, new float[] {0});
    }

    private static float place(AdvancementNode node, int depth, float[] nextRow) {
        float y;
        if (node.c().isEmpty()) {
            y = nextRow[0]++;
        } else {
            float first = Float.NaN, last = 0;
            for (AdvancementNode child : node.c()) {
                last = place(child, depth + 1, nextRow);
                if (Float.isNaN(first)) first = last;
            }
            y = (first + last) / 2;
        }
        float row = y;
        node.a().b().b().ifPresent(d -> d.a(depth, row));
        return y;
    }
}
