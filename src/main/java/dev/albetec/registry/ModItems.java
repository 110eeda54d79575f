/*
 * Registers seven items: the pixel block item wrapping its block, the palette, copy and cut tools,
 * the floppy disk, and plain block items for the printer and manager. Every supplier runs at item
 * registration. The three block-backed ones call get() on a ModBlocks entry, which works because
 * Forge registers blocks before items. The recipe, the creative tab and the paste packet compare
 * stacks against these entries by identity.
 */
package dev.albetec.registry;

import dev.albetec.item.FloppyDiskItem;
import dev.albetec.item.PixelBlockItem;
import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.item.PixelCutToolItem;
import dev.albetec.item.PixelPaintPaletteItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Items under the "albetec" namespace. The block items share ids with their blocks in
 * ModBlocks.
 */
public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "albetec");

    /**
     * The pixel block uses PixelBlockItem rather than the plain BlockItem given to the printer and
     * manager.
     */
    public static final RegistryObject<Item> PIXEL_BLOCK = ITEMS.register("pixel_block",
            () -> new PixelBlockItem(ModBlocks.PIXEL_BLOCK.get(),
                    new Item.Properties()));

    /**
     * The four non-block items pass 1 to m_41487_ on their properties, unlike the three block
     * items.
     */
    public static final RegistryObject<Item> PIXEL_PAINT_PALETTE = ITEMS.register("pixel_paint_palette",
            () -> new PixelPaintPaletteItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> PIXEL_COPY_TOOL = ITEMS.register("pixel_copy_tool",
            () -> new PixelCopyToolItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> PIXEL_CUT_TOOL = ITEMS.register("pixel_cut_tool",
            () -> new PixelCutToolItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> PIXEL_PRINTER = ITEMS.register("pixel_printer",
            () -> new BlockItem(ModBlocks.PIXEL_PRINTER.get(),
                    new Item.Properties()));

    public static final RegistryObject<Item> FLOPPY_DISK = ITEMS.register("floppy_disk",
            () -> new FloppyDiskItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> PIXEL_MANAGER = ITEMS.register("pixel_manager",
            () -> new BlockItem(ModBlocks.PIXEL_MANAGER.get(), new Item.Properties()));

    private ModItems() {
    }
}
