/*
 * Sends a two-corner selection for the cut tool from client to server, with a flag that tells the
 * tool whether to perform the cut as well. Positions are written with m_130064_ and read with
 * m_130135_, between the hand boolean and the performCut boolean. handle checks only that the
 * stack in the given hand is non-empty and is the cut tool. It then passes the sender's m_9236_,
 * the stack, the player, both corners and the flag to applySelectionFromEditor.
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

public class UpdateCutSelectionPacket {
    private final InteractionHand hand;
    private final BlockPos pos1;
    private final BlockPos pos2;
    /**
     * Passed through unchanged, since this class only carries it.
     */
    private final boolean performCut;

    public UpdateCutSelectionPacket(InteractionHand hand, BlockPos pos1, BlockPos pos2, boolean performCut) {
        this.hand = hand;
        this.pos1 = pos1;
        this.pos2 = pos2;
        this.performCut = performCut;
    }

    public static void encode(UpdateCutSelectionPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.hand == InteractionHand.MAIN_HAND);
        buf.m_130064_(msg.pos1);
        buf.m_130064_(msg.pos2);
        buf.writeBoolean(msg.performCut);
    }

    public static UpdateCutSelectionPacket decode(FriendlyByteBuf buf) {
        InteractionHand hand = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        BlockPos pos1 = buf.m_130135_();
        BlockPos pos2 = buf.m_130135_();
        boolean performCut = buf.readBoolean();
        return new UpdateCutSelectionPacket(hand, pos1, pos2, performCut);
    }

    public static void handle(UpdateCutSelectionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            ItemStack stack = player.m_21120_(msg.hand);
            // Unlike the copy selection handler, there is no mode check here: any cut tool stack
            // in that hand takes the selection.
            if (stack.m_41619_() || stack.m_41720_() != ModItems.PIXEL_CUT_TOOL.get()) {
                return;
            }

            PixelCutToolItem item = (PixelCutToolItem) stack.m_41720_();
            item.applySelectionFromEditor(player.m_9236_(), stack, player, msg.pos1, msg.pos2, msg.performCut);
        });
        // Marked handled at once; the queued work runs later on the server's main thread.
        context.setPacketHandled(true);
    }
}
