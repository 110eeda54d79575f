/*
 * Registers block-entity types that tie the pixel, printer and manager tile entities to their
 * blocks, each under the same id as its block. Each builder names exactly one block, so an entity
 * of that type is accepted only at that block.
 */
package dev.albetec.registry;

import dev.albetec.tileentity.PixelBlockTileEntity;
import dev.albetec.tileentity.PixelManagerTileEntity;
import dev.albetec.tileentity.PixelPrinterTileEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModTileEntities {
    public static final DeferredRegister<BlockEntityType<?>> TILE_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "albetec");

    public static final RegistryObject<BlockEntityType<PixelBlockTileEntity>> PIXEL_BLOCK_TILE = TILE_ENTITIES.register("pixel_block",
            () -> BlockEntityType.Builder.m_155273_(PixelBlockTileEntity::new, ModBlocks.PIXEL_BLOCK.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<PixelPrinterTileEntity>> PIXEL_PRINTER_TILE = TILE_ENTITIES.register("pixel_printer",
            () -> BlockEntityType.Builder.m_155273_(PixelPrinterTileEntity::new, ModBlocks.PIXEL_PRINTER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<PixelManagerTileEntity>> PIXEL_MANAGER_TILE = TILE_ENTITIES.register("pixel_manager",
            () -> BlockEntityType.Builder.m_155273_(PixelManagerTileEntity::new, ModBlocks.PIXEL_MANAGER.get()).m_58966_(null));

    private ModTileEntities() {
    }
}
