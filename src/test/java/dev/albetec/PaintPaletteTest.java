/*
 * Tests for the pixel paint palette. They cover choosing a colour in its screen by typed hex or by
 * clicks on the colour square and hue bar, and the colour stored on the stack in each hand and
 * shown in its tooltip. They also check that the colour packet leaves another held item unchanged,
 * and that the crafting recipe copies a palette's colour onto a single pixel block. Each test
 * starts with Main.boot() and drives the screen through Main's click, key and type calls. Colours
 * are compared as ARGB ints with full alpha, so typing #12ab34 is expected to store 0xFF12AB34.
 */
package dev.albetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import dev.albetec.client.screen.PixelPaintPaletteScreen;
import dev.albetec.item.PixelPaintPaletteItem;
import dev.albetec.network.ModNetwork;
import dev.albetec.registry.ModItems;

import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

class PaintPaletteTest {
    // The screen's centre at the stand-in's GUI size, and the colour square's left, right, top and bottom.
    private static final int X = 480;
    private static final int Y = 270;
    /**
     * The square spans 90 pixels either side of the centre, so LEFT is 390 and RIGHT is 570.
     */
    private static final int LEFT = X - 90;
    private static final int RIGHT = X + 90;
    /**
     * It is 90 pixels tall, with TOP at 225 and BOTTOM at 315, so the click at Y + 58 (328) in
     * squareAndHueBarWorkFromTheTypedColour lands 13 pixels below the square.
     */
    private static final int TOP = Y - 45;
    private static final int BOTTOM = Y + 45;

    /**
     * Builds an untagged palette and passes it to m_21008_ with the hand, returning the same
     * object so a test can later read its tag or tooltip.
     */
    private static ItemStack palette(InteractionHand hand) {
        ItemStack palette = new ItemStack(ModItems.PIXEL_PAINT_PALETTE.get());
        Main.serverPlayer.m_21008_(hand, palette);
        return palette;
    }

    /**
     * Seven backspaces erase a full seven-character entry such as the starting "#FFFFFF", so the
     * typed text replaces the field's contents rather than being appended to them.
     */
    private static void typeHex(String hex) {
        Main.clickWidget("Color Hexadecimal");
        for (int i = 0; i < 7; i++) {
            Main.key(InputConstants.KEY_BACKSPACE);
        }
        Main.type(hex);
    }

    /**
     * Reads the colour of the stack that m_21120_ returns for the hand on the server player, which
     * is where Confirm's result is checked.
     */
    private static int color(InteractionHand hand) {
        return PixelPaintPaletteItem.getColor(Main.serverPlayer.m_21120_(hand));
    }

    @Test
    void chooseAColourByHexAndByTheSquare() {
        Main.boot();
        // Both hands hold palettes so the test can show that confirming in one hand changes only
        // that hand's stack.
        ItemStack main = palette(InteractionHand.MAIN_HAND);
        palette(InteractionHand.OFF_HAND);

        Main.use(InteractionHand.MAIN_HAND);
        assertInstanceOf(PixelPaintPaletteScreen.class, Main.screen());
        // A palette with no tag opens at white.
        assertTrue(Main.renderScreen().contains("#FFFFFF"));
        typeHex("#12ab34");
        Main.clickWidget("Confirm");
        assertNull(Main.screen());
        assertEquals(0xFF12AB34, color(InteractionHand.MAIN_HAND));
        assertEquals("Color: #12AB34", main.getTooltipLines(Main.clientPlayer, TooltipFlag.NORMAL).get(1).getString());

        Main.use(InteractionHand.OFF_HAND);
        // The off-hand screen opens on its own palette, and the square's bottom-left corner gives
        // #000000.
        Main.click(LEFT, BOTTOM);
        assertTrue(Main.renderScreen().contains("#000000"));
        Main.clickWidget("Confirm");
        assertEquals(0xFF000000, color(InteractionHand.OFF_HAND));
        // The main-hand palette keeps the colour confirmed earlier, so the off-hand Confirm
        // changed only its own stack.
        assertEquals(0xFF12AB34, color(InteractionHand.MAIN_HAND));
    }

    @Test
    void hexFieldTakesSixDigitsWithOrWithoutHash() {
        Main.boot();
        ItemStack palette = palette(InteractionHand.MAIN_HAND);
        Main.use(InteractionHand.MAIN_HAND);
        // Five digits and a non-hex character are both refused: the screen shows the error and the
        // stack still has no tag, so no colour was stored.
        for (String invalid : new String[] {"#12ab3", "#12ab3g"}) {
            typeHex(invalid);
            Main.clickWidget("Confirm");
            assertTrue(Main.renderScreen().contains("Invalid hexadecimal color"), invalid);
            assertNull(palette.m_41783_());
        }

        // Six digits without the leading '#' are accepted, and the seven backspaces in typeHex
        // still clear the previous seven-character entry.
        typeHex("12ab34");
        Main.clickWidget("Confirm");
        assertNull(Main.screen());
        assertEquals(0xFF12AB34, color(InteractionHand.MAIN_HAND));
    }

