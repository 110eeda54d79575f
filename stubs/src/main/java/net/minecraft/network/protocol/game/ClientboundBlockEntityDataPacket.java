// Stand-in for the game's block entity data packet: carries a block entity's update tag.
package net.minecraft.network.protocol.game;

import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Carries only the tag in this stub; the game's packet also carries the block entity's position
 * and type.
 */
public class ClientboundBlockEntityDataPacket implements Packet<Object> {
    @Nullable
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket m_195642_(BlockEntity blockEntity, Function<BlockEntity, CompoundTag> tagMaker) {
        CompoundTag tag = tagMaker.apply(blockEntity);
        return new ClientboundBlockEntityDataPacket(tag == null || tag.isEmpty() ? null : tag);
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return m_195642_(blockEntity, BlockEntity::m_5995_);
    }

    @Nullable
    public CompoundTag m_131708_() {
        return tag;
    }
}
