/*
 * Shapeless crafting that takes exactly one pixel block and one paint palette in any slots and
 * yields a new pixel block carrying the palette's colour. matches counts the two items and rejects
 * anything else. assemble reads the colour from the palette, and getRemainingItems hands back a
 * one-count copy of the palette so it stays in the grid. The overrides at the end forward the
 * game's calls to these three methods and name the serializer registered in ModRecipes.
 */
package dev.albetec.recipe;

import dev.albetec.item.PixelPaintPaletteItem;
import dev.albetec.registry.ModItems;
import dev.albetec.registry.ModRecipes;
import dev.albetec.tileentity.PixelBlockTileEntity;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class PixelBlockColorRecipe extends CustomRecipe {
    public PixelBlockColorRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer inventory, Level world) {
        // These are counts rather than flags, so two blocks or two palettes give a count of 2 and
        // fail the final check.
        int pixelBlocks = 0;
        int paintPalette = 0;

        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            }

            if (stack.m_41720_() == ModItems.PIXEL_BLOCK.get()) {
                pixelBlocks++;
            } else if (stack.m_41720_() == ModItems.PIXEL_PAINT_PALETTE.get()) {
                paintPalette++;
            } else {
                // Any other item anywhere in the grid rejects the recipe at once.
                return false;
            }
        }

        // Example: a block, a palette and seven empty slots give 1 and 1, a match; two blocks and
        // a palette give 2 and 1, no match.
        return pixelBlocks == 1 && paintPalette == 1;
    }

    public ItemStack assemble(CraftingContainer inventory, RegistryAccess registryAccess) {
        // This starts as the empty stack, so a grid without a palette falls through to the empty
        // result below.
        ItemStack paintPalette = ItemStack.f_41583_;

        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41720_() == ModItems.PIXEL_PAINT_PALETTE.get()) {
                paintPalette = stack;
                break;
            }
        }

        if (paintPalette.m_41619_()) {
            return ItemStack.f_41583_;
        }

        int color = PixelPaintPaletteItem.getColor(paintPalette);
        // The input block's own data is never read; the output is always a fresh block with a
        // count of one.
        ItemStack result = new ItemStack(ModItems.PIXEL_BLOCK.get());

        // The default colour is left out, so a default-coloured result carries no BlockEntityTag
        // at all.
        if (color != PixelBlockTileEntity.DEFAULT_COLOR) {
            // The colour is stored under the "color" key inside the BlockEntityTag compound.
            CompoundTag blockEntityTag = result.m_41698_("BlockEntityTag");
            blockEntityTag.m_128405_("color", color);
        }

        return result;
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer inventory) {
        // Every slot starts empty, so the pixel block is consumed and only the palette is
        // returned.
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(inventory.m_6643_(), ItemStack.f_41583_);

        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            // The palette is not consumed; a single copy stays in the grid
            if (stack.m_41720_() == ModItems.PIXEL_PAINT_PALETTE.get()) {
                ItemStack paletteCopy = stack.m_41777_();
                // The count is forced to one, so exactly one palette is left whatever the count of
                // the input stack.
                paletteCopy.m_41764_(1);
                remaining.set(i, paletteCopy);
            }
        }

        return remaining;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid of at least two slots can hold both inputs. For example, 2x1 gives 2 and
        // passes, while 1x1 gives 1 and returns false.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.PIXEL_BLOCK_COLOR.get();
    }

    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer container) {
        return getRemainingItems(container);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return assemble(container, access);
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container, level);
    }
}
