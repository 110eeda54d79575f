// Stand-in for the game's Level: an in-memory map of blocks, block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements BlockAndTintGetter {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = new RandomSource(42L);
    public final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** On a server level: the client's copy that each change reaches, standing in for the game's sync. */
    @Nullable
    public Level client;
    /** Spawn protection: blocks up to this far from x = 0, z = 0 on either axis are protected; 0 protects none. */
    public int spawnProtection;

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y;
    }

    public boolean m_46749_(BlockPos pos) {
        return !m_151570_(pos);
    }

    /** May the player change the block there: not inside the spawn protection. */
    public boolean m_7966_(Player player, BlockPos pos) {
        return spawnProtection <= 0 || Math.max(Math.abs(pos.m_123341_()), Math.abs(pos.m_123343_())) > spawnProtection;
    }

    /**
     * Sets the state. The old block hears of its removal (on the server), a block entity goes with a
     * changed block, and an entity block gets a new one with this level and position.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) {
            return false;
        }
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        pos = pos.m_7949_();
        if (state.m_60795_()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
        } else if (old.m_60734_() != state.m_60734_()) {
            removeBlockEntity(pos);
        }
        BlockEntity blockEntity = m_7702_(pos);
        if (blockEntity == null && state.m_60734_() instanceof EntityBlock entityBlock) {
            blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.m_142339_(this);
                blockEntities.put(pos, blockEntity);
            }
        } else if (blockEntity != null) {
            blockEntity.m_155250_(state);
        }
        if (client != null) {
            client.m_7731_(pos, state, flags);
        }
        return true;
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.m_7651_();
        }
    }

    /** On the server, hands the block entity's update packet to the client's copy of it. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = m_7702_(pos);
        if (f_46443_ || client == null || blockEntity == null) {
            return;
        }
        Packet<?> packet = blockEntity.m_58483_();
        BlockEntity clientEntity = client.m_7702_(pos);
        if (packet instanceof ClientboundBlockEntityDataPacket data && clientEntity != null) {
            clientEntity.onDataPacket(new Connection(), data);
        }
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }
}
