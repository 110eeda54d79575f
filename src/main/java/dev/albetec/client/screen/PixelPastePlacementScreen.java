/*
 * Edits where and how a captured pixel structure will be pasted: three integer offsets from a
 * fixed anchor, a rotation in 90-degree steps, an anchored flag and a replace flag. Each axis has
 * -/+ buttons and an EditBox that write into offsets, and each toggle button flips its flag and
 * relabels itself. Values reach the server only through saveConfiguration, which confirm and the
 * m_7379_ override call and Cancel skips. PixelPasteMaterialsScreen gets this instance as its
 * parent, reads the live values through the public getters, and switches back to it.
 */
package dev.albetec.client.screen;

import dev.albetec.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public class PixelPastePlacementScreen extends Screen {
    private final InteractionHand hand;
    private final BlockPos anchor;
    /**
     * Index 0, 1 and 2 are X, Y and Z, in step with fields and the offset getters.
     */
    private final int[] offsets = new int[3];
    private final EditBox[] fields = new EditBox[3];

    private int rotation;
    private boolean anchored;
    private boolean replaceMode;

    private Button rotationButton;
    private Button anchorButton;
    private Button replaceButton;
    private String errorMessage = "";

    public PixelPastePlacementScreen(
            InteractionHand hand,
            BlockPos anchor,
            int offsetX,
            int offsetY,
            int offsetZ,
            int rotation,
            boolean anchored,
            boolean replaceMode
    ) {
        super(Component.m_237113_("Adjust Placement"));
        this.hand = hand;
        this.anchor = anchor;
        this.offsets[0] = offsetX;
        this.offsets[1] = offsetY;
        this.offsets[2] = offsetZ;
        this.rotation = rotation;
        this.anchored = anchored;
        this.replaceMode = replaceMode;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        // The three axis groups sit 130 pixels apart, under the X, Y and Z labels drawn in
        // m_88315_.
        createAxisControl(0, centerX - 195, centerY - 55);
        createAxisControl(1, centerX - 65, centerY - 55);
        createAxisControl(2, centerX + 65, centerY - 55);

        rotationButton = this.m_142416_(LegacyWidgets.button(centerX - 105, centerY - 15, 210, 20,
                getRotationText(), b -> {
                    // Cycles through 0, 90, 180, 270 and back; for example, 270 + 90 reaches 360
                    // and wraps to 0.
                    rotation += 90;
                    if (rotation >= 360) {
                        rotation = 0;
                    }
                    b.m_93666_(getRotationText());
                }));

        anchorButton = this.m_142416_(LegacyWidgets.button(centerX - 105, centerY + 10, 210, 20,
                getAnchorText(), b -> {
                    anchored = !anchored;
                    b.m_93666_(getAnchorText());
                }));

        replaceButton = this.m_142416_(LegacyWidgets.button(centerX - 105, centerY + 35, 210, 20,
                getReplaceText(), b -> {
                    replaceMode = !replaceMode;
                    b.m_93666_(getReplaceText());
                }));

        this.m_142416_(LegacyWidgets.button(centerX - 105, centerY + 60, 210, 20,
                Component.m_237113_("Materiais"), b -> openMaterials()));

        this.m_142416_(LegacyWidgets.button(centerX - 155, centerY + 100, 100, 20,
                Component.m_237113_("Confirm"), b -> confirm()));

        this.m_142416_(LegacyWidgets.button(centerX - 50, centerY + 100, 100, 20,
                Component.m_237113_("Reset"), b -> resetValues()));

        this.m_142416_(LegacyWidgets.button(centerX + 55, centerY + 100, 100, 20,
                Component.m_237113_("Cancel"), b -> cancelWithoutSaving()));
    }

    /**
     * Lays out "-" at x, a 62-wide field at x + 32 and "+" at x + 96; the responder copies every
     * parsable edit into offsets, so unparsable text leaves the last valid value in place.
     */
    private void createAxisControl(int index, int x, int y) {
        this.m_142416_(LegacyWidgets.button(x, y, 30, 20, Component.m_237113_("-"), b -> adjust(index, -1)));

        EditBox field = new EditBox(this.f_96547_, x + 32, y, 62, 20, Component.m_237113_("Offset"));
        // Twelve characters fit any int with its sign, such as -2147483648.
        field.m_94199_(12);
        field.m_94144_(Integer.toString(offsets[index]));
        field.m_94151_(text -> {
            Integer value = parseInt(text);
            if (value != null) {
                offsets[index] = value;
                errorMessage = "";
            }
        });

        fields[index] = field;
        this.m_142416_(field);

        this.m_142416_(LegacyWidgets.button(x + 96, y, 30, 20, Component.m_237113_("+"), b -> adjust(index, 1)));
    }

    private void adjust(int index, int direction) {
        // The step is 10 when Screen.m_96638_() is true and 1 otherwise, which is the Shift hint
        // shown in m_88315_.
        int amount = Screen.m_96638_() ? 10 : 1;
        offsets[index] += direction * amount;
        // Rewrites the field so the box and the array stay in step after a button step.
        fields[index].m_94144_(Integer.toString(offsets[index]));
        errorMessage = "";
    }

    /**
     * A lenient read first, so the materials list uses any valid text typed but not yet applied.
     */
    private void openMaterials() {
        readFields(false);

        if (f_96541_ == null) {
            return;
        }

        f_96541_.m_91152_(new PixelPasteMaterialsScreen(this, hand));
    }

    /**
     * Zeroes the offsets, rotation and replace flag and relabels the matching widgets; the
     * anchored flag and its button keep their state.
     */
    private void resetValues() {
        offsets[0] = 0;
        offsets[1] = 0;
        offsets[2] = 0;
        rotation = 0;
        replaceMode = false;

        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) {
                fields[i].m_94144_("0");
            }
        }

        if (rotationButton != null) {
            rotationButton.m_93666_(getRotationText());
        }

        if (replaceButton != null) {
            replaceButton.m_93666_(getReplaceText());
        }

        errorMessage = "";
    }

    /**
     * Strict: any unparsable field blocks saving and keeps the screen open with an error.
     */
    private void confirm() {
        if (!readFields(true)) {
            errorMessage = "There is an invalid value.";
            return;
        }

        saveConfiguration();
        super.m_7379_();
    }

    /**
     * Calls the base close directly, skipping this class's m_7379_ override, so nothing is sent.
     */
    private void cancelWithoutSaving() {
        super.m_7379_();
    }

    @Override
    public void m_7379_() {
        readFields(false);
        saveConfiguration();
        super.m_7379_();
    }

    /**
     * Sends nothing without a player; otherwise it sends the full state, including the anchor
     * given to the constructor.
     */
    private void saveConfiguration() {
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return;
        }

        ModNetwork.sendUpdatePasteTransform(
                hand,
                offsets[0],
                offsets[1],
                offsets[2],
                rotation,
                anchored,
                anchor,
                replaceMode
        );
    }

    /**
     * Skips null fields. In strict mode it returns false on the first bad field, but earlier
     * fields are already copied; for example, "5", "abc", "7" sets X to 5, returns false and never
     * reads Z.
     */
    private boolean readFields(boolean requireAllValid) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == null) {
                continue;
            }

            Integer value = parseInt(fields[i].m_94155_());
            if (value == null) {
                if (requireAllValid) {
                    return false;
                }
            } else {
                offsets[i] = value;
            }
        }

        return true;
    }

    /**
     * Trims the text, and returns null for blank text or text that does not parse, including
     * values out of int range such as "99999999999".
     */
    private Integer parseInt(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }

        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    private Component getRotationText() {
        return Component.m_237113_("Rotate structure: " + rotation + "°");
    }

    private Component getAnchorText() {
        return Component.m_237113_(anchored ? "Undock preview" : "Anchor preview");
    }

    private Component getReplaceText() {
        return Component.m_237113_(replaceMode ? "Replace: ON" : "Replace: OFF");
    }

    public InteractionHand getHand() {
        return hand;
    }

    public BlockPos getAnchor() {
        return anchor;
    }

    public int getPreviewOffsetX() {
        return offsets[0];
    }

    public int getPreviewOffsetY() {
        return offsets[1];
    }

    public int getPreviewOffsetZ() {
        return offsets[2];
    }

    public int getPreviewRotation() {
        return rotation;
    }

    public boolean isPreviewAnchored() {
        return anchored;
    }

    public boolean isPreviewReplaceEnabled() {
        return replaceMode;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        for (EditBox field : fields) {
            if (field != null) {
                field.m_94120_();
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        // A translucent backdrop behind all controls, in a fixed 460-by-270 box around the center.
        LegacyGui.fill(guiGraphics, centerX - 230, centerY - 115, centerX + 230, centerY + 155, 0x44000000);

        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Adjust Placement", centerX, centerY - 100, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "ESC saves and closes", centerX, centerY - 86, 0xBBBBBB);

        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "X", centerX - 132, centerY - 70, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Y", centerX - 2, centerY - 70, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Z", centerX + 128, centerY - 70, 0xFFFFFF);

        // Only anchored mode shows the anchor's coordinates.
        if (anchored) {
            LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Anchor: " + anchor.m_123341_() + ", " + anchor.m_123342_() + ", " + anchor.m_123343_(), centerX, centerY + 85, 0x55FF55);
        } else {
            LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Free preview", centerX, centerY + 85, 0xFFFF55);
        }

        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, replaceMode
                ? "Replace ON: blocks in the path will be replaced."
                : "Replace OFF: Move will be cancelled if there are blocks in the path.", centerX, centerY + 128, replaceMode ? 0xFF7777 : 0xBBBBBB);

        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Shift + +/- = 10 blocks", centerX, centerY + 140, 0xBBBBBB);

        if (!errorMessage.isEmpty()) {
            LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, errorMessage, centerX, centerY + 152, 0xFF5555);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
