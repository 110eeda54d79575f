/*
 * Polls the two mod key mappings at the end of each client tick and turns them into copy-tool or
 * cut-tool actions. The toggle key sends a mode toggle to the server for whichever hand holds a
 * copy tool. The edit key opens a screen: in copy or cut mode, a selection editor between the
 * tool's two stored points; otherwise, a placement screen for the stored pixels. Placement starts
 * from the stored anchor when the tool is anchored, or else from the block beside the looked-at
 * face, and uses the tool's offsets, rotation and replace flag.
 */
package dev.albetec.client;

import dev.albetec.client.screen.PixelCutSelectionEditorScreen;
import dev.albetec.client.screen.PixelMovePlacementScreen;
import dev.albetec.client.screen.PixelPastePlacementScreen;
import dev.albetec.client.screen.PixelSelectionEditorScreen;
import dev.albetec.item.PixelCopyToolItem;
import dev.albetec.item.PixelCutToolItem;
import dev.albetec.network.ModNetwork;
import dev.albetec.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
		modid = "albetec",
		bus = Mod.EventBusSubscriber.Bus.FORGE,
		value = Dist.CLIENT
)
public class ClientKeyHandler {
	private ClientKeyHandler() {}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase is handled, so the keys are checked once per tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();

		// Every path below reads f_91074_ without a null check, so a tick without it stops here.
		if (minecraft.f_91074_ == null) {
			return;
		}

		// Because of &&, m_90859_() is called before the f_91080_ check, so it runs even while a
		// screen is open; the toggle is sent only when f_91080_ is null.
		if (ClientKeyBindings.TOGGLE_COPY_PASTE.m_90859_() && minecraft.f_91080_ == null) {
			InteractionHand copyHand = findCopyToolHand(minecraft);

			if (copyHand != null) {
				ModNetwork.sendToggleCopyToolMode(copyHand);
			}
		}

