/*
 * Opens the paint palette screen for the given hand by passing a new PixelPaintPaletteScreen to
 * the client Minecraft instance's m_91152_.
 */
package dev.albetec.client;

import dev.albetec.client.screen.PixelPaintPaletteScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;

public class ClientHooks {
	private ClientHooks() {}

	public static void openPixelPaintPaletteScreen(InteractionHand hand) {
		Minecraft.m_91087_().m_91152_(new PixelPaintPaletteScreen(hand));
	}
}
