// Stand-in for the game's Packet type.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
