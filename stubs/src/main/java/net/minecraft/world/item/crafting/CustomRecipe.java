// Stand-in for the game's CustomRecipe: a crafting recipe written in code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Abstract match, assemble, size and serializer hooks.
 */
public abstract class CustomRecipe {
    protected CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
    }

    public abstract boolean m_5818_(CraftingContainer container, Level level);

    public abstract ItemStack m_5874_(CraftingContainer container, RegistryAccess access);

    public abstract boolean m_8004_(int width, int height);

    public abstract RecipeSerializer<?> m_7707_();

    /** Nothing stays in the grid by default. */
    public NonNullList<ItemStack> m_7457_(CraftingContainer container) {
        // The game's default instead keeps each slot's crafting remainder.
        return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }
}
