// Stand-in for Forge's SimpleChannel: packets to the server go through encode, decode and handle
// at once, as on the integrated server.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.main.Main;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    /** The most bytes the game lets a client send in one custom payload. */
    private static final int MAX_TO_SERVER = 32767;

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** The registered message classes, in registration order. */
    public Iterable<Class<?>> messageTypes() {
        return messages.keySet();
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        for (Message<?> message : messages.values()) {
            if (message.index == index) {
                throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
            }
        }
        messages.put(type, new Message<>(index, encoder, decoder, handler, direction));
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Message<M> entry = (Message<M>) messages.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        if (entry.direction.isPresent() && entry.direction.get() != NetworkDirection.PLAY_TO_SERVER) {
            throw new IllegalStateException(message.getClass().getName() + " is not sent to the server");
        }
        ByteBuf bytes = Unpooled.buffer();
        FriendlyByteBuf buffer = new FriendlyByteBuf(bytes);
        entry.encoder.accept(message, buffer);
        if (bytes.writerIndex() > MAX_TO_SERVER) {
            throw new IllegalArgumentException(message.getClass().getSimpleName() + " takes " + bytes.writerIndex()
                    + " bytes; a packet to the server holds at most " + MAX_TO_SERVER);
        }
        M received = entry.decoder.apply(buffer);
        // The sender is always the static Main.serverPlayer here, where Forge gives the player
        // whose connection delivered the packet.
        NetworkEvent.Context context = new NetworkEvent.Context(Main.serverPlayer);
        // The handler runs on the caller's thread before sendToServer returns, where Forge calls
        // it later on the network thread.
        entry.handler.accept(received, () -> context);
    }
}
