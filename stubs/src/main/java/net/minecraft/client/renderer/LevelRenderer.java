// Stand-in for the game's LevelRenderer: a line box goes into the buffer as one box.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    private LevelRenderer() {
    }

    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        consumer.boxes.add(new VertexConsumer.Box(box, red, green, blue, alpha));
    }
}
