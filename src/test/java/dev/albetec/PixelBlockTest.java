/*
 * Tests the pixel block: a colour in the item's BlockEntityTag reaches the placed tile entity on
 * server and client and comes back by pick-block. It also survives saved and update tags and
 * drives the block and item tints. pixelBlock builds stacks that PaintPaletteTest also uses, and
 * place puts one at POS from the server player's main hand. tint and tooltip read the client's
 * colour handler and tooltip lines. A missing colour reads as -1 on the tile and as 0xFFFFFF in
 * tints, and tints drop the alpha byte.
 */
package dev.albetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.albetec.registry.ModItems;
import dev.albetec.tileentity.PixelBlockTileEntity;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class PixelBlockTest {
    private static final BlockPos POS = new BlockPos(2, 64, 3);

    /**
     * Makes four blocks so that placing one leaves a count of 3 to check. A null colour leaves the
     * stack untagged; an Integer is written as "color" inside "BlockEntityTag".
     */
    static ItemStack pixelBlock(Integer color) {
        ItemStack stack = new ItemStack(ModItems.PIXEL_BLOCK.get(), 4);
        if (color != null) {
            stack.m_41698_("BlockEntityTag").m_128405_("color", color);
        }
        return stack;
    }

    /**
     * Uses the main hand on the top face at POS and expects CONSUME. It returns the server's tile
     * at POS cast to PixelBlockTileEntity.
     */
    private static PixelBlockTileEntity place(ItemStack stack) {
        Main.serverPlayer.m_21008_(InteractionHand.MAIN_HAND, stack);
        assertEquals(InteractionResult.CONSUME, Main.useOn(InteractionHand.MAIN_HAND, POS, Direction.UP));
        return (PixelBlockTileEntity) Main.serverLevel.m_7702_(POS);
    }

    private static String tooltip(ItemStack stack) {
        return stack.getTooltipLines(Main.clientPlayer, TooltipFlag.NORMAL).get(1).getString();
    }

    /**
     * Always takes the block state from the client at POS, while level and pos are passed through
     * as given, so tests can pass null or another position with the real state.
     */
    private static int tint(Level level, BlockPos pos) {
        return Main.blockColors.getColor(Main.clientLevel.m_8055_(POS), level, pos, 0);
    }

    @Test
    void placeAColouredPixelBlockAndPickItBack() {
        Main.boot();
        ItemStack stack = pixelBlock(0xFF12AB34);
        // The tooltip reads the colour from the tag, with no placed block needed.
        assertEquals("Color: #12AB34", tooltip(stack));

        assertEquals(0xFF12AB34, place(stack).getColor());
        // Placing used one of the four blocks.
        assertEquals(3, stack.m_41613_());
        // The client's tile already carries the colour after placement.
        assertEquals(0xFF12AB34, ((PixelBlockTileEntity) Main.clientLevel.m_7702_(POS)).getColor());

        Main.lookAt(POS, Direction.UP);
        // Pick-block writes the tile's colour back into a BlockEntityTag on the new stack.
        ItemStack picked = Main.pickBlock();
        assertEquals(ModItems.PIXEL_BLOCK.get(), picked.m_41720_());
        assertEquals(0xFF12AB34, picked.m_41737_("BlockEntityTag").m_128451_("color"));
    }

    @Test
    void plainStackPlacesAnUncolouredBlock() {
        Main.boot();
        ItemStack stack = pixelBlock(null);
        assertEquals("Color: #FFFFFF", tooltip(stack));
        // -1 is the int 0xFFFFFFFF, opaque white, which matches the tooltip's #FFFFFF for an
        // untagged stack.
        assertEquals(-1, place(stack).getColor());

        Main.lookAt(POS, Direction.UP);
        // Pick-block on an uncoloured block gives a stack with no tag.
        assertNull(Main.pickBlock().m_41783_());
    }

    @Test
    void colourSurvivesSaveAndLoadAndReachesTheClient() {
        Main.boot();
        PixelBlockTileEntity server = place(pixelBlock(0xFF12AB34));
        PixelBlockTileEntity client = (PixelBlockTileEntity) Main.clientLevel.m_7702_(POS);

        // The client tile sees the new colour right after setColor on the server tile.
        server.setColor(0xFF0000FF);
        assertEquals(0xFF0000FF, client.getColor());

        BlockState state = Main.serverLevel.m_8055_(POS);
        // A fresh tile loads the server's tag from m_187482_; loading an empty tag then gives -1,
        // so loading replaces the colour instead of keeping the old one.
        PixelBlockTileEntity loaded = new PixelBlockTileEntity(POS, state);
        loaded.m_142466_(server.m_187482_());
        assertEquals(0xFF0000FF, loaded.getColor());
        loaded.m_142466_(new CompoundTag());
        assertEquals(-1, loaded.getColor());

        // handleUpdateTag with m_5995_'s tag restores the colour on the same tile.
        loaded.handleUpdateTag(server.m_5995_());
        assertEquals(0xFF0000FF, loaded.getColor());
    }

    @Test
    void tintsComeFromTheTileAndTheTags() {
        Main.boot();
        place(pixelBlock(0xFF12AB34));
        // Tints drop the alpha: 0xFF12AB34 becomes 0x12AB34, both for the placed block and for a
        // coloured item.
        assertEquals(0x12AB34, tint(Main.clientLevel, POS));
        assertEquals(0x12AB34, Main.itemColors.getColor(pixelBlock(0xFF12AB34), 0));

        ItemStack palette = new ItemStack(ModItems.PIXEL_PAINT_PALETTE.get());
        // The palette keeps "color" in its top-level tag, unlike the pixel block's BlockEntityTag.
        palette.m_41784_().m_128405_("color", 0xFF563412);
        // Tint index 1 takes the palette's colour, while index 0 stays white.
        assertEquals(0x563412, Main.itemColors.getColor(palette, 1));
        assertEquals(0xFFFFFF, Main.itemColors.getColor(palette, 0));
    }

    @Test
    void tintsFallBackToWhite() {
        Main.boot();
        // Every fallback gives white: a tile without colour, no level or position, the position
        // from POS.m_7494_(), an untagged block stack, and index 1 of an untagged palette.
        place(pixelBlock(null));
        assertEquals(0xFFFFFF, tint(Main.clientLevel, POS));
        assertEquals(0xFFFFFF, tint(null, null));
        assertEquals(0xFFFFFF, tint(Main.clientLevel, POS.m_7494_()));
        assertEquals(0xFFFFFF, Main.itemColors.getColor(pixelBlock(null), 0));
        assertEquals(0xFFFFFF, Main.itemColors.getColor(new ItemStack(ModItems.PIXEL_PAINT_PALETTE.get()), 1));
    }
}
