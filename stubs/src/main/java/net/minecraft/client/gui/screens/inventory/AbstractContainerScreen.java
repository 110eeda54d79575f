// Stand-in for the game's AbstractContainerScreen: a screen over a menu, centred at its image size.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.TooltipFlag;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public T getMenu() {
        return f_97732_;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        m_7286_(graphics, partialTicks, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        m_280003_(graphics, mouseX, mouseY);
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /** The tooltip of the stack in the slot under the pointer: its name, then the item's lines. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null && slot.m_6657_()) {
            slot.m_7993_().getTooltipLines(f_96541_.f_91074_, TooltipFlag.NORMAL).forEach(line -> graphics.texts.add(line.getString()));
        }
    }

    /** The slot whose 16 by 16 square is under the pointer, or null. */
    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.f_40220_;
            double y = mouseY - f_97736_ - slot.f_40221_;
            if (x >= 0 && x < 16 && y >= 0 && y < 16) {
                return slot;
            }
        }
        return null;
    }

    /**
     * A click on a slot is played on the server's menu (the client player shares the server player's
     * inventory); shift moves the stack. The server then syncs the client's menu.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = slotAt(mouseX, mouseY);
        AbstractContainerMenu serverMenu = net.minecraft.client.main.Main.serverPlayer.f_36096_;
        if (slot == null || serverMenu.f_38840_ != f_97732_.f_38840_) {
            return false;
        }
        serverMenu.clickSlot(slot.f_40219_, m_96638_(), net.minecraft.client.main.Main.serverPlayer);
        serverMenu.m_38946_();
        return true;
    }

    @Override
    public void m_86600_() {
        m_181908_();
    }

    protected void m_181908_() {
    }

    /** Closing the screen closes the menu on both sides. */
    @Override
    public void m_7379_() {
        if (f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.f_36096_ = f_96541_.f_91074_.f_36095_;
        }
        if (net.minecraft.client.main.Main.serverPlayer != null) {
            net.minecraft.client.main.Main.serverPlayer.f_36096_ = net.minecraft.client.main.Main.serverPlayer.f_36095_;
        }
        super.m_7379_();
    }

    /** The inventory key closes the screen too, unless a widget took the key. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        return false;
    }
}
