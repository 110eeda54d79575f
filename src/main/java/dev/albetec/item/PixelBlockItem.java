/*
 * Item form of the pixel block that carries a colour in its stack data. On placement the colour is
 * copied into the new block's PixelBlockTileEntity, and the tooltip shows it as a hex code. Both
 * paths read the int under color in the stack's BlockEntityTag compound, and both fall back to
 * PixelBlockTileEntity.DEFAULT_COLOR when the compound or the key is missing.
 */
package dev.albetec.item;

import dev.albetec.tileentity.PixelBlockTileEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PixelBlockItem extends BlockItem {
    public PixelBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean m_7429_(BlockPlaceContext context, BlockState state) {
        // The colour is applied only after the base placement succeeds; a failed placement returns
        // false and touches no block entity.
        boolean placed = super.m_7429_(context, state);
        if (!placed) {
            return false;
        }

        Level world = context.m_43725_();
        BlockPos pos = context.m_8083_();
        ItemStack stack = context.m_43722_();

        BlockEntity blockEntity = world.m_7702_(pos);
        // If the position holds no block entity or one of another type, the colour step is skipped
        // but the placement still reports success.
        if (blockEntity instanceof PixelBlockTileEntity pixelBlockEntity) {
            int color = PixelBlockTileEntity.DEFAULT_COLOR;

            CompoundTag blockEntityTag = stack.m_41737_("BlockEntityTag");
            if (blockEntityTag != null && blockEntityTag.m_128441_("color")) {
                color = blockEntityTag.m_128451_("color");
            }

            pixelBlockEntity.setColor(color);
            // Only when f_46443_ is true does the code call m_7260_, after the colour is set,
            // passing the same state as both old and new and a flag of 3.
            if (world.f_46443_) {
                world.m_7260_(pos, state, state, 3);
            }
        }

        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);

        CompoundTag blockEntityTag = stack.m_41737_("BlockEntityTag");
        int color = PixelBlockTileEntity.DEFAULT_COLOR;
        if (blockEntityTag != null && blockEntityTag.m_128441_("color")) {
            color = blockEntityTag.m_128451_("color");
        }

        // The mask drops the top byte and %06X pads to six upper-case hex digits, e.g. 0xFF00FF80
        // shows as #00FF80 and 0x0A as #00000A.
        String hex = String.format("#%06X", color & 0x00FFFFFF);
        tooltip.add(Component.m_237113_("Color: " + hex).m_130940_(ChatFormatting.GRAY));
    }
}
