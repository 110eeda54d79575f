// Stand-in for Forge's ItemStackHandler: a fixed row of stacks that takes and gives items by each slot's rules.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    private ItemStack[] slots;

    public ItemStackHandler(int size) {
        slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    public int getSlots() {
        return slots.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return slots[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        slots[slot] = stack;
        onContentsChanged(slot);
    }

    /** Adds as much of the stack as the slot has room for and gives back the rest; simulate changes nothing. */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack held = slots[slot];
        boolean fits = !stack.m_41619_() && isItemValid(slot, stack)
                && (held.m_41619_() || ItemStack.m_150942_(held, stack));
        int room = fits ? Math.min(getSlotLimit(slot), stack.m_41741_()) - held.m_41613_() : 0;
        int moved = Math.min(room, stack.m_41613_());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            ItemStack filled = stack.m_41777_();
            filled.m_41764_(held.m_41613_() + moved);
            slots[slot] = filled;
            onContentsChanged(slot);
        }
        ItemStack rest = stack.m_41777_();
        rest.m_41774_(moved);
        return rest;
    }

    /** Takes up to amount from the slot and gives it; simulate changes nothing. */
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (slots[slot].m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack left = slots[slot].m_41777_();
        ItemStack taken = left.m_41620_(amount);
        if (!simulate) {
            slots[slot] = left;
            onContentsChanged(slot);
        }
        return taken;
    }

    public int getSlotLimit(int slot) {
        return 64;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    /** Saves each filled slot under "Items" with its "Slot" number, and the slot count as "Size". */
    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int slot = 0; slot < slots.length; slot++) {
            if (!slots[slot].m_41619_()) {
                CompoundTag item = new CompoundTag();
                item.m_128405_("Slot", slot);
                items.add(slots[slot].m_41739_(item));
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Items", items);
        tag.m_128405_("Size", slots.length);
        return tag;
    }

    /** Takes the saved "Size" as the new slot count, then loads the items whose slot lies within it. */
    public void deserializeNBT(CompoundTag tag) {
        slots = new ItemStack[tag.m_128441_("Size") ? tag.m_128451_("Size") : slots.length];
        Arrays.fill(slots, ItemStack.f_41583_);
        ListTag items = tag.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.m_128728_(i);
            int slot = item.m_128451_("Slot");
            if (slot >= 0 && slot < slots.length) {
                slots[slot] = ItemStack.m_41712_(item);
            }
        }
    }

    protected void onContentsChanged(int slot) {
    }
}
