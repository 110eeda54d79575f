/*
 * Static helper that builds a positioned, sized Button from a label and press handler through
 * Button's chained builder calls.
 */
package dev.albetec.client.screen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

final class LegacyWidgets {
    private LegacyWidgets() {
    }

    static Button button(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        return Button.m_253074_(message, onPress)
                .m_252987_(x, y, width, height)
                .m_253136_();
    }
}
