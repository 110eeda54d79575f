/*
 * Builds the mod's single creative tab, with the pixel block as its icon and seven ModItems
 * entries as its contents. Every item lookup sits inside a supplier or lambda, so items are
 * resolved when the tab is built or shown, after item registration.
 */
package dev.albetec.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModItemGroups {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "albetec");

    /**
     * The tab id and the translation key both use albetec, and the key needs a matching language
     * entry to show a readable title.
     */
    public static final RegistryObject<CreativeModeTab> ALBETEC_TAB = CREATIVE_MODE_TABS.register("albetec", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.albetec"))
            .m_257737_(() -> ModItems.PIXEL_BLOCK.get().m_7968_())
            .m_257501_((parameters, output) -> {
                // Entries appear in this order, and an item registered in ModItems but left out
                // here does not show in the tab.
                output.m_246326_(ModItems.PIXEL_BLOCK.get());
                output.m_246326_(ModItems.PIXEL_PAINT_PALETTE.get());
                output.m_246326_(ModItems.PIXEL_COPY_TOOL.get());
                output.m_246326_(ModItems.PIXEL_CUT_TOOL.get());
                output.m_246326_(ModItems.PIXEL_PRINTER.get());
                output.m_246326_(ModItems.FLOPPY_DISK.get());
                output.m_246326_(ModItems.PIXEL_MANAGER.get());
            })
            .m_257652_());

    private ModItemGroups() {
    }
}
