/*
 * Applies copy-tool paste settings on the server to the tool stack the sender holds in the named
 * hand. encode and decode must keep the same field order: a hand flag, three offset ints,
 * rotation, the anchored flag, three anchor ints, then the replace flag. handle queues its work
 * through NetworkEvent.Context, checks that the sender still holds the copy tool, and writes the
 * transform and anchor through PixelCopyToolItem. It then puts the stack back and resyncs the
 * inventory and menus.
 */
package dev.albetec.network;

import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class UpdatePasteTransformPacket {
    private final InteractionHand hand;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;
    private final int rotation;
    private final boolean anchored;
    private final BlockPos anchor;
    private final boolean replaceMode;

    public UpdatePasteTransformPacket(InteractionHand hand, int offsetX, int offsetY, int offsetZ, int rotation, boolean anchored, BlockPos anchor, boolean replaceMode) {
        this.hand = hand;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.rotation = rotation;
        this.anchored = anchored;
        this.anchor = anchor;
        this.replaceMode = replaceMode;
    }

    public static void encode(UpdatePasteTransformPacket message, FriendlyByteBuf buffer) {
        // The hand travels as one boolean. True means MAIN_HAND and decode maps false to OFF_HAND,
        // so only these two values survive the trip.
        buffer.writeBoolean(message.hand == InteractionHand.MAIN_HAND);
        buffer.writeInt(message.offsetX);
        buffer.writeInt(message.offsetY);
        buffer.writeInt(message.offsetZ);
        buffer.writeInt(message.rotation);
        buffer.writeBoolean(message.anchored);
        // The anchor is written even when anchored is false, so the layout decode reads never
        // changes; handle then ignores the value.
        buffer.writeInt(message.anchor.m_123341_());
        buffer.writeInt(message.anchor.m_123342_());
        buffer.writeInt(message.anchor.m_123343_());
        buffer.writeBoolean(message.replaceMode);
    }

    public static UpdatePasteTransformPacket decode(FriendlyByteBuf buffer) {
        InteractionHand hand = buffer.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        int offsetX = buffer.readInt();
        int offsetY = buffer.readInt();
        int offsetZ = buffer.readInt();
        int rotation = buffer.readInt();
        boolean anchored = buffer.readBoolean();
        // Java evaluates arguments left to right, so the three ints fill the BlockPos constructor
        // in the order encode wrote them.
        BlockPos anchor = new BlockPos(buffer.readInt(), buffer.readInt(), buffer.readInt());
        boolean replaceMode = buffer.readBoolean();
        return new UpdatePasteTransformPacket(hand, offsetX, offsetY, offsetZ, rotation, anchored, anchor, replaceMode);
    }

    public static void handle(UpdatePasteTransformPacket message, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The lambda is queued for the server's main thread rather than run on the network thread,
        // so it has not run yet when setPacketHandled is called below.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender leaves no player to apply the settings to, so the packet is dropped.
            if (player == null) {
                return;
            }

            ItemStack stack = player.m_21120_(message.hand);
            // If the hand no longer holds the copy tool, for example because the player switched
            // items after sending, nothing is written.
            if (stack.m_41619_() || stack.m_41720_() != ModItems.PIXEL_COPY_TOOL.get()) {
                return;
            }

            PixelCopyToolItem.setPasteTransform(stack, message.offsetX, message.offsetY, message.offsetZ, message.rotation, message.replaceMode);
            // With anchored false the stored anchor is cleared rather than left in place.
            if (message.anchored) {
                PixelCopyToolItem.setPasteAnchor(stack, message.anchor);
            } else {
                PixelCopyToolItem.clearPasteAnchor(stack);
            }

            // Push the updated stack back and resync the inventory and any open menu
            player.m_21008_(message.hand, stack);
            player.m_150109_().m_6596_();
            player.f_36095_.m_38946_();
            // When f_36096_ is a different object from f_36095_ it gets the same call; when they
            // are the same object, the second call is skipped.
            if (player.f_36096_ != player.f_36095_) {
                player.f_36096_.m_38946_();
            }
        });
        context.setPacketHandled(true);
    }
}
