// Stand-in for the game's InputConstants: key types and key names.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    private InputConstants() {
    }

    /** Letters and digits are named by their own character. */
    public static String keyName(int key) {
        return key >= 32 && key < 127 ? String.valueOf((char) key) : "Key " + key;
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
