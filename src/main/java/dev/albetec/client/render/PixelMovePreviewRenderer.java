/*
 * Previews where a cut structure will land while the pixel cut tool is in move mode. The
 * structure's stored pixels are placed relative to an anchor plus offset and rotation. These
 * values come from the move placement screen while it is open; otherwise they come from the tool
 * stack, with the anchor taken from the stack or from the block the player is looking at. An
 * orange box marks the rotated footprint. For structures up to a fixed pixel count, each pixel is
 * also outlined in its own colour. All lines go into one batch, which is flushed at the end.
 */
package dev.albetec.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.albetec.client.screen.PixelMovePlacementScreen;
import dev.albetec.item.PixelCutToolItem;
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
public class PixelMovePreviewRenderer {
    /**
     * Above this many stored pixels only the outer box is drawn, which bounds the per-frame line
     * work.
     */
    private static final int MAX_PIXEL_PREVIEW = 10000;

    private PixelMovePreviewRenderer() {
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

        ItemStack stack = findTool(minecraft);
        if (stack == null || !PixelCutToolItem.isMoveMode(stack)) {
            return;
        }

        // With no stored pixels there is nothing to move, so not even the outer box is shown.
        ListTag pixels = PixelCutToolItem.getStoredPixels(stack);
        if (pixels.isEmpty()) {
            return;
        }

        BlockPos anchor;
        int offsetX;
        int offsetY;
        int offsetZ;
        int rotation;

        // While the placement screen is open its live anchor, offsets and rotation are used, so
        // adjustments show before they are applied.
        if (minecraft.f_91080_ instanceof PixelMovePlacementScreen placementScreen) {
            anchor = placementScreen.getAnchor();
            offsetX = placementScreen.getPreviewOffsetX();
            offsetY = placementScreen.getPreviewOffsetY();
            offsetZ = placementScreen.getPreviewOffsetZ();
            rotation = placementScreen.getPreviewRotation();
        } else {
            offsetX = PixelCutToolItem.getMoveOffsetX(stack);
            offsetY = PixelCutToolItem.getMoveOffsetY(stack);
            offsetZ = PixelCutToolItem.getMoveOffsetZ(stack);
            rotation = PixelCutToolItem.getMoveRotation(stack);

            // An anchored move uses the position saved on the stack; a missing saved anchor draws
            // nothing.
            if (PixelCutToolItem.isMoveAnchored(stack)) {
                anchor = PixelCutToolItem.getMoveAnchor(stack);
                if (anchor == null) {
                    return;
                }
            } else {
                // An unanchored preview follows the cursor, so it disappears whenever the
                // crosshair is not on a block.
                if (minecraft.f_91077_ == null || minecraft.f_91077_.m_6662_() != HitResult.Type.BLOCK) {
                    return;
                }
                BlockHitResult hitResult = (BlockHitResult) minecraft.f_91077_;
                // The anchor is the block next to the face that was hit: looking at the top of
                // (10,63,4) gives (10,64,4).
                anchor = hitResult.m_82425_().m_121945_(hitResult.m_82434_());
            }
        }

        // Offsets shift the anchor by whole blocks; anchor (10,64,4) with offsets (2,0,-1) gives
        // origin (12,64,3).
        BlockPos origin = anchor.m_7918_(offsetX, offsetY, offsetZ);
        // A stored size of zero or less becomes 1, so the corner indices below are never negative
        // and the box is at least one block tall.
        int sizeX = Math.max(1, PixelCutToolItem.getStructureSizeX(stack));
        int sizeY = Math.max(1, PixelCutToolItem.getStructureSizeY(stack));
        int sizeZ = Math.max(1, PixelCutToolItem.getStructureSizeZ(stack));

        // Only the four corner cells of the bottom layer are transformed, because the rotation
        // takes sizeX and sizeZ but not sizeY, so these corners bound the horizontal footprint.
        BlockPos c1 = PixelCutToolItem.transformPixelPosition(0, 0, 0, sizeX, sizeZ, rotation);
        BlockPos c2 = PixelCutToolItem.transformPixelPosition(sizeX - 1, 0, 0, sizeX, sizeZ, rotation);
        BlockPos c3 = PixelCutToolItem.transformPixelPosition(0, 0, sizeZ - 1, sizeX, sizeZ, rotation);
        BlockPos c4 = PixelCutToolItem.transformPixelPosition(sizeX - 1, 0, sizeZ - 1, sizeX, sizeZ, rotation);
        // The min and max over the transformed corners give the footprint whatever the rotation
        // places at negative or positive relative coordinates.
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

        // The vertical extent is the unrotated height sizeY starting at the origin's Y, while X
        // and Z use the rotated footprint, plus 1 to cover whole blocks.
        AABB outerBox = new AABB(
                origin.m_123341_() + minRelativeX,
                origin.m_123342_(),
                origin.m_123343_() + minRelativeZ,
                origin.m_123341_() + maxRelativeX + 1,
                origin.m_123342_() + sizeY,
                origin.m_123343_() + maxRelativeZ + 1
        ).m_82400_(0.003D);

        LevelRenderer.m_109646_(poseStack, lineConsumer, outerBox, 1.0F, 0.55F, 0.05F, 1.0F);

        if (pixels.size() <= MAX_PIXEL_PREVIEW) {
            for (int i = 0; i < pixels.size(); i++) {
                // Each entry holds local X, Y, Z and a packed colour; a missing key reads as 0.
                CompoundTag tag = pixels.m_128728_(i);
                int localX = tag.m_128451_("X");
                int localY = tag.m_128451_("Y");
                int localZ = tag.m_128451_("Z");
                int color = tag.m_128451_("Color");

                BlockPos relative = PixelCutToolItem.transformPixelPosition(localX, localY, localZ, sizeX, sizeZ, rotation);
                BlockPos worldPos = origin.m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_());

                // Only the low 24 bits are used, as 8 bits each for red, green and blue: 0x3366CC
                // gives r 0.2, g 0.4, b 0.8.
                float r = ((color >> 16) & 0xFF) / 255.0F;
                float g = ((color >> 8) & 0xFF) / 255.0F;
                float b = (color & 0xFF) / 255.0F;

                // Insetting by 0.04 leaves a 0.08 gap between neighbouring pixel outlines, so the
                // cells stay visually separate.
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

        // The pose is popped before the flush, after all vertices were already written with the
        // translated pose.
        poseStack.m_85849_();
        bufferSource.m_109912_(RenderType.m_110504_());
    }

    /**
     * Searches the main hand first, then the off hand, for the cut tool; null means neither holds
     * it.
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
