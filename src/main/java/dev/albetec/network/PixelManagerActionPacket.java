/*
 * Carries a save or load request for a pixel manager from the client to the server. encode writes
 * the position, the action int and the template name in that order, and decode reads them back in
 * the same order. handle queues the work and acts only when the sender's f_36096_ is a
 * PixelManagerContainer whose tile entity sits at the sent position. ACTION_SAVE then passes the
 * name to saveToFloppy, ACTION_LOAD calls loadFromFloppy, and any other action value does nothing.
 */
package dev.albetec.network;

import dev.albetec.inventory.PixelManagerContainer;
import dev.albetec.schematic.PixelSchematicCodec;
import dev.albetec.tileentity.PixelManagerTileEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PixelManagerActionPacket {
    public static final int ACTION_SAVE = 0;
    public static final int ACTION_LOAD = 1;

    private final BlockPos pos;
    private final int action;
    private final String templateName;
    
    public PixelManagerActionPacket(BlockPos pos, int action) {
        this(pos, action, "");
    }

    public PixelManagerActionPacket(BlockPos pos, int action, String templateName) {
        this.pos = pos;
        this.action = action;
        // A null name becomes an empty string, so encode always has text to write; the load action
        // ignores the name.
        this.templateName = templateName == null ? "" : templateName;
    }
    
    public static void encode(PixelManagerActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeInt(msg.action);
        // The name is capped by the same MAX_TEMPLATE_NAME_LENGTH when written and when read.
        buf.m_130072_(msg.templateName, PixelSchematicCodec.MAX_TEMPLATE_NAME_LENGTH);
    }
    
    public static PixelManagerActionPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        int action = buf.readInt();
        String templateName = buf.m_130136_(PixelSchematicCodec.MAX_TEMPLATE_NAME_LENGTH);
        return new PixelManagerActionPacket(pos, action, templateName);
    }
    
    public static void handle(PixelManagerActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            
            if (!(player.f_36096_ instanceof PixelManagerContainer container)) return;
            PixelManagerTileEntity manager = container.getTileEntity();
            
            // A packet that names a position other than the open manager's is dropped.
            if (!manager.m_58899_().equals(msg.pos)) return;
            
            switch (msg.action) {
                case ACTION_SAVE -> manager.saveToFloppy(player, msg.templateName);
                case ACTION_LOAD -> manager.loadFromFloppy(player);
            }
        });
        // Marked handled at once, before the queued work runs.
        context.setPacketHandled(true);
    }
}
