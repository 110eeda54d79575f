/*
 * Sends a two-corner selection from the client to the server and applies it to the copy tool in
 * the given hand. Unlike the cut packets, positions travel as six plain ints: x, y and z of pos1,
 * then of pos2. encode and decode must keep that order. handle acts only when the held item is the
 * copy tool and the tool is in copy mode. It then passes the sender's m_9236_, the stack, the
 * player and both corners to applySelectionFromEditor.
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

/**
 * Packet for updating copy selection from pixel editor
 */
public class UpdateCopySelectionPacket {
    private final InteractionHand hand;
    private final BlockPos pos1;
    private final BlockPos pos2;
    
    public UpdateCopySelectionPacket(InteractionHand hand, BlockPos pos1, BlockPos pos2) {
        this.hand = hand;
        this.pos1 = pos1;
        this.pos2 = pos2;
    }
    
    public static void encode(UpdateCopySelectionPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.hand == InteractionHand.MAIN_HAND);
        // The layout is one boolean for the hand followed by six 4-byte ints, 25 bytes in all.
        // decode reads each corner back as new BlockPos(x, y, z).
        buf.writeInt(msg.pos1.m_123341_());
        buf.writeInt(msg.pos1.m_123342_());
        buf.writeInt(msg.pos1.m_123343_());
        buf.writeInt(msg.pos2.m_123341_());
        buf.writeInt(msg.pos2.m_123342_());
        buf.writeInt(msg.pos2.m_123343_());
    }
    
    public static UpdateCopySelectionPacket decode(FriendlyByteBuf buf) {
        InteractionHand hand = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        BlockPos pos1 = new BlockPos(buf.readInt(), buf.readInt(), buf.readInt());
        BlockPos pos2 = new BlockPos(buf.readInt(), buf.readInt(), buf.readInt());
        return new UpdateCopySelectionPacket(hand, pos1, pos2);
    }
    
    public static void handle(UpdateCopySelectionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            
            ItemStack stack = player.m_21120_(msg.hand);
            // The stack is compared only by item, with no separate empty check as in the other
            // tool handlers.
            if (stack.m_41720_() != ModItems.PIXEL_COPY_TOOL.get()) return;
            
            // While the tool is in paste mode, the selection is ignored.
            if (!PixelCopyToolItem.isCopyMode(stack)) return;
            
            PixelCopyToolItem tool = (PixelCopyToolItem) stack.m_41720_();
            // The tool item does the work, and this handler puts no bounds on the two corners.
            tool.applySelectionFromEditor(player.m_9236_(), stack, player, msg.pos1, msg.pos2);
        });
        context.setPacketHandled(true);
    }
}
