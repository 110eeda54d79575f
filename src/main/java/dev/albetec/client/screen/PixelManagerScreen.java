/*
 * Client screen for a container with a tool slot and a floppy slot, plus a template name field and
 * four action buttons. Save, Load and Import send packets keyed by the block entity's position.
 * Copy reads the tool stack locally and puts its JSON on the clipboard without sending anything.
 * Results appear as a status line that is counted down on each m_181908_ call. The same method
 * keeps the name field in step with the floppy's stored name: it refills the field when a disk
 * appears or its name changes, and otherwise leaves typed text alone.
 */
package dev.albetec.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.albetec.inventory.PixelManagerContainer;
import dev.albetec.network.ModNetwork;
import dev.albetec.network.PixelManagerActionPacket;
import dev.albetec.schematic.PixelSchematicCodec;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PixelManagerScreen extends AbstractContainerScreen<PixelManagerContainer> {
    /**
     * Source texture for the slot frames; drawVanillaSlot copies an 18 by 18 region from it at
     * offset 7,17.
     */
    private static final ResourceLocation VANILLA_CHEST_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/generic_54.png");

    private static final int GUI_BACKGROUND = 0xFFC6C6C6;
    private static final int GUI_LIGHT = 0xFFFFFFFF;
    private static final int GUI_DARK = 0xFF373737;

    /**
     * Number of m_181908_ calls a status message stays visible.
     */
    private static final int STATUS_DURATION_TICKS = 60;

    private EditBox templateNameField;

    private String statusMessage = "";
    private int statusColor = 0xFFFFFF;
    private int statusTicks = 0;

    /**
     * The floppy state seen on the previous sync; comparing against it lets
     * syncTemplateNameFromFloppy overwrite the field only on a change, not on every call.
     */
    private boolean lastFloppyPresent = false;
    private String lastFloppyTemplateName = "";

    public PixelManagerScreen(PixelManagerContainer container, Inventory inventory, Component title) {
        super(container, inventory, title);

        // Panel size 330 by 230, read by the background fills and by the title centering in
        // m_280003_.
        f_97726_ = 330;
        f_97727_ = 230;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Right-hand column 214 pixels from the panel's left edge. The field sits at y 30 and the
        // buttons are stacked 23 apart at 53, 76, 99 and 122.
        int buttonX = f_97735_ + 214;

        templateNameField = new EditBox(
                f_96547_,
                buttonX,
                f_97736_ + 30,
                100,
                18,
                Component.m_237113_("Template Name")
        );

        templateNameField.m_94199_(PixelSchematicCodec.MAX_TEMPLATE_NAME_LENGTH);
        m_142416_(templateNameField);

        m_142416_(LegacyWidgets.button(
                buttonX,
                f_97736_ + 53,
                100,
                20,
                Component.m_237113_("Save"),
                button -> save()
        ));

        m_142416_(LegacyWidgets.button(
                buttonX,
                f_97736_ + 76,
                100,
                20,
                Component.m_237113_("Load"),
                button -> load()
        ));

        m_142416_(LegacyWidgets.button(
                buttonX,
                f_97736_ + 99,
                100,
                20,
                Component.m_237113_("Copy Schematic"),
                button -> copySchematic()
        ));

        m_142416_(LegacyWidgets.button(
                buttonX,
                f_97736_ + 122,
                100,
                20,
                Component.m_237113_("Import Schematic"),
                button -> importSchematic()
        ));

        // force=true refills the field from the floppy name on every init, even when the name
        // matches the remembered one.
        syncTemplateNameFromFloppy(true);
    }

    private void save() {
        // A blank field falls back to the floppy's existing name, which is also written into the
        // field. With no usable name, Save shows a red status and sends nothing.
        String templateName = templateNameField.m_94155_().trim();

        if (templateName.isEmpty()) {
            ItemStack floppy = f_97732_.getFloppyStack();
            String floppyName = getExistingFloppyName(floppy);

            if (floppyName.isEmpty()) {
                showStatus("Enter a template name.", 0xFF5555);
                return;
            }

            templateName = floppyName;
            templateNameField.m_94144_(floppyName);
        }

        // Saving sends templateName, while loading in load() carries no name.
        ModNetwork.sendPixelManagerAction(
                f_97732_.getTileEntity().m_58899_(),
                PixelManagerActionPacket.ACTION_SAVE,
                templateName
        );

        // Remembering the sent name means that if the disk later reports this same name, the next
        // sync sees no change and does not rewrite the field.
        lastFloppyTemplateName = templateName;
    }

    private void load() {
        ModNetwork.sendPixelManagerAction(
                f_97732_.getTileEntity().m_58899_(),
                PixelManagerActionPacket.ACTION_LOAD
        );
    }

    private void copySchematic() {
        ItemStack tool = f_97732_.getToolStack();

        // Runs entirely on the client stack; an empty export string counts as failure below.
        if (!PixelSchematicCodec.hasToolSchematic(tool)) {
            showStatus("The Pixel Copy Tool has no structure.", 0xFF5555);
            return;
        }

        String json = PixelSchematicCodec.exportToolToJson(tool);

        if (json.isEmpty()) {
            showStatus("It was not possible to generate the JSON.", 0xFF5555);
            return;
        }

        f_96541_.f_91068_.m_90911_(json);
        showStatus("Schematic copied to the clipboard.", 0x55FF55);
    }

    private void importSchematic() {
        // The clipboard may come back null, which is handled together with blank text.
        String json = f_96541_.f_91068_.m_90876_();

        if (json == null || json.trim().isEmpty()) {
            showStatus("The clipboard is empty.", 0xFF5555);
            return;
        }

        // Oversized JSON is rejected here against the codec's limit and never sent.
        if (json.length() > PixelSchematicCodec.MAX_JSON_LENGTH) {
            showStatus("The schematic is very large.", 0xFF5555);
            return;
        }

        ModNetwork.sendPixelManagerImport(
                f_97732_.getTileEntity().m_58899_(),
                json
        );

        // This status only confirms that the JSON was sent, not that the import worked.
        showStatus("Schematic sent for import.", 0x55FF55);
    }

    /**
     * The null guard covers calls made before m_7856_ creates the field. Example: a disk named
     * "House" is inserted, so newFloppy is true and the field shows House. If the user then types
     * "Barn", later calls see the same disk and name, so the edit is kept.
     */
    private void syncTemplateNameFromFloppy(boolean force) {
        if (templateNameField == null) {
            return;
        }

        ItemStack floppy = f_97732_.getFloppyStack();

        // Removing the floppy clears the memory, so reinserting any disk counts as new and refills
        // the field.
        if (floppy.m_41619_()) {
            lastFloppyPresent = false;
            lastFloppyTemplateName = "";
            return;
        }

        String currentName = getExistingFloppyName(floppy);

        boolean newFloppy = !lastFloppyPresent;
        boolean nameChanged = !currentName.equals(lastFloppyTemplateName);

        // An empty name never overwrites the field, but it is still stored below, so a later named
        // disk counts as a change.
        if (!currentName.isEmpty() && (force || newFloppy || nameChanged)) {
            templateNameField.m_94144_(currentName);
        }

        lastFloppyPresent = true;
        lastFloppyTemplateName = currentName;
    }

    /**
     * Returns "" for a missing or empty stack, a disk without a schematic, a null or blank name,
     * or the placeholder "Unnamed Template" in any letter case. Callers treat all of these as
     * having no name.
     */
    private String getExistingFloppyName(ItemStack floppy) {
        if (floppy == null || floppy.m_41619_()) {
            return "";
        }

        if (!PixelSchematicCodec.hasFloppySchematic(floppy)) {
            return "";
        }

        String name = PixelSchematicCodec.getFloppyTemplateName(floppy);

        if (name == null) {
            return "";
        }

        name = name.trim();

        if (name.isEmpty() || "Unnamed Template".equalsIgnoreCase(name)) {
            return "";
        }

        return name;
    }

    /**
     * A new message replaces any current one and restarts the countdown at 60.
     */
    private void showStatus(String message, int color) {
        statusMessage = message;
        statusColor = color;
        statusTicks = STATUS_DURATION_TICKS;
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();

        if (templateNameField != null) {
            templateNameField.m_94120_();
        }

        syncTemplateNameFromFloppy(false);

        // After 60 calls the message is cleared and the color reset to white, which hides the
        // status line.
        if (statusTicks > 0) {
            statusTicks--;

            if (statusTicks <= 0) {
                statusMessage = "";
                statusColor = 0xFFFFFF;
            }
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // While the field is focused, key code 256 is passed to the parent and every other key
        // returns true whether or not anything handled it. This keeps the parent from reacting to
        // keys typed into the name field.
        if (templateNameField != null && templateNameField.m_93696_()) {
            if (keyCode == 256) {
                return super.m_7933_(keyCode, scanCode, modifiers);
            }

            if (templateNameField.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }

            if (f_96541_ != null && f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
                return true;
            }

            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Characters go to the field first only while it is focused; otherwise, or if the field
        // declines them, the parent gets them.
        if (templateNameField != null && templateNameField.m_93696_()) {
            if (templateNameField.m_5534_(character, modifiers)) {
                return true;
            }
        }

        return super.m_5534_(character, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        // A bevel: 3-pixel light strips along the top and left, and 4-pixel dark strips along the
        // bottom and right drawn over the base fill.
        LegacyGui.fill(guiGraphics, f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, GUI_BACKGROUND);

        LegacyGui.fill(guiGraphics, f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + 3, GUI_LIGHT);
        LegacyGui.fill(guiGraphics, f_97735_, f_97736_, f_97735_ + 3, f_97736_ + f_97727_, GUI_LIGHT);

        LegacyGui.fill(guiGraphics, f_97735_, f_97736_ + f_97727_ - 4, f_97735_ + f_97726_, f_97736_ + f_97727_, GUI_DARK);
        LegacyGui.fill(guiGraphics, f_97735_ + f_97726_ - 4, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, GUI_DARK);

        // The upper inset holds the tool and floppy labels; the lower one sits under the
        // "Inventory" label at y 137.
        drawInnerPanel(guiGraphics, f_97735_ + 12, f_97736_ + 24, 190, 106);
        drawInnerPanel(guiGraphics, f_97735_ + 15, f_97736_ + 135, 180, 90);

        // Slot positions are relative to the panel, so the panel origin is added to each.
        for (Slot slot : f_97732_.f_38839_) {
            drawVanillaSlot(
                    guiGraphics,
                    f_97735_ + slot.f_40220_,
                    f_97736_ + slot.f_40221_
            );
        }

        // The arrow at y 70 falls between the tool label at y 28 and the floppy label at y 80.
        LegacyGui.drawCenteredString(
                guiGraphics,
                f_96547_,
                "↓",
                f_97735_ + 100,
                f_97736_ + 70,
                0xFFFFFF
        );
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String title = "Pixel Manager";

        guiGraphics.m_280056_(
                f_96547_,
                title,
                (f_97726_ - f_96547_.m_92895_(title)) / 2,
                8,
                0xFFFFFF,
                true
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                f_96547_,
                "Pixel Copy Tool",
                101,
                28,
                0xFFFFFF
        );

        LegacyGui.drawCenteredString(
                guiGraphics,
                f_96547_,
                "Floppy Disk",
                101,
                80,
                0xFFFFFF
        );

        // x 264 is 214 + 50, the middle of the 100-wide button column; the status line below uses
        // the same x.
        LegacyGui.drawCenteredString(
                guiGraphics,
                f_96547_,
                "Template Name",
                264,
                19,
                0x404040
        );

        LegacyGui.drawString(
                guiGraphics,
                f_96547_,
                "Inventory",
                20,
                137,
                0x404040
        );

        ItemStack floppy = f_97732_.getFloppyStack();

        // The pixel count is drawn only when the floppy carries a schematic.
        if (PixelSchematicCodec.hasFloppySchematic(floppy)) {
            LegacyGui.drawString(
                    guiGraphics,
                    f_96547_,
                    "Disk: " + PixelSchematicCodec.getFloppyPixelCount(floppy) + " pixels",
                    118,
                    93,
                    0x55FFFF
            );
        }

        if (!statusMessage.isEmpty()) {
            LegacyGui.drawCenteredString(
                    guiGraphics,
                    f_96547_,
                    statusMessage,
                    264,
                    153,
                    statusColor
            );
        }
    }

    private void drawVanillaSlot(GuiGraphics guiGraphics, int x, int y) {
        RenderSystem.setShaderTexture(0, VANILLA_CHEST_TEXTURE);
        // Resets the shader color to opaque white so the frame is drawn without a leftover tint.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Drawn one pixel up and left of the slot position so the 18-pixel frame surrounds the
        // 16-pixel item area.
        guiGraphics.m_280218_(
                VANILLA_CHEST_TEXTURE,
                x - 1,
                y - 1,
                7,
                17,
                18,
                18
        );
    }

    /**
     * A dark outer rectangle, a mid-gray fill inset by 2, then light 2-pixel strips along the
     * inner bottom and right edges.
     */
    private void drawInnerPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        LegacyGui.fill(guiGraphics, x, y, x + width, y + height, GUI_DARK);
        LegacyGui.fill(guiGraphics, x + 2, y + 2, x + width - 2, y + height - 2, 0xFF8B8B8B);

        LegacyGui.fill(guiGraphics, x + 2, y + height - 4, x + width - 2, y + height - 2, 0xFFDADADA);
        LegacyGui.fill(guiGraphics, x + width - 4, y + 2, x + width - 2, y + height - 2, 0xFFDADADA);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
