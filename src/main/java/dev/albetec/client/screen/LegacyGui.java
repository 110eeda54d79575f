/*
 * Static helpers that each pass their arguments unchanged, in the same order, to one GuiGraphics
 * method, with String and Component overloads for the text calls. Screens in this package call
 * these instead of calling the GuiGraphics members directly. The class holds no state.
 */
package dev.albetec.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

final class LegacyGui {
    /**
     * The private constructor leaves the class with only static members, so it is never
     * instantiated.
     */
    private LegacyGui() {
    }

    static void fill(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        graphics.m_280509_(x1, y1, x2, y2, color);
    }

    static void drawString(GuiGraphics graphics, Font font, String text, int x, int y, int color) {
        graphics.m_280488_(font, text, x, y, color);
    }

    static void drawString(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
        graphics.m_280430_(font, text, x, y, color);
    }

    static void drawCenteredString(GuiGraphics graphics, Font font, String text, int x, int y, int color) {
        graphics.m_280137_(font, text, x, y, color);
    }

    static void drawCenteredString(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
        graphics.m_280653_(font, text, x, y, color);
    }

    static void fillGradient(GuiGraphics graphics, int x1, int y1, int x2, int y2, int topColor, int bottomColor) {
        graphics.m_280024_(x1, y1, x2, y2, topColor, bottomColor);
    }
}
