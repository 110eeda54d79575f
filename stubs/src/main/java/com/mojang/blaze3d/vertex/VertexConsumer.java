// Stand-in for the game's VertexConsumer: nothing is drawn; each line box given is kept.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class VertexConsumer {
    public record Box(AABB box, float red, float green, float blue, float alpha) {
    }

    public final List<Box> boxes = new ArrayList<>();
}
