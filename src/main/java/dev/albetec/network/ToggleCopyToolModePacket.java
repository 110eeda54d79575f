/*
 * Switches the copy tool in a given hand between copy and paste mode on the server, and reports
 * the new mode to the player. The packet carries only the hand. handle checks that the stack is
 * the copy tool, toggles it and writes it back. It then shows the mode and calls m_38946_ on the
 * player's menus.
 */
package dev.albetec.network;

import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for toggling Pixel Copy Tool mode
 */
public class ToggleCopyToolModePacket {
    private final InteractionHand hand;
    
    public ToggleCopyToolModePacket(InteractionHand hand) {
        this.hand = hand;
    }
    
    public static void encode(ToggleCopyToolModePacket msg, FriendlyByteBuf buf) {
        // One boolean stands for the hand: true is the main hand, and decode turns false into
        // OFF_HAND.
        buf.writeBoolean(msg.hand == InteractionHand.MAIN_HAND);
    }
    
    public static ToggleCopyToolModePacket decode(FriendlyByteBuf buf) {
        InteractionHand hand = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return new ToggleCopyToolModePacket(hand);
    }
    
    public static void handle(ToggleCopyToolModePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            
            ItemStack stack = player.m_21120_(msg.hand);
            // An empty stack, or any item other than the copy tool, ends the handler with no
            // change.
            if (stack.m_41619_() || stack.m_41720_() != ModItems.PIXEL_COPY_TOOL.get()) return;
            
            PixelCopyToolItem.toggleMode(stack);
            // After the toggle, the changed stack is put back in the same hand and m_6596_ is
            // called on m_150109_.
            player.m_21008_(msg.hand, stack);
            player.m_150109_().m_6596_();
            
            // The mode is read after toggleMode, so the gold or green message names the mode just
            // switched to.
            if (PixelCopyToolItem.isPasteMode(stack)) {
                player.m_5661_(Component.m_237113_("Mode: Pixel Paste").m_130940_(ChatFormatting.GOLD), true);
            } else {
                player.m_5661_(Component.m_237113_("Mode: Pixel Copy").m_130940_(ChatFormatting.GREEN), true);
            }
            
            // Force complete menu refresh
            player.f_36095_.m_38946_();
            // f_36095_ is always refreshed, and f_36096_ only when it is a different object, so
            // the same menu is not refreshed twice.
            if (player.f_36096_ != player.f_36095_) {
                player.f_36096_.m_38946_();
            }
        });
        context.setPacketHandled(true);
    }
}