		if (ClientKeyBindings.EDIT_COPY_SELECTION.m_90859_()) {
			if (minecraft.f_91080_ != null) {
				return;
			}

			// A copy tool takes priority: if either hand holds one, the cut tool is never looked
			// for.
			InteractionHand copyHand = findCopyToolHand(minecraft);

			if (copyHand != null) {
				handleCopyToolEditKey(minecraft, copyHand);
				return;
			}

			InteractionHand cutHand = findCutToolHand(minecraft);

			if (cutHand != null) {
				handleCutToolEditKey(minecraft, cutHand);
			}
		}
	}

	private static void handleCopyToolEditKey(Minecraft minecraft, InteractionHand hand) {
		ItemStack stack = minecraft.f_91074_.m_21120_(hand);

		// Copy mode needs both points; when either is null, a red action-bar message is shown and
		// no screen opens.
		if (PixelCopyToolItem.isCopyMode(stack)) {
			BlockPos pos1 = PixelCopyToolItem.getPosition1(stack);
			BlockPos pos2 = PixelCopyToolItem.getPosition2(stack);

			if (pos1 == null || pos2 == null) {
				minecraft.f_91074_.m_5661_(
						Component.m_237113_("Select Point 1 and Point 2 first.")
								.m_130940_(ChatFormatting.RED),
						true
				);

				return;
			}

			minecraft.m_91152_(new PixelSelectionEditorScreen(hand, pos1, pos2));

			return;
		}

		// With no stored pixels the key does nothing and shows no message, whereas the cut tool
		// reports "No stored structure.".
		if (PixelCopyToolItem.getPixelCount(stack) <= 0) {
			return;
		}

		boolean anchored = PixelCopyToolItem.isPasteAnchored(stack);
		BlockPos anchor = null;

		if (anchored) {
			anchor = PixelCopyToolItem.getPasteAnchor(stack);
		}

		// A tool marked anchored that has no stored position lands here too. It is treated as
		// unanchored and the look target is used instead, e.g. hitting the top face of (0, 64, 0)
		// gives (0, 65, 0).
		if (anchor == null) {
			anchored = false;
			anchor = getLookAnchor(minecraft);

			if (anchor == null) {
				minecraft.f_91074_.m_5661_(
						Component.m_237113_("Look at a block or anchor the preview.")
								.m_130940_(ChatFormatting.RED),
						true
				);

				return;
			}
		}

		minecraft.m_91152_(
				new PixelPastePlacementScreen(
						hand,
						anchor,
						PixelCopyToolItem.getPasteOffsetX(stack),
						PixelCopyToolItem.getPasteOffsetY(stack),
						PixelCopyToolItem.getPasteOffsetZ(stack),
						PixelCopyToolItem.getPasteRotation(stack),
						anchored,
						PixelCopyToolItem.isPasteReplaceEnabled(stack)
				)
		);
	}
	
	private static void handleCutToolEditKey(Minecraft minecraft, InteractionHand hand) {
		ItemStack stack = minecraft.f_91074_.m_21120_(hand);

		if (PixelCutToolItem.isCutMode(stack)) {
			BlockPos pos1 = PixelCutToolItem.getPosition1(stack);
			BlockPos pos2 = PixelCutToolItem.getPosition2(stack);

			if (pos1 == null || pos2 == null) {
				minecraft.f_91074_.m_5661_(
						Component.m_237113_("Select Point 1 and Point 2 first.")
								.m_130940_(ChatFormatting.RED),
						true
				);

				return;
			}

			minecraft.m_91152_(new PixelCutSelectionEditorScreen(hand, pos1, pos2));

			return;
		}

		if (PixelCutToolItem.getPixelCount(stack) <= 0) {
			minecraft.f_91074_.m_5661_(
					Component.m_237113_("No stored structure.")
							.m_130940_(ChatFormatting.RED),
					true
			);

			return;
		}

		// This uses the same anchor fallback as the copy tool: a missing stored anchor clears
		// anchored and uses the look target.
		boolean anchored = PixelCutToolItem.isMoveAnchored(stack);
		BlockPos anchor = null;

		if (anchored) {
			anchor = PixelCutToolItem.getMoveAnchor(stack);
		}

		if (anchor == null) {
			anchored = false;
			anchor = getLookAnchor(minecraft);

			if (anchor == null) {
				minecraft.f_91074_.m_5661_(
						Component.m_237113_("Look at a block or anchor the preview.")
								.m_130940_(ChatFormatting.RED),
						true
				);

				return;
			}
		}

		minecraft.m_91152_(
				new PixelMovePlacementScreen(
						hand,
						anchor,
						PixelCutToolItem.getMoveOffsetX(stack),
						PixelCutToolItem.getMoveOffsetY(stack),
						PixelCutToolItem.getMoveOffsetZ(stack),
						PixelCutToolItem.getMoveRotation(stack),
						anchored,
						PixelCutToolItem.isMoveReplaceEnabled(stack)
				)
		);
	}

	@Nullable
	private static BlockPos getLookAnchor(Minecraft minecraft) {
		// Returns null unless f_91077_ exists and its type is BLOCK, and that check also guards
		// the cast below.
		if (
				minecraft.f_91077_ == null
						|| minecraft.f_91077_.m_6662_() != HitResult.Type.BLOCK
		) {
			return null;
		}

		BlockHitResult hit = (BlockHitResult) minecraft.f_91077_;

		// The block next to the targeted face
		return hit.m_82425_().m_121945_(hit.m_82434_());
	}

	@Nullable
	private static InteractionHand findCopyToolHand(Minecraft minecraft) {
		// The main hand is checked first, so a copy tool in both hands resolves to MAIN_HAND; null
		// means neither hand holds one.
		if (minecraft.f_91074_.m_21205_().m_41720_() == ModItems.PIXEL_COPY_TOOL.get()) {
			return InteractionHand.MAIN_HAND;
		}

		if (minecraft.f_91074_.m_21206_().m_41720_() == ModItems.PIXEL_COPY_TOOL.get()) {
			return InteractionHand.OFF_HAND;
		}

		return null;
	}

	@Nullable
	private static InteractionHand findCutToolHand(Minecraft minecraft) {
		// Uses the same main-then-off-hand order as findCopyToolHand, for the cut tool.
		if (minecraft.f_91074_.m_21205_().m_41720_() == ModItems.PIXEL_CUT_TOOL.get()) {
			return InteractionHand.MAIN_HAND;
		}

		if (minecraft.f_91074_.m_21206_().m_41720_() == ModItems.PIXEL_CUT_TOOL.get()) {
			return InteractionHand.OFF_HAND;
		}

		return null;
	}
}
