// Stand-in for the game's crafting grid of a crafting table: width by height slots.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Stores width times height stacks, all empty at first.
 */
public class TransientCraftingContainer implements CraftingContainer {
    private final int width;
    private final int height;
    private final NonNullList<ItemStack> items;

    public TransientCraftingContainer(int width, int height) {
        this.width = width;
        this.height = height;
        this.items = NonNullList.m_122780_(width * height, ItemStack.f_41583_);
    }

    public int m_39347_() {
        return width;
    }

    public int m_39346_() {
        return height;
    }

    public int m_6643_() {
        return items.size();
    }

    public ItemStack m_8020_(int index) {
        return items.get(index);
    }

    public void m_6836_(int index, ItemStack stack) {
        // No menu is told of this change, unlike the game's.
        items.set(index, stack);
    }

    public void m_6596_() {
    }
}
