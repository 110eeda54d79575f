/*
 * Draws a green wireframe around the region marked with the pixel copy tool while it is in copy
 * mode. The two corners come from the selection editor screen while it is open, so unsaved edits
 * show at once. Otherwise they come from the tool stack. The corners are turned into a
 * block-aligned box and drawn in world space, and the line batch is then flushed.
 */
package dev.albetec.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.albetec.client.screen.PixelSelectionEditorScreen;
import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "albetec", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PixelCopySelectionRenderer {
    private PixelCopySelectionRenderer() {
    }

    @SubscribeEvent
    public static void renderSelection(RenderLevelStageEvent event) {
        // The level render event fires once per stage, so listening to a single stage draws the
        // box only once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // Both the player's hands are read below, so there is nothing to do until a player and a
        // level exist.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        // The main hand wins; the off hand is checked only when the main hand does not hold the
        // copy tool.
        ItemStack stack = minecraft.f_91074_.m_21205_();
        if (stack.m_41720_() != ModItems.PIXEL_COPY_TOOL.get()) {
            stack = minecraft.f_91074_.m_21206_();
        }

        if (stack.m_41720_() != ModItems.PIXEL_COPY_TOOL.get() || !PixelCopyToolItem.isCopyMode(stack)) {
            return;
        }

        BlockPos pos1;
        BlockPos pos2;

        if (minecraft.f_91080_ instanceof PixelSelectionEditorScreen selectionScreen) {
            pos1 = selectionScreen.getPreviewPos1();
            pos2 = selectionScreen.getPreviewPos2();
        } else {
            pos1 = PixelCopyToolItem.getPosition1(stack);
            pos2 = PixelCopyToolItem.getPosition2(stack);
        }
        if (pos1 == null || pos2 == null) {
            return;
        }

        // Taking the min and max per axis lets the corners be set in either order: (5,64,-2) and
        // (3,66,0) give min (3,64,-2) and max (5,66,0).
        int minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
        int minY = Math.min(pos1.m_123342_(), pos2.m_123342_());
        int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
        int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
        int maxY = Math.max(pos1.m_123342_(), pos2.m_123342_());
        int maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());

        // The +1 makes the far blocks fully inside, so the example spans (3,64,-2) to (6,67,1);
        // the 0.002 growth keeps the lines just off the block faces.
        AABB copyBox = new AABB(minX, minY, minZ, maxX + 1.0D, maxY + 1.0D, maxZ + 1.0D).m_82400_(0.002D);
        Vec3 cam = minecraft.f_91063_.m_109153_().m_90583_();

        PoseStack poseStack = event.getPoseStack();
        // Translating by the negated camera position lets the box be given in world coordinates;
        // the pop at the end restores the event's pose.
        poseStack.m_85836_();
        poseStack.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110504_());
        LevelRenderer.m_109646_(poseStack, vertexConsumer, copyBox, 0.1F, 1.0F, 0.1F, 1.0F);
        buffer.m_109912_(RenderType.m_110504_());

        poseStack.m_85849_();
    }
}
