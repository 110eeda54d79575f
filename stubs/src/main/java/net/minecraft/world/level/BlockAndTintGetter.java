// Stand-in for the game's BlockAndTintGetter: the world a tint is computed in.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
