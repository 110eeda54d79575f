/*
 * Tests the pixel manager block from placing and opening it to its buttons. Shift-clicks move a
 * copy tool and a floppy disk into its two slots, and the Save, Load, Copy Schematic and Import
 * Schematic buttons report through chat messages or on-screen text. Most tests follow one order:
 * captureTwoPixels, then openManager, then shiftClickHotbar to move items in, then a button click.
 * Results are read back with held from the server tile entity. JSON is the schematic the two
 * captured pixels export to; it is reused for import and as the base of the bad-input cases.
 */
package dev.albetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.albetec.client.screen.PixelManagerScreen;
import dev.albetec.inventory.PixelManagerContainer;
import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.registry.ModBlocks;
import dev.albetec.registry.ModItems;
import dev.albetec.schematic.PixelSchematicCodec;
import dev.albetec.tileentity.PixelManagerTileEntity;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class PixelManagerTest {
    /** Within reach of the player, who stands at 0, 0, 0: the menu stays valid. */
    private static final BlockPos MANAGER = new BlockPos(3, 0, 0);
    /**
     * Size [3,2,4] spans the captured corners (0,64,0) and (2,65,3): 2-0+1 along x, 65-64+1 along
     * y, 3-0+1 along z. Pixels are stored relative to the lower corner, so (2,65,3) becomes
     * [2,1,3].
     */
    private static final String JSON =
            "{\"format\":\"albetec-schematic\",\"version\":1,\"size\":[3,2,4],\"pixels\":[[0,0,0,\"#12AB34\"],[2,1,3,\"#0000FF\"]]}";

    private static Inventory inventory() {
        return Main.serverPlayer.m_150109_();
    }

    /**
     * Selecting the hotbar slot makes its stack the main-hand item, which is then used on the top
     * face of pos.
     */
    private static void useWith(int hotbarSlot, BlockPos pos) {
        inventory().setSelected(hotbarSlot);
        Main.useOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    /** A copy tool in hotbar slot 0 that captured two placed pixel blocks; a floppy disk in slot 4. */
    private static void captureTwoPixels() {
        // The pixel blocks in slots 1 and 2 are placed first so the tool has coloured blocks to
        // capture.
        inventory().m_6836_(1, PixelCopyToolItem.createPixelBlockStackForColor(0xFF12AB34));
        inventory().m_6836_(2, PixelCopyToolItem.createPixelBlockStackForColor(0xFF0000FF));
        useWith(1, new BlockPos(0, 64, 0));
        useWith(2, new BlockPos(2, 65, 3));
        // The tool is used on both placed blocks, the second time with shift held, and setShift is
        // reset so later uses are plain.
        inventory().m_6836_(0, new ItemStack(ModItems.PIXEL_COPY_TOOL.get()));
        useWith(0, new BlockPos(0, 64, 0));
        Main.setShift(true);
        useWith(0, new BlockPos(2, 65, 3));
        Main.setShift(false);
        inventory().m_6836_(4, new ItemStack(ModItems.FLOPPY_DISK.get()));
    }

    /** Places the manager from hotbar slot 3 and uses it with an empty hand. */
    private static void openManager() {
        inventory().m_6836_(3, new ItemStack(ModItems.PIXEL_MANAGER.get()));
        // Two uses are needed: one places the block at MANAGER and the next opens it.
        useWith(3, MANAGER);
        useWith(3, MANAGER);
    }

    /** Shift-clicks a slot of the manager screen: 0 the tool, 1 the disk, then the inventory rows and the hotbar. */
    private static void shiftClick(int menuSlot) {
        // shiftDown is set only around this click and reset afterwards, so later clicks are plain.
        Screen.shiftDown = true;
        Main.clickSlot(menuSlot);
        Screen.shiftDown = false;
    }

    private static void shiftClickHotbar(int slot) {
        // After the tool and disk slots come 27 inventory slots (menu 2 to 28), so hotbar slot n
        // is menu slot 29 + n; hotbar 8 is menu slot 37.
        shiftClick(29 + slot);
    }

    private static void save(String name) {
        Main.clickWidget("Template Name");
        Main.type(name);
        Main.clickWidget("Save");
    }

    private static void clearField() {
        Main.clickWidget("Template Name");
        // Six presses of key 259 after focusing the field, one for each letter of "Castle".
        for (int i = 0; i < 6; i++) {
            Main.key(259);
        }
    }

    private static ItemStack held(int slot) {
        // Reads the manager's own item handler on the server rather than the menu.
        return ((PixelManagerTileEntity) Main.serverLevel.m_7702_(MANAGER)).getItems().getStackInSlot(slot);
    }

    private static List<String> tooltipOfDisk() {
        // Tooltip lines rendered while hovering menu slot 1, the disk slot.
        return Main.renderScreenOverSlot(1);
    }

    /** A captured tool and a disk inside, and the disk saved as "Castle". */
    private static void saveCastle() {
        Main.boot();
        captureTwoPixels();
        openManager();
        shiftClickHotbar(0);
        shiftClickHotbar(4);
        save("Castle");
    }

    @Test
    void usingThePlacedManagerOpensItsMenuAndScreen() {
        Main.boot();
        openManager();

        // Server and client each get a PixelManagerContainer bound to their own side's tile at
        // MANAGER, and the client shows PixelManagerScreen.
        assertEquals(ModBlocks.PIXEL_MANAGER.get(), Main.serverLevel.m_8055_(MANAGER).m_60734_());
        PixelManagerContainer menu = assertInstanceOf(PixelManagerContainer.class, Main.serverPlayer.f_36096_);
        assertEquals(Main.serverLevel.m_7702_(MANAGER), menu.getTileEntity());
        PixelManagerContainer clientMenu = assertInstanceOf(PixelManagerContainer.class, Main.clientPlayer.f_36096_);
        assertEquals(Main.clientLevel.m_7702_(MANAGER), clientMenu.getTileEntity());
        assertInstanceOf(PixelManagerScreen.class, Main.screen());
    }

    @Test
    void saveStoresTheCaptureOnTheDiskUnderTheTypedName() {
        saveCastle();

        assertEquals("Template \"Castle\" saved to the Floppy Disk.", Main.serverPlayer.lastMessage());
        ItemStack disk = held(PixelManagerTileEntity.FLOPPY_SLOT);
        assertEquals("Castle", PixelSchematicCodec.getFloppyTemplateName(disk));
        // The disk holds the same pixels as the tool in the manager, plus the 3 x 2 x 4 size of
        // the captured corners.
        assertEquals(PixelCopyToolItem.getCapturedPixels(held(PixelManagerTileEntity.COPY_TOOL_SLOT)),
                PixelSchematicCodec.getFloppyPixels(disk));
        assertEquals(List.of(3, 2, 4), List.of(PixelSchematicCodec.getFloppySizeX(disk),
                PixelSchematicCodec.getFloppySizeY(disk), PixelSchematicCodec.getFloppySizeZ(disk)));
    }

    @Test
    void saveNeedsANameAToolWithAStructureAndADisk() {
        Main.boot();
        inventory().m_6836_(0, new ItemStack(ModItems.PIXEL_COPY_TOOL.get()));
        inventory().m_6836_(4, new ItemStack(ModItems.FLOPPY_DISK.get()));
        openManager();

        // The checks come in the order tool, disk, structure: each message appears only once the
        // earlier need is met. The typed name stays in the field for the later Save clicks.
        save("Castle");
        assertEquals("Insert a Pixel Copy Tool.", Main.serverPlayer.lastMessage());
        shiftClickHotbar(0);
        Main.clickWidget("Save");
        assertEquals("Insert a Floppy Disk.", Main.serverPlayer.lastMessage());
        shiftClickHotbar(4);
        Main.clickWidget("Save");
        assertEquals("The Pixel Copy Tool has no structure.", Main.serverPlayer.lastMessage());

        // With the field cleared, the error appears on screen only: no chat message is added and
        // the disk still has no schematic.
        clearField();
        int told = Main.serverPlayer.messages.size();
        Main.clickWidget("Save");
        assertTrue(Main.renderScreen().contains("Enter a template name."));
        assertEquals(told, Main.serverPlayer.messages.size());
        assertFalse(PixelSchematicCodec.hasFloppySchematic(held(PixelManagerTileEntity.FLOPPY_SLOT)));
    }

    @Test
    void anEmptyFieldSavesUnderTheNameOfANamedDisk() {
        saveCastle();
        clearField();
        // Messages are cleared so lastMessage can only come from this Save; with an empty field,
        // the name comes from the disk already saved as Castle.
        Main.serverPlayer.messages.clear();

        Main.clickWidget("Save");

        assertEquals("Template \"Castle\" saved to the Floppy Disk.", Main.serverPlayer.lastMessage());
    }

    @Test
    void loadPutsTheDiskIntoTheToolInPasteModeWithItsPlacementReset() {
        saveCastle();
        ItemStack saved = held(PixelManagerTileEntity.FLOPPY_SLOT);
        // The capturing tool leaves through menu slot 0. A second tool, used once at (0,64,0),
        // goes in with a first corner set.
        shiftClick(0);
        inventory().m_6836_(5, new ItemStack(ModItems.PIXEL_COPY_TOOL.get()));
        useWith(5, new BlockPos(0, 64, 0));
        shiftClickHotbar(5);

        Main.clickWidget("Load");

        assertEquals("Template \"Castle\" loaded into the Pixel Copy Tool.", Main.serverPlayer.lastMessage());
        ItemStack tool = held(PixelManagerTileEntity.COPY_TOOL_SLOT);
        assertEquals(PixelSchematicCodec.getFloppyPixels(saved), PixelCopyToolItem.getCapturedPixels(tool));
        assertTrue(PixelCopyToolItem.isPasteMode(tool));
        // Loading clears that first corner and switches the tool to paste mode.
        assertFalse(PixelCopyToolItem.hasPosition1(tool));
    }

    @Test
    void loadFromAnEmptyDiskSaysSoAndLeavesTheTool() {
        Main.boot();
        captureTwoPixels();
        openManager();
        shiftClickHotbar(0);
        shiftClickHotbar(4);
        // A copy of the tool's tag is taken with m_6426_ so it can be compared after Load, showing
        // that Load changed nothing.
        CompoundTag before = held(PixelManagerTileEntity.COPY_TOOL_SLOT).m_41783_().m_6426_();

        Main.clickWidget("Load");

        assertEquals("The Floppy Disk is empty.", Main.serverPlayer.lastMessage());
        assertEquals(before, held(PixelManagerTileEntity.COPY_TOOL_SLOT).m_41783_());
    }

    @Test
    void copySchematicPutsTheToolsJsonOnTheClipboard() {
        Main.boot();
        captureTwoPixels();
        openManager();
        shiftClickHotbar(0);

        Main.clickWidget("Copy Schematic");

        // The clipboard text equals JSON exactly, so the export writes format, version, size and
        // pixels in that order.
        assertEquals(JSON, Minecraft.m_91087_().f_91068_.m_90876_());
    }

    @Test
    void copySchematicOfAToolWithoutStructureLeavesTheClipboard() {
        Main.boot();
        inventory().m_6836_(0, new ItemStack(ModItems.PIXEL_COPY_TOOL.get()));
        openManager();
        shiftClickHotbar(0);

        Main.clickWidget("Copy Schematic");

        assertTrue(Main.renderScreen().contains("The Pixel Copy Tool has no structure."));
        // The clipboard stays empty and the error appears only on screen.
        assertEquals("", Minecraft.m_91087_().f_91068_.m_90876_());
    }

    @Test
    void importSchematicPutsTheClipboardsJsonIntoTheTool() {
        Main.boot();
        inventory().m_6836_(0, new ItemStack(ModItems.PIXEL_COPY_TOOL.get()));
        openManager();
        shiftClickHotbar(0);
        Minecraft.m_91087_().f_91068_.m_90911_(JSON);

        Main.clickWidget("Import Schematic");

        // Import counts the pixels and sets paste mode, and exporting again gives back the
        // identical JSON.
        assertEquals("2 Pixel Blocks imported.", Main.serverPlayer.lastMessage());
        ItemStack tool = held(PixelManagerTileEntity.COPY_TOOL_SLOT);
        assertTrue(PixelCopyToolItem.isPasteMode(tool));
        assertEquals(JSON, PixelSchematicCodec.exportToolToJson(tool));

        // Far more than one packet to the server holds (32767 bytes) arrives whole.
        StringBuilder pixels = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            // Pixel i sits at x = i % 100 and z = i / 100, so 3000 pixels fill x 0 to 99 by z 0 to
            // 29, matching size [100,1,30]. At 17 or more characters each, the text exceeds 50000
            // characters.
            pixels.append(i == 0 ? "[" : ",[").append(i % 100).append(",0,").append(i / 100).append(",\"#12AB34\"]");
        }
        String large = "{\"format\":\"albetec-schematic\",\"version\":1,\"size\":[100,1,30],\"pixels\":[" + pixels + "]}";
        Minecraft.m_91087_().f_91068_.m_90911_(large);
        Main.clickWidget("Import Schematic");
        assertEquals("3000 Pixel Blocks imported.", Main.serverPlayer.lastMessage());
        assertEquals(large, PixelSchematicCodec.exportToolToJson(tool));
    }

    @Test
    void badJsonLeavesTheToolAndSaysWhy() {
        Main.boot();
        captureTwoPixels();
        openManager();
        shiftClickHotbar(0);
        CompoundTag before = held(PixelManagerTileEntity.COPY_TOOL_SLOT).m_41783_().m_6426_();
        // Each key changes one thing in JSON: the format name, or the version. Or a pixel at y 2
        // in a structure 2 high, where only y 0 and 1 fit. Or a four-digit colour, a 101 x 100 x
        // 100 size (1,010,000 cells), or a top-level array.
        Map<String, String> cases = Map.of(
                JSON.replace("albetec-schematic", "other"), "Unknown schematic format.",
                JSON.replace("\"version\":1", "\"version\":2"), "Unsupported schematic version: 2",
                JSON.replace("[2,1,3,", "[2,2,3,"), "Pixel outside structure bounds.",
                JSON.replace("#0000FF", "#00FF"), "Invalid JSON: Invalid HEX color.",
                JSON.replace("[3,2,4]", "[101,100,100]"), "Very large structure.",
                "[1]", "Invalid JSON.");

        // Map.of gives no fixed order, so the cases must not depend on each other; they don't,
        // because the tool's tag is checked to be unchanged after each.
        cases.forEach((json, message) -> {
            Minecraft.m_91087_().f_91068_.m_90911_(json);
            Main.clickWidget("Import Schematic");
            assertEquals(message, Main.serverPlayer.lastMessage());
            assertEquals(before, held(PixelManagerTileEntity.COPY_TOOL_SLOT).m_41783_());
        });

        int told = Main.serverPlayer.messages.size();
        // A clipboard holding only a space counts as empty; the error shows on the screen and no
        // chat message is added.
        Minecraft.m_91087_().f_91068_.m_90911_(" ");
        Main.clickWidget("Import Schematic");
        assertTrue(Main.renderScreen().contains("The clipboard is empty."));
        assertEquals(told, Main.serverPlayer.messages.size());
    }

    @Test
    void theDisksTooltipShowsEmptyOrItsTemplate() {
        Main.boot();
        captureTwoPixels();
        openManager();
        shiftClickHotbar(0);
        shiftClickHotbar(4);
        assertTrue(tooltipOfDisk().containsAll(List.of("Floppy Disk", "Empty")));

        save("Castle");

        List<String> tooltip = tooltipOfDisk();
        // Size lists x, y and z, and Pixels counts the two captured blocks.
        assertTrue(tooltip.containsAll(List.of("Template: Castle", "Pixels: 2", "Size: 3 x 2 x 4")), tooltip.toString());
        assertFalse(tooltip.contains("Empty"));
    }

    @Test
    void theFieldTakesTheNameOfANamedDiskPutIn() {
        saveCastle();
        // The disk leaves through menu slot 1 and key 256 is pressed; when the manager is used
        // again from slot 3, the reopened field does not show Castle.
        shiftClick(1);
        Main.key(256);
        useWith(3, MANAGER);
        assertFalse(Main.renderScreen().contains("Castle"));

        // The disk is moved back in from hotbar slot 8, and after a client tick the field shows
        // its name.
        shiftClickHotbar(8);
        Main.tickClient();

        assertTrue(Main.renderScreen().contains("Castle"));
    }

    @Test
    void shiftClickRoutesToolAndDiskAndBreakingDropsThem() {
        Main.boot();
        inventory().m_6836_(0, new ItemStack(ModItems.PIXEL_COPY_TOOL.get()));
        inventory().m_6836_(1, new ItemStack(ModItems.PIXEL_BLOCK.get()));
        inventory().m_6836_(4, new ItemStack(ModItems.FLOPPY_DISK.get()));
        openManager();

        // The disk, a pixel block and the tool are moved in that order; each manager item finds
        // its own slot, and the pixel block stays in hotbar slot 1.
        shiftClickHotbar(4);
        shiftClickHotbar(1);
        shiftClickHotbar(0);

        assertEquals(ModItems.PIXEL_COPY_TOOL.get(), held(PixelManagerTileEntity.COPY_TOOL_SLOT).m_41720_());
        assertEquals(ModItems.FLOPPY_DISK.get(), held(PixelManagerTileEntity.FLOPPY_SLOT).m_41720_());
        assertEquals(ModItems.PIXEL_BLOCK.get(), inventory().m_8020_(1).m_41720_());
        assertTrue(inventory().m_8020_(0).m_41619_() && inventory().m_8020_(4).m_41619_());

        // Setting a different block state at MANAGER breaks the manager, and its two stored items
        // drop as item entities, tool first, then disk.
        Main.serverLevel.m_7731_(MANAGER, Blocks.f_50016_.m_49966_(), 3);

        List<Item> dropped = Main.serverLevel.entities.stream()
                .map(entity -> ((ItemEntity) entity).getItem().m_41720_()).toList();
        assertEquals(List.of(ModItems.PIXEL_COPY_TOOL.get(), ModItems.FLOPPY_DISK.get()), dropped);

        // The menu of the broken manager closes, so the dropped items cannot be taken from it too.
        Main.tickClient();
        assertNull(Main.screen());
        assertSame(Main.serverPlayer.f_36095_, Main.serverPlayer.f_36096_);
    }
}
