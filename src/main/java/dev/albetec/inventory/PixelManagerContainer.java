/*
 * Builds the menu for a pixel manager block: two machine slots backed by the block entity's item
 * handler come first, then the player's 27 inventory slots and 9 hotbar slots. One constructor
 * reads a block position from a network buffer, finds the manager block entity there and delegates
 * to the other. Shift-click transfer depends on this slot order. Each menu instance also holds its
 * own text buffer that callers append import parts to.
 */
package dev.albetec.inventory;

import dev.albetec.registry.ModContainers;
import dev.albetec.registry.ModItems;
import dev.albetec.tileentity.PixelManagerTileEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.SlotItemHandler;

public class PixelManagerContainer extends AbstractContainerMenu {
    /**
     * Set once at construction; the validity check, the slot handlers and both stack accessors all
     * go through this one block entity.
     */
    private final PixelManagerTileEntity tileEntity;
    /** The parts of a JSON import received so far. */
    private final StringBuilder pendingImport = new StringBuilder();

    /**
     * A missing or wrong block entity at the buffer's position ends in an IllegalStateException,
     * so no menu is built in that case.
     */
    public PixelManagerContainer(int windowId, Inventory inventory, FriendlyByteBuf data) {
        this(windowId, inventory, getTileEntity(inventory, data));
    }

    public PixelManagerContainer(int windowId, Inventory inventory, PixelManagerTileEntity tileEntity) {
        super(ModContainers.PIXEL_MANAGER.get(), windowId);
        this.tileEntity = tileEntity;

        // Slot 0: tool slot (x=92, y=42)
        this.m_38897_(new SlotItemHandler(tileEntity.getItems(), PixelManagerTileEntity.COPY_TOOL_SLOT, 92, 42));
        // Slot 1: floppy slot (x=92, y=92)
        this.m_38897_(new SlotItemHandler(tileEntity.getItems(), PixelManagerTileEntity.FLOPPY_SLOT, 92, 92));

        // Player inventory (3 rows)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player slots 9 to 35 in row-major order; e.g. row 1, col 2 gives index 20 at x
                // 62, y 163. The rows end at y 199 (145 + 3 × 18), leaving a 4-pixel gap before
                // the hotbar at 203.
                int index = col + row * 9 + 9;
                this.m_38897_(new Slot(inventory, index, 26 + col * 18, 145 + row * 18));
            }
        }

        // Player hotbar
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inventory, col, 26 + col * 18, 203));
        }
    }

    private static PixelManagerTileEntity getTileEntity(Inventory inventory, FriendlyByteBuf data) {
        BlockPos pos = data.m_130135_();
        BlockEntity blockEntity = inventory.f_35978_.m_9236_().m_7702_(pos);
        // A null lookup also fails instanceof, so an empty position and a block entity of another
        // type both throw.
        if (!(blockEntity instanceof PixelManagerTileEntity manager)) {
            throw new IllegalStateException("Pixel Manager BlockEntity nao encontrada.");
        }
        return manager;
    }

    public PixelManagerTileEntity getTileEntity() {
        return tileEntity;
    }

    /**
     * Returns the live builder, not a copy, so whatever callers append stays for as long as this
     * menu instance exists.
     */
    public StringBuilder getPendingImport() {
        return pendingImport;
    }

    /**
     * Looks the slot up by the COPY_TOOL_SLOT constant as a menu index, so this depends on that
     * constant matching the tool slot's place in the slot list.
     */
    public ItemStack getToolStack() {
        return this.m_38853_(PixelManagerTileEntity.COPY_TOOL_SLOT).m_7993_();
    }

    public ItemStack getFloppyStack() {
        return this.m_38853_(PixelManagerTileEntity.FLOPPY_SLOT).m_7993_();
    }

    @Override
    public boolean m_6875_(Player player) {
        // Usable only while the block entity still has a level, is still the one stored at its own
        // position (a removed or replaced block fails here), and the player's measure to the block
        // centre, each coordinate plus 0.5, is at most 64.
        if (tileEntity.m_58904_() == null) return false;
        if (tileEntity.m_58904_().m_7702_(tileEntity.m_58899_()) != tileEntity) return false;
        return player.m_20275_(
                tileEntity.m_58899_().m_123341_() + 0.5,
                tileEntity.m_58899_().m_123342_() + 0.5,
                tileEntity.m_58899_().m_123343_() + 0.5) <= 64;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack stackInSlot = slot.m_7993_();
        ItemStack copy = stackInSlot.m_41777_();

        // Indices below INVENTORY_SIZE count as machine slots; the range from INVENTORY_SIZE to
        // the list end is the 36 player slots added last.
        if (index < PixelManagerTileEntity.INVENTORY_SIZE) {
            // Moving from PixelManager slot to player inventory
            if (!this.m_38903_(stackInSlot, PixelManagerTileEntity.INVENTORY_SIZE, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Moving from player inventory to PixelManager slots
            if (stackInSlot.m_41720_() == ModItems.PIXEL_COPY_TOOL.get()) {
                if (!this.m_38903_(stackInSlot, PixelManagerTileEntity.COPY_TOOL_SLOT, PixelManagerTileEntity.COPY_TOOL_SLOT + 1, false)) return ItemStack.f_41583_;
            } else if (stackInSlot.m_41720_() == ModItems.FLOPPY_DISK.get()) {
                if (!this.m_38903_(stackInSlot, PixelManagerTileEntity.FLOPPY_SLOT, PixelManagerTileEntity.FLOPPY_SLOT + 1, false)) return ItemStack.f_41583_;
            } else {
                return ItemStack.f_41583_;
            }
        }

        // stackInSlot is the slot's own stack, so whatever the merge moved is already gone from
        // it; copy, taken before the merge, is what gets returned.
        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        return copy;
    }
}
