/*
 * Client-to-server message that sets the colour of the pixel paint palette in the sender's hand.
 * encode and decode carry a hand flag and a packed RGB int, in the same order. handle applies the
 * change on the server thread and then marks inventory and menus for update.
 */
package dev.albetec.network;

import dev.albetec.item.PixelPaintPaletteItem;
import dev.albetec.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-bound request that sets the colour of the paint palette in the given hand.
 */
public class SetPaintPaletteColorPacket {
    private final InteractionHand hand;
    private final int colorRgb;

    public SetPaintPaletteColorPacket(InteractionHand hand, int colorRgb) {
        this.hand = hand;
        this.colorRgb = colorRgb;
    }

    public static void encode(SetPaintPaletteColorPacket msg, FriendlyByteBuf buf) {
        // The hand travels as a single boolean: true means the main hand, false the off hand.
        // decode reverses this mapping.
        buf.writeBoolean(msg.hand == InteractionHand.MAIN_HAND);
        buf.writeInt(msg.colorRgb);
    }

    public static SetPaintPaletteColorPacket decode(FriendlyByteBuf buf) {
        InteractionHand hand = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return new SetPaintPaletteColorPacket(hand, buf.readInt());
    }

    public static void handle(SetPaintPaletteColorPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Network handlers run on a network thread, so the change is queued onto the server
        // thread. setPacketHandled is still set immediately.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is nothing to change, and the message is dropped.
            if (player == null) return;

            ItemStack stack = player.m_21120_(msg.hand);
            // The request is ignored unless the stack passes the m_41619_ check and its m_41720_
            // value is the registered palette item.
            if (stack.m_41619_() || stack.m_41720_() != ModItems.PIXEL_PAINT_PALETTE.get()) return;

            PixelPaintPaletteItem.setColor(stack, msg.colorRgb);
            player.m_21008_(msg.hand, stack);
            // After the colour is written, the inventory and the menu in f_36095_ are marked.
            // f_36096_ is only handled when it is a different object, so the same menu is not
            // processed twice.
            player.m_150109_().m_6596_();
            player.f_36095_.m_38946_();
            if (player.f_36096_ != player.f_36095_) {
                player.f_36096_.m_38946_();
            }
        });
        context.setPacketHandled(true);
    }
}
