// Stand-in for the game's GuiGraphics: draws nothing, but keeps each text it is given so a run can
// read what a screen shows.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int topColor, int bottomColor) {
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        texts.add(text);
        return x + font.m_92895_(text);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280488_(font, text.getString(), x, y, color);
    }

    /**
     * The shadow flag is ignored here, whereas in the game it decides whether the text gets a drop
     * shadow.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return m_280488_(font, text, x, y, color);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        texts.add(text);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void m_280480_(ItemStack stack, int x, int y) {
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
    }
}
