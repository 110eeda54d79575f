/*
 * Defines a horizontally oriented block backed by PixelManagerTileEntity, which holds an item
 * handler and acts as the menu provider for its screen. Placement, rotation and mirroring all
 * adjust the f_54117_ property that m_7926_ adds to the state definition, and the constructor
 * starts it at Direction.NORTH. Using the block where f_46443_ is false opens the manager screen
 * through Forge networking. When the block is replaced by a different block, a copy of every
 * non-empty slot is spilled at its center before the superclass removal runs.
 */
package dev.albetec.block;

import dev.albetec.tileentity.PixelManagerTileEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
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
import net.minecraftforge.network.NetworkHooks;

public class PixelManagerBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public PixelManagerBlock() {
        super(BlockBehaviour.Properties
                .m_60926_(Blocks.f_50075_)
                .m_60913_(1.5F, 6.0F)
                .m_60999_()
        );

        // This relies on m_7926_ having added f_54117_ to the state definition, with NORTH as the
        // starting value.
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
        return new PixelManagerTileEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (!world.f_46443_) {
            BlockEntity te = world.m_7702_(pos);

            // Both checks must pass: the tile must be a PixelManagerTileEntity to serve as the
            // menu provider, and openScreen takes a ServerPlayer. Passing pos sends the block
            // position along so the client-side menu can be built for this block.
            if (te instanceof PixelManagerTileEntity manager && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(
                        serverPlayer,
                        manager,
                        pos
                );
            }
        }

        // The result is derived from the same f_46443_ flag tested above, so each side returns a
        // value that matches the branch it took.
        return InteractionResult.m_19078_(world.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Items spill only when m_60734_() differs between the old and new state, so a state
        // change that keeps the same block leaves the inventory in place.
        if (state.m_60734_() != newState.m_60734_()) {
            BlockEntity te = world.m_7702_(pos);

            if (te instanceof PixelManagerTileEntity manager) {
                for (int i = 0; i < manager.getItems().getSlots(); i++) {
                    ItemStack stack = manager.getItems().getStackInSlot(i);

                    // Empty slots are skipped, and each other stack is spawned at the block
                    // center, e.g. pos (10, 64, -3) drops at (10.5, 64.5, -2.5).
                    if (!stack.m_41619_()) {
                        Containers.m_18992_(
                                world,
                                pos.m_123341_() + 0.5,
                                pos.m_123342_() + 0.5,
                                pos.m_123343_() + 0.5,
                                stack.m_41777_()
                        );
                    }
                }
            }
        }

        // The superclass call comes after the spill so the tile entity is still readable at pos
        // while its slots are read.
        super.m_6810_(state, world, pos, newState, isMoving);
    }
}
