// Stand-in for the game's ShulkerBoxBlock: the block kind the copy tool looks for to know a shulker box item.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock(Properties properties) {
        super(properties);
    }
}
