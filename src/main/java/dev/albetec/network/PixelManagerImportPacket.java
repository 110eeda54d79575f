package dev.albetec.network;

import dev.albetec.inventory.PixelManagerContainer;
import dev.albetec.tileentity.PixelManagerTileEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PixelManagerImportPacket {
    private final BlockPos pos;
    private final String json;

    public PixelManagerImportPacket(BlockPos pos, String json) {
        this.pos = pos;
        this.json = json;
    }

    public static void encode(PixelManagerImportPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130072_(msg.json, 1_000_000);
    }

    public static PixelManagerImportPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        String json = buf.m_130136_(1_000_000);
        return new PixelManagerImportPacket(pos, json);
    }

    public static void handle(PixelManagerImportPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            if (!(player.f_36096_ instanceof PixelManagerContainer)) {
                return;
            }

            PixelManagerContainer container = (PixelManagerContainer) player.f_36096_;
            PixelManagerTileEntity manager = container.getTileEntity();
            if (!manager.m_58899_().equals(msg.pos)) {
                return;
            }

            manager.importJson(player, msg.json);
        });
        context.setPacketHandled(true);
    }
}
