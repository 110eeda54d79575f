/*
 * Lets the player adjust a pending block move: three integer offsets, a rotation in 90-degree
 * steps, an anchored flag and a replace flag, all seeded from the constructor. Each axis row has
 * -/+ buttons around a text field, and both the buttons and the field's responder write into
 * offsets, so the array holds the last valid value of each axis. Confirm sends only when every
 * field parses, and the overridden m_7379_ sends whatever parses while keeping earlier values for
 * the rest. Cancel calls the superclass m_7379_ directly and sends nothing. Public getters expose
 * the live, unconfirmed values.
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

public class PixelMovePlacementScreen extends Screen {
    /**
     * Kept unchanged and passed as-is to the network call; anchor is also printed when anchored is
     * true.
     */
    private final InteractionHand hand;
    private final BlockPos anchor;

    /**
     * Index 0 is X, 1 is Y and 2 is Z, the same index used for fields and by createAxisControl's
     * lambdas.
     */
    private final int[] offsets = new int[3];
    private final EditBox[] fields = new EditBox[3];

    /**
     * Degrees; the button adds 90 and wraps to 0 at 360 or more, so a constructor value of 45
     * steps 135, 225, 315, then 405 becomes 0.
     */
    private int rotation;
    private boolean anchored;
    private boolean replaceMode;

    private Button rotationButton;
    private Button anchorButton;
    private Button replaceButton;

    /**
     * An empty string means no error line is drawn; valid typing and any -/+ press clear it.
     */
    private String errorMessage = "";

    public PixelMovePlacementScreen(InteractionHand hand,
                                    BlockPos anchor,
                                    int offsetX,
                                    int offsetY,
                                    int offsetZ,
                                    int rotation,
                                    boolean anchored,
                                    boolean replaceMode) {
        super(Component.m_237113_("Pixel Move"));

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

        // Half of f_96543_ and f_96544_ is the layout origin, and m_88315_ recomputes the same
        // centre, so widgets and drawn labels stay aligned.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Rows start 130 pixels apart at -195, -65 and 65; each row is 126 wide (button 30, field
        // at +32 width 62, button at +96 width 30), leaving a 4-pixel gap.
        createAxisControl(0, centerX - 195, centerY - 45);
        createAxisControl(1, centerX - 65, centerY - 45);
        createAxisControl(2, centerX + 65, centerY - 45);

        // Stored so resetValues can refresh the label after setting rotation back to 0.
        this.rotationButton = this.m_142416_(
                LegacyWidgets.button(
                        centerX - 105,
                        centerY,
                        210,
                        20,
                        getRotationText(),
                        button -> {
                            this.rotation += 90;

                            if (this.rotation >= 360) {
                                this.rotation = 0;
                            }

                            button.m_93666_(getRotationText());
                        }
                )
        );

        // The anchor flag has no reset path; resetValues leaves anchored and its button label as
        // they are.
        this.anchorButton = this.m_142416_(
                LegacyWidgets.button(
                        centerX - 105,
                        centerY + 25,
                        210,
                        20,
                        getAnchorText(),
                        button -> {
                            this.anchored = !this.anchored;
                            button.m_93666_(getAnchorText());
                        }
                )
        );

        this.replaceButton = this.m_142416_(
                LegacyWidgets.button(
                        centerX - 105,
                        centerY + 50,
                        210,
                        20,
                        getReplaceText(),
                        button -> {
                            this.replaceMode = !this.replaceMode;
                            button.m_93666_(getReplaceText());
                        }
                )
        );

        // Three 100-wide buttons at -155, -50 and 55 leave 5-pixel gaps between them.
        this.m_142416_(
                LegacyWidgets.button(
                        centerX - 155,
                        centerY + 90,
                        100,
                        20,
                        Component.m_237113_("Confirm"),
                        button -> confirm()
                )
        );

        this.m_142416_(
                LegacyWidgets.button(
                        centerX - 50,
                        centerY + 90,
                        100,
                        20,
                        Component.m_237113_("Reset"),
                        button -> resetValues()
                )
        );

        // Calling the superclass method skips this class's m_7379_ override, so Cancel neither
        // reads the fields nor sends anything.
        this.m_142416_(
                LegacyWidgets.button(
                        centerX + 55,
                        centerY + 90,
                        100,
                        20,
                        Component.m_237113_("Cancel"),
                        button -> super.m_7379_()
                )
        );
    }

    /**
     * Builds one axis row; index is captured by the button lambdas and the field responder, so
     * each row only ever touches its own slot in offsets and fields.
     */
    private void createAxisControl(int index, int x, int y) {
        this.m_142416_(
                LegacyWidgets.button(
                        x,
                        y,
                        30,
                        20,
                        Component.m_237113_("-"),
                        button -> adjust(index, -1)
                )
        );

        EditBox field = new EditBox(
                this.f_96547_,
                x + 32,
                y,
                62,
                20,
                Component.m_237113_("Offset")
        );

        // Twelve characters is enough for any int in decimal, such as "-2147483648" at eleven.
        field.m_94199_(12);
        field.m_94144_(Integer.toString(this.offsets[index]));
        // Only text that parses overwrites the offset, so while the field holds something like "-"
        // or "abc" the offset, and the preview getters, keep the last valid number.
        field.m_94151_(text -> {
            Integer value = parseInt(text);

            if (value != null) {
                this.offsets[index] = value;
                this.errorMessage = "";
            }
        });

        // Kept so adjust, resetValues, readFields and m_86600_ can reach the field later.
        this.fields[index] = field;
        this.m_142416_(field);

        this.m_142416_(
                LegacyWidgets.button(
                        x + 96,
                        y,
                        30,
                        20,
                        Component.m_237113_("+"),
                        button -> adjust(index, 1)
                )
        );
    }

    /**
     * Steps by 10 when Screen.m_96638_() is true (the drawn hint ties this to Shift), else by 1;
     * for example offset 3 with a Shift press of "-" becomes 3 - 10 = -7, and the field text is
     * rewritten to match.
     */
    private void adjust(int index, int direction) {
        int amount = Screen.m_96638_() ? 10 : 1;

        this.offsets[index] += direction * amount;
        this.fields[index].m_94144_(Integer.toString(this.offsets[index]));
        this.errorMessage = "";
    }

    /**
     * Sets offsets, rotation and replace mode to defaults and rewrites the field texts; anchored
     * keeps its value and errorMessage is not cleared.
     */
    private void resetValues() {
        this.offsets[0] = 0;
        this.offsets[1] = 0;
        this.offsets[2] = 0;
        this.rotation = 0;
        this.replaceMode = false;

        for (int i = 0; i < this.fields.length; i++) {
            this.fields[i].m_94144_("0");
        }

        this.rotationButton.m_93666_(getRotationText());
        this.replaceButton.m_93666_(getReplaceText());
    }

    /**
     * readFields(true) stops at the first bad field, but the fields before it have already been
     * copied into offsets; nothing is sent and the screen stays open to show the error.
     */
    private void confirm() {
        if (!readFields(true)) {
            this.errorMessage = "There is an invalid value.";
            return;
        }

        saveConfiguration();
        super.m_7379_();
    }

    /**
     * Tolerant path: unparsable fields keep their last valid offset, the values are sent, and then
     * the superclass closes the screen, matching the "ESC saves and closes" hint.
     */
    @Override
    public void m_7379_() {
        readFields(false);
        saveConfiguration();
        super.m_7379_();
    }

    /**
     * Sends nothing when f_96541_ or its f_91074_ is null; otherwise sends every current value
     * together with the unchanged hand and anchor.
     */
    private void saveConfiguration() {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }

        ModNetwork.sendUpdateCutMoveTransform(
                this.hand,
                this.offsets[0],
                this.offsets[1],
                this.offsets[2],
                this.rotation,
                this.anchored,
                this.anchor,
                this.replaceMode
        );
    }

    /**
     * With requireAllValid false this always returns true and simply skips bad fields; with true
     * it returns false on the first bad field, after copying the earlier ones.
     */
    private boolean readFields(boolean requireAllValid) {
        for (int i = 0; i < this.fields.length; i++) {
            Integer value = parseInt(this.fields[i].m_94155_());

            if (value == null) {
                if (requireAllValid) {
                    return false;
                }

                continue;
            }

            this.offsets[i] = value;
        }

        return true;
    }

    /**
     * Trims before parsing, so " 12 " gives 12; null, blank, non-integer text such as "1.5" and
     * values outside int range all give null.
     */
    private Integer parseInt(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }

        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * For rotation 270 the label reads "Rotate structure: 270°".
     */
    private Component getRotationText() {
        return Component.m_237113_("Rotate structure: " + Integer.toString(this.rotation) + "°");
    }

    /**
     * The label names the action a click will take: while anchored it offers to undock.
     */
    private Component getAnchorText() {
        return Component.m_237113_(this.anchored ? "Undock preview" : "Anchor preview");
    }

    private Component getReplaceText() {
        return Component.m_237113_(this.replaceMode ? "Replace: ON" : "Replace: OFF");
    }

    /**
     * These getters return the live fields, so they reflect edits that have not been confirmed or
     * sent.
     */
    public BlockPos getAnchor() {
        return this.anchor;
    }

    public int getPreviewOffsetX() {
        return this.offsets[0];
    }

    public int getPreviewOffsetY() {
        return this.offsets[1];
    }

    public int getPreviewOffsetZ() {
        return this.offsets[2];
    }

    public int getPreviewRotation() {
        return this.rotation;
    }

    public boolean isPreviewAnchored() {
        return this.anchored;
    }

    public boolean isPreviewReplaceEnabled() {
        return this.replaceMode;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        // Null checks cover a tick that arrives before m_7856_ has filled the fields array.
        for (EditBox field : this.fields) {
            if (field != null) {
                field.m_94120_();
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // A translucent 460x240 panel is drawn first so the text and widgets appear on top of it.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        LegacyGui.fill(
                guiGraphics,
                centerX - 230,
                centerY - 105,
                centerX + 230,
                centerY + 135,
                0x44000000
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                this.f_96547_,
                "Pixel Move - Adjust Placement",
                centerX,
                centerY - 90,
                0xFFFFFF
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                this.f_96547_,
                "ESC saves and closes",
                centerX,
                centerY - 76,
                0xBBBBBB
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                this.f_96547_,
                "X",
                centerX - 132,
                centerY - 60,
                0xFFFFFF
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                this.f_96547_,
                "Y",
                centerX - 2,
                centerY - 60,
                0xFFFFFF
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                this.f_96547_,
                "Z",
                centerX + 128,
                centerY - 60,
                0xFFFFFF
        );

        // When anchored, the anchor's coordinates are shown in green; otherwise a yellow "Free
        // Preview" line takes the same spot.
        if (this.anchored) {
            LegacyGui.drawCenteredString(
                    guiGraphics,
                    this.f_96547_,
                    "Anchor: " + this.anchor.m_123341_() + ", " + this.anchor.m_123342_() + ", " + this.anchor.m_123343_(),
                    centerX,
                    centerY + 75,
                    0x55FF55
            );
        } else {
            LegacyGui.drawCenteredString(
                    guiGraphics,
                    this.f_96547_,
                    "Free Preview",
                    centerX,
                    centerY + 75,
                    0xFFFF55
            );
        }

        LegacyGui.drawCenteredString(
                guiGraphics,
                this.f_96547_,
                this.replaceMode
                        ? "Replace ON: blocks in the path will be replaced"
                        : "Replace OFF: Move will be cancelled if there are blocks in the path.",
                centerX,
                centerY + 118,
                this.replaceMode ? 0xFF7777 : 0xBBBBBB
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                this.f_96547_,
                "Shift + +/- = 10 blocks",
                centerX,
                centerY + 130,
                0xBBBBBB
        );

        // The error line sits at +142, below the panel's bottom edge at +135.
        if (!this.errorMessage.isEmpty()) {
            LegacyGui.drawCenteredString(
                    guiGraphics,
                    this.f_96547_,
                    this.errorMessage,
                    centerX,
                    centerY + 142,
                    0xFF5555
            );
        }

        // The superclass call comes last so the buttons and fields are drawn over the panel and
        // labels.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
