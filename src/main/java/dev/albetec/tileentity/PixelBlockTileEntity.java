/*
 * Stores one int color for a block, starting at DEFAULT_COLOR, and writes it under COLOR_NBT_KEY.
 * The same data is the update tag and packet, so the stored color moves from one side to the
 * other. handleUpdateTag and onDataPacket both reload through m_142466_ and then call
 * refreshClientRendering. setColor sends a block update only when f_46443_ is false, and
 * refreshClientRendering sends one only when it is true.
 */
package dev.albetec.tileentity;

import dev.albetec.registry.ModTileEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PixelBlockTileEntity extends BlockEntity {

    /**
     * Used both as the starting value and when a loaded tag has no COLOR_NBT_KEY, so loading such
     * a tag resets the color instead of keeping the old one.
     */
    public static final int DEFAULT_COLOR = -1;
    public static final String COLOR_NBT_KEY = "color";

    private int color = DEFAULT_COLOR;

    public PixelBlockTileEntity(BlockPos pos, BlockState state) {
        super(ModTileEntities.PIXEL_BLOCK_TILE.get(), pos, state);
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        // Equal values return early, so setting the same color again neither marks the entity nor
        // sends a block update.
        if (this.color == color) {
            return;
        }
        this.color = color;
        this.m_6596_();
        // f_58857_ may be null before the entity is placed in a level, so it is checked before
        // f_46443_ is read.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            BlockState state = this.m_58900_();
            this.f_58857_.m_7260_(this.f_58858_, state, state, 2);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(COLOR_NBT_KEY, this.color);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.color = tag.m_128441_(COLOR_NBT_KEY) ? tag.m_128451_(COLOR_NBT_KEY) : DEFAULT_COLOR;
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag holds what m_183515_ writes, so it carries the color under COLOR_NBT_KEY.
        return this.m_187482_();
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        this.m_142466_(tag);
        this.refreshClientRendering();
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        // A packet without a tag is ignored, so the current color stays.
        if (tag != null) {
            this.m_142466_(tag);
            this.refreshClientRendering();
        }
    }

    private void refreshClientRendering() {
        // Does nothing without a level or when f_46443_ is false.
        if (this.f_58857_ == null || !this.f_58857_.f_46443_) {
            return;
        }
        BlockState state = this.m_58900_();
        this.f_58857_.m_7260_(this.f_58858_, state, state, 3);
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        // Both update-packet methods return what getUpdatePacket builds.
        return this.getUpdatePacket();
    }
}
