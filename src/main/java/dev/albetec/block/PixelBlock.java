/*
 * Defines a block that owns a PixelBlockTileEntity and, when its item is picked from the world,
 * returns a PIXEL_BLOCK stack that carries that tile's color. m_142194_ creates the tile for each
 * placed block. getCloneItemStack reads the tile's getColor() back out and passes it under the key
 * "color" to the tag fetched by "BlockEntityTag". It does this only when the color differs from
 * DEFAULT_COLOR. ClientColorHandler reads those same names to tint the item.
 */
package dev.albetec.block;

import dev.albetec.registry.ModItems;
import dev.albetec.tileentity.PixelBlockTileEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

public class PixelBlock extends Block implements EntityBlock {

    public PixelBlock() {
        super(BlockBehaviour.Properties
                .m_60926_(Blocks.f_50069_)
                .m_60913_(1.5F, 6.0F)
                .m_60999_()
        );
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PixelBlockTileEntity(pos, state);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target,
                                       BlockGetter world, BlockPos pos,
                                       Player player) {
        ItemStack stack = new ItemStack(ModItems.PIXEL_BLOCK.get());

        BlockEntity te = world.m_7702_(pos);
        // If the position holds no PixelBlockTileEntity, the plain stack is returned with no tag,
        // and the item tint then falls back to white.
        if (te instanceof PixelBlockTileEntity tile) {
            int color = tile.getColor();

            if (color != PixelBlockTileEntity.DEFAULT_COLOR) {
                CompoundTag tag = stack.m_41698_("BlockEntityTag");
                tag.m_128405_("color", color);
            }
        }

        return stack;
    }
}
