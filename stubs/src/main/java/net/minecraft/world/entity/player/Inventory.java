// Stand-in for the game's player Inventory: 36 slots (0-8 hotbar, 9-35 main) and the off hand at 36.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int OFFHAND_SLOT = 36;

    public final Player f_35978_;
    private final NonNullList<ItemStack> items;
    private final int[] selected;

    public Inventory(Player player) {
        this(player, NonNullList.m_122780_(37, ItemStack.f_41583_), new int[1]);
    }

    /** Another player's view of the same slots, as the client player sees the server player's. */
    public Inventory(Player player, Inventory shared) {
        this(player, shared.items, shared.selected);
    }

    private Inventory(Player player, NonNullList<ItemStack> items, int[] selected) {
        this.f_35978_ = player;
        this.items = items;
        this.selected = selected;
    }

    public int getSelected() {
        return selected[0];
    }

    public void setSelected(int slot) {
        selected[0] = slot;
    }

    public int m_6643_() {
        return items.size();
    }

    public ItemStack m_8020_(int index) {
        return items.get(index);
    }

    public void m_6836_(int index, ItemStack stack) {
        items.set(index, stack);
    }

    public void m_6596_() {
    }

    /** Puts the stack in the first slot that merges with it or is empty; true when all of it fit. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack existing = items.get(i);
            if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
                int moved = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                existing.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }
}
