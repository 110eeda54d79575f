// Stand-in for Forge's Capability: a kind of interface that a provider may give.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
