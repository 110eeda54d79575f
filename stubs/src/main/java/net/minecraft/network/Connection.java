// Stand-in for the game's network connection: only passed to packet handlers here.
package net.minecraft.network;

public class Connection {
}
