// Stand-in for the game's RegistryAccess: passed through to recipes, holds nothing here.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
