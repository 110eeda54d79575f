/*
 * JUnit checks that booting the game loads the mod as the game would. The first test compares the
 * albetec entries of each registry, the creative tab contents, the network channel, key mappings,
 * menu screens and the recipe against fixed lists. The second walks each block's blockstate
 * models, its loot table and the pickaxe tag, and each item's model. Every model is followed down
 * to a vanilla parent, and each albetec texture it names must exist as a PNG. ids() narrows a
 * registry to the albetec namespace, and json() loads classpath resources, failing on a missing
 * one.
 */
package dev.albetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.albetec.client.ClientKeyBindings;
import dev.albetec.network.ModNetwork;
import dev.albetec.recipe.PixelBlockColorRecipe;
import dev.albetec.registry.ModContainers;
import dev.albetec.registry.ModItemGroups;
import dev.albetec.registry.ModItems;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

class BootTest {
    /**
     * Keeps only ids in the albetec namespace and returns their paths in the registry's entry
     * order. The assertions compare lists, so order matters as well as membership.
     */
    private static List<String> ids(IForgeRegistry<?> registry) {
        return registry.getEntries().keySet().stream()
                .filter(id -> id.getNamespace().equals("albetec")).map(ResourceLocation::getPath).toList();
    }

    @Test
    void bootLoadsTheModAsTheGameWould() {
        // Main.boot runs the mod's construction and setup; every registry check below depends on
        // it.
        Main.boot();

        assertEquals(List.of("pixel_block", "pixel_printer", "pixel_manager"), ids(ForgeRegistries.BLOCKS));
        assertEquals(List.of("pixel_block", "pixel_paint_palette", "pixel_copy_tool", "pixel_cut_tool", "pixel_printer",
                "floppy_disk", "pixel_manager"), ids(ForgeRegistries.ITEMS));
        assertEquals(List.of("pixel_block", "pixel_printer", "pixel_manager"), ids(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(List.of("pixel_printer", "pixel_manager"), ids(ForgeRegistries.MENU_TYPES));
        assertEquals(List.of("pixel_block_color"), ids(ForgeRegistries.RECIPE_SERIALIZERS));
        // The creative tab registry is looked up by name rather than through a ForgeRegistries
        // constant.
        assertEquals(List.of("albetec"), ids(IForgeRegistry.named("creative_mode_tab")));

        // Display stacks are reduced to their m_41720_ values, so item order and membership are
        // compared rather than stacks.
        List<Item> tabItems = ModItemGroups.ALBETEC_TAB.get().getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        assertEquals(List.of(ModItems.PIXEL_BLOCK.get(), ModItems.PIXEL_PAINT_PALETTE.get(), ModItems.PIXEL_COPY_TOOL.get(),
                ModItems.PIXEL_CUT_TOOL.get(), ModItems.PIXEL_PRINTER.get(), ModItems.FLOPPY_DISK.get(),
                ModItems.PIXEL_MANAGER.get()), tabItems);
        assertEquals("Albetec", ModItemGroups.ALBETEC_TAB.get().getDisplayName().getString());

        assertEquals(ModNetwork.CHANNEL, NetworkRegistry.CHANNELS.get(ResourceLocation.fromNamespaceAndPath("albetec", "main")));
        List<String> packets = new java.util.ArrayList<>();
        ModNetwork.CHANNEL.messageTypes().forEach(type -> packets.add(type.getSimpleName()));
        // Only the count of nine message types is fixed. Their simple names are passed as the
        // failure message to show which ones were registered.
        assertEquals(9, packets.size(), packets.toString());

        assertEquals(List.of(ClientKeyBindings.TOGGLE_COPY_PASTE, ClientKeyBindings.EDIT_COPY_SELECTION), Main.keyMappings);
        // Exactly two screens are expected, one for each container type checked below.
        assertEquals(2, MenuScreens.SCREENS.size());
        assertEquals(true, MenuScreens.SCREENS.containsKey(ModContainers.PIXEL_PRINTER.get()));
        assertEquals(true, MenuScreens.SCREENS.containsKey(ModContainers.PIXEL_MANAGER.get()));

        assertInstanceOf(PixelBlockColorRecipe.class,
                Main.recipes.get(ResourceLocation.fromNamespaceAndPath("albetec", "pixel_block_color")));
    }

    private static JsonObject json(String path) throws Exception {
        // The leading slash makes the lookup start at the classpath root. try-with-resources
        // closes the stream even when parsing fails.
        try (InputStream in = BootTest.class.getResourceAsStream("/" + path)) {
            // A missing resource fails here with its path as the message, instead of failing
            // inside the parser.
            assertNotNull(in, path);
            return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
    }

    /** Follows a model to its game parent, checking that each albetec texture it names is a PNG. */
    private static void assertModel(String id) throws Exception {
        // Recursion ends at a non-albetec parent, which must be one of the three listed vanilla
        // models. A parent in any other namespace fails the test.
        if (!id.startsWith("albetec:")) {
            assertTrue(List.of("minecraft:block/cube_all", "minecraft:block/block", "minecraft:item/generated").contains(id), id);
            return;
        }
        // substring(8) drops the eight-character "albetec:" prefix. For example,
        // "albetec:item/floppy_disk" becomes "item/floppy_disk", read from
        // assets/albetec/models/item/floppy_disk.json.
        JsonObject model = json("assets/albetec/models/" + id.substring(8) + ".json");
        if (model.has("textures")) {
            for (var texture : model.getAsJsonObject("textures").entrySet()) {
                String name = texture.getValue().getAsString();
                if (name.startsWith("albetec:")) {
                    assertNotNull(BootTest.class.getResource("/assets/albetec/textures/" + name.substring(8) + ".png"), name);
                }
            }
        }
        // Every albetec model must name a parent. Without one, model.get returns null and the
        // recursion fails.
        assertModel(model.get("parent").getAsString());
    }

    @Test
    void everyBlockAndItemHasItsModelsLootAndTool() throws Exception {
        Main.boot();
        // The pickaxe tag's values array is kept as JSON text, so membership is checked with a
        // substring search.
        String pickaxe = json("data/minecraft/tags/blocks/mineable/pickaxe.json").getAsJsonArray("values").toString();
        for (String block : ids(ForgeRegistries.BLOCKS)) {
            for (var variant : json("assets/albetec/blockstates/" + block + ".json").getAsJsonObject("variants").entrySet()) {
                assertModel(variant.getValue().getAsJsonObject().get("model").getAsString());
            }
            // Only the first entry of the first pool is checked, and it must name the block
            // itself.
            assertEquals("albetec:" + block, json("data/albetec/loot_tables/blocks/" + block + ".json").getAsJsonArray("pools")
                    .get(0).getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().get("name").getAsString());
            // The surrounding quotes stop one block id from matching inside a longer one.
            assertTrue(pickaxe.contains("\"albetec:" + block + "\""), block);
        }
        for (String item : ids(ForgeRegistries.ITEMS)) {
            assertModel("albetec:item/" + item);
        }
    }
}
