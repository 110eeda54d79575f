package dev.albetec.util;

import java.util.function.Supplier;

/**
 * Names of the keys bound to the copy and cut tools, for tooltips. Common code: the client sets the
 * suppliers when it registers its key mappings; until then the default keys' names are given.
 */
public final class KeyDisplayNames {
    private static Supplier<String> toggleCopyPaste = () -> "G";
    private static Supplier<String> editCopySelection = () -> "H";

    private KeyDisplayNames() {
    }

    public static void setToggleCopyPaste(Supplier<String> name) {
        toggleCopyPaste = name;
    }

    public static void setEditCopySelection(Supplier<String> name) {
        editCopySelection = name;
    }

    public static String getToggleCopyPaste() {
        return toggleCopyPaste.get();
    }

    public static String getEditCopySelection() {
        return editCopySelection.get();
    }
}
