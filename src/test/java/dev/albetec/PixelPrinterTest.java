/*
 * Drives the pixel printer through a booted game world, from placing and opening it to printing,
 * and checks what the server, the client copy and the chat show. The helpers share the static
 * world, players and screen held by Main. capture places coloured pixel blocks and selects them
 * with a copy tool. openPrinter boots a fresh world and opens a printer at the origin, and
 * shiftClick moves a stack from the main inventory into the menu. Because openPrinter reboots,
 * tests that need a template capture it first and carry the returned ItemStack into the new world.
 * Printing starts from the screen's Print button or from print on the block entity, and the tests
 * read the results from slots, ink totals, the queue and the last chat message.
 */
package dev.albetec;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.albetec.client.screen.PixelPrinterScreen;
import dev.albetec.inventory.PixelPrinterContainer;
import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.registry.ModItems;
import dev.albetec.schematic.PixelSchematicCodec;
import dev.albetec.tileentity.PixelPrinterTileEntity;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class PixelPrinterTest {
    /**
     * openPrinter places the printer at the origin, and printer() and clientPrinter() read the
     * block entity at this spot on the server and client levels. Both helpers therefore need
     * openPrinter to have run in the current world.
     */
    private static final BlockPos PRINTER = new BlockPos(0, 0, 0);

    private static Inventory inventory() {
        return Main.serverPlayer.m_150109_();
    }

    private static PixelPrinterTileEntity printer() {
        return (PixelPrinterTileEntity) Main.serverLevel.m_7702_(PRINTER);
    }

    private static PixelPrinterTileEntity clientPrinter() {
        // The client-side copy lets tests check which printer state reaches the client, such as
        // ink totals, apart from the server's.
        return (PixelPrinterTileEntity) Main.clientLevel.m_7702_(PRINTER);
    }

    /** Places pixel blocks of these colours in a row and selects them with a copy tool. */
    private static ItemStack capture(int... colors) {
        // Each colour gets its own pixel block stack in slot 0, used on the position whose x
        // equals its index. The colours therefore line up along x from 0, at z 3.
        for (int i = 0; i < colors.length; i++) {
            inventory().m_6836_(0, PixelCopyToolItem.createPixelBlockStackForColor(colors[i]));
            Main.useOn(MAIN_HAND, new BlockPos(i, 0, 3), Direction.UP);
        }
        // The copy tool replaces the last pixel stack in slot 0. A plain use on the first position
        // and a shift-use on the last mark the two ends, and the stack left in slot 0 is returned
        // with that selection.
        inventory().m_6836_(0, new ItemStack(ModItems.PIXEL_COPY_TOOL.get()));
        Main.useOn(MAIN_HAND, new BlockPos(0, 0, 3), Direction.UP);
        Main.setShift(true);
        Main.useOn(MAIN_HAND, new BlockPos(colors.length - 1, 0, 3), Direction.UP);
        Main.setShift(false);
        return inventory().m_8020_(0);
    }

    /** A new world with the printer placed at the origin by a player looking north, and opened. */
    private static void openPrinter() {
        // Boot starts a new world, so a stack captured before this call survives only because the
        // test still holds the ItemStack.
        Main.boot();
        Main.setFacing(Direction.NORTH);
        inventory().m_6836_(8, new ItemStack(ModItems.PIXEL_PRINTER.get()));
        // Slot 8 is selected only to place the printer; switching back to slot 0 before the second
        // use, on its north face, opens the menu and screen.
        inventory().setSelected(8);
        Main.useOn(MAIN_HAND, PRINTER, Direction.UP);
        inventory().setSelected(0);
        Main.useOn(MAIN_HAND, PRINTER, Direction.NORTH);
    }

    /** Puts the stack in a main inventory slot (9 to 35) and shift-clicks it in the printer screen. */
    private static void shiftClick(int inventorySlot, ItemStack stack) {
        inventory().m_6836_(inventorySlot, stack);
        Screen.shiftDown = true;
        // The printer's own slots fill the first 76 menu indices, so inventory slot 9 maps to 76
        // and slot 12 to 79. shiftDown is reset afterwards so later clicks stay plain.
        Main.clickSlot(76 + inventorySlot - 9);
        Screen.shiftDown = false;
    }

    private static String message() {
        // Only the latest chat message; tests that need the one before it read the messages list
        // directly.
        return Main.serverPlayer.lastMessage();
    }

    @Test
    void placedPrinterFacesThePlayerAndOpensItsMenuAndScreen() {
        openPrinter();

        // A player facing north gets a printer facing south, toward the player.
        assertEquals(Direction.SOUTH, Main.serverLevel.m_8055_(PRINTER).m_61143_(HorizontalDirectionalBlock.f_54117_));
        PixelPrinterContainer menu = assertInstanceOf(PixelPrinterContainer.class, Main.serverPlayer.f_36096_);
        // The server menu and the client screen each hold the block entity of their own level, not
        // a shared one.
        assertSame(printer(), menu.getTileEntity());
        PixelPrinterScreen screen = assertInstanceOf(PixelPrinterScreen.class, Main.screen());
        assertSame(clientPrinter(), screen.getMenu().getTileEntity());
        assertTrue(Main.renderScreen().contains("Queue: empty"));
    }

    @Test
    void dyesBecomeInkWholeDyesOnlyWhileTheyFit() {
        openPrinter();
        shiftClick(9, new ItemStack(Items.f_42497_, 20));
        shiftClick(10, new ItemStack(Items.f_42496_, 1));

        // 15 red dyes make 61440; a 16th would pass 65535 and stays in its slot.
        assertEquals(61440, printer().getRedInk());
        // The single green dye converts fully to 4096 and empties its slot, while red keeps its 5
        // leftover dyes.
        assertEquals(5, printer().getItems().getStackInSlot(PixelPrinterTileEntity.RED_DYE_SLOT).m_41613_());
        assertEquals(4096, printer().getGreenInk());
        assertTrue(printer().getItems().getStackInSlot(PixelPrinterTileEntity.GREEN_DYE_SLOT).m_41619_());
        // The client copy already shows the red total, while blue, never fed, stays 0.
        assertEquals(61440, clientPrinter().getRedInk());
        assertEquals(0, clientPrinter().getBlueInk());
    }

    @Test
    void printSpendsInkStopsWithTheReasonAndResumesAtTheSamePixel() {
        Main.boot();
        ItemStack tool = capture(0xFF0000, 0x0000FF);
        openPrinter();
        shiftClick(9, tool);
        shiftClick(10, new ItemStack(ModItems.PIXEL_BLOCK.get(), 5));
        shiftClick(11, new ItemStack(Items.f_42497_, 1));

        Main.clickWidget("Print");
        assertEquals("1 printed. Blue ink is missing.", message());
        // Printing 0xFF0000 spends its red channel, 255, from the 4096 one red dye gave. The next
        // pixel, 0x0000FF, needs 255 blue with none present, so the run stops after one pixel and
        // the message names the reason.
        assertEquals(4096 - 255, printer().getRedInk());
        assertEquals(0xFF0000, PixelCopyToolItem.getPixelBlockItemColor(printer().getItems().getStackInSlot(22)));
        // The queue keeps its place: 1 of 2 pixels done.
        assertTrue(Main.renderScreen().contains("Queue: 1 / 2"));
        Main.tickClient();
        // The tooltip over output slot 22 is read after a client tick and shows the printed
        // colour.
        assertTrue(Main.renderScreenOverSlot(22).contains("Color: #FF0000"));

        shiftClick(12, new ItemStack(Items.f_42494_, 1));
        Main.clickWidget("Print");
        // Printing resumes at the second pixel rather than restarting, so the whole run used 2 of
        // the 5 pixel blocks, leaving 3 in slot 0. The blue pixel lands in slot 23, apart from the
        // red one in 22.
        assertEquals("Printing complete: 2 Pixel Blocks.", message());
        assertEquals(4096 - 255, printer().getBlueInk());
        assertEquals(0x0000FF, PixelCopyToolItem.getPixelBlockItemColor(printer().getItems().getStackInSlot(23)));
        assertEquals(3, printer().getItems().getStackInSlot(0).m_41613_());
        assertTrue(Main.renderScreen().contains("Queue: empty"));
    }

    @Test
    void printFromASavedFloppyDiskAndClearQueue() {
        Main.boot();
        ItemStack floppy = new ItemStack(ModItems.FLOPPY_DISK.get());
        // The selection is saved to the floppy under the name Logo before openPrinter reboots the
        // world, and the floppy stack carries it into the new world.
        PixelSchematicCodec.saveToolToFloppy(capture(0x000000, 0x00FF00), floppy, "Logo");
        openPrinter();
        shiftClick(9, floppy);
        shiftClick(10, new ItemStack(ModItems.PIXEL_BLOCK.get(), 5));

        Main.clickWidget("Print");
        // Print posts two messages, first the template load and then the result, so the load
        // notice is second to last.
        assertEquals("Loaded template \"Logo\": 2 Pixel Blocks.", Main.serverPlayer.messages.get(Main.serverPlayer.messages.size() - 2).getString());
        // Black, 0x000000, needs no ink and prints with none inserted; green, 0x00FF00, then needs
        // 255 green and stops the run.
        assertEquals("1 printed. Green ink is missing.", message());
        assertEquals(0x000000, PixelCopyToolItem.getPixelBlockItemColor(printer().getItems().getStackInSlot(22)));

        Main.clickWidget("Clear queue");
        // Clearing drops the loaded job entirely, so the next Print loads the template from the
        // floppy again, as the repeated load message shows.
        assertEquals(0, printer().getPrintJobSize());
        assertTrue(Main.renderScreen().contains("Queue: empty"));
        Main.clickWidget("Print");
        assertEquals("Loaded template \"Logo\": 2 Pixel Blocks.", Main.serverPlayer.messages.get(Main.serverPlayer.messages.size() - 2).getString());
    }

    @Test
    void printStopsForEachMissingThingAndSaysWhatIsWrongWithTheTemplate() {
        Main.boot();
        ItemStack tool = capture(0xFFFFFF);
        openPrinter();
        ItemStackHandler items = printer().getItems();

        // print is called directly on the block entity, and each call reports only the first
        // problem it finds. The checks run in this order: template slot 21, its content, pixel
        // blocks at the entrance, ink colour by colour, then output room.
        printer().print(Main.serverPlayer);
        assertEquals("Insert a Pixel Copy Tool or Floppy Disk into the Template slot.", message());
        items.setStackInSlot(21, new ItemStack(ModItems.PIXEL_COPY_TOOL.get()));
        printer().print(Main.serverPlayer);
        assertEquals("The Pixel Copy Tool does not have a copied structure.", message());
        items.setStackInSlot(21, new ItemStack(ModItems.FLOPPY_DISK.get()));
        printer().print(Main.serverPlayer);
        assertEquals("The Floppy Disk does not have a saved schematic.", message());
        // An empty compound under the schematic tag counts as present but invalid, giving a
        // different message from a disk without the tag.
        items.getStackInSlot(21).m_41784_().m_128365_(PixelSchematicCodec.FLOPPY_SCHEMATIC_TAG, new CompoundTag());
        printer().print(Main.serverPlayer);
        assertEquals("The Floppy Disk schematic is invalid or empty.", message());

        items.setStackInSlot(21, tool);
        printer().print(Main.serverPlayer);
        assertEquals("Pixel Blocks are missing at the entrance.", message());
        // Slot 17 is an entrance slot: a single block there clears the entrance message.
        items.setStackInSlot(17, new ItemStack(ModItems.PIXEL_BLOCK.get(), 1));
        printer().print(Main.serverPlayer);
        assertEquals("Red ink is missing.", message());
        items.setStackInSlot(18, new ItemStack(Items.f_42497_, 1));
        items.setStackInSlot(20, new ItemStack(Items.f_42494_, 1));
        printer().print(Main.serverPlayer);
        assertEquals("Green ink is missing.", message());
        items.setStackInSlot(19, new ItemStack(Items.f_42496_, 1));
        // Slots 22 to 75, the 54 outputs, are filled with full stacks of uncoloured pixel blocks,
        // which a white pixel does not join.
        for (int slot = 22; slot <= 75; slot++) {
            items.setStackInSlot(slot, new ItemStack(ModItems.PIXEL_BLOCK.get(), 64));
        }
        printer().print(Main.serverPlayer);
        assertEquals("The output is full.", message());
        // A failed attempt spends nothing.
        assertEquals(1, items.getStackInSlot(17).m_41613_());
        assertEquals(4096, printer().getRedInk());
        assertEquals(0, printer().getPrintJobIndex());

        // A single white pixel block in the last output slot leaves room, because the printed
        // white block stacks onto it, making 2.
        items.setStackInSlot(75, PixelCopyToolItem.createPixelBlockStackForColor(0xFFFFFF));
        printer().print(Main.serverPlayer);
        assertEquals("Printing complete: 1 Pixel Blocks.", message());
        assertEquals(2, items.getStackInSlot(75).m_41613_());
    }

    @Test
    void shiftClickMovesStacksAsTheMenuSaysAndOutputsTakeNothingByHand() {
        openPrinter();
        ItemStackHandler items = printer().getItems();
        shiftClick(9, new ItemStack(ModItems.PIXEL_BLOCK.get(), 64));
        shiftClick(10, new ItemStack(ModItems.PIXEL_COPY_TOOL.get()));
        shiftClick(11, new ItemStack(ModItems.PIXEL_PRINTER.get()));
        // The pixel blocks go to entrance slot 0 and the copy tool to template slot 21. The
        // printer item, which no machine slot takes, stays in inventory slot 11.
        assertEquals(64, items.getStackInSlot(0).m_41613_());
        assertTrue(inventory().m_8020_(9).m_41619_());
        assertEquals(ModItems.PIXEL_COPY_TOOL.get(), items.getStackInSlot(21).m_41720_());
        assertEquals(ModItems.PIXEL_PRINTER.get(), inventory().m_8020_(11).m_41720_());

        // A machine slot empties into the player's inventory from its end.
        Screen.shiftDown = true;
        Main.clickSlot(21);
        Screen.shiftDown = false;
        assertTrue(items.getStackInSlot(21).m_41619_());
        assertEquals(ModItems.PIXEL_COPY_TOOL.get(), inventory().m_8020_(8).m_41720_());

        inventory().m_6836_(12, new ItemStack(ModItems.PIXEL_BLOCK.get(), 3));
        // Index 79 is inventory slot 12, so this picks up its 3 pixel blocks. Clicking output slot
        // 22 with them leaves it empty, and entrance slot 1 then takes all 3.
        Main.clickSlot(79);
        Main.clickSlot(22);
        assertTrue(items.getStackInSlot(22).m_41619_());
        Main.clickSlot(1);
        assertEquals(3, items.getStackInSlot(1).m_41613_());
    }

    @Test
    void breakingDropsTheInventoryButTurningKeepsIt() {
        openPrinter();
        shiftClick(9, new ItemStack(ModItems.PIXEL_BLOCK.get(), 7));
        shiftClick(10, new ItemStack(Items.f_42497_, 20));

        BlockState state = Main.serverLevel.m_8055_(PRINTER);
        // Turning the printer in place keeps the block entity and its contents and drops nothing.
        Main.serverLevel.m_7731_(PRINTER, state.m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.EAST), 3);
        assertTrue(Main.serverLevel.entities.isEmpty());
        assertEquals(7, printer().getItems().getStackInSlot(0).m_41613_());

        Main.breakBlock(PRINTER);
        List<String> drops = Main.serverLevel.entities.stream()
                .map(entity -> ((ItemEntity) entity).getItem().toString()).toList();
        // Only item stacks drop: the 7 pixel blocks and the 5 red dyes not yet turned to ink. The
        // 15 dyes already converted drop nothing.
        assertEquals(List.of("7 albetec:pixel_block", "5 minecraft:red_dye"), drops);
    }

    @Test
    void automationBySideSaveLoadAndClientUpdateTag() {
        Main.boot();
        ItemStack tool = capture(0x010203, 0x010203);
        openPrinter();
        // The printer faces south: right is east, left is west, back is north.
        IItemHandler top = printer().getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
        IItemHandler bottom = printer().getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
        assertSame(top, printer().getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.WEST).orElse(null));
        assertSame(top, printer().getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).orElse(null));
        assertSame(bottom, printer().getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.EAST).orElse(null));
        assertFalse(printer().getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.SOUTH).isPresent());
        // The unsided query, like the front, gets no handler.
        assertFalse(printer().getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent());

        // Top, back and left expose the 22 input slots, 0 to 21; bottom and right expose the 54
        // outputs.
        assertEquals(22, top.getSlots());
        assertEquals(54, bottom.getSlots());
        ItemStack block = new ItemStack(ModItems.PIXEL_BLOCK.get(), 1);
        // Slot 18 takes only red dye, so a pixel block comes back as the very same stack instance.
        assertSame(block, top.insertItem(18, block, false));
        assertTrue(top.insertItem(0, block, false).m_41619_());
        assertTrue(top.insertItem(18, new ItemStack(Items.f_42497_, 1), false).m_41619_());
        assertTrue(top.insertItem(19, new ItemStack(Items.f_42496_, 1), false).m_41619_());
        assertTrue(top.insertItem(20, new ItemStack(Items.f_42494_, 1), false).m_41619_());
        assertTrue(top.insertItem(21, tool, false).m_41619_());
        // A dye inserted by automation becomes ink at once: one red dye reads 4096.
        assertEquals(4096, printer().getRedInk());
        // The template cannot be pulled out through the top handler; extracting gives an empty
        // stack.
        assertTrue(top.extractItem(21, 1, false).m_41619_());
        assertFalse(bottom.isItemValid(0, block));
        // The output side accepts nothing from outside and returns the stack unchanged.
        assertSame(block, bottom.insertItem(0, block, false));

        printer().print(Main.serverPlayer);
        // With one pixel block at the entrance, one pixel of 0x010203 prints before the blocks run
        // out.
        assertEquals("1 printed. Pixel Blocks are missing at the entrance.", message());
        assertEquals(0x010203, PixelCopyToolItem.getPixelBlockItemColor(bottom.extractItem(0, 1, false)));
        assertTrue(bottom.getStackInSlot(0).m_41619_());

        BlockState state = Main.serverLevel.m_8055_(PRINTER);
        PixelPrinterTileEntity loaded = new PixelPrinterTileEntity(PRINTER, state);
        loaded.m_142466_(printer().m_187482_());
        assertEquals(ModItems.PIXEL_COPY_TOOL.get(), loaded.getItems().getStackInSlot(21).m_41720_());
        // Each channel of 0x010203 is spent once, red 1, green 2 and blue 3, leaving 4095, 4094
        // and 4093. The saved tag restores the template, the ink and the queue at 1 of 2.
        assertEquals(4096 - 1, loaded.getRedInk());
        assertEquals(4096 - 3, loaded.getBlueInk());
        assertEquals(1, loaded.getPrintJobIndex());
        assertEquals(2, loaded.getPrintJobSize());

        PixelPrinterTileEntity client = new PixelPrinterTileEntity(PRINTER, state);
        client.m_142339_(Main.clientLevel);
        // The update tag carries ink and the queue position to a client copy but not the
        // inventory, so its template slot stays empty.
        client.handleUpdateTag(printer().m_5995_());
        assertEquals(4096 - 2, client.getGreenInk());
        assertEquals(1, client.getPrintJobIndex());
        assertEquals(2, client.getPrintJobSize());
        assertTrue(client.getItems().getStackInSlot(21).m_41619_());
    }
}
