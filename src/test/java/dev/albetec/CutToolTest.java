/*
 * JUnit tests for the pixel cut tool, driven through the game's Main helpers. A BeforeEach boot
 * puts a fresh cut tool in the main hand. select() sets Point 1 and then Point 2, and
 * cutTwoPixels() removes a red and a blue pixel block into the tool, which switches it to move
 * mode. The tests check how the selection editor and placement screen write the tool's data, how a
 * move places, rotates or cancels as a whole, and what outlines, names and tooltips show in each
 * mode.
 */
package dev.albetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.albetec.client.ClientKeyBindings;
import dev.albetec.client.screen.PixelCutSelectionEditorScreen;
import dev.albetec.client.screen.PixelMovePlacementScreen;
import dev.albetec.item.PixelCutToolItem;
import dev.albetec.registry.ModBlocks;
import dev.albetec.registry.ModItems;
import dev.albetec.tileentity.PixelBlockTileEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CutToolTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    /**
     * Escape's GLFW key code, passed to Main.key. setField likewise uses 259 for backspace.
     */
    private static final int ESCAPE = 256;

    @BeforeEach
    void boot() {
        Main.boot();
        // Every test starts from a new boot with a fresh tool, so no selection or stored pixels
        // carry over.
        Main.serverPlayer.m_21008_(HAND, new ItemStack(ModItems.PIXEL_CUT_TOOL.get()));
    }

    private static ItemStack tool() {
        // The tool is read from the hand on each call rather than kept, so assertions see the
        // stack the player currently holds.
        return Main.serverPlayer.m_21120_(HAND);
    }

    private static void pixel(int x, int y, int z, int color) {
        BlockPos pos = new BlockPos(x, y, z);
        Main.serverLevel.m_7731_(pos, ModBlocks.PIXEL_BLOCK.get().m_49966_(), 3);
        ((PixelBlockTileEntity) Main.serverLevel.m_7702_(pos)).setColor(color);
    }

    private static int colorAt(int x, int y, int z) {
        // Returns 0 for anything that is not a pixel block, so 0 here means no pixel block.
        return Main.serverLevel.m_7702_(new BlockPos(x, y, z)) instanceof PixelBlockTileEntity tile ? tile.getColor() : 0;
    }

    private static void select(BlockPos pos1, BlockPos pos2) {
        Main.useOn(HAND, pos1, Direction.UP);
        // Shift is held only for the second use, which sets Point 2.
        Main.setShift(true);
        Main.useOn(HAND, pos2, Direction.UP);
        Main.setShift(false);
    }

    /** Two pixel blocks at (0,64,0) red and (1,64,0) blue, cut with the editor's Cut button. */
    private static void cutTwoPixels() {
        pixel(0, 64, 0, 0xFF0000);
        pixel(1, 64, 0, 0x0000FF);
        select(new BlockPos(0, 64, 0), new BlockPos(1, 64, 0));
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        // The editor's Cut button removes the pixels from the world and stores them in the tool.
        Main.clickWidget("Cut");
    }

    /** Clicks the screen's index-th text field, clears it and types the text. */
    private static void setField(int index, String text) {
        // Text fields are indexed in the order they appear among the screen's widgets. In the
        // selection editor, 0 to 2 are Point 1 X, Y and Z and 3 to 5 are Point 2. In the placement
        // screen, 0 and 1 are the X and Y offsets.
        EditBox field = (EditBox) Main.screen().widgets.stream().filter(EditBox.class::isInstance).toList().get(index);
        Main.click(field.getX() + 1, field.getY() + 1);
        // Presses key 259 once for each character of the field's m_94155_ text, emptying it before
        // typing.
        for (int i = field.m_94155_().length(); i > 0; i--) {
            Main.key(259);
        }
        Main.type(text);
    }

    private static List<String> tooltip() {
        List<Component> lines = new ArrayList<>();
        tool().m_41720_().m_7373_(tool(), Main.clientLevel, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    private static String name() {
        return tool().m_41720_().m_7626_(tool()).getString();
    }

    private static AABB box(double x1, double y1, double z1, double x2, double y2, double z2, double grow) {
        return new AABB(x1, y1, z1, x2, y2, z2).m_82400_(grow);
    }

    private static void assertBox(AABB expected, VertexConsumer.Box actual) {
        // Boxes are compared by their string form, so every printed coordinate must match exactly.
        assertEquals(expected.toString(), actual.box().toString());
    }

    @Test
    void rightClickSetsPointOneAndShiftRightClickPointTwo() {
        Main.useOn(HAND, new BlockPos(1, 64, 2), Direction.UP);
        assertEquals("Point 1: 1, 64, 2", Main.serverPlayer.lastMessage());
        Main.setShift(true);
        Main.useOn(HAND, new BlockPos(3, 65, 4), Direction.UP);

        assertEquals(new BlockPos(1, 64, 2), PixelCutToolItem.getPosition1(tool()));
        assertEquals(new BlockPos(3, 65, 4), PixelCutToolItem.getPosition2(tool()));
        List<Component> messages = Main.serverPlayer.messages;
        assertEquals("Point 2: 3, 65, 4", messages.get(messages.size() - 2).getString());
        // Point 2 produces two messages: its coordinates, then a line beginning "Selection ready".
        assertTrue(Main.serverPlayer.lastMessage().startsWith("Selection ready"));
        assertEquals(Blocks.f_50016_, Main.serverLevel.m_8055_(new BlockPos(1, 64, 2)).m_60734_());
    }

    @Test
    void editorCutRemovesThePixelBlocksAndStoresThemInMoveMode() {
        pixel(5, 64, 5, 0x00FF00);
        cutTwoPixels();

        assertNull(Main.screen());
        // Both cut positions are cleared on the server and on the client level, while the green
        // pixel outside the box stays.
        assertEquals(Blocks.f_50016_, Main.serverLevel.m_8055_(new BlockPos(0, 64, 0)).m_60734_());
        assertEquals(Blocks.f_50016_, Main.clientLevel.m_8055_(new BlockPos(1, 64, 0)).m_60734_());
        assertEquals(0x00FF00, colorAt(5, 64, 5));
        assertTrue(PixelCutToolItem.isMoveMode(tool()));
        assertEquals(2, PixelCutToolItem.getPixelCount(tool()));
        assertEquals(2, PixelCutToolItem.getUniqueColorCount(tool()));
        assertEquals(2, PixelCutToolItem.getStructureSizeX(tool()));
        // The original origin is the least corner of the cut box, (0,64,0).
        assertEquals(new BlockPos(0, 64, 0), PixelCutToolItem.getOriginalOrigin(tool()));
        assertEquals("Cutouts 2 Pixel Blocks - Pixel Move enabled.", Main.serverPlayer.lastMessage());
    }

    @Test
    void editorEscapeStoresTypedPointsOnlyAndBadBoxesAreRefused() {
        pixel(0, 64, 0, 0xFF0000);
        select(new BlockPos(0, 64, 0), new BlockPos(0, 64, 0));

        // The editor needs both points first.
        PixelCutToolItem.clearSelection(tool());
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        assertNull(Main.screen());
        assertEquals("Select Point 1 and Point 2 first.", Main.clientPlayer.lastMessage());

        select(new BlockPos(0, 64, 0), new BlockPos(0, 64, 0));
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        assertInstanceOf(PixelCutSelectionEditorScreen.class, Main.screen());
        // Point 1 X is typed over, then the editor is closed with Escape.
        setField(0, "3");
        Main.key(ESCAPE);
        assertNull(Main.screen());
        // Escape stores the typed X of 3 but does not cut, so the pixel at (0,64,0) remains and
        // the tool stays in cut mode.
        assertEquals(new BlockPos(3, 64, 0), PixelCutToolItem.getPosition1(tool()));
        assertEquals(0xFF0000, colorAt(0, 64, 0));
        assertTrue(PixelCutToolItem.isCutMode(tool()));

        // A box holding no pixel block: world and tool stay as they were.
        select(new BlockPos(2, 64, 0), new BlockPos(3, 65, 1));
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        Main.clickWidget("Cut");
        assertEquals("No Pixel Block found in the selection.", Main.serverPlayer.lastMessage());
        assertTrue(PixelCutToolItem.isCutMode(tool()));
        assertEquals(0, PixelCutToolItem.getStoredPixels(tool()).size());

        // 101 x 100 x 100 is refused before either point is written.
        select(new BlockPos(0, 64, 0), new BlockPos(0, 64, 0));
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        // Fields 3 to 5 set Point 2 to (100,163,99). Against Point 1 (0,64,0), that gives 101 x
        // 100 x 100 = 1010000 blocks.
        setField(3, "100");
        setField(4, "163");
        setField(5, "99");
        Main.clickWidget("Cut");
        assertEquals("Very large selection: 1010000 blocks.", Main.serverPlayer.lastMessage());
        // Point 2 still reads (0,64,0), showing the refused box wrote nothing.
        assertEquals(new BlockPos(0, 64, 0), PixelCutToolItem.getPosition2(tool()));
        assertEquals(0xFF0000, colorAt(0, 64, 0));
    }

    @Test
    void placementScreenConfirmStoresOffsetsRotationAnchorAndReplace() {
        cutTwoPixels();
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        // With no aim and no anchor, the placement screen does not open.
        assertNull(Main.screen());
        assertEquals("Look at a block or anchor the preview.", Main.clientPlayer.lastMessage());

        // Aiming at the top face of (10,63,10) makes the base (10,64,10), which Anchor preview
        // stores as the anchor.
        Main.lookAt(new BlockPos(10, 63, 10), Direction.UP);
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        assertInstanceOf(PixelMovePlacementScreen.class, Main.screen());
        setField(0, "2");
        setField(1, "-1");
        Main.clickWidget("Rotate structure: 0°");
        Main.clickWidget("Anchor preview");
        Main.clickWidget("Replace: OFF");
        Main.clickWidget("Confirm");

        assertNull(Main.screen());
        assertEquals(2, PixelCutToolItem.getMoveOffsetX(tool()));
        assertEquals(-1, PixelCutToolItem.getMoveOffsetY(tool()));
        assertEquals(0, PixelCutToolItem.getMoveOffsetZ(tool()));
        assertEquals(90, PixelCutToolItem.getMoveRotation(tool()));
        assertTrue(PixelCutToolItem.isMoveAnchored(tool()));
        assertEquals(new BlockPos(10, 64, 10), PixelCutToolItem.getMoveAnchor(tool()));
        assertTrue(PixelCutToolItem.isMoveReplaceEnabled(tool()));
    }

    @Test
    void rightClickOnAFacePlacesTheStoredStructureAndReturnsToCutMode() {
        cutTwoPixels();
        // Top face of (10,63,10): red 0,0,0 lands at (10,64,10) and blue 1,0,0 at (11,64,10). The
        // client level also receives the new block.
        Main.useOn(HAND, new BlockPos(10, 63, 10), Direction.UP);

        assertEquals(0xFF0000, colorAt(10, 64, 10));
        assertEquals(0x0000FF, colorAt(11, 64, 10));
        assertEquals(ModBlocks.PIXEL_BLOCK.get(), Main.clientLevel.m_8055_(new BlockPos(11, 64, 10)).m_60734_());
        assertEquals("Move 2 Pixel Blocks.", Main.serverPlayer.lastMessage());
        // After the move the tool returns to cut mode, with its stored pixels and Point 1 cleared.
        assertTrue(PixelCutToolItem.isCutMode(tool()));
        assertEquals(0, PixelCutToolItem.getStoredPixels(tool()).size());
        assertNull(PixelCutToolItem.getPosition1(tool()));
    }

    @Test
    void anchoredUseInTheAirPlacesWithOffsetAndRotation() {
        cutTwoPixels();
        // Unanchored, a use in the air does nothing.
        Main.use(HAND);
        assertTrue(PixelCutToolItem.isMoveMode(tool()));

        PixelCutToolItem.setMoveTransform(tool(), 2, 0, 0, 90, false);
        PixelCutToolItem.setMoveAnchor(tool(), new BlockPos(10, 64, 10));
        // The anchored preview stays at anchor + offset wherever the player looks.
        Main.lookAt(new BlockPos(0, 63, 0), Direction.UP);
        // Anchor (10,64,10) plus X offset 2 gives (12,64,10). Rotated 90, the 2 x 1 x 1 structure
        // spans z 9 and 10, giving box (12,64,9)-(13,65,11) grown by 0.003.
        assertBox(box(12, 64, 9, 13, 65, 11, 0.003), Main.renderFrame().get(0));
        Main.use(HAND);

        // (0,0,0) lands on anchor + offset; (1,0,0) turned 90 degrees becomes (0,0,-1).
        assertEquals(0xFF0000, colorAt(12, 64, 10));
        assertEquals(0x0000FF, colorAt(12, 64, 9));
        assertTrue(PixelCutToolItem.isCutMode(tool()));
        // A successful move also drops the anchor.
        assertFalse(PixelCutToolItem.isMoveAnchored(tool()));
    }

    @Test
    void blockedOrInvalidTargetsCancelTheWholeMoveAndReplaceOrPixelBlocksDoNot() {
        cutTwoPixels();
        Main.serverLevel.m_7731_(new BlockPos(11, 64, 10), Blocks.f_50069_.m_49966_(), 3);
        Main.useOn(HAND, new BlockPos(10, 63, 10), Direction.UP);
        // Stone on the blue target blocks one pixel and the whole move is cancelled. The red spot
        // stays empty and both pixels remain stored.
        assertEquals("Move cancelled | Blocked: 1", Main.serverPlayer.lastMessage());
        assertEquals(Blocks.f_50016_, Main.serverLevel.m_8055_(new BlockPos(10, 64, 10)).m_60734_());
        assertEquals(2, PixelCutToolItem.getPixelCount(tool()));

        // Clicking at MAX_Y - 1 puts both pixels at MAX_Y, so both are invalid and nothing moves.
        Main.useOn(HAND, new BlockPos(10, Level.MAX_Y - 1, 10), Direction.UP);
        assertEquals("Move cancelled | Invalid: 2", Main.serverPlayer.lastMessage());
        assertTrue(PixelCutToolItem.isMoveMode(tool()));

        // With replace on, the stone gives way but an unbreakable block does not.
        PixelCutToolItem.setMoveTransform(tool(), 0, 0, 0, 0, true);
        Main.serverLevel.m_7731_(new BlockPos(10, 64, 10), CopyToolTest.UNBREAKABLE.m_49966_(), 3);
        Main.useOn(HAND, new BlockPos(10, 63, 10), Direction.UP);
        // Only the unbreakable block at the red target counts as blocked; the stone at (11,64,10)
        // does not.
        assertEquals("Move cancelled | Blocked: 1", Main.serverPlayer.lastMessage());

        // A pixel block in the way is recoloured.
        pixel(10, 64, 10, 0x00FF00);
        Main.useOn(HAND, new BlockPos(10, 63, 10), Direction.UP);
        // Putting a green pixel over the unbreakable block lets the move finish: it is recoloured
        // red, and the stone gives way to blue.
        assertEquals(0xFF0000, colorAt(10, 64, 10));
        assertEquals(0x0000FF, colorAt(11, 64, 10));
        assertTrue(PixelCutToolItem.isCutMode(tool()));
    }

    @Test
    void previewsOutlineTheSelectionAndThePlacementFollowingAnOpenScreen() {
        select(new BlockPos(1, 65, 1), new BlockPos(0, 64, 0));
        List<VertexConsumer.Box> boxes = Main.renderFrame();
        assertEquals(1, boxes.size());
        // Point 1 (1,65,1) and Point 2 (0,64,0) give the box from (0,64,0) to (2,66,2).
        assertBox(box(0, 64, 0, 2, 66, 2, 0.003), boxes.get(0));

        pixel(0, 64, 0, 0xFF0000);
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        // Typing 0 for Point 1 X narrows the live outline to one block wide before the cut.
        setField(0, "0");
        assertBox(box(0, 64, 0, 1, 66, 2, 0.003), Main.renderFrame().get(0));
        Main.clickWidget("Cut");

        // In move mode the 1 x 2 x 2 structure follows the look, then the open screen's rotation.
        assertEquals(List.of(), Main.renderFrame());
        Main.lookAt(new BlockPos(10, 63, 10), Direction.UP);
        boxes = Main.renderFrame();
        assertEquals(2, boxes.size());
        // The 1 x 2 x 2 structure is drawn at base (10,64,10), and the inner base cell is drawn
        // shrunk with no growth and red component 1.0.
        assertBox(box(10, 64, 10, 11, 66, 12, 0.003), boxes.get(0));
        assertBox(box(10.04, 64.04, 10.04, 10.96, 64.96, 10.96, 0), boxes.get(1));
        assertEquals(1.0F, boxes.get(1).red());

        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        Main.clickWidget("Rotate structure: 0°");
        // Rotating 90 in the open screen swaps the X and Z spans in the preview before any
        // confirm, giving (10,64,10)-(12,66,11).
        assertBox(box(10, 64, 10, 12, 66, 11, 0.003), Main.renderFrame().get(0));
    }

    @Test
    void nameAndTooltipFollowTheMode() {
        // The name suffix follows the mode: Cut before any cut, and Move once pixels are stored.
        assertEquals("Pixel Cut Tool (Cut)", name());
        select(new BlockPos(0, 64, 0), new BlockPos(2, 64, 0));
        assertEquals(List.of("Mode: Cut", "Point 1: 0, 64, 0", "Point 2: 2, 64, 0", "Selection: 3 x 1 x 1",
                "Right Button: Point 1", "Shift + Right-click: Point 2", "H: edit and cut"), tooltip());

        cutTwoPixels();
        assertEquals("Pixel Cut Tool (Move)", name());
        assertEquals(List.of("Mode: Move", "Stored pixels: 2", "Unique colors: 2", "Offset: 0, 0, 0",
                "Rotation: 0 degrees", "Replace: DISABLED", "Preview: Following the Aim", "Right-click: move structure",
                "H: adjust positioning"), tooltip());
    }
}
