/*
 * Shows where captured pixels will be pasted while the pixel copy tool is in paste mode, using the
 * same placement steps as the move preview but with the copy tool's capture data and a green outer
 * box. The paste placement screen, while open, supplies the anchor, offsets and rotation.
 * Otherwise the stack supplies them, and the anchor is either a stored position or the block
 * beside the targeted face. Individual pixels are outlined in their captured colours only when
 * their count is within a fixed limit.
 */
package dev.albetec.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.albetec.client.screen.PixelPastePlacementScreen;
import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "albetec", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class PixelPastePreviewRenderer {
    /**
     * Past this number of captured pixels the per-pixel outlines are skipped and only the bounding
     * box remains.
     */
    private static final int MAX_PIXEL_PREVIEW = 10000;

    private PixelPastePreviewRenderer() {
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        // The copy tool is looked for in the main hand, then the off hand; the mode check below
        // rejects a stack that is neither.
        ItemStack stack = minecraft.f_91074_.m_21205_();
        if (stack.m_41720_() != ModItems.PIXEL_COPY_TOOL.get()) {
            stack = minecraft.f_91074_.m_21206_();
        }
        if (stack.m_41720_() != ModItems.PIXEL_COPY_TOOL.get() || !PixelCopyToolItem.isPasteMode(stack)) {
            return;
        }

        // An empty capture means nothing has been copied yet, so no preview is drawn.
        ListTag pixels = PixelCopyToolItem.getCapturedPixels(stack);
        if (pixels.isEmpty()) {
            return;
        }

        BlockPos anchor;
        int offsetX;
        int offsetY;
        int offsetZ;
        int rotation;

        // The open placement screen overrides the stack so that unconfirmed adjustments are what
        // the player sees.
        if (minecraft.f_91080_ instanceof PixelPastePlacementScreen placementScreen) {
            anchor = placementScreen.getAnchor();
            offsetX = placementScreen.getPreviewOffsetX();
            offsetY = placementScreen.getPreviewOffsetY();
            offsetZ = placementScreen.getPreviewOffsetZ();
            rotation = placementScreen.getPreviewRotation();
        } else {
            offsetX = PixelCopyToolItem.getPasteOffsetX(stack);
            offsetY = PixelCopyToolItem.getPasteOffsetY(stack);
            offsetZ = PixelCopyToolItem.getPasteOffsetZ(stack);
            rotation = PixelCopyToolItem.getPasteRotation(stack);

            // A stored anchor pins the preview in place; if it cannot be read, the method returns
            // without drawing.
            if (PixelCopyToolItem.isPasteAnchored(stack)) {
                anchor = PixelCopyToolItem.getPasteAnchor(stack);
                if (anchor == null) {
                    return;
                }
            } else {
                // Without a pinned anchor the preview tracks the crosshair and needs it to be on a
                // block.
                if (minecraft.f_91077_ == null || minecraft.f_91077_.m_6662_() != HitResult.Type.BLOCK) {
                    return;
                }
                BlockHitResult hitResult = (BlockHitResult) minecraft.f_91077_;
                // Moving one block out through the hit face puts the anchor in the space in front
                // of that face, for example (0,70,0) hit on its east face gives (1,70,0).
                anchor = hitResult.m_82425_().m_121945_(hitResult.m_82434_());
            }
        }

        // The origin is the anchor moved by the offsets; each transformed pixel position is added
        // to it.
        BlockPos origin = anchor.m_7918_(offsetX, offsetY, offsetZ);
        // Sizes are clamped to at least 1 so that sizeX - 1 and sizeZ - 1 stay valid indices and
        // the box has height.
        int sizeX = Math.max(1, PixelCopyToolItem.getStructureSizeX(stack));
        int sizeY = Math.max(1, PixelCopyToolItem.getStructureSizeY(stack));
        int sizeZ = Math.max(1, PixelCopyToolItem.getStructureSizeZ(stack));

        // The rotated footprint is found from the four bottom-layer corner cells alone, since the
        // transform is given sizeX and sizeZ only.
        BlockPos c1 = PixelCopyToolItem.transformPixelPosition(0, 0, 0, sizeX, sizeZ, rotation);
        BlockPos c2 = PixelCopyToolItem.transformPixelPosition(sizeX - 1, 0, 0, sizeX, sizeZ, rotation);
        BlockPos c3 = PixelCopyToolItem.transformPixelPosition(0, 0, sizeZ - 1, sizeX, sizeZ, rotation);
        BlockPos c4 = PixelCopyToolItem.transformPixelPosition(sizeX - 1, 0, sizeZ - 1, sizeX, sizeZ, rotation);
        int minRelativeX = Math.min(Math.min(c1.m_123341_(), c2.m_123341_()), Math.min(c3.m_123341_(), c4.m_123341_()));
        int maxRelativeX = Math.max(Math.max(c1.m_123341_(), c2.m_123341_()), Math.max(c3.m_123341_(), c4.m_123341_()));
        int minRelativeZ = Math.min(Math.min(c1.m_123343_(), c2.m_123343_()), Math.min(c3.m_123343_(), c4.m_123343_()));
        int maxRelativeZ = Math.max(Math.max(c1.m_123343_(), c2.m_123343_()), Math.max(c3.m_123343_(), c4.m_123343_()));

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = minecraft.f_91063_.m_109153_().m_90583_();
        poseStack.m_85836_();
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
        VertexConsumer lineConsumer = bufferSource.m_6299_(RenderType.m_110504_());

        // The bounds span from the smallest to the largest rotated corner plus one block on X and
        // Z, and sizeY blocks upward from the origin, grown by 0.003.
        AABB outerBox = new AABB(
                origin.m_123341_() + minRelativeX,
                origin.m_123342_(),
                origin.m_123343_() + minRelativeZ,
                origin.m_123341_() + maxRelativeX + 1,
                origin.m_123342_() + sizeY,
                origin.m_123343_() + maxRelativeZ + 1
        ).m_82400_(0.003D);
        LevelRenderer.m_109646_(poseStack, lineConsumer, outerBox, 0.1F, 1.0F, 0.1F, 1.0F);

        if (pixels.size() <= MAX_PIXEL_PREVIEW) {
            for (int i = 0; i < pixels.size(); i++) {
                // Coordinates and the colour are read as ints from each pixel's tag, with absent
                // keys giving 0.
                CompoundTag tag = pixels.m_128728_(i);
                int localX = tag.m_128451_("X");
                int localY = tag.m_128451_("Y");
                int localZ = tag.m_128451_("Z");
                int color = tag.m_128451_("Color");

                BlockPos relative = PixelCopyToolItem.transformPixelPosition(localX, localY, localZ, sizeX, sizeZ, rotation);
                BlockPos worldPos = origin.m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_());

                // Each channel is shifted out of the packed RGB value and scaled to 0..1, so
                // 0xFF8000 gives r 1.0, g about 0.502, b 0.
                float r = ((color >> 16) & 0xFF) / 255.0F;
                float g = ((color >> 8) & 0xFF) / 255.0F;
                float b = (color & 0xFF) / 255.0F;

                // The 0.04 inset keeps each pixel's outline inside its block, with a gap between
                // adjacent pixels.
                AABB pixelBox = new AABB(
                        worldPos.m_123341_() + 0.04D,
                        worldPos.m_123342_() + 0.04D,
                        worldPos.m_123343_() + 0.04D,
                        worldPos.m_123341_() + 0.96D,
                        worldPos.m_123342_() + 0.96D,
                        worldPos.m_123343_() + 0.96D
                );
                LevelRenderer.m_109646_(poseStack, lineConsumer, pixelBox, r, g, b, 0.85F);
            }
        }

        // Popping the pose and then ending the lines batch draws everything queued above in this
        // frame.
        poseStack.m_85849_();
        bufferSource.m_109912_(RenderType.m_110504_());
    }
}
