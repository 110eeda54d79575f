// Stand-in for the game's Blocks: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Built here but never registered, unlike the game's blocks.
 */
public class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.of());
    public static final Block f_50069_ = new Block(BlockBehaviour.Properties.of().m_60913_(1.5F, 6.0F).m_60999_());
    public static final Block f_50075_ = new Block(BlockBehaviour.Properties.of().m_60913_(5.0F, 6.0F).m_60999_());
    public static final Block SHULKER_BOX = new ShulkerBoxBlock(BlockBehaviour.Properties.of());

    private Blocks() {
    }
}
