/*
 * Adds schematic details to a floppy disk's tooltip, reading every value from the stack through
 * PixelSchematicCodec.
 */
package dev.albetec.item;

import dev.albetec.schematic.PixelSchematicCodec;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class FloppyDiskItem extends Item {
    public FloppyDiskItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);

        // A disk without schematic data gets one gray Empty line and no other details.
        if (!PixelSchematicCodec.hasFloppySchematic(stack)) {
            tooltip.add(Component.m_237113_("Empty").m_130940_(ChatFormatting.GRAY));
            return;
        }

        // Otherwise three lines follow in this order: template name, pixel count and size. E.g.
        // sizes 16, 8 and 4 read as Size: 16 x 8 x 4.
        tooltip.add(Component.m_237113_("Template: " + PixelSchematicCodec.getFloppyTemplateName(stack)).m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Pixels: " + PixelSchematicCodec.getFloppyPixelCount(stack)).m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_(
                "Size: " + PixelSchematicCodec.getFloppySizeX(stack)
                        + " x " + PixelSchematicCodec.getFloppySizeY(stack)
                        + " x " + PixelSchematicCodec.getFloppySizeZ(stack)).m_130940_(ChatFormatting.GRAY));
    }
}
