/*
 * Registers the pixel block, printer and manager blocks in a deferred register under the "albetec"
 * namespace. Each RegistryObject can be read with get() only after Forge has run block
 * registration, and the item and block-entity suppliers depend on that.
 */
package dev.albetec.registry;

import dev.albetec.block.PixelBlock;
import dev.albetec.block.PixelManagerBlock;
import dev.albetec.block.PixelPrinterBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Blocks under the "albetec" namespace. The ids are reused by ModItems and ModTileEntities, so
 * renaming one means renaming all.
 */
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "albetec");

    /**
     * A constructor reference is passed as the supplier, so each block is built when registration
     * runs, not when this class loads.
     */
    public static final RegistryObject<Block> PIXEL_BLOCK = BLOCKS.register("pixel_block",
            PixelBlock::new);

    public static final RegistryObject<Block> PIXEL_PRINTER = BLOCKS.register("pixel_printer",
            PixelPrinterBlock::new);

    public static final RegistryObject<Block> PIXEL_MANAGER = BLOCKS.register("pixel_manager",
            PixelManagerBlock::new);

    private ModBlocks() {
    }
}
