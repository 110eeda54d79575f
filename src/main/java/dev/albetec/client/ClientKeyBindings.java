/*
 * Declares the two mod key mappings, registers them on the client when key mappings are
 * registered, and gives KeyDisplayNames suppliers for their display text.
 */
package dev.albetec.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.albetec.util.KeyDisplayNames;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
		modid = "albetec",
		bus = Mod.EventBusSubscriber.Bus.MOD,
		value = Dist.CLIENT
)
public class ClientKeyBindings {
	private ClientKeyBindings() {}

	// Default key: G
	public static final KeyMapping TOGGLE_COPY_PASTE = new KeyMapping(
			"key.albetec.toggle_copy_paste",
			InputConstants.Type.KEYSYM,
			71,
			"key.categories.albetec"
	);

	// Default key: H
	public static final KeyMapping EDIT_COPY_SELECTION = new KeyMapping(
			"key.albetec.edit_copy_selection",
			InputConstants.Type.KEYSYM,
			72,
			"key.categories.albetec"
	);

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(TOGGLE_COPY_PASTE);
		event.register(EDIT_COPY_SELECTION);

		// Each lambda runs m_90863_().getString() every time its supplier is called, not once at
		// registration, so callers get the text as it is at the moment they ask.
		KeyDisplayNames.setToggleCopyPaste(
				() -> TOGGLE_COPY_PASTE.m_90863_().getString()
		);

		KeyDisplayNames.setEditCopySelection(
				() -> EDIT_COPY_SELECTION.m_90863_().getString()
		);
	}
}
