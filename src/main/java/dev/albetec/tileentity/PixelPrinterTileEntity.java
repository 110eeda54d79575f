/*
 * Implements a block entity that turns plain pixel blocks into colored ones, using three ink
 * reserves filled from dyes and following a color list loaded from a copy tool or floppy disk. One
 * 76-slot handler holds inputs, dyes, template and outputs, and on the server a change in a dye
 * slot converts dyes into ink. print() loads or resumes a job, and continueStructurePrint calls
 * tryPrintColor once per entry until the list ends or something runs out. The job and its index
 * persist in NBT, so a later print() picks up where the last one stopped, while clients receive
 * only ink levels and job progress. Two restricted views expose the input and output ranges to
 * automation according to side.
 */
package dev.albetec.tileentity;

import dev.albetec.inventory.PixelPrinterContainer;
import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.registry.ModItems;
import dev.albetec.registry.ModTileEntities;
import dev.albetec.schematic.PixelSchematicCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class PixelPrinterTileEntity extends BlockEntity implements MenuProvider {
    /**
     * Slot layout in the shared handler: 0–17 inputs (18 slots), 18–20 one dye each, 21 template,
     * 22–75 outputs (22 + 54 − 1 = 75), 76 in total. The restricted handlers and every loop treat
     * these bounds as inclusive.
     */
    public static final int INPUT_START = 0;
    public static final int INPUT_END = 17;
    public static final int RED_DYE_SLOT = 18;
    public static final int GREEN_DYE_SLOT = 19;
    public static final int BLUE_DYE_SLOT = 20;
    public static final int COPY_TOOL_SLOT = 21;
    public static final int OUTPUT_START = 22;
    public static final int OUTPUT_SLOT_COUNT = 54;
    public static final int OUTPUT_END = 75;
    public static final int INVENTORY_SIZE = 76;

    /**
     * Ink is counted per channel in the same 0–255 units as a color's channel bytes, so one block
     * of color 0xFF8000 costs 255 red, 128 green and 0 blue. One dye gives 4096, enough for 16
     * full-strength blocks of its channel.
     */
    public static final int MAX_INK = 65535;
    public static final int INK_PER_DYE = 4096;

    private int redInk = 0;
    private int greenInk = 0;
    private int blueInk = 0;

    /**
     * List of compounds holding only a Color int; printJobIndex points at the next entry to print,
     * and a job is active while the index is below the size. clientJobSize carries that size on
     * clients, which never receive the entries.
     */
    private ListTag printJob = new ListTag();
    private int printJobIndex = 0;
    private int clientJobSize = 0;
    /**
     * Set only while absorbInkFromSlot extracts dyes, because that extraction fires
     * onContentsChanged on the same slot and would otherwise start a nested absorption.
     */
    private boolean absorbingInk = false;

    /**
     * Single backing store for every slot; the menu (via getItems) and both restricted views all
     * read and write it.
     */
    private final ItemStackHandler items = new ItemStackHandler(INVENTORY_SIZE) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Each range accepts one kind of item and the template slot two. Output slots accept
            // nothing, so outputs are filled only by this class's own setStackInSlot calls.
            if (slot >= INPUT_START && slot <= INPUT_END) {
                return stack.m_41720_() == ModItems.PIXEL_BLOCK.get();
            }

            if (slot == RED_DYE_SLOT) {
                return stack.m_41720_() == Items.f_42497_;
            }

            if (slot == GREEN_DYE_SLOT) {
                return stack.m_41720_() == Items.f_42496_;
            }

            if (slot == BLUE_DYE_SLOT) {
                return stack.m_41720_() == Items.f_42494_;
            }

            if (slot == COPY_TOOL_SLOT) {
                return stack.m_41720_() == ModItems.PIXEL_COPY_TOOL.get()
                        || stack.m_41720_() == ModItems.FLOPPY_DISK.get();
            }

            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the entity dirty for every slot change on either side, before the early
            // returns.
            m_6596_();

            // Dye conversion runs only on the server with a level present; the absorbingInk check
            // stops the nested call described at that field.
            if (f_58857_ == null || f_58857_.f_46443_ || absorbingInk) {
                return;
            }

            if (slot == RED_DYE_SLOT || slot == GREEN_DYE_SLOT || slot == BLUE_DYE_SLOT) {
                absorbInkFromSlot(slot);
            }
        }
    };

    private final IItemHandler inputItems = new RestrictedItemHandler(INPUT_START, COPY_TOOL_SLOT, true, false);
    private final IItemHandler outputItems = new RestrictedItemHandler(OUTPUT_START, OUTPUT_END, false, true);

    private LazyOptional<IItemHandler> inputCapability = LazyOptional.of(() -> inputItems);
    private LazyOptional<IItemHandler> outputCapability = LazyOptional.of(() -> outputItems);

    public PixelPrinterTileEntity(BlockPos pos, BlockState state) {
        super(ModTileEntities.PIXEL_PRINTER_TILE.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Pixel Printer");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory playerInventory, Player player) {
        return new PixelPrinterContainer(windowId, playerInventory, this);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    /**
     * Converts as many whole dyes as fit under MAX_INK into ink for the slot's channel. Any slot
     * other than red or green is treated as blue, so callers pass only the three dye slots.
     */
    private void absorbInkFromSlot(int slot) {
        int currentInk;

        if (slot == RED_DYE_SLOT) {
            currentInk = redInk;
        } else if (slot == GREEN_DYE_SLOT) {
            currentInk = greenInk;
        } else {
            currentInk = blueInk;
        }

        // Only whole dyes are taken: from 0 ink, 65535 / 4096 = 15 dyes (61440 ink); from 61440,
        // 4095 / 4096 = 0, so nothing is taken.
        int absorbable = (MAX_INK - currentInk) / INK_PER_DYE;

        if (absorbable <= 0) {
            return;
        }

        ItemStack stack = items.getStackInSlot(slot);

        if (stack.m_41619_()) {
            return;
        }

        // Also limited by the stack size; e.g. 3 dyes in the slot with room for 15 takes all 3.
        int amount = Math.min(absorbable, stack.m_41613_());

        if (amount <= 0) {
            return;
        }

        absorbingInk = true;
        items.extractItem(slot, amount, false);
        absorbingInk = false;

        int absorbedInk = amount * INK_PER_DYE;

        if (slot == RED_DYE_SLOT) {
            redInk = Math.min(MAX_INK, redInk + absorbedInk);
        } else if (slot == GREEN_DYE_SLOT) {
            greenInk = Math.min(MAX_INK, greenInk + absorbedInk);
        } else {
            blueInk = Math.min(MAX_INK, blueInk + absorbedInk);
        }

        setChangedAndSync();
    }

    /**
     * Retried from print() because onContentsChanged fires only when a dye slot changes. Dyes left
     * in a slot while its ink was full are taken here once printing has spent enough ink.
     */
    private void absorbAllInkSlots() {
        absorbInkFromSlot(RED_DYE_SLOT);
        absorbInkFromSlot(GREEN_DYE_SLOT);
        absorbInkFromSlot(BLUE_DYE_SLOT);
    }

    /**
     * The requesting player receives every status message. An unfinished job is resumed before the
     * template is read, so swapping the template mid-job has no effect until the job ends or
     * clearPrintJob is called.
     */
    public void print(ServerPlayer player) {
        absorbAllInkSlots();

        if (!printJob.isEmpty() && printJobIndex < printJob.size()) {
            continueStructurePrint(player);
            return;
        }

        ItemStack template = items.getStackInSlot(COPY_TOOL_SLOT);

        if (template.m_41619_()) {
            player.m_5661_(Component.m_237113_("Insert a Pixel Copy Tool or Floppy Disk into the Template slot."), false);
            return;
        }

        // Both template kinds yield a list of compounds with a Color entry, and both paths reject
        // an empty list, so no zero-length job is ever started.
        if (template.m_41720_() == ModItems.PIXEL_COPY_TOOL.get()) {
            ListTag capturedPixels = PixelCopyToolItem.getCapturedPixels(template);

            if (capturedPixels.isEmpty()) {
                player.m_5661_(Component.m_237113_("The Pixel Copy Tool does not have a copied structure."), false);
                return;
            }

            startStructureJob(capturedPixels);
            player.m_5661_(Component.m_237113_("Loaded Pixel Copy Tool structure: " + printJob.size() + " Pixel Blocks."), false);
        } else if (template.m_41720_() == ModItems.FLOPPY_DISK.get()) {
            // A blank disk and a disk whose stored data yields no pixels get different messages.
            if (!PixelSchematicCodec.hasFloppySchematic(template)) {
                player.m_5661_(Component.m_237113_("The Floppy Disk does not have a saved schematic."), false);
                return;
            }

            ListTag capturedPixels = PixelSchematicCodec.getFloppyPixels(template);

            if (capturedPixels.isEmpty()) {
                player.m_5661_(Component.m_237113_("The Floppy Disk schematic is invalid or empty."), false);
                return;
            }

            startStructureJob(capturedPixels);
            String templateName = PixelSchematicCodec.getFloppyTemplateName(template);
            player.m_5661_(Component.m_237113_("Loaded template \"" + templateName + "\": " + printJob.size() + " Pixel Blocks."), false);
        } else {
            player.m_5661_(Component.m_237113_("Invalid item in the Template slot."), false);
            return;
        }

        // The first run starts in the same call, right after loading.
        continueStructurePrint(player);
    }

    /**
     * Keeps only each entry's Color int and drops any other stored data; an entry without Color
     * reads as 0, which costs no ink. Resets progress and pushes the new size to clients.
     */
    private void startStructureJob(ListTag capturedPixels) {
        printJob = new ListTag();

        for (int i = 0; i < capturedPixels.size(); i++) {
            CompoundTag original = capturedPixels.m_128728_(i);
            CompoundTag jobEntry = new CompoundTag();
            jobEntry.m_128405_("Color", original.m_128451_("Color"));
            printJob.add(jobEntry);
        }

        printJobIndex = 0;
        clientJobSize = printJob.size();
        setChangedAndSync();
    }

    /**
     * Prints one block per entry in order, all in this one call, until the list ends or
     * tryPrintColor reports a shortage. On a stop the index stays at the failed entry, so the next
     * print() retries it. E.g. a 10-entry job with 7 plain blocks in the inputs prints 7, reports
     * "7 printed. ..." and leaves printJobIndex at 7.
     */
    private void continueStructurePrint(ServerPlayer player) {
        int printedThisRun = 0;

        while (printJobIndex < printJob.size()) {
            CompoundTag jobEntry = printJob.m_128728_(printJobIndex);
            int color = jobEntry.m_128451_("Color");

            PrintResult result = tryPrintColor(color);

            if (result != PrintResult.SUCCESS) {
                sendStopReason(player, result, printedThisRun);
                setChangedAndSync();
                return;
            }

            printJobIndex++;
            printedThisRun++;
        }

        // Read before clearPrintJob empties the list; it counts the whole job, including entries
        // printed by earlier runs.
        int printedTotal = printJob.size();
        clearPrintJob();

        player.m_5661_(Component.m_237113_("Printing complete: " + printedTotal + " Pixel Blocks."), false);
        setChangedAndSync();
    }

    /**
     * Checks every requirement before changing anything, so a failed attempt uses no block, no ink
     * and no output space. Only the low 24 bits of color count: red is bits 16–23, green 8–15 and
     * blue 0–7.
     */
    private PrintResult tryPrintColor(int color) {
        int inputSlot = findInputPixelBlock();

        if (inputSlot < 0) {
            return PrintResult.NO_PIXEL_BLOCK;
        }

        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;

        // Shortages are checked red, then green, then blue, so only the first missing channel is
        // reported.
        if (redInk < red) {
            return PrintResult.NO_RED_INK;
        }

        if (greenInk < green) {
            return PrintResult.NO_GREEN_INK;
        }

        if (blueInk < blue) {
            return PrintResult.NO_BLUE_INK;
        }

        ItemStack output = PixelCopyToolItem.createPixelBlockStackForColor(color);

        // The slot search in insertOutput covers the same cases as this check, so after a true
        // result the insertion below succeeds; its return value is not read.
        if (!canInsertOutput(output)) {
            return PrintResult.OUTPUT_FULL;
        }

        items.extractItem(inputSlot, 1, false);

        redInk -= red;
        greenInk -= green;
        blueInk -= blue;

        insertOutput(output);

        return PrintResult.SUCCESS;
    }

    /**
     * Returns the lowest input slot holding a pixel block, or -1 when none does.
     */
    private int findInputPixelBlock() {
        for (int slot = INPUT_START; slot <= INPUT_END; slot++) {
            ItemStack stack = items.getStackInSlot(slot);

            if (!stack.m_41619_() && stack.m_41720_() == ModItems.PIXEL_BLOCK.get()) {
                return slot;
            }
        }

        return -1;
    }

    /**
     * True as soon as any output slot from 22 to 75 is empty or holds a matching stack below its
     * own limit.
     */
    private boolean canInsertOutput(ItemStack output) {
        for (int slot = OUTPUT_START; slot <= OUTPUT_END; slot++) {
            ItemStack existing = items.getStackInSlot(slot);

            if (existing.m_41619_()) {
                return true;
            }

            if (canStack(existing, output) && existing.m_41613_() < existing.m_41741_()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds exactly one item. It first tops up a matching stack anywhere in the range and only then
     * takes the first empty slot, so each color fills one stack before spreading. Existing stacks
     * are copied and set back rather than changed in place, so the handler's change handling runs.
     */
    private boolean insertOutput(ItemStack output) {
        for (int slot = OUTPUT_START; slot <= OUTPUT_END; slot++) {
            ItemStack existing = items.getStackInSlot(slot);

            if (!existing.m_41619_()
                    && canStack(existing, output)
                    && existing.m_41613_() < existing.m_41741_()) {
                ItemStack newStack = existing.m_41777_();
                newStack.m_41769_(1);
                items.setStackInSlot(slot, newStack);
                return true;
            }
        }

        for (int slot = OUTPUT_START; slot <= OUTPUT_END; slot++) {
            ItemStack existing = items.getStackInSlot(slot);

            if (existing.m_41619_()) {
                ItemStack newStack = output.m_41777_();
                // The count is forced to 1 whatever the size of the stack
                // createPixelBlockStackForColor returned.
                newStack.m_41764_(1);
                items.setStackInSlot(slot, newStack);
                return true;
            }
        }

        return false;
    }

    /**
     * Requires the same item first, then leaves the rest of the comparison to ItemStack.m_150942_.
     */
    private boolean canStack(ItemStack first, ItemStack second) {
        if (first.m_41720_() != second.m_41720_()) {
            return false;
        }

        return ItemStack.m_150942_(first, second);
    }

    /**
     * Builds one chat line; e.g. stopping for blue after 3 blocks gives "3 printed. Blue ink is
     * missing.", and with none printed the prefix is empty.
     */
    private void sendStopReason(ServerPlayer player, PrintResult result, int printedThisRun) {
        String prefix = printedThisRun > 0 ? printedThisRun + " printed. " : "";

        String reason;
        switch (result) {
            case NO_PIXEL_BLOCK:
                reason = "Pixel Blocks are missing at the entrance.";
                break;
            case NO_RED_INK:
                reason = "Red ink is missing.";
                break;
            case NO_GREEN_INK:
                reason = "Green ink is missing.";
                break;
            case NO_BLUE_INK:
                reason = "Blue ink is missing.";
                break;
            case OUTPUT_FULL:
                reason = "The output is full.";
                break;
            // Reached only by SUCCESS, which continueStructurePrint never passes here.
            default:
                reason = "Printing interrupted.";
                break;
        }

        player.m_5661_(Component.m_237113_(prefix + reason), false);
    }

    /**
     * Dropping the job makes the next print() load from the template again.
     */
    public void clearPrintJob() {
        printJob = new ListTag();
        printJobIndex = 0;
        clientJobSize = 0;
        setChangedAndSync();
    }

    public int getPrintJobIndex() {
        return printJobIndex;
    }

    /**
     * Clients hold no job entries, so there the size comes from the synced clientJobSize; the
     * server reads the list itself.
     */
    public int getPrintJobSize() {
        if (f_58857_ != null && f_58857_.f_46443_) {
            return clientJobSize;
        }

        return printJob.size();
    }

    public int getRedInk() {
        return redInk;
    }

    public int getGreenInk() {
        return greenInk;
    }

    public int getBlueInk() {
        return blueInk;
    }

    // Bottom and right side extract outputs; top, left and back insert inputs.
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Only item-handler requests with a side are routed. Sides are compared with directions
        // derived from the block's facing property, so the mapping turns with the block. The front
        // side and a null side fall through to the default lookup.
        if (cap == ForgeCapabilities.ITEM_HANDLER && side != null) {
            Direction front = m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
            Direction right = front.m_122428_();
            Direction left = front.m_122427_();

            if (side == Direction.DOWN || side == right) {
                return outputCapability.cast();
            }

            if (side == Direction.UP || side == left || side == front.m_122424_()) {
                return inputCapability.cast();
            }
        }

        return super.getCapability(cap, side);
    }

    /**
     * Invalidation tells holders of the old optionals to drop them.
     */
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        inputCapability.invalidate();
        outputCapability.invalidate();
    }

    /**
     * Invalidated optionals cannot be reused, so new ones are built over the same restricted
     * handlers.
     */
    @Override
    public void reviveCaps() {
        super.reviveCaps();
        inputCapability = LazyOptional.of(() -> inputItems);
        outputCapability = LazyOptional.of(() -> outputItems);
    }

    /**
     * Saves the inventory, the ink and the whole remaining job with its index. clientJobSize is
     * not stored because load recomputes it.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);

        tag.m_128365_("Inventory", items.serializeNBT());
        tag.m_128405_("RedInk", redInk);
        tag.m_128405_("GreenInk", greenInk);
        tag.m_128405_("BlueInk", blueInk);
        // A copy is stored, so later changes to printJob do not alter the saved tag.
        tag.m_128365_("PrintJob", printJob.m_6426_());
        tag.m_128405_("PrintJobIndex", printJobIndex);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        if (tag.m_128441_("Inventory")) {
            // Force the current inventory size regardless of the saved one.
            CompoundTag savedInventory = tag.m_128469_("Inventory").m_6426_();
            // Writing into the copy leaves the caller's tag untouched; deserializeNBT then sizes
            // the handler from this value.
            savedInventory.m_128405_("Size", INVENTORY_SIZE);
            items.deserializeNBT(savedInventory);
        }

        // Absent keys read as 0 and an absent PrintJob as an empty list, so a tag without them
        // loads an idle printer with no ink.
        redInk = tag.m_128451_("RedInk");
        greenInk = tag.m_128451_("GreenInk");
        blueInk = tag.m_128451_("BlueInk");
        printJob = tag.m_128437_("PrintJob", CompoundTag.TAG_COMPOUND);
        printJobIndex = tag.m_128451_("PrintJobIndex");
        // Keeps getPrintJobSize correct if a client loads this full tag.
        clientJobSize = printJob.size();
    }

    /**
     * Carries only the three ink levels and job progress, never the inventory or the job entries.
     */
    private CompoundTag createClientTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("RedInk", redInk);
        tag.m_128405_("GreenInk", greenInk);
        tag.m_128405_("BlueInk", blueInk);
        tag.m_128405_("PrintJobIndex", printJobIndex);
        tag.m_128405_("PrintJobSize", printJob.size());
        return tag;
    }

    @Override
    public CompoundTag m_5995_() {
        return createClientTag();
    }

    /**
     * Reads back exactly the fields createClientTag writes; the inventory and printJob are left as
     * they are.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag) {
        redInk = tag.m_128451_("RedInk");
        greenInk = tag.m_128451_("GreenInk");
        blueInk = tag.m_128451_("BlueInk");
        printJobIndex = tag.m_128451_("PrintJobIndex");
        clientJobSize = tag.m_128451_("PrintJobSize");
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Built from createClientTag directly, so the packet carries the same fields as the update
        // tag.
        return ClientboundBlockEntityDataPacket.m_195642_(this, blockEntity -> createClientTag());
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();

        if (tag != null) {
            handleUpdateTag(tag);
        }
    }

    /**
     * Called after every ink or job change. The server-side m_7260_ call, with the same old and
     * new state and flags 3, is the step that pushes ink and progress to clients; on a client only
     * the dirty mark applies.
     */
    private void setChangedAndSync() {
        m_6596_();

        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }

    /**
     * Outcome of one tryPrintColor attempt; any value but SUCCESS ends the run and selects the
     * message in sendStopReason.
     */
    private enum PrintResult {
        SUCCESS,
        NO_PIXEL_BLOCK,
        NO_RED_INK,
        NO_GREEN_INK,
        NO_BLUE_INK,
        OUTPUT_FULL
    }

    /**
     * Presents a contiguous slice of items as its own zero-based handler, with insertion or
     * extraction switched off per instance. Every call goes through to items, so slot validation
     * and change handling stay in one place.
     */
    private class RestrictedItemHandler implements IItemHandler {
        private final int firstSlot;
        private final int slotCount;
        private final boolean allowInsert;
        private final boolean allowExtract;

        /**
         * lastSlot is inclusive: the input view covers 0–21 (22 slots: inputs, dyes, template) and
         * the output view 22–75 (54 slots).
         */
        private RestrictedItemHandler(int firstSlot, int lastSlot, boolean allowInsert, boolean allowExtract) {
            this.firstSlot = firstSlot;
            this.slotCount = lastSlot - firstSlot + 1;
            this.allowInsert = allowInsert;
            this.allowExtract = allowExtract;
        }

        @Override
        public int getSlots() {
            return slotCount;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return items.getStackInSlot(toInternalSlot(slot));
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // Returning the whole stack means nothing was accepted.
            if (!allowInsert) {
                return stack;
            }

            return items.insertItem(toInternalSlot(slot), stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (!allowExtract) {
                return ItemStack.f_41583_;
            }

            return items.extractItem(toInternalSlot(slot), amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return items.getSlotLimit(toInternalSlot(slot));
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Always false for the output view, so automation does not offer items to it.
            return allowInsert && items.isItemValid(toInternalSlot(slot), stack);
        }

        /**
         * E.g. in the output view slot 0 maps to 22 and slot 53 to 75, while 54 or any negative
         * index throws.
         */
        private int toInternalSlot(int slot) {
            if (slot < 0 || slot >= slotCount) {
                throw new IndexOutOfBoundsException("Slot " + slot + " not in valid range [0, " + slotCount + ")");
            }

            return firstSlot + slot;
        }
    }
}
