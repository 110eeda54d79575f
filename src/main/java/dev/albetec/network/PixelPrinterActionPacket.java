/*
 * Asks the server to run a print, or clear the print job, on a pixel printer at a given position;
 * the packet holds only the position and an action int. handle queues the work and drops it if
 * there is no sender, if m_20275_ for the block's centre is above 64.0, or if the block entity
 * there is not a PixelPrinterTileEntity.
 */
package dev.albetec.network;

import dev.albetec.tileentity.PixelPrinterTileEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class PixelPrinterActionPacket {
    /**
     * Codes start at 1, so 0 and any other unknown value reach the default branch and do nothing.
     */
    public static final int ACTION_PRINT = 1;
    public static final int ACTION_CLEAR_JOB = 2;

    private final BlockPos pos;
    private final int action;

    public PixelPrinterActionPacket(BlockPos pos, int action) {
        this.pos = pos;
        this.action = action;
    }

    public static void encode(PixelPrinterActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeInt(msg.action);
    }

    public static PixelPrinterActionPacket decode(FriendlyByteBuf buf) {
        return new PixelPrinterActionPacket(buf.m_130135_(), buf.readInt());
    }

    public static void handle(PixelPrinterActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // Adding 0.5 to each coordinate measures to the centre of the block: a printer at (10,
            // 64, -3) is measured at (10.5, 64.5, -2.5).
            if (player.m_20275_(msg.pos.m_123341_() + 0.5D, msg.pos.m_123342_() + 0.5D, msg.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }

            // The block entity is looked up in the sender's m_9236_ at the sent position, not
            // taken from an open menu.
            BlockEntity blockEntity = player.m_9236_().m_7702_(msg.pos);
            if (!(blockEntity instanceof PixelPrinterTileEntity printer)) {
                return;
            }

            switch (msg.action) {
                case ACTION_PRINT -> printer.print(player);
                case ACTION_CLEAR_JOB -> printer.clearPrintJob();
                default -> { }
            }
        });
        context.setPacketHandled(true);
    }
}
