/*
 * Defines a horizontally oriented printer block backed by PixelPrinterTileEntity, with the same
 * f_54117_ handling for placement, rotation and mirroring as the manager block. Using the block
 * where f_46443_ is false opens the printer screen via Forge's NetworkHooks. When the block is
 * replaced by a different block on that same side, dropInventory empties each non-empty slot of
 * the tile's ItemStackHandler. It spawns each of those stacks as an ItemEntity with a small random
 * velocity.
 */
package dev.albetec.block;

import dev.albetec.tileentity.PixelPrinterTileEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

public class PixelPrinterBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public PixelPrinterBlock() {
        super(BlockBehaviour.Properties
                .m_60926_(Blocks.f_50075_)
                .m_60913_(1.5F, 6.0F)
                .m_60999_()
        );

        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_()
                .m_61124_(f_54117_,
                        context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54117_,
                rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(
                mirror.m_54846_(state.m_61143_(f_54117_))
        );
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PixelPrinterTileEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (!world.f_46443_) {
            BlockEntity te = world.m_7702_(pos);

            // The tile acts as the menu provider, and pos goes along so the client menu can locate
            // this printer.
            if (te instanceof PixelPrinterTileEntity printer && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(
                        serverPlayer,
                        printer,
                        pos
                );
            }
        }

        return InteractionResult.m_19078_(world.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Unlike the manager block, the spill also requires f_46443_ to be false, so it runs on
        // one side only, and a same-block state change skips it.
        if (state.m_60734_() != newState.m_60734_() && !world.f_46443_) {
            BlockEntity te = world.m_7702_(pos);

            if (te instanceof PixelPrinterTileEntity printer) {
                dropInventory(world, pos, printer);
            }
        }

        super.m_6810_(state, world, pos, newState, isMoving);
    }

    /**
     * Walks every slot once. For each non-empty slot it takes droppedStack, sets the slot to
     * ItemStack.f_41583_, and spawns the stack as its own entity, so slots are emptied as they are
     * dropped.
     */
    private void dropInventory(Level world, BlockPos pos, PixelPrinterTileEntity printer) {
        ItemStackHandler inventory = printer.getItems();

        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);

            if (stack.m_41619_()) {
                continue;
            }

            ItemStack droppedStack = stack.m_41777_();

            // The reset follows the line that takes droppedStack, so the entity spawned below gets
            // the stack taken from the slot, not the value written here.
            inventory.setStackInSlot(slot, ItemStack.f_41583_);

            // The spawn point is the block center, e.g. pos (4, 70, 8) gives (4.5, 70.5, 8.5).
            double x = pos.m_123341_() + 0.5D;
            double y = pos.m_123342_() + 0.5D;
            double z = pos.m_123343_() + 0.5D;

            ItemEntity itemEntity = new ItemEntity(
                    world,
                    x,
                    y,
                    z,
                    droppedStack
            );

            // Each axis draws its own value from f_46441_.m_188500_(). If every draw were 0.5, the
            // velocity would be (0, 0.2, 0), since (0.5 - 0.5) * 0.15 = 0 and 0.15 + 0.5 * 0.10 =
            // 0.2. A draw of 0.0 on x would give -0.075.
            itemEntity.m_20334_(
                    (world.f_46441_.m_188500_() - 0.5D) * 0.15D,
                    0.15D + world.f_46441_.m_188500_() * 0.10D,
                    (world.f_46441_.m_188500_() - 0.5D) * 0.15D
            );

            world.m_7967_(itemEntity);
        }
    }
}
