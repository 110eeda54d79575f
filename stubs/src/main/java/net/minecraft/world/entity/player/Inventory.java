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
}
