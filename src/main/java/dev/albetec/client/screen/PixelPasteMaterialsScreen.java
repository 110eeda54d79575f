/*
 * Lists the Pixel Blocks still needed to paste a captured pixel structure at the placement chosen
 * in the parent PixelPastePlacementScreen, with one row per color showing required and inventory
 * counts. rebuildMaterials reads the captured pixels from the tool stack in the given hand and
 * moves each by the parent's anchor, offsets and rotation. It then sorts each pixel against the
 * client level into invalid, already placed or remaining, and fills entries and the summary
 * counters. m_86600_ repeats that rebuild on every 20th call. A fixed set of per-row buttons maps
 * to entries through scrollRow and sends a row's color to a Pixel Paint Palette held in the off
 * hand.
 */
package dev.albetec.client.screen;

import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.network.ModNetwork;
import dev.albetec.registry.ModBlocks;
import dev.albetec.registry.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class PixelPasteMaterialsScreen extends Screen {
    /**
     * Layout in GUI pixels: the panel reaches PANEL_HALF_WIDTH to each side of the center, and
     * list rows start at LIST_TOP, spaced ROW_HEIGHT apart.
     */
    private static final int PANEL_HALF_WIDTH = 290;
    private static final int LIST_TOP = 125;
    private static final int ROW_HEIGHT = 36;

    private final PixelPastePlacementScreen parentScreen;
    private final InteractionHand hand;
    /**
     * entries is sorted by rebuildMaterials, and paletteButtons holds one button per visible row,
     * not one per entry.
     */
    private final List<MaterialEntry> entries = new ArrayList<>();
    private final List<Button> paletteButtons = new ArrayList<>();

    /**
     * scrollRow is the index of the first entry shown, and clampScroll keeps it within 0..max(0,
     * entries.size() - visibleRows).
     */
    private int scrollRow = 0;
    private int visibleRows = 8;

    /**
     * rebuildMaterials zeroes and recounts these; totalPixels counts every captured pixel, and
     * blockedPixels is a subset of remainingPixels.
     */
    private int totalPixels;
    private int alreadyPlaced;
    private int remainingPixels;
    private int blockedPixels;
    private int invalidPixels;

    /**
     * Counts m_86600_ calls since the last automatic rebuild.
     */
    private int refreshTicks = 0;
    private String statusMessage = "";
    private int statusColor = 0xFFFFFF;

    public PixelPasteMaterialsScreen(PixelPastePlacementScreen parentScreen, InteractionHand hand) {
        super(Component.m_237113_("Pixel Paste Materials"));
        this.parentScreen = parentScreen;
        this.hand = hand;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Fits as many rows as the space below the header allows, clamped to 4..10; with f_96544_
        // = 480, (480 - 250) / 36 = 6 rows.
        visibleRows = Math.max(4, Math.min(10, (f_96544_ - 250) / ROW_HEIGHT));
        // visibleRows must be set before the buttons are made, and the buttons must exist before
        // rebuildMaterials, because its closing updatePaletteButtons call walks paletteButtons to
        // set their visibility.
        createPaletteButtons();
        rebuildMaterials();

        int centerX = f_96543_ / 2;
        m_142416_(LegacyWidgets.button(centerX - 155, f_96544_ - 55, 150, 20,
                Component.m_237113_("Return"), b -> goBack()));
        m_142416_(LegacyWidgets.button(centerX + 5, f_96544_ - 55, 150, 20,
                Component.m_237113_("Update"), b -> {
                    rebuildMaterials();
                    statusMessage = "Updated list.";
                    statusColor = 0xAAAAAA;
                }));
    }

    /**
     * Makes one button per visible row, all hidden at first; updatePaletteButtons shows the ones
     * whose row has an entry.
     */
    private void createPaletteButtons() {
        paletteButtons.clear();

        int panelRight = getPanelRight();
        int buttonX = panelRight - 105;

        for (int row = 0; row < visibleRows; row++) {
            // The lambda needs an effectively final copy of the row, and it captures the screen
            // row, not an entry index.
            int visibleRow = row;
            // Offsets the 20-pixel button by 7 inside the 32-pixel row background drawn in
            // m_88315_.
            int buttonY = LIST_TOP + row * ROW_HEIGHT + 7;

            Button button = LegacyWidgets.button(buttonX, buttonY, 88, 20,
                    Component.m_237113_("→ Palette"), b -> sendColorToPalette(visibleRow));
            button.f_93624_ = false;
            paletteButtons.add(button);
            m_142416_(button);
        }
    }

    /**
     * Resolves the entry at click time through the current scrollRow; for example, with scrollRow
     * 3 the button on visible row 2 sends entries[5].
     */
    private void sendColorToPalette(int visibleRow) {
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return;
        }

        if (!hasPaletteInOffhand()) {
            statusMessage = "Place the Pixel Paint Palette in your left hand.";
            statusColor = 0xFF5555;
            return;
        }

        int index = scrollRow + visibleRow;
        // Guards against a button whose row no longer has an entry after a rebuild shrank the
        // list.
        if (index < 0 || index >= entries.size()) {
            return;
        }

        MaterialEntry entry = entries.get(index);
        // Always targets the off hand, to match the check in hasPaletteInOffhand, whatever hand
        // holds the copy tool.
        ModNetwork.sendPaintPaletteColor(InteractionHand.OFF_HAND, entry.color);

        statusMessage = formatHex(entry.color) + " sent to Pixel Paint Palette";
        statusColor = 0x55FF55;
    }

    private boolean hasPaletteInOffhand() {
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return false;
        }

        ItemStack offhand = f_96541_.f_91074_.m_21206_();
        if (offhand.m_41619_()) {
            return false;
        }

        return offhand.m_41720_() == ModItems.PIXEL_PAINT_PALETTE.get();
    }

    /**
     * A row beyond the end of entries hides its button; a shown button is clickable only while the
     * palette is in the off hand, and its label says which case applies.
     */
    private void updatePaletteButtons() {
        boolean hasPalette = hasPaletteInOffhand();

        for (int row = 0; row < paletteButtons.size(); row++) {
            Button button = paletteButtons.get(row);
            int entryIndex = scrollRow + row;
            boolean hasEntry = entryIndex >= 0 && entryIndex < entries.size();

            button.f_93624_ = hasEntry;
            button.f_93623_ = hasEntry && hasPalette;

            if (hasPalette) {
                button.m_93666_(Component.m_237113_("→ Palette"));
            } else {
                button.m_93666_(Component.m_237113_("No palette"));
            }
        }
    }

    /**
     * The counters and the list are cleared first, so each early return leaves an empty list and a
     * zeroed summary, and still calls updatePaletteButtons so stale rows get hidden.
     */
    private void rebuildMaterials() {
        entries.clear();
        totalPixels = 0;
        alreadyPlaced = 0;
        remainingPixels = 0;
        blockedPixels = 0;
        invalidPixels = 0;

        if (f_96541_ == null || f_96541_.f_91074_ == null || f_96541_.f_91073_ == null) {
            updatePaletteButtons();
            return;
        }

        Player player = f_96541_.f_91074_;
        ClientLevel level = f_96541_.f_91073_;

        ItemStack toolStack = player.m_21120_(hand);
        if (toolStack.m_41619_() || !(toolStack.m_41720_() instanceof PixelCopyToolItem)) {
            updatePaletteButtons();
            return;
        }

        ListTag pixels = PixelCopyToolItem.getCapturedPixels(toolStack);
        totalPixels = pixels.size();

        if (pixels.isEmpty()) {
            updatePaletteButtons();
            return;
        }

        // The paste origin is the parent's anchor moved by its current X/Y/Z offsets.
        BlockPos origin = parentScreen.getAnchor().m_7918_(
                parentScreen.getPreviewOffsetX(),
                parentScreen.getPreviewOffsetY(),
                parentScreen.getPreviewOffsetZ()
        );

        int rotation = parentScreen.getPreviewRotation();
        boolean replaceMode = parentScreen.isPreviewReplaceEnabled();
        // Sizes are floored at 1 before they are passed to transformPixelPosition.
        int sizeX = Math.max(1, PixelCopyToolItem.getStructureSizeX(toolStack));
        int sizeZ = Math.max(1, PixelCopyToolItem.getStructureSizeZ(toolStack));

        // Keys on the raw color int; only the sort and formatHex mask it to the low 24 bits.
        Map<Integer, Integer> requiredByColor = new HashMap<>();

        for (int i = 0; i < pixels.size(); i++) {
            CompoundTag pixel = pixels.m_128728_(i);

            int x = pixel.m_128451_("X");
            int y = pixel.m_128451_("Y");
            int z = pixel.m_128451_("Z");
            int color = pixel.m_128451_("Color");

            BlockPos transformed = PixelCopyToolItem.transformPixelPosition(x, y, z, sizeX, sizeZ, rotation);
            BlockPos target = origin.m_7918_(
                    transformed.m_123341_(),
                    transformed.m_123342_(),
                    transformed.m_123343_()
            );

            // A target for which level.m_151570_ is true counts only as invalid, never as required
            // or placed.
            if (level.m_151570_(target)) {
                invalidPixels++;
                continue;
            }

            // Pixels in unloaded chunks cannot be checked, so they count as still required
            if (!level.m_46749_(target)) {
                addRequired(requiredByColor, color);
                remainingPixels++;
                continue;
            }

            // For example, 100 pixels with 5 invalid and 60 correct give alreadyPlaced 60 and
            // remainingPixels 35.
            if (PixelCopyToolItem.isCorrectPixelAlreadyPlaced(level, target, color)) {
                alreadyPlaced++;
                continue;
            }

            remainingPixels++;
            addRequired(requiredByColor, color);

            BlockState currentState = level.m_8055_(target);
            boolean pixelBlock = currentState.m_60734_() == ModBlocks.PIXEL_BLOCK.get();

            // Remaining pixels whose spot holds a state with m_60795_ false that is not a
            // PIXEL_BLOCK count as blocked, but only while replace is off; with replace on,
            // blockedPixels stays 0.
            if (!replaceMode && !currentState.m_60795_() && !pixelBlock) {
                blockedPixels++;
            }
        }

        // Builds one entry per distinct color; the available count is re-read from the inventory
        // on every rebuild.
        for (Map.Entry<Integer, Integer> mapEntry : requiredByColor.entrySet()) {
            int color = mapEntry.getKey();
            int required = mapEntry.getValue();
            int available = PixelCopyToolItem.countPixelBlocksInInventory(player, color);
            ItemStack icon = PixelCopyToolItem.createPixelBlockStackForColor(color);

            entries.add(new MaterialEntry(color, required, available, icon));
        }

        // Sorts by required count, highest first, and breaks ties by ascending RGB; for example,
        // required counts 30, 12, 12 put the 30 first, then the two 12s by color value.
        Collections.sort(entries, new Comparator<MaterialEntry>() {
            @Override
            public int compare(MaterialEntry a, MaterialEntry b) {
                int requiredCompare = Integer.compare(b.required, a.required);
                if (requiredCompare != 0) {
                    return requiredCompare;
                }

                return Integer.compare(a.color & 0xFFFFFF, b.color & 0xFFFFFF);
            }
        });

        // The list may have shrunk, so the scroll position is clamped again before the buttons are
        // remapped.
        clampScroll();
        updatePaletteButtons();
    }

    /**
     * Counts one more required pixel for the color, starting it at 1 when the color is new.
     */
    private void addRequired(Map<Integer, Integer> map, int color) {
        Integer current = map.get(color);
        if (current == null) {
            map.put(color, 1);
        } else {
            map.put(color, current + 1);
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (delta > 0) {
            scrollRow--;
        } else if (delta < 0) {
            scrollRow++;
        }

        clampScroll();
        updatePaletteButtons();
        return true;
    }

    private void clampScroll() {
        // For example, 9 entries with 8 visible rows give max 1, so a scrollRow of 4 drops to 1;
        // with 8 or fewer entries, max is 0.
        int max = Math.max(0, entries.size() - visibleRows);
        if (scrollRow < 0) {
            scrollRow = 0;
        }
        if (scrollRow > max) {
            scrollRow = max;
        }
    }

    /**
     * Switches back to the same parent instance, so its edited values stay; this screen sends no
     * configuration itself.
     */
    private void goBack() {
        if (f_96541_ == null) {
            return;
        }
        f_96541_.m_91152_(parentScreen);
    }

    @Override
    public void m_7379_() {
        goBack();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        refreshTicks++;
        if (refreshTicks >= 20) {
            refreshTicks = 0;
            rebuildMaterials();
        } else {
            updatePaletteButtons();
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        int centerX = f_96543_ / 2;
        int panelLeft = getPanelLeft();
        int panelRight = getPanelRight();
        int panelTop = 30;
        int panelBottom = f_96544_ - 70;

        LegacyGui.fill(guiGraphics, panelLeft, panelTop, panelRight, panelBottom, 0xDD202020);

        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Pixel Paste Materials", centerX, 43, 0xFFFFFF);

        if (hasPaletteInOffhand()) {
            LegacyGui.drawCenteredString(
                    guiGraphics,
                    this.f_96547_,
                    "Pixel Paint Palette detected in the left hand.",
                    centerX,
                    58,
                    0x55FF55
            );
        } else {
            LegacyGui.drawCenteredString(
                    guiGraphics,
                    this.f_96547_,
                    "Place the Pixel Paint Palette in your left hand to send colors.",
                    centerX,
                    58,
                    0xFF7777
            );
        }

        // Creative mode changes only the mode text and the amount column, which shows ∞ and is
        // always green.
        boolean creative = f_96541_ != null && f_96541_.f_91074_ != null && f_96541_.f_91074_.m_7500_();
        String modeText = creative ? "Creative – materials will not be consumed" : "Survival – materials will be consumed";
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, modeText, centerX, 73, creative ? 0x55FF55 : 0xFFFF55);

        String summary = "Total: " + totalPixels + " | Already placed: " + alreadyPlaced + " | Remaining: " + remainingPixels;
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, summary, centerX, 88, 0xDDDDDD);

        if (blockedPixels > 0 && !parentScreen.isPreviewReplaceEnabled()) {
            LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Blocked: " + blockedPixels + " - activate Replace to replace them", centerX, 102, 0xFF7777);
        }

        if (entries.isEmpty()) {
            String emptyText;
            // The "complete" text needs at least one captured pixel and none remaining; otherwise
            // the generic text is shown.
            if (remainingPixels == 0 && totalPixels > 0) {
                emptyText = "Complete structure – no materials missing.";
            } else {
                emptyText = "No material to show.";
            }

            LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, emptyText, centerX, 155, 0x55FF55);
        } else {
            // end is clamped so the last page can show fewer than visibleRows rows.
            int end = Math.min(entries.size(), scrollRow + visibleRows);

            for (int index = scrollRow; index < end; index++) {
                MaterialEntry entry = entries.get(index);
                int visibleIndex = index - scrollRow;
                int rowY = LIST_TOP + visibleIndex * ROW_HEIGHT;

                LegacyGui.fill(guiGraphics, panelLeft + 10, rowY, panelRight - 10, rowY + 32, 0xAA333333);
                guiGraphics.m_280480_(entry.icon, panelLeft + 20, rowY + 8);

                LegacyGui.drawString(guiGraphics, this.f_96547_, "Pixel Block", panelLeft + 48, rowY + 6, 0xFFFFFF);

                String hexadecimal = formatHex(entry.color);
                LegacyGui.drawString(guiGraphics, this.f_96547_, hexadecimal, panelLeft + 48, rowY + 19, 0xDDDDDD);

                boolean enough = creative || entry.available >= entry.required;
                String amountText;
                if (creative) {
                    amountText = "∞ / " + entry.required;
                } else {
                    amountText = entry.available + " / " + entry.required;
                }
                int amountWidth = this.f_96547_.m_92895_(amountText);
                int buttonX = panelRight - 105;
                // Right-aligns the amount text so it ends 12 pixels left of the button column.
                LegacyGui.drawString(guiGraphics, this.f_96547_, amountText, buttonX - amountWidth - 12, rowY + 12, enough ? 0x55FF55 : 0xFF5555);

                // Shows the item tooltip for a 26-pixel square around the icon drawn at panelLeft
                // + 20, rowY + 8.
                if (mouseX >= panelLeft + 17 && mouseX <= panelLeft + 43 && mouseY >= rowY + 4 && mouseY <= rowY + 30) {
                    guiGraphics.m_280153_(this.f_96547_, entry.icon, mouseX, mouseY);
                }
            }
        }

        if (!statusMessage.isEmpty()) {
            LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, statusMessage, centerX, panelBottom - 32, statusColor);
        }

        if (entries.size() > visibleRows) {
            // For example, 20 entries with scrollRow 4 and 8 rows give "5-12 / 20".
            String pageText = (scrollRow + 1) + "-" + Math.min(entries.size(), scrollRow + visibleRows) + " / " + entries.size();
            LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Mouse scroll - " + pageText, centerX, panelBottom - 16, 0xAAAAAA);
        }

        if (invalidPixels > 0) {
            LegacyGui.drawString(guiGraphics, this.f_96547_, "Invalid positions: " + invalidPixels, panelLeft + 14, panelBottom - 16, 0xFF7777);
        }

        // Called last so the widgets draw over the panel and rows.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Keeps a 10-pixel margin on narrow screens; with f_96543_ = 400 the panel spans 10..390
     * instead of -90..490.
     */
    private int getPanelLeft() {
        return Math.max(10, f_96543_ / 2 - PANEL_HALF_WIDTH);
    }

    private int getPanelRight() {
        return Math.min(f_96543_ - 10, f_96543_ / 2 + PANEL_HALF_WIDTH);
    }

    /**
     * Masks off bits above RGB, so 0xFF12AB34 becomes "#12AB34".
     */
    private String formatHex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Holds one row's data: the color, how many of it are still required, the inventory count at
     * rebuild time, and the stack drawn as its icon.
     */
    private static class MaterialEntry {
        private final int color;
        private final int required;
        private final int available;
        private final ItemStack icon;

        private MaterialEntry(int color, int required, int available, ItemStack icon) {
            this.color = color;
            this.required = required;
            this.available = available;
            this.icon = icon;
        }
    }
}
