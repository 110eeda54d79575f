/*
 * Holds the serializer that lets recipe JSON files of type "albetec:pixel_block_color" create
 * PixelBlockColorRecipe.
 */
package dev.albetec.registry;

import dev.albetec.recipe.PixelBlockColorRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Serializers for custom recipes. A recipe JSON selects one by the "albetec" id it is
 * registered under.
 */
public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "albetec");

    /**
     * SimpleCraftingRecipeSerializer builds each recipe from only its id and crafting book
     * category, matching the PixelBlockColorRecipe constructor. The JSON therefore carries no
     * ingredients, and the matching lives in the recipe class.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<PixelBlockColorRecipe>> PIXEL_BLOCK_COLOR = RECIPE_SERIALIZERS.register("pixel_block_color", () -> new SimpleCraftingRecipeSerializer<>(PixelBlockColorRecipe::new));

    private ModRecipes() {
    }
}
