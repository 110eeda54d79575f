/*
 * Carries the cut tool's move settings from client to server and stores them on the held stack: an
 * offset on three axes, a rotation int, an optional anchor and a replace flag. encode and decode
 * share one fixed field order: hand boolean, four ints, anchored, anchor, replace. handle applies
 * the values only when the stack in the given hand is the cut tool. It then calls m_6596_ on
 * m_150109_ and m_38946_ on the player's menus.
 */
package dev.albetec.network;

import dev.albetec.item.PixelCutToolItem;
import dev.albetec.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class UpdateCutMoveTransformPacket {
    private final InteractionHand hand;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;
    private final int rotation;
    /**
     * Decides whether anchor is stored on the stack or any stored anchor is cleared.
     */
    private final boolean anchored;
    /**
     * Written and read whatever anchored says, so every packet carries a position here, even when
     * anchored is false and the handler ignores it.
     */
    private final BlockPos anchor;
    private final boolean replace;

    public UpdateCutMoveTransformPacket(InteractionHand hand, int offsetX, int offsetY, int offsetZ, int rotation,
            boolean anchored, BlockPos anchor, boolean replace) {
        this.hand = hand;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.rotation = rotation;
        this.anchored = anchored;
        this.anchor = anchor;
        this.replace = replace;
    }

    public static void encode(UpdateCutMoveTransformPacket msg, FriendlyByteBuf buf) {
        // This field order must match decode exactly; changing one without the other shifts every
        // later field.
        buf.writeBoolean(msg.hand == InteractionHand.MAIN_HAND);
        buf.writeInt(msg.offsetX);
        buf.writeInt(msg.offsetY);
        buf.writeInt(msg.offsetZ);
        buf.writeInt(msg.rotation);
        buf.writeBoolean(msg.anchored);
        buf.m_130064_(msg.anchor);
        buf.writeBoolean(msg.replace);
    }

    public static UpdateCutMoveTransformPacket decode(FriendlyByteBuf buf) {
        InteractionHand hand = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        int offsetX = buf.readInt();
        int offsetY = buf.readInt();
        int offsetZ = buf.readInt();
        int rotation = buf.readInt();
        boolean anchored = buf.readBoolean();
        BlockPos anchor = buf.m_130135_();
        boolean replace = buf.readBoolean();
        return new UpdateCutMoveTransformPacket(hand, offsetX, offsetY, offsetZ, rotation, anchored, anchor, replace);
    }

    public static void handle(UpdateCutMoveTransformPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            ItemStack stack = player.m_21120_(msg.hand);
            if (stack.m_41619_() || stack.m_41720_() != ModItems.PIXEL_CUT_TOOL.get()) {
                return;
            }

            // The offsets, rotation and replace flag are set on every accepted packet, before the
            // anchor step.
            PixelCutToolItem.setMoveTransform(stack, msg.offsetX, msg.offsetY, msg.offsetZ, msg.rotation, msg.replace);
            // With anchored false, any anchor left from an earlier packet is removed, so the
            // stack's anchor always follows the latest packet.
            if (msg.anchored) {
                PixelCutToolItem.setMoveAnchor(stack, msg.anchor);
            } else {
                PixelCutToolItem.clearMoveAnchor(stack);
            }
            player.m_150109_().m_6596_();
            player.f_36095_.m_38946_();
            // As in the copy tool toggle, f_36096_ is refreshed only when it differs from
            // f_36095_.
            if (player.f_36096_ != player.f_36095_) {
                player.f_36096_.m_38946_();
            }
        });
        context.setPacketHandled(true);
    }
}
