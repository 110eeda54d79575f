// Stand-in for the game's AbstractContainerMenu: a list of slots and stack moves between them.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> menuType;
    /** The stack on the player's pointer. */
    public ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /**
     * On the server: each slot that differs goes to the client player's open menu of the same id,
     * as the game's sync does.
     */
    public void m_38946_() {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (client == null || client.f_36096_ == this || client.f_36096_.f_38840_ != f_38840_) {
            return;
        }
        for (int i = 0; i < Math.min(f_38839_.size(), client.f_36096_.f_38839_.size()); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_();
            Slot clientSlot = client.f_36096_.f_38839_.get(i);
            ItemStack shown = clientSlot.m_7993_();
            if (!ItemStack.m_150942_(stack, shown) || stack.m_41613_() != shown.m_41613_()) {
                clientSlot.m_5852_(stack.m_41777_());
            }
        }
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /**
     * A click on a slot. With quickMove the stack moves as m_7648_ says, again while the slot still
     * holds that item; else an empty pointer takes the slot's stack, and a carried stack goes into an
     * empty slot that takes it.
     */
    public void clickSlot(int index, boolean quickMove, Player player) {
        Slot slot = f_38839_.get(index);
        if (quickMove) {
            ItemStack moved = m_7648_(player, index);
            while (!moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_()) {
                moved = m_7648_(player, index);
            }
        } else if (carried.m_41619_()) {
            carried = slot.m_7993_().m_41777_();
            slot.m_5852_(ItemStack.f_41583_);
        } else if (slot.m_7993_().m_41619_() && slot.m_5857_(carried)) {
            slot.m_5852_(carried.m_41620_(Math.min(slot.m_5866_(carried), carried.m_41613_())));
        }
    }

    /**
     * Moves the stack into slots start (inclusive) to end (exclusive), backwards when reverse: first
     * onto stacks of the same item and tags, then into empty slots that take it. The stack shrinks
     * by what moved; true when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack existing = slot.m_7993_();
                if (!existing.m_41619_() && ItemStack.m_150942_(stack, existing)) {
                    int room = Math.min(slot.m_5866_(existing), existing.m_41741_()) - existing.m_41613_();
                    if (room > 0) {
                        int count = Math.min(room, stack.m_41613_());
                        existing.m_41769_(count);
                        stack.m_41774_(count);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                int count = Math.min(slot.m_5866_(stack), stack.m_41613_());
                slot.m_5852_(stack.m_41620_(count));
                moved = true;
            }
        }
        return moved;
    }
}
