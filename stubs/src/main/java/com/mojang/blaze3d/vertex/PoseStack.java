// Stand-in for the game's PoseStack: counts pushes and pops; nothing is drawn.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private int depth;

    public void m_85836_() {
        depth++;
    }

    public void m_85837_(double x, double y, double z) {
    }

    public void m_85849_() {
        if (depth == 0) {
            throw new IllegalStateException("Pose stack popped while empty");
        }
        depth--;
    }

    public int depth() {
        return depth;
    }
}
