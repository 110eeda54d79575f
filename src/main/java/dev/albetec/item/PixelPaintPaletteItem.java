/*
 * Paint palette item that stores one colour as an int under COLOR_NBT_KEY in the stack's tag.
 * getColor and setColor read and write that value, and the tooltip shows it as hex. Using the item
 * opens the palette screen for the hand that holds it, but only on the client side.
 */
package dev.albetec.item;

import dev.albetec.client.ClientHooks;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class PixelPaintPaletteItem extends Item {
    public static final String COLOR_NBT_KEY = "color";
    /**
     * All bits set, so a palette with no stored colour shows as #FFFFFF in its tooltip.
     */
    public static final int DEFAULT_COLOR = 0xFFFFFFFF;

    public PixelPaintPaletteItem(Properties properties) {
        super(properties);
    }

    public static int getColor(ItemStack stack) {
        // A stack with no tag, or with a tag lacking the key, yields DEFAULT_COLOR.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(COLOR_NBT_KEY)) {
            return tag.m_128451_(COLOR_NBT_KEY);
        }
        return DEFAULT_COLOR;
    }

    public static void setColor(ItemStack stack, int color) {
        stack.m_41784_().m_128405_(COLOR_NBT_KEY, color);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (world.f_46443_) {
            // DistExecutor runs the inner supplier only on the client dist, so the ClientHooks
            // call stays inside a lambda that is not evaluated anywhere else.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.openPixelPaintPaletteScreen(hand));
        }

        // The held stack comes back unchanged, with world.f_46443_ passed as the flag, so the
        // result differs between the two sides.
        return InteractionResultHolder.m_19092_(stack, world.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);
        int color = getColor(stack);
        String hex = String.format("#%06X", color & 0x00FFFFFF);
        tooltip.add(Component.m_237113_("Color: " + hex).m_130940_(ChatFormatting.GRAY));
    }
}
