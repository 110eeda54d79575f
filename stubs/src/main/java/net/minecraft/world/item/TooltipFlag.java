// Stand-in for the game's TooltipFlag: how much a tooltip shows; the stand-in has one kind.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() { };
}
