/*
 * Screen for editing the two corners of a cut selection as six integers, each shown in a text
 * field between a minus and a plus button. The values array holds the current state: field edits
 * that parse, button steps and Reset all write into it, and the preview positions and the size
 * line drawn each frame are read from it. The overridden m_7379_ reads the fields leniently and
 * sends the selection with a false flag. The Cut button reads strictly, refuses to send if any
 * field is invalid, and otherwise sends with a true flag.
 */
package dev.albetec.client.screen;

import dev.albetec.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public class PixelCutSelectionEditorScreen extends Screen {
    private final InteractionHand hand;
    /**
     * Indices 0-2 are point 1's x, y, z and 3-5 are point 2's; fields uses the same indexing.
     */
    private final int[] values = new int[6];
    private final EditBox[] fields = new EditBox[6];

    /**
     * An empty string means no error; render draws it in red only when it is non-empty.
     */
    private String errorMessage = "";

    public PixelCutSelectionEditorScreen(InteractionHand hand, BlockPos pos1, BlockPos pos2) {
        super(Component.m_237113_("Pixel Cut"));

        this.hand = hand;
        values[0] = pos1.m_123341_();
        values[1] = pos1.m_123342_();
        values[2] = pos1.m_123343_();
        values[3] = pos2.m_123341_();
        values[4] = pos2.m_123342_();
        values[5] = pos2.m_123343_();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        // The columns are 120 apart and each control spans 108 pixels (20 minus, 2 gap, 64 field,
        // 2 gap, 20 plus). The X column runs from centerX-165 to centerX-57, and its label at
        // centerX-111 sits at the midpoint.
        int xColumn = centerX - 165;
        int yColumn = centerX - 45;
        int zColumn = centerX + 75;

        int point1Y = centerY - 25;
        int point2Y = centerY + 10;

        createCoordinateControl(0, xColumn, point1Y);
        createCoordinateControl(1, yColumn, point1Y);
        createCoordinateControl(2, zColumn, point1Y);

        createCoordinateControl(3, xColumn, point2Y);
        createCoordinateControl(4, yColumn, point2Y);
        createCoordinateControl(5, zColumn, point2Y);

        m_142416_(LegacyWidgets.button(
                centerX - 155,
                centerY + 70,
                100,
                20,
                Component.m_237113_("Cut"),
                button -> cutNow()
        ));

        m_142416_(LegacyWidgets.button(
                centerX - 50,
                centerY + 70,
                100,
                20,
                Component.m_237113_("Reset"),
                button -> resetValues()
        ));

        // Calls the parent's m_7379_ directly, bypassing this class's override, so Cancel sends no
        // selection update.
        m_142416_(LegacyWidgets.button(
                centerX + 55,
                centerY + 70,
                100,
                20,
                Component.m_237113_("Cancel"),
                button -> super.m_7379_()
        ));
    }

    private void createCoordinateControl(int index, int x, int y) {
        m_142416_(LegacyWidgets.button(x, y, 20, 20, Component.m_237113_("-"), button -> adjustValue(index, -1)));

        // The field occupies x+22 to x+86 and the plus button starts at x+88, leaving 2-pixel
        // gaps.
        EditBox field = new EditBox(f_96547_, x + 22, y, 64, 20, Component.m_237113_("Coordinate"));

        field.m_94199_(12);
        field.m_94144_(Integer.toString(values[index]));

        // Only text that parses updates values and clears the error. Partial input such as "-" or
        // "" keeps the last good value, so the preview and size line still show it.
        field.m_94151_(text -> {
            Integer parsed = parseInteger(text);

            if (parsed != null) {
                values[index] = parsed;
                errorMessage = "";
            }
        });

        fields[index] = field;
        m_142416_(field);

        m_142416_(LegacyWidgets.button(x + 88, y, 20, 20, Component.m_237113_("+"), button -> adjustValue(index, 1)));
    }

    private void adjustValue(int index, int direction) {
        // Steps by 10 when m_96638_ is true, otherwise by 1. For example, 64 with the minus button
        // becomes 54 or 63.
        int amount = Screen.m_96638_() ? 10 : 1;

        values[index] += direction * amount;
        fields[index].m_94144_(Integer.toString(values[index]));

        errorMessage = "";
    }

    private void resetValues() {
        // Sets both corners to 0,0,0 and rewrites every field to match.
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
            fields[i].m_94144_("0");
        }

        errorMessage = "";
    }

    /**
     * Builds a fresh BlockPos from values on each call; render calls these every frame.
     */
    public BlockPos getPreviewPos1() {
        return new BlockPos(values[0], values[1], values[2]);
    }

    public BlockPos getPreviewPos2() {
        return new BlockPos(values[3], values[4], values[5]);
    }

    private void cutNow() {
        // On failure nothing is sent and the screen stays open with the error. Fields before the
        // invalid one have already been copied into values.
        if (!readFields(true)) {
            errorMessage = "There is an invalid coordinate.";
            return;
        }

        ModNetwork.sendUpdateCutSelection(hand, getPreviewPos1(), getPreviewPos2(), true);

        super.m_7379_();
    }

    @Override
    public void m_7379_() {
        // The lenient read skips invalid fields, so those keep their last good value and the send
        // always has six numbers.
        readFields(false);
        ModNetwork.sendUpdateCutSelection(hand, getPreviewPos1(), getPreviewPos2(), false);
        super.m_7379_();
    }

    /**
     * Returns false only in strict mode at the first unparsable field; in lenient mode it always
     * returns true.
     */
    private boolean readFields(boolean requireAllValid) {
        for (int i = 0; i < fields.length; i++) {
            Integer parsed = parseInteger(fields[i].m_94155_());

            if (parsed == null) {
                if (requireAllValid) {
                    return false;
                }

                continue;
            }

            values[i] = parsed;
        }

        return true;
    }

    /**
     * Surrounding whitespace is trimmed. Null, blank, non-numeric and out-of-int-range text such
     * as "3000000000" all return null instead of throwing.
     */
    private Integer parseInteger(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }

        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        // Entries stay null until m_7856_ has created the controls, hence the guard.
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

        // Translucent backdrop 470 by 200 pixels behind every control and label.
        LegacyGui.fill(guiGraphics, centerX - 235, centerY - 90, centerX + 235, centerY + 110, 0x55000000);

        LegacyGui.drawCenteredString(guiGraphics, f_96547_, "Pixel Cut - Adjust selection", centerX, centerY - 78, 0xFFFFFF);
        LegacyGui.drawCenteredString(
                guiGraphics,
                f_96547_,
                "ESC saves the selection | Cut removes the pixel blocks",
                centerX,
                centerY - 64,
                0xBBBBBB
        );

        LegacyGui.drawCenteredString(guiGraphics, f_96547_, "X", centerX - 111, centerY - 45, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, f_96547_, "Y", centerX + 9, centerY - 45, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, f_96547_, "Z", centerX + 129, centerY - 45, 0xFFFFFF);

        LegacyGui.drawString(guiGraphics, f_96547_, "Point 1", centerX - 220, centerY - 18, 0xFFFFFF);
        LegacyGui.drawString(guiGraphics, f_96547_, "Point 2", centerX - 220, centerY + 17, 0xFFFFFF);

        BlockPos p1 = getPreviewPos1();
        BlockPos p2 = getPreviewPos2();

        // Widened to long before subtracting so extreme corners cannot overflow int. The count
        // includes both ends: corners at 0 and 4 give 5 along that axis.
        long sizeX = Math.abs((long) p2.m_123341_() - p1.m_123341_()) + 1L;
        long sizeY = Math.abs((long) p2.m_123342_() - p1.m_123342_()) + 1L;
        long sizeZ = Math.abs((long) p2.m_123343_() - p1.m_123343_()) + 1L;

        LegacyGui.drawCenteredString(
                guiGraphics,
                f_96547_,
                "Selection: " + sizeX + " x " + sizeY + " x " + sizeZ,
                centerX,
                centerY + 47,
                0x55FFFF
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                f_96547_,
                "Shift + +/- = 10 blocks",
                centerX,
                centerY + 59,
                0xAAAAAA
        );

        if (!errorMessage.isEmpty()) {
            LegacyGui.drawCenteredString(
                    guiGraphics,
                    f_96547_,
                    errorMessage,
                    centerX,
                    centerY + 95,
                    0xFF5555
            );
        }

        // The parent call comes last, so everything it draws lands over the backdrop and labels.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
