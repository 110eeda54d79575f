/*
 * Outlines the region chosen with the pixel cut tool in orange-red while the tool is in cut mode.
 * The cut selection editor screen, while it is open, supplies live preview corners; otherwise the
 * corners stored on the tool stack are used. The corners become a block-aligned box offset from
 * the camera and are drawn as lines, and the batch is flushed at once.
 */
package dev.albetec.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.albetec.client.screen.PixelCutSelectionEditorScreen;
import dev.albetec.item.PixelCutToolItem;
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

@Mod.EventBusSubscriber(modid = "albetec", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class PixelCutSelectionRenderer {
    private PixelCutSelectionRenderer() {
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Only the after-particles stage draws, so the outline appears once per frame rather than
        // once per render stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        // A null result means neither hand holds the cut tool, and the mode check would then have
        // no stack to read.
        ItemStack stack = findTool(minecraft);
        if (stack == null || !PixelCutToolItem.isCutMode(stack)) {
            return;
        }

        BlockPos pos1;
        BlockPos pos2;
        // Preview corners from the open editor take priority so the outline follows edits before
        // they are written back to the item.
        if (minecraft.f_91080_ instanceof PixelCutSelectionEditorScreen selectionScreen) {
            pos1 = selectionScreen.getPreviewPos1();
            pos2 = selectionScreen.getPreviewPos2();
        } else {
            pos1 = PixelCutToolItem.getPosition1(stack);
            pos2 = PixelCutToolItem.getPosition2(stack);
        }
        // Either corner may still be unset, and in that case nothing is drawn.
        if (pos1 == null || pos2 == null) {
            return;
        }

        // Adding 1 to the maxima makes the box enclose whole blocks: corners (0,10,0) and (2,10,1)
        // give a box from (0,10,0) to (3,11,2).
        double minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
        double minY = Math.min(pos1.m_123342_(), pos2.m_123342_());
        double minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
        double maxX = Math.max(pos1.m_123341_(), pos2.m_123341_()) + 1.0D;
        double maxY = Math.max(pos1.m_123342_(), pos2.m_123342_()) + 1.0D;
        double maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_()) + 1.0D;

        // Growing the box by 0.003 on every side keeps the lines just outside the block faces they
        // outline.
        AABB box = new AABB(minX, minY, minZ, maxX, maxY, maxZ).m_82400_(0.003D);

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = minecraft.f_91063_.m_109153_().m_90583_();
        poseStack.m_85836_();
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110504_());
        // The colour arguments are red, green, blue and alpha, so this outline is orange-red and
        // opaque.
        LevelRenderer.m_109646_(poseStack, consumer, box, 1.0F, 0.25F, 0.05F, 1.0F);
        poseStack.m_85849_();
        bufferSource.m_109912_(RenderType.m_110504_());
    }

    /**
     * Returns the main-hand stack if it is the cut tool, else the off-hand stack if it is, else
     * null.
     */
    private static ItemStack findTool(Minecraft minecraft) {
        ItemStack main = minecraft.f_91074_.m_21205_();
        if (main.m_41720_() == ModItems.PIXEL_CUT_TOOL.get()) {
            return main;
        }
        ItemStack off = minecraft.f_91074_.m_21206_();
        if (off.m_41720_() == ModItems.PIXEL_CUT_TOOL.get()) {
            return off;
        }
        return null;
    }
}
