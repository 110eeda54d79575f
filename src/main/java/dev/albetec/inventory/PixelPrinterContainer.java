/*
 * Builds the menu for a pixel printer from the block entity's item handler: 18 input slots, three
 * dye slots and a tool slot, then 54 output slots that refuse placement, then the player's
 * inventory and hotbar. One constructor reads a block position from a network buffer, finds the
 * printer block entity there and delegates to the other. Shift-click transfer sends machine slots
 * to the player range and sends each player item, by type, to its one matching slot range. The
 * menu stays valid only while the same block entity is still at its position and the player is
 * nearby.
 */
package dev.albetec.inventory;

import dev.albetec.registry.ModContainers;
import dev.albetec.registry.ModItems;
import dev.albetec.tileentity.PixelPrinterTileEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.SlotItemHandler;

public class PixelPrinterContainer extends AbstractContainerMenu {
    /**
     * Set once; every slot handler, the validity check and getTileEntity share this block entity.
     */
    private final PixelPrinterTileEntity tileEntity;

    public PixelPrinterContainer(int windowId, Inventory playerInventory, FriendlyByteBuf data) {
        this(windowId, playerInventory, getTileEntity(playerInventory, data));
    }

    public PixelPrinterContainer(int windowId, Inventory playerInventory, PixelPrinterTileEntity tileEntity) {
        super(ModContainers.PIXEL_PRINTER.get(), windowId);
        this.tileEntity = tileEntity;

        // Input slots take handler indices 0 to 17 in row-major order, three per row; e.g. row 2,
        // col 1 is index 7 at x 45, y 82.
        int index = 0;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 3; col++) {
                this.m_38897_(new SlotItemHandler(tileEntity.getItems(), index, 27 + col * 18, 46 + row * 18));
                index++;
            }
        }

        // The three dye slots sit 36 pixels apart on one row, and the tool slot sits below the
        // green one at the same x of 180.
        this.m_38897_(new SlotItemHandler(tileEntity.getItems(), PixelPrinterTileEntity.RED_DYE_SLOT, 144, 44));
        this.m_38897_(new SlotItemHandler(tileEntity.getItems(), PixelPrinterTileEntity.GREEN_DYE_SLOT, 180, 44));
        this.m_38897_(new SlotItemHandler(tileEntity.getItems(), PixelPrinterTileEntity.BLUE_DYE_SLOT, 216, 44));
        this.m_38897_(new SlotItemHandler(tileEntity.getItems(), PixelPrinterTileEntity.COPY_TOOL_SLOT, 180, 128));

        // Output slots reject manual insertion
        index = PixelPrinterTileEntity.OUTPUT_START;
        // 6 x 9 = 54 output slots cover indices 22-75.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                // Each output slot is an anonymous subclass that overrides only the insertion
                // check; taking items out is left to the base slot.
                this.m_38897_(new SlotItemHandler(tileEntity.getItems(), index, 274 + col * 18, 46 + row * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return false;
                    }
                });
                index++;
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // E.g. row 2, col 8 is player index 35 at x 288, y 265. The hotbar at y 287 sits 4
                // pixels below the bottom edge of the last row at 283 (229 + 3 × 18).
                int slotIndex = col + row * 9 + 9;
                this.m_38897_(new Slot(playerInventory, slotIndex, 144 + col * 18, 229 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 144 + col * 18, 287));
        }
    }

    private static PixelPrinterTileEntity getTileEntity(Inventory playerInventory, FriendlyByteBuf data) {
        BlockPos pos = data.m_130135_();
        BlockEntity blockEntity = playerInventory.f_35978_.m_9236_().m_7702_(pos);
        // Throws when the position holds no block entity or one of another type; instanceof is
        // false for null as well.
        if (!(blockEntity instanceof PixelPrinterTileEntity printer)) {
            throw new IllegalStateException("Pixel Printer BlockEntity not found.");
        }
        return printer;
    }

    public PixelPrinterTileEntity getTileEntity() {
        return tileEntity;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Fails when the block entity has lost its level or was replaced at its position.
        // Otherwise the player's measure to the block centre (position plus 0.5 on each axis) must
        // stay at most 64.
        if (tileEntity.m_58904_() == null) {
            return false;
        }
        if (tileEntity.m_58904_().m_7702_(tileEntity.m_58899_()) != tileEntity) {
            return false;
        }
        return player.m_20275_(
                tileEntity.m_58899_().m_123341_() + 0.5,
                tileEntity.m_58899_().m_123342_() + 0.5,
                tileEntity.m_58899_().m_123343_() + 0.5) <= 64;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stackInSlot = slot.m_7993_();
        ItemStack copy = stackInSlot.m_41777_();

        // Indices below INVENTORY_SIZE, output slots included, move to the player slots from
        // INVENTORY_SIZE to the list end, so shift-clicking a printed output hands it to the
        // player.
        if (index < PixelPrinterTileEntity.INVENTORY_SIZE) {
            if (!this.m_38903_(stackInSlot, PixelPrinterTileEntity.INVENTORY_SIZE, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (stackInSlot.m_41720_() == ModItems.PIXEL_BLOCK.get()) {
            if (!this.m_38903_(stackInSlot, PixelPrinterTileEntity.INPUT_START, PixelPrinterTileEntity.INPUT_END + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (stackInSlot.m_41720_() == Items.f_42497_) {
            if (!this.m_38903_(stackInSlot, PixelPrinterTileEntity.RED_DYE_SLOT, PixelPrinterTileEntity.RED_DYE_SLOT + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (stackInSlot.m_41720_() == Items.f_42496_) {
            if (!this.m_38903_(stackInSlot, PixelPrinterTileEntity.GREEN_DYE_SLOT, PixelPrinterTileEntity.GREEN_DYE_SLOT + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (stackInSlot.m_41720_() == Items.f_42494_) {
            if (!this.m_38903_(stackInSlot, PixelPrinterTileEntity.BLUE_DYE_SLOT, PixelPrinterTileEntity.BLUE_DYE_SLOT + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (stackInSlot.m_41720_() == ModItems.PIXEL_COPY_TOOL.get() || stackInSlot.m_41720_() == ModItems.FLOPPY_DISK.get()) {
            if (!this.m_38903_(stackInSlot, PixelPrinterTileEntity.COPY_TOOL_SLOT, PixelPrinterTileEntity.COPY_TOOL_SLOT + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }

        // The merge works on the slot's own stack, so an emptied stack means the whole source
        // moved; copy still holds the count from before the move.
        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        return copy;
    }
}
