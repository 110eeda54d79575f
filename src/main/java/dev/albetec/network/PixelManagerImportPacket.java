package dev.albetec.network;

import dev.albetec.inventory.PixelManagerContainer;
import dev.albetec.schematic.PixelSchematicCodec;
import dev.albetec.tileentity.PixelManagerTileEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * One part of a JSON import. The JSON goes in parts, as a packet to the server holds at most 32767
 * bytes; the last part starts the import.
 */
public class PixelManagerImportPacket {
    /** At most 3 bytes a char, so a part with the position fits in one packet. */
    public static final int MAX_PART_LENGTH = 10_000;

    private final BlockPos pos;
    private final String json;
    private final boolean last;

    public PixelManagerImportPacket(BlockPos pos, String json, boolean last) {
        this.pos = pos;
        this.json = json;
        this.last = last;
    }

    public static void encode(PixelManagerImportPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130072_(msg.json, MAX_PART_LENGTH);
        buf.writeBoolean(msg.last);
    }

    public static PixelManagerImportPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        String json = buf.m_130136_(MAX_PART_LENGTH);
        return new PixelManagerImportPacket(pos, json, buf.readBoolean());
    }

    public static void handle(PixelManagerImportPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            if (!(player.f_36096_ instanceof PixelManagerContainer container)) {
                return;
            }

            PixelManagerTileEntity manager = container.getTileEntity();
            if (!manager.m_58899_().equals(msg.pos)) {
                return;
            }

            // Text past the codec's limit is not kept, and the codec then refuses the import.
            StringBuilder json = container.getPendingImport();
            if (json.length() <= PixelSchematicCodec.MAX_JSON_LENGTH) {
                json.append(msg.json);
            }
            if (msg.last) {
                manager.importJson(player, json.toString());
                json.setLength(0);
            }
        });
        context.setPacketHandled(true);
    }
}
