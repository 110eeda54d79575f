/*
 * Mod entry point: the constructor attaches the deferred registers for blocks, items, tile
 * entities, containers, recipe serializers and creative tabs to the mod event bus. A static
 * common-setup listener on that same bus then registers the network channel. The registers are
 * attached in the constructor so their entries exist before the bus fires its registry events.
 */
package dev.albetec;

import dev.albetec.network.ModNetwork;
import dev.albetec.registry.ModBlocks;
import dev.albetec.registry.ModContainers;
import dev.albetec.registry.ModItemGroups;
import dev.albetec.registry.ModItems;
import dev.albetec.registry.ModRecipes;
import dev.albetec.registry.ModTileEntities;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("albetec")
@Mod.EventBusSubscriber(modid = "albetec", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Albetec {
    public Albetec() {
        // This is the mod-specific bus, not the game bus. The deferred registers only create their
        // entries when they listen on this bus.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModTileEntities.TILE_ENTITIES.register(bus);
        ModContainers.CONTAINERS.register(bus);
        ModRecipes.RECIPE_SERIALIZERS.register(bus);
        ModItemGroups.CREATIVE_MODE_TABS.register(bus);
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        // Setup events run off the main thread, so enqueueWork defers ModNetwork.register until
        // after parallel setup and runs it synchronously.
        event.enqueueWork(ModNetwork::register);
    }
}
