// Stand-in for the game's KeyMapping: a named key that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    /** The player presses the key once. */
    public void press() {
        clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public Component m_90863_() {
        return Component.m_237113_(InputConstants.keyName(key));
    }

    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode == key;
    }
}