    @Test
    void squareAndHueBarWorkFromTheTypedColour() {
        Main.boot();
        palette(InteractionHand.MAIN_HAND);
        Main.use(InteractionHand.MAIN_HAND);
        // Typing #0000ff sets the square and hue bar to pure blue before any click.
        typeHex("#0000ff");
        // The right edge at mid-height gives full saturation at half brightness, so blue's 0xFF is
        // halved to 0x80, giving #000080.
        Main.click(RIGHT, Y);
        assertTrue(Main.renderScreen().contains("#000080"));
        // The hue bar's left end switches the hue to red and keeps the half brightness, giving
        // #800000.
        Main.click(LEFT, Y + 58);
        assertTrue(Main.renderScreen().contains("#800000"));
        // The top-right corner gives full saturation and brightness at the red hue, which is
        // confirmed as 0xFFFF0000.
        Main.click(RIGHT, TOP);
        Main.clickWidget("Confirm");
        assertEquals(0xFFFF0000, color(InteractionHand.MAIN_HAND));
    }

    @Test
    void colourPacketLeavesAnotherItemAlone() {
        Main.boot();
        // A pixel block without a colour tag is held in place of a palette.
        ItemStack held = PixelBlockTest.pixelBlock(null);
        Main.serverPlayer.m_21008_(InteractionHand.MAIN_HAND, held);
        // The packet names only a hand; with a pixel block in that hand, no colour tag is written.
        ModNetwork.sendPaintPaletteColor(InteractionHand.MAIN_HAND, 0xFF12AB34);
        assertNull(held.m_41783_());
    }

    /**
     * Fills a 3 by 3 container from slot 0 in argument order; slots past the last argument are
     * left as the container made them.
     */
    private static TransientCraftingContainer grid(ItemStack... items) {
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        for (int i = 0; i < items.length; i++) {
            grid.m_6836_(i, items[i]);
        }
        return grid;
    }

    private static ItemStack coloured(int color) {
        ItemStack palette = new ItemStack(ModItems.PIXEL_PAINT_PALETTE.get());
        PixelPaintPaletteItem.setColor(palette, color);
        return palette;
    }

    @Test
    void colourAPixelBlockInTheGrid() {
        Main.boot();
        // Slot 0 holds a blue pixel block, slot 1 gets ItemStack.f_41583_ and slot 2 a green
        // palette, so the recipe has to match with a slot between the two items.
        TransientCraftingContainer grid = grid(PixelBlockTest.pixelBlock(0xFF0000FF), ItemStack.f_41583_, coloured(0xFF12AB34));
        grid.m_8020_(0).m_41764_(1);

        // The result's BlockEntityTag colour is the palette's 0xFF12AB34, replacing the block's
        // 0xFF0000FF. Slot 0 is then empty, while the palette in slot 2 still holds its colour.
        ItemStack result = Main.craft(grid);
        assertEquals(ModItems.PIXEL_BLOCK.get(), result.m_41720_());
        assertEquals(1, result.m_41613_());
        assertEquals(0xFF12AB34, result.m_41737_("BlockEntityTag").m_128451_("color"));
        assertTrue(grid.m_8020_(0).m_41619_());
        assertEquals(0xFF12AB34, PixelPaintPaletteItem.getColor(grid.m_8020_(2)));
    }

    @Test
    void recipeTakesOnlyOneBlockAndOnePalette() {
        Main.boot();
        ItemStack block = new ItemStack(ModItems.PIXEL_BLOCK.get());
        // Two blocks with a palette, a block and palette plus a third item, and an empty grid all
        // give an empty result.
        for (TransientCraftingContainer grid : new TransientCraftingContainer[] {
                grid(block.m_41777_(), block.m_41777_(), coloured(0xFF12AB34)),
                grid(block.m_41777_(), coloured(0xFF12AB34), new ItemStack(Items.f_42497_)),
                grid()}) {
            assertTrue(Main.craft(grid).m_41619_());
        }
        // An uncoloured palette still matches, and it gives a pixel block with no tag at all
        // rather than a white colour tag.
        ItemStack plain = Main.craft(grid(block, new ItemStack(ModItems.PIXEL_PAINT_PALETTE.get())));
        assertEquals(ModItems.PIXEL_BLOCK.get(), plain.m_41720_());
        assertNull(plain.m_41783_());
    }
}
