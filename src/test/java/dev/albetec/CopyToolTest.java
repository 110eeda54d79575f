/*
 * JUnit tests for the pixel copy tool, driven through the game's Main helpers. Helper methods
 * place coloured pixel blocks in the server level and build material stacks and shulker boxes in
 * the player's inventory. capture() selects a fixed 2 x 2 x 2 box, and the tests then check chat
 * messages, the tool's stored data, screens, rendered outlines and tooltips. State lives in Main,
 * so every test except the rotation one boots first through hold(), capture() or
 * captureForPaste(). Right-click sets Point 1 and shift-right-click sets Point 2. The toggle key
 * switches between copy and paste, and the edit key opens the screen for the current mode.
 */
package dev.albetec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.VertexConsumer;
import dev.albetec.client.ClientKeyBindings;
import dev.albetec.client.screen.PixelPasteMaterialsScreen;
import dev.albetec.client.screen.PixelPastePlacementScreen;
import dev.albetec.client.screen.PixelSelectionEditorScreen;
import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.item.PixelPaintPaletteItem;
import dev.albetec.registry.ModBlocks;
import dev.albetec.registry.ModItems;
import dev.albetec.tileentity.PixelBlockTileEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class CopyToolTest {
    private static final int RED = 0xFF0000;
    private static final int BLUE = 0x0000FF;
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * A block that replace must leave in place. CutToolTest reuses it.
     */
    static final Block UNBREAKABLE = new Block(BlockBehaviour.Properties.of().m_60913_(-1.0F, 3600000.0F));

    private static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    private static void pixel(BlockPos pos, int color) {
        // Places the pixel block's default state, then colours its tile entity. The cast fails if
        // placing it did not create a PixelBlockTileEntity.
        Main.serverLevel.m_7731_(pos, ModBlocks.PIXEL_BLOCK.get().m_49966_(), 3);
        ((PixelBlockTileEntity) Main.serverLevel.m_7702_(pos)).setColor(color);
    }

    /** The colour of the pixel block there, or null for any other block. */
    private static Integer colorAt(BlockPos pos) {
        // Null rather than 0, so a missing pixel block is distinguishable from a black one.
        return Main.serverLevel.m_7702_(pos) instanceof PixelBlockTileEntity tile ? tile.getColor() : null;
    }

    private static ItemStack blocks(int color, int count) {
        // The stack carries the tool's own colour encoding, so paste counts it as material of that
        // colour.
        ItemStack stack = PixelCopyToolItem.createPixelBlockStackForColor(color);
        stack.m_41764_(count);
        return stack;
    }

    private static ItemStack shulkerBox(ItemStack content) {
        // Builds 27 empty slots and fills only slot 3, so a search of the box has to look past
        // empty slots.
        NonNullList<ItemStack> slots = NonNullList.m_122780_(27, ItemStack.f_41583_);
        slots.set(3, content);
        ItemStack box = new ItemStack(Items.SHULKER_BOX);
        // The slots are written under BlockEntityTag, where paste reads and updates them. The
        // paste test reads that same tag back.
        ContainerHelper.m_18973_(box.m_41698_("BlockEntityTag"), slots);
        return box;
    }

    private static void put(int slot, ItemStack stack) {
        Main.serverPlayer.m_150109_().m_6836_(slot, stack);
    }

    private static ItemStack hold() {
        Main.boot();
        ItemStack tool = new ItemStack(ModItems.PIXEL_COPY_TOOL.get());
        put(0, tool);
        return tool;
    }

    /**
     * Shift is reset after each use so it never leaks into the next call. The method returns the
     * last message sent to the server player.
     */
    private static String useOn(BlockPos pos, boolean shift) {
        Main.setShift(shift);
        Main.useOn(MAIN, pos, Direction.UP);
        Main.setShift(false);
        return Main.serverPlayer.lastMessage();
    }

    /** Red at (0,64,0) and (1,64,0), blue at (0,65,1), stone at (1,65,1); the box is selected corner 2 first. */
    private static ItemStack capture() {
        ItemStack tool = hold();
        pixel(pos(0, 64, 0), RED);
        pixel(pos(1, 64, 0), RED);
        pixel(pos(0, 65, 1), BLUE);
        Main.serverLevel.m_7731_(pos(1, 65, 1), Blocks.f_50069_.m_49966_(), 3);
        // Point 1 is the stone corner (1,65,1) and Point 2 is (0,64,0). The least corner is
        // therefore (0,64,0), and the 2 x 2 x 2 box holds the three pixel blocks but not the
        // stone.
        useOn(pos(1, 65, 1), false);
        useOn(pos(0, 64, 0), true);
        return tool;
    }

    private static ItemStack captureForPaste() {
        ItemStack tool = capture();
        // The toggle key switches the held tool to paste mode while keeping its capture.
        Main.pressKey(ClientKeyBindings.TOGGLE_COPY_PASTE);
        return tool;
    }

    private static List<String> pixels(ItemStack tool) {
        List<String> out = new ArrayList<>();
        PixelCopyToolItem.getCapturedPixels(tool).forEach(tag -> {
            CompoundTag pixel = (CompoundTag) tag;
            // Each entry becomes "x,y,z colour", with the colour in lower-case hex and no leading
            // zeros. For example, BLUE 0x0000FF prints as "ff".
            out.add(pixel.m_128451_("X") + "," + pixel.m_128451_("Y") + "," + pixel.m_128451_("Z") + " " + Integer.toHexString(pixel.m_128451_("Color")));
        });
        return out;
    }

    private static double[] corners(VertexConsumer.Box box) {
        AABB b = box.box();
        // The box is flattened as min x, y, z followed by max x, y, z for assertArrayEquals.
        return new double[] {b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ};
    }

    private static List<String> tooltip(ItemStack tool) {
        List<Component> lines = new ArrayList<>();
        // The tooltip is filled using the client level and the normal flag, and only the plain
        // strings are kept.
        tool.m_41720_().m_7373_(tool, Main.clientLevel, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void selectCapturesThePixelBlocksRelativeToTheLeastCorner() {
        hold();
        // Point 1 alone reports its coordinates. capture() below boots again and selects from
        // scratch.
        assertEquals("Point 1: 1, 65, 1", useOn(pos(1, 65, 1), false));
        ItemStack tool = capture();

        assertEquals("Copied 3 Pixel Blocks", Main.serverPlayer.lastMessage());
        // Positions are relative to the least corner (0,64,0). Red (1,64,0) becomes 1,0,0 and blue
        // (0,65,1) becomes 0,1,1.
        assertEquals(List.of("0,0,0 ff0000", "0,1,1 ff", "1,0,0 ff0000"), pixels(tool));
        // The three sizes are each 2, and the fourth value is the two distinct colours.
        assertEquals(List.of(2, 2, 2, 2), List.of(PixelCopyToolItem.getStructureSizeX(tool), PixelCopyToolItem.getStructureSizeY(tool),
                PixelCopyToolItem.getStructureSizeZ(tool), PixelCopyToolItem.getUniqueColorCount(tool)));
    }

    @Test
    void selectNeedsPoint1FirstRefusesHugeBoxesAndRecapturesOnANewPoint1() {
        ItemStack tool = hold();
        // Point 2 without Point 1 is refused, and Point 2 stays unset.
        assertEquals("Select Point 1 first.", useOn(pos(0, 64, 0), true));
        assertNull(PixelCopyToolItem.getPosition2(tool));

        useOn(pos(0, 0, 0), false);
        // (0,0,0) to (100,99,99) spans 101 x 100 x 100 = 1010000 blocks. The box is refused and
        // nothing is captured.
        assertEquals("Very large selection: 1010000 blocks.", useOn(pos(100, 99, 99), true));
        assertEquals(0, PixelCopyToolItem.getCapturedPixels(tool).size());

        tool = capture();
        // A new Point 1 at (0,65,1) recaptures against Point 2 (0,64,0). The box becomes 1 x 2 x 2
        // and keeps only the red at 0,0,0 and the blue at 0,1,1.
        assertEquals("Point 1 updated -2 Pixel Blocks copied", useOn(pos(0, 65, 1), false));
        assertEquals(List.of("0,0,0 ff0000", "0,1,1 ff"), pixels(tool));
    }

    @Test
    void toggleKeySwitchesCopyAndPasteAndTheName() {
        ItemStack tool = hold();
        Main.pressKey(ClientKeyBindings.TOGGLE_COPY_PASTE);
        // One key press changes the mode flag, the display name and the server message together; a
        // second press switches back.
        assertTrue(PixelCopyToolItem.isPasteMode(tool));
        assertEquals("Pixel Copy Tool (Paste)", tool.m_41720_().m_7626_(tool).getString());
        assertEquals("Mode: Pixel Paste", Main.serverPlayer.lastMessage());

        Main.pressKey(ClientKeyBindings.TOGGLE_COPY_PASTE);
        assertEquals("Pixel Copy Tool (Copy)", tool.m_41720_().m_7626_(tool).getString());
    }

    @Test
    void selectionEditorSendsTheChangedCornerAndTheServerCapturesIt() {
        hold();
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        assertEquals("Select Point 1 and Point 2 first.", Main.clientPlayer.lastMessage());
        assertNull(Main.screen());

        ItemStack tool = capture();
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        assertInstanceOf(PixelSelectionEditorScreen.class, Main.screen());
        // The click at (480,255) lands in Point 1's Y field. Backspace turns 65 into 6, and typing
        // 4 gives 64.
        Main.click(480, 255);
        Main.key(InputConstants.KEY_BACKSPACE);
        Main.type("4");
        Main.clickWidget("Confirm");

        assertNull(Main.screen());
        assertEquals("Updated selection - 2 Pixel Blocks copied", Main.serverPlayer.lastMessage());
        assertEquals(pos(1, 64, 1), PixelCopyToolItem.getPosition1(tool));
        // Box (1,64,1)-(0,64,0) is 2 x 1 x 2 and holds only the two red pixels.
        assertEquals(List.of("0,0,0 ff0000", "1,0,0 ff0000"), pixels(tool));
    }

    @Test
    void selectionEditorRefusesABadFieldOrAHugeBoxCancelsWithoutSendingAndSavesOnEscape() {
        ItemStack tool = capture();
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        Main.click(480, 255);
        // Appending x to Y makes "65x", which cannot be parsed. Confirm shows the error and leaves
        // the screen open.
        Main.type("x");
        Main.clickWidget("Confirm");
        assertTrue(Main.renderScreen().contains("There is an invalid coordinate."));
        Main.clickWidget("Cancel");
        assertNull(Main.screen());
        // Cancel closes without sending, so Point 1 is unchanged.
        assertEquals(pos(1, 65, 1), PixelCopyToolItem.getPosition1(tool));

        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        // Six zeros after Point 1 X (the field at 360,255) make it 1000000. Against Point 2 x 0,
        // the box is 1000001 x 2 x 2 = 4000004 blocks, so the server refuses and keeps Point 1.
        Main.click(360, 255);
        Main.type("000000");
        Main.clickWidget("Confirm");
        assertEquals("Very large selection: 4000004 blocks.", Main.serverPlayer.lastMessage());
        assertEquals(pos(1, 65, 1), PixelCopyToolItem.getPosition1(tool));

        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        // The click at (410,255) raises Point 1 X by one, from 1 to 2. Escape sends and stores the
        // change, unlike Cancel.
        Main.click(410, 255);
        Main.key(InputConstants.KEY_ESCAPE);
        assertNull(Main.screen());
        assertEquals(pos(2, 65, 1), PixelCopyToolItem.getPosition1(tool));
    }

    @Test
    void pastePlacesTheCaptureBesideTheClickedFaceTakingItsMaterials() {
        captureForPaste();
        put(1, blocks(RED, 2));
        put(2, blocks(BLUE, 1));

        // Clicking the top face of (10,64,10) puts the capture origin at (10,65,10). Each pixel
        // lands at origin plus its relative position; for example, blue 0,1,1 goes to (10,66,11).
        assertEquals("Pasted: 3", useOn(pos(10, 64, 10), false));
        assertEquals(RED, colorAt(pos(10, 65, 10)));
        assertEquals(BLUE, colorAt(pos(10, 66, 11)));
        assertEquals(RED, colorAt(pos(11, 65, 10)));
        // Two reds and one blue are used up, emptying both slots.
        assertTrue(Main.serverPlayer.m_150109_().m_8020_(1).m_41619_());
        assertTrue(Main.serverPlayer.m_150109_().m_8020_(2).m_41619_());
    }

    @Test
    void pasteTakesFromTheInventoryThenShulkerBoxesThenItemHandlersAndCountsWhatIsMissing() {
        captureForPaste();
        // Material is spread so every source is needed: one red in slot 5, two reds in the shulker
        // box, and one red plus one blue in a capability-backed pouch.
        put(5, blocks(RED, 1));
        ItemStack box = shulkerBox(blocks(RED, 2));
        put(6, box);
        ItemStackHandler pouch = new ItemStackHandler(2);
        pouch.setStackInSlot(0, blocks(RED, 1));
        pouch.setStackInSlot(1, blocks(BLUE, 1));
        // An anonymous item whose capability provider exposes the pouch as its item handler, so
        // paste meets a container that is not a shulker box.
        put(7, new ItemStack(new Item(new Item.Properties()) {
            @Override
            public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag tag) {
                return new ICapabilityProvider() {
                    @Override
                    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                        return capability == ForgeCapabilities.ITEM_HANDLER ? LazyOptional.of(() -> pouch).cast() : LazyOptional.empty();
                    }
                };
            }
        }));

        // Red is taken from slot 5 first, then one from the box (2 becomes 1), and blue from the
        // pouch. The pouch's red is not touched.
        assertEquals("Pasted: 3", useOn(pos(10, 64, 10), false));
        assertTrue(Main.serverPlayer.m_150109_().m_8020_(5).m_41619_());
        NonNullList<ItemStack> boxSlots = NonNullList.m_122780_(27, ItemStack.f_41583_);
        ContainerHelper.m_18980_(box.m_41737_("BlockEntityTag"), boxSlots);
        assertEquals(1, boxSlots.get(3).m_41613_());
        assertEquals(List.of(1, 0), List.of(pouch.getStackInSlot(0).m_41613_(), pouch.getStackInSlot(1).m_41613_()));

        // The second paste takes the box's last red and the pouch's red. No blue is left, so the
        // blue target (20,66,21) stays empty and is counted as missing.
        assertEquals("Pasted: 2 | missing material 1", useOn(pos(20, 64, 20), false));
        assertEquals(0, pouch.getStackInSlot(0).m_41613_());
        assertEquals(null, colorAt(pos(20, 66, 21)));

        // In creative mode nothing is consumed: slot 5 keeps its one red after a full paste.
        Main.setCreative(true);
        put(5, blocks(RED, 1));
        assertEquals("Pasted: 3", useOn(pos(30, 64, 30), false));
        assertEquals(1, Main.serverPlayer.m_150109_().m_8020_(5).m_41613_());
    }

    @Test
    void pasteIsBlockedByOtherBlocksUnlessReplaceSkipsRightPixelsAndIgnoresOutOfHeight() {
        ItemStack tool = captureForPaste();
        Main.setCreative(true);
        // Stone sits on a red target, a blue pixel sits where red goes, and a blue pixel already
        // matches at (10,66,11).
        Main.serverLevel.m_7731_(pos(10, 65, 10), Blocks.f_50069_.m_49966_(), 3);
        pixel(pos(11, 65, 10), BLUE);
        pixel(pos(10, 66, 11), BLUE);

        // Without replace, the stone blocks one spot, the wrong-coloured pixel block is recoloured
        // and counted as pasted, and the matching one counts as ready.
        assertEquals("Pasted: 1 | Ready to go: 1 | Blocked: 1", useOn(pos(10, 64, 10), false));
        assertEquals(RED, colorAt(pos(11, 65, 10)));
        assertEquals(null, colorAt(pos(10, 65, 10)));

        PixelCopyToolItem.setPasteReplaceEnabled(tool, true);
        // With replace on, the stone gives way. The two pixels that are already correct count as
        // ready.
        assertEquals("Pasted: 1 | Ready to go: 2", useOn(pos(10, 64, 10), false));
        assertEquals(RED, colorAt(pos(10, 65, 10)));

        // Clicking at MAX_Y - 2 puts the origin at MAX_Y - 1. The two y-offset-0 pixels fit, but
        // the blue pixel at offset 1 would reach MAX_Y and is ignored.
        assertEquals("Pasted: 2 | Ignored: 1", useOn(pos(0, Level.MAX_Y - 2, 0), false));
    }

    @Test
    void replaceInSurvivalLeavesUnbreakableBlocksProtectedSpotsAndAdventurePlayers() {
        ItemStack tool = captureForPaste();
        PixelCopyToolItem.setPasteReplaceEnabled(tool, true);
        put(1, blocks(RED, 4));
        put(2, blocks(BLUE, 2));
        Main.serverLevel.m_7731_(pos(11, 65, 10), UNBREAKABLE.m_49966_(), 3);
        Main.serverLevel.spawnProtection = 10;

        // (10,65,10) is inside the spawn protection; (11,65,10) holds the unbreakable block.
        assertEquals("Pasted: 1 | Blocked: 2", useOn(pos(10, 64, 10), false));
        assertEquals(null, colorAt(pos(10, 65, 10)));
        assertEquals(UNBREAKABLE, Main.serverLevel.m_8055_(pos(11, 65, 10)).m_60734_());
        // The one pasted pixel is the blue at (10,66,11).
        assertEquals(BLUE, colorAt(pos(10, 66, 11)));

        // With mayBuild false, every target is refused, even at (30,64,30).
        Main.serverPlayer.mayBuild = false;
        assertEquals("Pasted: 0 | Blocked: 3", useOn(pos(30, 64, 30), false));
    }

    @Test
    void rotationTurnsAboutTheOriginInQuarterTurns() {
        // Rotating (2,0,1) about the origin: 90 gives (1,0,-2), so each quarter turn maps (x,z) to
        // (z,-x). Applied twice, it gives (-2,0,-1) at 180.
        assertEquals(List.of(pos(2, 0, 1), pos(1, 0, -2), pos(-2, 0, -1), pos(-1, 0, 2)), List.of(0, 90, 180, 270).stream()
                .map(r -> PixelCopyToolItem.transformPixelPosition(2, 0, 1, 3, 2, r)).toList());
        ItemStack tool = new ItemStack(ModItems.PIXEL_COPY_TOOL.get());
        // Rotation is stored in the range 0 to 359: 450 is kept as 90 and -90 as 270.
        PixelCopyToolItem.setPasteTransform(tool, 0, 0, 0, 450);
        assertEquals(90, PixelCopyToolItem.getPasteRotation(tool));
        PixelCopyToolItem.setPasteTransform(tool, 0, 0, 0, -90);
        assertEquals(270, PixelCopyToolItem.getPasteRotation(tool));
    }

    @Test
    void placementScreenStoresTheTransformAndAnAnchoredPasteGoesToTheAnchor() {
        ItemStack tool = captureForPaste();
        // lookAt gives the screen a target so it can open. The top face of (30,64,30) makes the
        // base (30,65,30).
        Main.lookAt(pos(30, 64, 30), Direction.UP);
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        assertInstanceOf(PixelPastePlacementScreen.class, Main.screen());
        // The click at (390,225) raises the X offset by one, which matches the offset of 1 checked
        // below.
        Main.click(390, 225);
        Main.clickWidget("Rotate structure: 0°");
        Main.clickWidget("Anchor preview");
        Main.clickWidget("Replace: OFF");
        Main.clickWidget("Confirm");

        assertNull(Main.screen());
        assertEquals(List.of(1, 90), List.of(PixelCopyToolItem.getPasteOffsetX(tool), PixelCopyToolItem.getPasteRotation(tool)));
        assertTrue(PixelCopyToolItem.isPasteReplaceEnabled(tool));
        // Anchor preview stores the aimed base, so the later use works with no block in view.
        assertEquals(pos(30, 65, 30), PixelCopyToolItem.getPasteAnchor(tool));

        Main.lookAt(null, null);
        Main.setCreative(true);
        // Using the tool in the air pastes at anchor (30,65,30) plus X offset 1, rotated 90. Red
        // 0,0,0 lands at (31,65,30), red 1,0,0 at (31,65,29), and blue 0,1,1 at (32,66,30).
        Main.use(MAIN);
        assertEquals("Pasted: 3", Main.serverPlayer.lastMessage());
        assertEquals(RED, colorAt(pos(31, 65, 30)));
        assertEquals(BLUE, colorAt(pos(32, 66, 30)));
        assertEquals(RED, colorAt(pos(31, 65, 29)));
    }

    @Test
    void placementScreenResetsCancelsAndNeedsAnAim() {
        ItemStack tool = captureForPaste();
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        // With no aim and no anchor, the placement screen does not open.
        assertEquals("Look at a block or anchor the preview.", Main.clientPlayer.lastMessage());
        assertNull(Main.screen());

        // A transform with replace on and an anchor are set first, so Reset has something to
        // clear.
        PixelCopyToolItem.setPasteTransform(tool, 1, 2, 3, 90, true);
        PixelCopyToolItem.setPasteAnchor(tool, pos(5, 70, 5));
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        Main.clickWidget("Reset");
        // After Reset the fields show zero offsets, 0°, "Undock preview" and replace off. Cancel
        // then keeps the stored values.
        assertEquals(List.of("0", "0", "0", "Rotate structure: 0°", "Undock preview", "Replace: OFF"),
                Main.renderScreen().stream().filter(t -> t.matches("0|Rotate.*|.*preview|Replace: O.*")).toList());
        Main.clickWidget("Cancel");
        assertEquals(List.of(1, 90), List.of(PixelCopyToolItem.getPasteOffsetX(tool), PixelCopyToolItem.getPasteRotation(tool)));

        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        Main.clickWidget("Reset");
        // Escape after Reset saves the zeroed transform, while the stored anchor (5,70,5) remains.
        Main.key(InputConstants.KEY_ESCAPE);
        assertEquals(List.of(0, 0), List.of(PixelCopyToolItem.getPasteOffsetZ(tool), PixelCopyToolItem.getPasteRotation(tool)));
        assertEquals(pos(5, 70, 5), PixelCopyToolItem.getPasteAnchor(tool));
    }

    @Test
    void materialsScreenCountsWhatThePasteNeedsAndSendsAColourToThePalette() {
        captureForPaste();
        // A red pixel already sits where red 0,0,0 lands, (40,65,40), so it counts as placed.
        pixel(pos(40, 65, 40), RED);
        put(1, blocks(RED, 4));
        put(2, shulkerBox(blocks(BLUE, 2)));
        Main.lookAt(pos(40, 64, 40), Direction.UP);
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        Main.clickWidget("Materiais");
        assertInstanceOf(PixelPasteMaterialsScreen.class, Main.screen());

        List<String> texts = Main.renderScreen();
        // Three pixels with one already in place leave two to place.
        assertTrue(texts.contains("Total: 3 | Already placed: 1 | Remaining: 2"), texts.toString());
        // Each colour row shows its hex and then have / need. Blue has 2 in the shulker box
        // against 1 needed; red has 4 against 1. Both rows start with "No palette" while the off
        // hand is empty.
        assertEquals(List.of("#0000FF", "2 / 1", "#FF0000", "4 / 1", "No palette", "No palette"),
                texts.stream().filter(t -> t.matches("#.*|\\d / \\d|No palette")).toList());
        Main.clickWidget("No palette");
        assertTrue(Main.renderScreen().contains("Place the Pixel Paint Palette in your left hand to send colors."));

        ItemStack palette = new ItemStack(ModItems.PIXEL_PAINT_PALETTE.get());
        put(Inventory.OFFHAND_SLOT, palette);
        // One client tick lets the screen see the palette in the off hand and relabel its buttons.
        Main.tickClient();
        // The first "→ Palette" button belongs to the blue row, so the off-hand palette becomes
        // blue.
        Main.clickWidget("→ Palette");
        assertEquals(BLUE, PixelPaintPaletteItem.getColor(palette));
        assertTrue(Main.renderScreen().contains("#0000FF sent to Pixel Paint Palette"));
        Main.clickWidget("Return");
        assertInstanceOf(PixelPastePlacementScreen.class, Main.screen());
    }

    @Test
    void previewsOutlineTheSelectionAndThePlacementFollowingTheOpenScreen() {
        capture();
        // The selection outline is the 2 x 2 x 2 box from (0,64,0), grown by 0.002 on each side.
        assertArrayEquals(new double[] {-0.002, 63.998, -0.002, 2.002, 66.002, 2.002}, corners(Main.renderFrame().get(0)), 1e-9);
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        Main.click(410, 255);
        // While the editor is open, the outline follows its unsaved values. Point 1 X raised to 2
        // moves max X to 3.002.
        assertArrayEquals(new double[] {-0.002, 63.998, -0.002, 3.002, 66.002, 2.002}, corners(Main.renderFrame().get(0)), 1e-9);
        Main.clickWidget("Cancel");

        Main.pressKey(ClientKeyBindings.TOGGLE_COPY_PASTE);
        Main.lookAt(pos(50, 64, 50), Direction.UP);
        List<VertexConsumer.Box> boxes = Main.renderFrame();
        // In paste mode the frame holds four boxes. The first is the 2 x 2 x 2 structure at base
        // (50,65,50) grown by 0.003; the second is a shrunken outline of the base cell with red
        // component 1.0.
        assertEquals(4, boxes.size());
        assertArrayEquals(new double[] {49.997, 64.997, 49.997, 52.003, 67.003, 52.003}, corners(boxes.get(0)), 1e-9);
        assertArrayEquals(new double[] {50.04, 65.04, 50.04, 50.96, 65.96, 50.96}, corners(boxes.get(1)), 1e-9);
        assertEquals(1.0F, boxes.get(1).red());
        Main.pressKey(ClientKeyBindings.EDIT_COPY_SELECTION);
        Main.click(390, 225);
        // The offset click in the placement screen moves the preview one block in X before
        // Confirm.
        assertEquals(50.997, Main.renderFrame().get(0).box().minX, 1e-9);
    }

    @Test
    void tooltipsShowTheModePointsCountsTransformAndKeys() {
        ItemStack tool = capture();
        // In copy mode the tooltip lists points, size and counts, then the use lines and the key
        // lines for H and G.
        assertEquals(List.of("Mode: Copy", "Point 1: 1, 65, 1", "Point 2: 0, 64, 0", "Selection: 2 x 2 x 2", "Pixels copied: 3",
                "Unique colors: 2", "Right-click: Set Point 1", "Shift + Right-click: set Point 2", "H: edit selection",
                "G: swap Copy / Paste"), tooltip(tool));
        PixelCopyToolItem.toggleMode(tool);
        PixelCopyToolItem.setPasteAnchor(tool, pos(5, 70, 5));
        // In paste mode the point and selection lines give way to offset, rotation, replace,
        // preview and anchor lines.
        assertEquals(List.of("Mode: Paste", "Pixels copied: 3", "Unique colors: 2", "Offset: 0, 0, 0", "Rotation: 0 degrees",
                "Replace: DISABLED", "Preview: ANCHORED", "Anchor: 5, 70, 5", "Right-click: paste", "H: adjust positioning",
                "G: swap Copy / Paste"), tooltip(tool));
    }
}
