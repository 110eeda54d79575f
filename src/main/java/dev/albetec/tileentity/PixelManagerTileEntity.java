/*
 * Holds a two-slot inventory, with a copy tool in slot 0 and a floppy disk in slot 1, that the
 * menu and the Forge item-handler capability share, and saves it under "Inventory". saveToFloppy,
 * loadFromFloppy and importJson each check that the slots they need are filled and pass those
 * stacks to PixelSchematicCodec. Each one then sends the codec's message to the player, marks and
 * syncs the entity, and calls m_38946_ on two of the player's menus. Changes to slot contents also
 * go through setChangedAndSync.
 */
package dev.albetec.tileentity;

import dev.albetec.inventory.PixelManagerContainer;
import dev.albetec.registry.ModItems;
import dev.albetec.registry.ModTileEntities;
import dev.albetec.schematic.PixelSchematicCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class PixelManagerTileEntity extends BlockEntity implements MenuProvider {

    public static final int COPY_TOOL_SLOT = 0;
    public static final int FLOPPY_SLOT = 1;
    public static final int INVENTORY_SIZE = 2;

    /**
     * Slot 0 accepts only PIXEL_COPY_TOOL and slot 1 only FLOPPY_DISK; any other slot index is
     * rejected.
     */
    private final ItemStackHandler items = new ItemStackHandler(INVENTORY_SIZE) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == COPY_TOOL_SLOT) {
                return stack.m_41720_() == ModItems.PIXEL_COPY_TOOL.get();
            }
            if (slot == FLOPPY_SLOT) {
                return stack.m_41720_() == ModItems.FLOPPY_DISK.get();
            }
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChangedAndSync();
        }
    };

    /**
     * Gives out the same items handler through the capability; invalidateCaps invalidates it.
     */
    private LazyOptional<IItemHandler> itemCapability = LazyOptional.of(() -> items);

    public PixelManagerTileEntity(BlockPos pos, BlockState state) {
        super(ModTileEntities.PIXEL_MANAGER_TILE.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public void saveToFloppy(ServerPlayer player, String templateName) {
        ItemStack tool = items.getStackInSlot(COPY_TOOL_SLOT);
        ItemStack floppy = items.getStackInSlot(FLOPPY_SLOT);

        // The tool is checked before the floppy, so when both slots are empty the player sees only
        // the tool message.
        if (tool.m_41619_()) {
            sendMessage(player, "Insert a Pixel Copy Tool.");
            return;
        }
        if (floppy.m_41619_()) {
            sendMessage(player, "Insert a Floppy Disk.");
            return;
        }

        // The stacks passed are the ones the handler holds. Marking, syncing and the m_38946_
        // calls run whatever the result says.
        PixelSchematicCodec.Result result = PixelSchematicCodec.saveToolToFloppy(tool, floppy, templateName);
        sendMessage(player, result.getMessage());
        setChangedAndSync();
        // m_38946_ is called on both f_36095_ and f_36096_ of the player.
        player.f_36095_.m_38946_();
        player.f_36096_.m_38946_();
    }

    public void saveToFloppy(ServerPlayer player) {
        // Without a name, the template is saved as "Unnamed Template".
        saveToFloppy(player, "Unnamed Template");
    }

    public void loadFromFloppy(ServerPlayer player) {
        ItemStack tool = items.getStackInSlot(COPY_TOOL_SLOT);
        ItemStack floppy = items.getStackInSlot(FLOPPY_SLOT);

        if (tool.m_41619_()) {
            sendMessage(player, "Insert a Pixel Copy Tool.");
            return;
        }
        if (floppy.m_41619_()) {
            sendMessage(player, "Insert a Floppy Disk.");
            return;
        }

        PixelSchematicCodec.Result result = PixelSchematicCodec.loadFloppyIntoTool(floppy, tool);
        sendMessage(player, result.getMessage());
        setChangedAndSync();
        player.f_36095_.m_38946_();
        player.f_36096_.m_38946_();
    }

    public void importJson(ServerPlayer player, String json) {
        ItemStack tool = items.getStackInSlot(COPY_TOOL_SLOT);
        // Only the tool slot is checked here; importing works with the floppy slot empty.
        if (tool.m_41619_()) {
            sendMessage(player, "Insert a Pixel Copy Tool.");
            return;
        }

        PixelSchematicCodec.Result result = PixelSchematicCodec.importJsonIntoTool(tool, json);
        sendMessage(player, result.getMessage());
        setChangedAndSync();
        player.f_36095_.m_38946_();
        player.f_36096_.m_38946_();
    }

    private void sendMessage(ServerPlayer player, String message) {
        player.m_5661_(Component.m_237113_(message), false);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Pixel Manager");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        // The menu is built around this entity, so it works on the same items handler.
        return new PixelManagerContainer(windowId, inventory, this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Only ITEM_HANDLER is answered here, for every side including null; other capabilities go
        // to the superclass.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemCapability.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemCapability.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", items.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without "Inventory" leaves the current contents as they are, unlike
        // PixelBlockTileEntity, which resets its color when its key is missing.
        if (tag.m_128441_("Inventory")) {
            items.deserializeNBT(tag.m_128469_("Inventory"));
        }
    }

    private void setChangedAndSync() {
        // Unlike PixelBlockTileEntity.setColor, nothing checks for an unchanged value, so every
        // call marks the entity and may send an update.
        this.m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            // The current state is passed as both the old and the new state, so the block state
            // itself does not change.
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }
}
