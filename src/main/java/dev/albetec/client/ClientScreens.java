/*
 * Binds the printer and manager container types to their screen constructors during client setup,
 * so a menu of each type opens the matching screen.
 */
package dev.albetec.client;

import dev.albetec.client.screen.PixelManagerScreen;
import dev.albetec.client.screen.PixelPrinterScreen;
import dev.albetec.registry.ModContainers;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(
        modid = "albetec",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public class ClientScreens {
    private ClientScreens() {}

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // Both bindings go into one task queued with enqueueWork, so they run on the main thread
        // rather than directly in the parallel setup handler.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(
                    ModContainers.PIXEL_PRINTER.get(),
                    (menu, inventory, title) -> new PixelPrinterScreen(menu, inventory, title)
            );

            MenuScreens.m_96206_(
                    ModContainers.PIXEL_MANAGER.get(),
                    (menu, inventory, title) -> new PixelManagerScreen(menu, inventory, title)
            );
        });
    }
}
