// Stand-in for the game's MultiBufferSource: one buffer for each render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> buffers = new HashMap<>();

        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new VertexConsumer());
        }

        /**
         * An empty body in this stub: nothing is drawn or cleared, so every box added stays in its
         * buffer, unlike the game's buffer source, which draws and ends the batch.
         */
        public void m_109912_(RenderType type) {
        }
    }
}
