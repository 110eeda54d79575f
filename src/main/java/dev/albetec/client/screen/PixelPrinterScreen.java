/*
 * Draws the pixel printer's container screen and turns its two buttons into network requests. The
 * container's tile entity supplies both the block position sent with each action and the live
 * state shown: three ink levels and the print queue progress. Background drawing stacks an outer
 * bevelled panel, five inset panels, a slot frame under every container slot and the ink tanks. A
 * separate text pass then adds the title, section labels and the queue line. All layout numbers
 * are pixel offsets from the origin f_97735_/f_97736_.
 */
package dev.albetec.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.albetec.inventory.PixelPrinterContainer;
import dev.albetec.network.ModNetwork;
import dev.albetec.network.PixelPrinterActionPacket;
import dev.albetec.tileentity.PixelPrinterTileEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class PixelPrinterScreen extends AbstractContainerScreen<PixelPrinterContainer> {
    private static final ResourceLocation VANILLA_CHEST_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/generic_54.png");
    /**
     * Bevel palette: drawMinecraftPanel uses all four colours, and drawInnerPanel reuses GUI_DARK
     * and GUI_SHADOW with its own grey fill and light edge.
     */
    private static final int GUI_BACKGROUND = 0xFFC6C6C6;
    private static final int GUI_LIGHT = 0xFFFFFFFF;
    private static final int GUI_SHADOW = 0xFF555555;
    private static final int GUI_DARK = 0xFF373737;

    public PixelPrinterScreen(PixelPrinterContainer container, Inventory inventory, Component title) {
        super(container, inventory, title);
        // These 450 by 315 values are the exact area the outer panel covers and the width the
        // title is centred against.
        this.f_97726_ = 450;
        this.f_97727_ = 315;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Both buttons sit inside the 319 by 42 inner panel at offset (119, 170): Print spans x
        // 143–233 and Clear queue spans 300–396, each from y 174 to 194.
        m_142416_(LegacyWidgets.button(f_97735_ + 143, f_97736_ + 174, 90, 20, Component.m_237113_("Print"), button -> print()));
        m_142416_(LegacyWidgets.button(f_97735_ + 300, f_97736_ + 174, 96, 20, Component.m_237113_("Clear queue"), button -> clearJob()));
    }

    private void print() {
        // Both actions send the tile's position so the receiver can locate the block.
        ModNetwork.sendPrinterAction(this.f_97732_.getTileEntity().m_58899_(), PixelPrinterActionPacket.ACTION_PRINT);
    }

    private void clearJob() {
        ModNetwork.sendPrinterAction(this.f_97732_.getTileEntity().m_58899_(), PixelPrinterActionPacket.ACTION_CLEAR_JOB);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    /**
     * Every rectangle is drawn back to front, so the panels must come before the slot frames and
     * ink tanks that overlap them.
     */
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        this.drawMinecraftPanel(guiGraphics, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_);

        this.drawInnerPanel(guiGraphics, this.f_97735_ + 12, this.f_97736_ + 25, 96, 143);
        this.drawInnerPanel(guiGraphics, this.f_97735_ + 119, this.f_97736_ + 25, 136, 143);
        this.drawInnerPanel(guiGraphics, this.f_97735_ + 265, this.f_97736_ + 25, 173, 143);
        this.drawInnerPanel(guiGraphics, this.f_97735_ + 119, this.f_97736_ + 170, 319, 42);
        this.drawInnerPanel(guiGraphics, this.f_97735_ + 133, this.f_97736_ + 216, 184, 91);

        // Each frame uses the slot's own offset, so frames follow whatever slot layout the
        // container defines instead of a hard-coded grid.
        for (Slot slot : this.f_97732_.f_38839_) {
            this.drawVanillaSlot(guiGraphics, this.f_97735_ + slot.f_40220_, this.f_97736_ + slot.f_40221_);
        }

        PixelPrinterTileEntity tile = this.f_97732_.getTileEntity();
        // The tanks are 36 pixels apart at x offsets 147, 183 and 219, and each is 12 wide with a
        // 2-pixel dark border.
        drawInkTank(guiGraphics, this.f_97735_ + 147, this.f_97736_ + 68, tile.getRedInk(), 0xFFFF3030);
        drawInkTank(guiGraphics, this.f_97735_ + 183, this.f_97736_ + 68, tile.getGreenInk(), 0xFF30D050);
        drawInkTank(guiGraphics, this.f_97735_ + 219, this.f_97736_ + 68, tile.getBlueInk(), 0xFF3055FF);
    }

    private void drawVanillaSlot(GuiGraphics guiGraphics, int x, int y) {
        RenderSystem.setShaderTexture(0, VANILLA_CHEST_TEXTURE);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        // Copies an 18 by 18 area starting at (7, 17) of the chest texture, shifted up and left by
        // one pixel so a 16-pixel slot at (x, y) sits inside a one-pixel frame.
        guiGraphics.m_280218_(VANILLA_CHEST_TEXTURE, x - 1, y - 1, 7, 17, 18, 18);
    }

    /**
     * Fills the base first, then adds 3-pixel light strips on the top and left edges, 4-pixel dark
     * strips on the bottom and right edges, and 1-pixel shadow lines inset by 4 along the top and
     * left.
     */
    private void drawMinecraftPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        LegacyGui.fill(guiGraphics, x, y, x + width, y + height, GUI_BACKGROUND);
        LegacyGui.fill(guiGraphics, x, y, x + width, y + 3, GUI_LIGHT);
        LegacyGui.fill(guiGraphics, x, y, x + 3, y + height, GUI_LIGHT);
        LegacyGui.fill(guiGraphics, x, y + height - 4, x + width, y + height, GUI_DARK);
        LegacyGui.fill(guiGraphics, x + width - 4, y, x + width, y + height, GUI_DARK);
        LegacyGui.fill(guiGraphics, x + 4, y + 4, x + width - 4, y + 5, GUI_SHADOW);
        LegacyGui.fill(guiGraphics, x + 4, y + 4, x + 5, y + height - 4, GUI_SHADOW);
    }

    /**
     * Recessed look: a 2-pixel dark outline, a grey interior, shadow strips on the inner top and
     * left, and light strips on the inner bottom and right.
     */
    private void drawInnerPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        LegacyGui.fill(guiGraphics, x, y, x + width, y + height, GUI_DARK);
        LegacyGui.fill(guiGraphics, x + 2, y + 2, x + width - 2, y + height - 2, 0xFF8B8B8B);
        LegacyGui.fill(guiGraphics, x + 2, y + 2, x + width - 2, y + 4, GUI_SHADOW);
        LegacyGui.fill(guiGraphics, x + 2, y + 2, x + 4, y + height - 2, GUI_SHADOW);
        LegacyGui.fill(guiGraphics, x + 2, y + height - 4, x + width - 2, y + height - 2, 0xFFDADADA);
        LegacyGui.fill(guiGraphics, x + width - 4, y + 2, x + width - 2, y + height - 2, 0xFFDADADA);
    }

    private void drawInkTank(GuiGraphics guiGraphics, int x, int y, int amount, int color) {
        int width = 12;
        int height = 34;
        LegacyGui.fill(guiGraphics, x - 2, y - 2, x + width + 2, y + height + 2, GUI_DARK);
        LegacyGui.fill(guiGraphics, x, y, x + width, y + height, 0xFF202020);
        // The fill height scales the amount against MAX_INK over 34 pixels and grows upward from
        // the bottom. At half of MAX_INK, 0.5 × 34 = 17 pixels are filled; at zero the result is 0
        // and the fill is skipped.
        int filled = (int) Math.round(((double) amount / PixelPrinterTileEntity.MAX_INK) * height);
        if (filled > 0) {
            LegacyGui.fill(guiGraphics, x + 1, y + height - filled, x + width - 1, y + height, color);
        }
        // A 1-pixel translucent white strip down the inner left edge is drawn after the ink, so it
        // shows over any fill level.
        LegacyGui.fill(guiGraphics, x + 1, y + 1, x + 2, y + height - 1, 0x55FFFFFF);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        PixelPrinterTileEntity tile = this.f_97732_.getTileEntity();
        String titleText = "Pixel Printer";
        // The title is centred against the full panel width: a 70-pixel-wide string starts at (450
        // − 70) / 2 = 190.
        guiGraphics.m_280056_(this.f_96547_, titleText, (this.f_97726_ - this.f_96547_.m_92895_(titleText)) / 2, 10, 0xFFFFFF, true);

        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Input", 60, 31, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "RGB Inks", 187, 31, 0xFFFFFF);
        // Each letter's centre is its tank's x plus 6, the middle of the 12-pixel tank (147 + 6 =
        // 153). The y of 104 is the tank top 68 plus its 34-pixel height plus 2.
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "R", 153, 104, 0xFF5555);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "G", 189, 104, 0x55FF55);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "B", 225, 104, 0x5555FF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Template", 188, 116, 0xFFFFFF);
        LegacyGui.drawCenteredString(guiGraphics, this.f_96547_, "Output", 351, 31, 0xFFFFFF);

        // A queue size above zero shows progress as index over size, such as "Queue: 3 / 10";
        // otherwise a dimmer "Queue: empty" appears.
        if (tile.getPrintJobSize() > 0) {
            String queue = "Queue: " + tile.getPrintJobIndex() + " / " + tile.getPrintJobSize();
            LegacyGui.drawString(guiGraphics, this.f_96547_, queue, 272, 198, 0xFFFFFF);
        } else {
            LegacyGui.drawString(guiGraphics, this.f_96547_, "Queue: empty", 272, 198, 0xDDDDDD);
        }

        LegacyGui.drawString(guiGraphics, this.f_96547_, "Inventory", 137, 217, 0x404040);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
