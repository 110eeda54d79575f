/*
 * Lets the player edit two corner coordinates as six integers, using text fields and −/+ buttons,
 * and shows the resulting block count. The values array holds the current numbers in pos1 then
 * pos2 order, and the field responders, step buttons and reset all write into it. getPreviewPos1
 * and getPreviewPos2 rebuild positions from it. Confirm refuses to save while any field is
 * unparsable; the overridden m_7379_ saves leniently, and Cancel closes without sending anything.
 * Saving sends the selection together with the hand given at construction.
 */
package dev.albetec.client.screen;

import dev.albetec.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public class PixelSelectionEditorScreen extends Screen {
    private final InteractionHand hand;
    /**
     * Index i holds axis i % 3 of point i / 3 + 1: entries 0–2 come from pos1 and 3–5 from pos2,
     * the order getPreviewPos1 and getPreviewPos2 read them back.
     */
    private final int[] values = new int[]{0, 0, 0, 0, 0, 0};
    private final EditBox[] fields = new EditBox[6];
    private String errorMessage = "";

    public PixelSelectionEditorScreen(InteractionHand hand, BlockPos pos1, BlockPos pos2) {
        super(Component.m_237113_("Edit selection"));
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

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // The columns are 120 pixels apart. Each control spans 108 pixels (a 20-pixel minus
        // button, a 64-pixel field at +22, a 20-pixel plus button at +88), so the axis labels
        // drawn at column + 54 are centred over it.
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

        m_142416_(LegacyWidgets.button(centerX - 155, centerY + 70, 100, 20, Component.m_237113_("Confirm"), button -> confirmSelection()));
        m_142416_(LegacyWidgets.button(centerX - 50, centerY + 70, 100, 20, Component.m_237113_("Reset"), button -> resetValues()));
        m_142416_(LegacyWidgets.button(centerX + 55, centerY + 70, 100, 20, Component.m_237113_("Cancel"), button -> cancelWithoutSaving()));
    }

    private void createCoordinateControl(int index, int x, int y) {
        m_142416_(LegacyWidgets.button(x, y, 20, 20, Component.m_237113_("-"), button -> adjustValue(index, -1)));

        EditBox field = new EditBox(this.f_96547_, x + 22, y, 64, 20, Component.m_237113_("Coordinate"));
        field.m_94199_(12);
        field.m_94144_(Integer.toString(values[index]));
        // Only parsable text updates the stored value, so while a field holds something like "12a"
        // the preview and block count keep showing the last valid number.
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
        // Steps by 10 when m_96638_ returns true and by 1 otherwise, and rewrites the field so its
        // text matches the stored value.
        int amount = Screen.m_96638_() ? 10 : 1;
        values[index] += direction * amount;
        if (fields[index] != null) {
            fields[index].m_94144_(Integer.toString(values[index]));
        }
        errorMessage = "";
    }

    private void resetValues() {
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
            if (fields[i] != null) {
                fields[i].m_94144_("0");
            }
        }
        errorMessage = "";
    }

    public BlockPos getPreviewPos1() {
        return new BlockPos(values[0], values[1], values[2]);
    }

    public BlockPos getPreviewPos2() {
        return new BlockPos(values[3], values[4], values[5]);
    }

    /**
     * On failure, fields before the bad one have already been copied into values, though nothing
     * is sent. Closing through super skips the overridden m_7379_, so the selection is sent once,
     * not twice.
     */
    private void confirmSelection() {
        if (!readFields(true)) {
            this.errorMessage = "There is an invalid coordinate.";
            return;
        }
        saveSelection();
        super.m_7379_();
    }

    private void cancelWithoutSaving() {
        // Goes straight to the superclass close, so no fields are read and no save happens.
        super.m_7379_();
    }

    @Override
    public void m_7379_() {
        // The lenient read keeps the last valid number for any unparsable field, so closing this
        // way always sends a complete selection.
        readFields(false);
        saveSelection();
        super.m_7379_();
    }

    private void saveSelection() {
        // Without the client f_96541_ or its f_91074_ there is nothing to send from, so the save
        // is silently dropped.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }
        ModNetwork.sendUpdateCopySelection(hand, getPreviewPos1(), getPreviewPos2());
    }

    /**
     * Fields not yet created are skipped. With requireAllValid set, the loop stops at the first
     * bad field and leaves later entries untouched.
     */
    private boolean readFields(boolean requireAllValid) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == null) {
                continue;
            }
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
     * Surrounding spaces are ignored, so " 12 " gives 12. Blank text, non-numeric text and values
     * outside the int range, such as "2147483648", all give null.
     */
    private Integer parseInteger(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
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
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        LegacyGui.fill(guiGraphics, centerX - 235, centerY - 90, centerX + 235, centerY + 105, 0x55000000);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Adjust selection", centerX, centerY - 78, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "ESC saves and closes", centerX, centerY - 64, 0xBBBBBB);

        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "X", centerX - 111, centerY - 45, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Y", centerX + 9, centerY - 45, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Z", centerX + 129, centerY - 45, 0xFFFFFF);

        LegacyGui.drawString(guiGraphics, this.f_96547_, "Point 1", centerX - 220, centerY - 18, 0xFFFFFF);
        LegacyGui.drawString(guiGraphics, this.f_96547_, "Point 2", centerX - 220, centerY + 17, 0xFFFFFF);

        BlockPos p1 = getPreviewPos1();
        BlockPos p2 = getPreviewPos2();
        // Widening to long keeps the inclusive span from overflowing: x from −2147483648 to
        // 2147483647 gives 4294967295 + 1 = 4294967296. Equal coordinates count as 1 block.
        long sizeX = Math.abs((long) p2.m_123341_() - p1.m_123341_()) + 1L;
        long sizeY = Math.abs((long) p2.m_123342_() - p1.m_123342_()) + 1L;
        long sizeZ = Math.abs((long) p2.m_123343_() - p1.m_123343_()) + 1L;
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_,
                "Selection: " + sizeX + " x " + sizeY + " x " + sizeZ, centerX, centerY + 47, 0x55FFFF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Shift + +/- = 10 blocks", centerX, centerY + 59, 0xAAAAAA);

        if (!errorMessage.isEmpty()) {
            LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, errorMessage, centerX, centerY + 95, 0xFF5555);
        }

        // The labels and the translucent backdrop are drawn before the superclass call, so the
        // widgets end up on top of them.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
