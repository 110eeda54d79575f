/*
 * Registers the menu types for the printer and manager containers, using the same ids as their
 * blocks.
 */
package dev.albetec.registry;

import dev.albetec.inventory.PixelManagerContainer;
import dev.albetec.inventory.PixelPrinterContainer;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModContainers {
    public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "albetec");

    /**
     * IForgeMenuType.create takes a factory that also receives the extra buffer sent when the menu
     * opens. Each container constructor must therefore accept that buffer argument.
     */
    public static final RegistryObject<MenuType<PixelPrinterContainer>> PIXEL_PRINTER = CONTAINERS.register("pixel_printer",
            () -> IForgeMenuType.create(PixelPrinterContainer::new));

    public static final RegistryObject<MenuType<PixelManagerContainer>> PIXEL_MANAGER = CONTAINERS.register("pixel_manager",
            () -> IForgeMenuType.create(PixelManagerContainer::new));

    private ModContainers() {
    }
}
