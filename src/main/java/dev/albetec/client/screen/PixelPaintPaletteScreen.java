/*
 * Edits the colour stored on the palette item in the given hand: m_7856_ reads the stack's colour,
 * and the player changes it through a hex field, a saturation/brightness square and a hue bar.
 * previewColor and the hue/saturation/brightness floats are kept in step in both directions: hex
 * edits recompute HSB, while mouse edits recompute the colour and rewrite the hex text under the
 * updatingHexField guard. A left press inside the square or bar starts a drag, which drag events
 * continue until the left button is released. Only applyColor, run by the Confirm button, sends
 * the colour over the network.
 */
package dev.albetec.client.screen;

import dev.albetec.item.PixelPaintPaletteItem;
import dev.albetec.network.ModNetwork;

import java.awt.Color;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class PixelPaintPaletteScreen extends Screen {
    private final InteractionHand hand;

    /**
     * Stays null when m_7856_ returns early for lack of a player, which is why applyColor,
     * updateColorFromPicker and m_86600_ check it.
     */
    private EditBox hexField;

    /**
     * Drawn directly as the swatch fill; every write after init sets the top byte to 0xFF.
     */
    private int previewColor;

    /**
     * All three are kept in 0..1, the ranges used by java.awt.Color's HSB methods; brightness 1.0
     * with hue and saturation at 0 is white.
     */
    private float hue = 0.0F;
    private float saturation = 0.0F;
    private float brightness = 1.0F;

    /**
     * Set only while updateColorFromPicker writes the hex text, so onHexChanged can tell its own
     * writes from typing.
     */
    private boolean updatingHexField = false;
    private boolean draggingPicker = false;
    private boolean draggingHue = false;

    private String errorMessage = "";

    private static final int PICKER_WIDTH = 180;
    private static final int PICKER_HEIGHT = 90;
    private static final int HUE_WIDTH = 180;
    private static final int HUE_HEIGHT = 12;

    public PixelPaintPaletteScreen(InteractionHand hand) {
        super(Component.m_237113_("Pixel Paint Palette"));
        this.hand = hand;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // With no player, no widgets are created, hexField stays null and previewColor stays 0.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }

        ItemStack stack = this.f_96541_.f_91074_.m_21120_(this.hand);
        this.previewColor = PixelPaintPaletteItem.getColor(stack);

        // Derives the HSB floats from the stored colour, so the markers start at that colour's
        // position.
        updateHsvFromColor(this.previewColor);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        this.hexField = new EditBox(
                this.f_96547_,
                centerX - 90,
                centerY - 78,
                180,
                20,
                Component.m_237113_("Color Hexadecimal")
        );

        // Seven characters fit "#" plus six hex digits.
        this.hexField.m_94199_(7);
        this.hexField.m_94144_(colorToHex(this.previewColor));
        this.hexField.m_94151_(this::onHexChanged);

        this.m_142416_(this.hexField);

        this.m_142416_(
                LegacyWidgets.button(
                        centerX - 50,
                        centerY + 96,
                        100,
                        20,
                        Component.m_237113_("Confirm"),
                        button -> applyColor()
                )
        );
    }

    /**
     * Returns early during the guarded write and on partial text such as "#FF8", so the preview
     * only changes once the text forms a full colour.
     */
    private void onHexChanged(String value) {
        if (this.updatingHexField) {
            return;
        }

        Integer color = parseHex(value);

        if (color == null) {
            return;
        }

        this.previewColor = color;
        updateHsvFromColor(color);
        this.errorMessage = "";
    }

    /**
     * Re-parses the field instead of trusting previewColor; on bad text it shows an error and
     * keeps the screen open, on good text it sends the colour and then calls m_7379_.
     */
    private void applyColor() {
        if (this.hexField == null) {
            return;
        }

        Integer color = parseHex(this.hexField.m_94155_());

        if (color == null) {
            this.errorMessage = "Invalid hexadecimal color";
            return;
        }

        this.previewColor = color;
        this.errorMessage = "";

        ModNetwork.sendPaintPaletteColor(this.hand, color);
        m_7379_();
    }

    /**
     * Trims, drops one leading "#", and requires exactly six hex digits, so "#ff8800" and "FF8800"
     * both give 0xFFFF8800, while "#FFF" or "#GG0000" give null.
     */
    private Integer parseHex(String value) {
        if (value == null) {
            return null;
        }

        String hex = value.trim();

        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }

        if (hex.length() != 6) {
            return null;
        }

        if (!hex.matches("[0-9a-fA-F]{6}")) {
            return null;
        }

        try {
            int rgb = Integer.parseInt(hex, 16);
            // ORing in 0xFF000000 makes the result fully opaque.
            return 0xFF000000 | rgb;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Drops the alpha byte and prints six uppercase digits: 0xFFFF8800 becomes "#FF8800".
     */
    private String colorToHex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /**
     * Alpha is ignored; for example pure red (255, 0, 0) gives hue 0, saturation 1 and brightness
     * 1.
     */
    private void updateHsvFromColor(int color) {
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;

        float[] hsv = Color.RGBtoHSB(red, green, blue, null);

        this.hue = hsv[0];
        this.saturation = hsv[1];
        this.brightness = hsv[2];
    }

    /**
     * Rebuilds an opaque colour from the current HSB and writes its hex text. If the field's
     * responder runs during that write, the guard makes onHexChanged return at once, so HSB is not
     * recomputed from rounded RGB; for a grey, RGBtoHSB would give hue 0 and make the hue marker
     * jump.
     */
    private void updateColorFromPicker() {
        int rgb = Color.HSBtoRGB(this.hue, this.saturation, this.brightness);
        this.previewColor = 0xFF000000 | (rgb & 0xFFFFFF);

        if (this.hexField != null) {
            this.updatingHexField = true;
            this.hexField.m_94144_(colorToHex(this.previewColor));
            this.updatingHexField = false;
        }

        this.errorMessage = "";
    }

    /**
     * The square and the hue bar share a left edge 90 pixels left of centre and are both 180 wide;
     * the square spans 45 above to 45 below centre, and the bar runs from 52 to 64 below it.
     */
    private int getPickerX() {
        return this.f_96543_ / 2 - 90;
    }

    private int getPickerY() {
        return this.f_96544_ / 2 - 45;
    }

    private int getHueX() {
        return this.f_96543_ / 2 - 90;
    }

    private int getHueY() {
        return this.f_96544_ / 2 + 52;
    }

    /**
     * Only the left button (0) is handled; the square is tested before the hue bar, and a press on
     * either sets its drag flag and updates the colour immediately.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (isInsidePicker(mouseX, mouseY)) {
                this.draggingPicker = true;
                updatePickerFromMouse(mouseX, mouseY);
                return true;
            }

            if (isInsideHue(mouseX, mouseY)) {
                this.draggingHue = true;
                updateHueFromMouse(mouseX);
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Once a drag has begun it keeps updating even when the pointer leaves the area, since
     * clamping pins the value to the nearest edge.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            if (this.draggingPicker) {
                updatePickerFromMouse(mouseX, mouseY);
                return true;
            }

            if (this.draggingHue) {
                updateHueFromMouse(mouseX);
                return true;
            }
        }

        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Releasing the left button ends both drags, whichever one was active.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.draggingPicker = false;
            this.draggingHue = false;
        }

        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Horizontal position sets saturation and vertical position sets inverted brightness: with
     * pickerX 100, mouseX 145 gives 45 / 180 = 0.25, and a pointer at the bottom edge gives
     * brightness 0.
     */
    private void updatePickerFromMouse(double mouseX, double mouseY) {
        int pickerX = getPickerX();
        int pickerY = getPickerY();

        this.saturation = clamp((float) ((mouseX - pickerX) / PICKER_WIDTH));
        this.brightness = 1.0F - clamp((float) ((mouseY - pickerY) / PICKER_HEIGHT));

        updateColorFromPicker();
    }

    /**
     * Maps the pointer across the 180-pixel bar to hue 0..1; values past either end clamp.
     */
    private void updateHueFromMouse(double mouseX) {
        int hueX = getHueX();

        this.hue = clamp((float) ((mouseX - hueX) / HUE_WIDTH));

        updateColorFromPicker();
    }

    /**
     * Both edges are inclusive, so a press on x + PICKER_WIDTH still counts as inside.
     */
    private boolean isInsidePicker(double mouseX, double mouseY) {
        int x = getPickerX();
        int y = getPickerY();

        return mouseX >= x
                && mouseX <= x + PICKER_WIDTH
                && mouseY >= y
                && mouseY <= y + PICKER_HEIGHT;
    }

    private boolean isInsideHue(double mouseX, double mouseY) {
        int x = getHueX();
        int y = getHueY();

        return mouseX >= x
                && mouseX <= x + HUE_WIDTH
                && mouseY >= y
                && mouseY <= y + HUE_HEIGHT;
    }

    /**
     * Limits a value to 0..1, so a drag outside the square or bar pins it at an edge.
     */
    private float clamp(float value) {
        if (value < 0.0F) {
            return 0.0F;
        }

        if (value > 1.0F) {
            return 1.0F;
        }

        return value;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        if (this.hexField != null) {
            this.hexField.m_94120_();
        }
    }

    /**
     * Draw order is background, dark panel, labels, square, hue bar, swatch and border, error
     * text, and finally the widgets from the superclass on top.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        LegacyGui.fill(
                guiGraphics,
                centerX - 120,
                centerY - 120,
                centerX + 120,
                centerY + 120,
                0xEE202020
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                this.f_96547_,
                "Pixel Paint Palette",
                centerX,
                centerY - 108,
                0xFFFFFF
        );

        LegacyGui.drawString(
                guiGraphics,
                this.f_96547_,
                "Hexadecimal:",
                centerX - 90,
                centerY - 90,
                0xFFFFFF
        );

        renderColorPicker(guiGraphics);
        renderHueBar(guiGraphics);

        LegacyGui.drawString(
                guiGraphics,
                this.f_96547_,
                "Color:",
                centerX - 90,
                centerY + 77,
                0xFFFFFF
        );

        LegacyGui.fill(
                guiGraphics,
                centerX - 60,
                centerY + 72,
                centerX + 60,
                centerY + 91,
                this.previewColor
        );

        // The border is one pixel outside the swatch on every side, so it is 122x21 for the 120x19
        // swatch.
        drawBorder(guiGraphics, centerX - 61, centerY + 71, 122, 21, 0xFFFFFFFF);

        if (!this.errorMessage.isEmpty()) {
            LegacyGui.drawCenteredString(
                    guiGraphics,
                    this.f_96547_,
                    this.errorMessage,
                    centerX,
                    centerY + 84,
                    0xFF5555
            );
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Each of the 180 columns is a vertical gradient from the current hue at full brightness to
     * opaque black, with saturation rising from 0 at the left column to 1 at column 179.
     */
    private void renderColorPicker(GuiGraphics guiGraphics) {
        int startX = getPickerX();
        int startY = getPickerY();

        for (int x = 0; x < PICKER_WIDTH; x++) {
            float sat = x / (float) (PICKER_WIDTH - 1);

            int topColor = Color.HSBtoRGB(this.hue, sat, 1.0F);

            LegacyGui.fillGradient(
                    guiGraphics,
                    startX + x,
                    startY,
                    startX + x + 1,
                    startY + PICKER_HEIGHT,
                    topColor,
                    0xFF000000
            );
        }

        drawBorder(guiGraphics, startX - 1, startY - 1, PICKER_WIDTH + 2, PICKER_HEIGHT + 2, 0xFFFFFFFF);

        // The marker uses the same width - 1 and height - 1 scale as the columns, so saturation 1
        // lands on the last drawn column.
        int markerX = startX + Math.round(this.saturation * (PICKER_WIDTH - 1));
        int markerY = startY + Math.round((1.0F - this.brightness) * (PICKER_HEIGHT - 1));

        // Two black bars (11x3 and 3x11) form an outlined cross, and the white 9x1 and 1x9 lines
        // drawn next sit inside them, so the marker shows on both light and dark areas.
        LegacyGui.fill(
                guiGraphics,
                markerX - 5,
                markerY - 1,
                markerX + 6,
                markerY + 2,
                0xFF000000
        );

        LegacyGui.fill(
                guiGraphics,
                markerX - 1,
                markerY - 5,
                markerX + 2,
                markerY + 6,
                0xFF000000
        );

        LegacyGui.fill(
                guiGraphics,
                markerX - 4,
                markerY,
                markerX + 5,
                markerY + 1,
                0xFFFFFFFF
        );

        LegacyGui.fill(
                guiGraphics,
                markerX,
                markerY - 4,
                markerX + 1,
                markerY + 5,
                0xFFFFFFFF
        );
    }

    /**
     * Draws 180 one-pixel columns at full saturation and brightness, sweeping hue from 0 to 1,
     * then a marker that extends 3 pixels above and below the bar.
     */
    private void renderHueBar(GuiGraphics guiGraphics) {
        int startX = getHueX();
        int startY = getHueY();

        for (int x = 0; x < HUE_WIDTH; x++) {
            float currentHue = x / (float) (HUE_WIDTH - 1);

            int color = Color.HSBtoRGB(currentHue, 1.0F, 1.0F);

            LegacyGui.fill(
                    guiGraphics,
                    startX + x,
                    startY,
                    startX + x + 1,
                    startY + HUE_HEIGHT,
                    color
            );
        }

        drawBorder(guiGraphics, startX - 1, startY - 1, HUE_WIDTH + 2, HUE_HEIGHT + 2, 0xFFFFFFFF);

        int markerX = startX + Math.round(this.hue * (HUE_WIDTH - 1));

        LegacyGui.fill(
                guiGraphics,
                markerX - 2,
                startY - 3,
                markerX + 3,
                startY + HUE_HEIGHT + 3,
                0xFF000000
        );

        LegacyGui.fill(
                guiGraphics,
                markerX,
                startY - 2,
                markerX + 1,
                startY + HUE_HEIGHT + 2,
                0xFFFFFFFF
        );
    }

    /**
     * Draws four 1-pixel strips inside the given rectangle, so callers pass the content size plus
     * 2 at an offset of -1 to put the border just outside the content.
     */
    private void drawBorder(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        LegacyGui.fill(guiGraphics, x, y, x + width, y + 1, color);
        LegacyGui.fill(guiGraphics, x, y + height - 1, x + width, y + height, color);
        LegacyGui.fill(guiGraphics, x, y, x + 1, y + height, color);
        LegacyGui.fill(guiGraphics, x + width - 1, y, x + width, y + height, color);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
