// Stand-in for the game's ShulkerBoxBlock: its item keeps the box's slots in BlockEntityTag.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock(Properties properties) {
        super(properties);
    }
}
