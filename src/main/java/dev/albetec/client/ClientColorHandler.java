/*
 * Registers client-side tint callbacks on the mod event bus for the pixel block, its item and the
 * paint palette. The block tint reads the color from the PixelBlockTileEntity at the rendered
 * position. The pixel block item tint reads the "color" value that PixelBlock.getCloneItemStack
 * writes into "BlockEntityTag". The palette tints only layer 1, using
 * PixelPaintPaletteItem.getColor. Every path either returns white, 0xFFFFFF, or masks away the top
 * byte, so a stored 0xFF336699 renders as 0x336699.
 */
package dev.albetec.client;

import dev.albetec.item.PixelPaintPaletteItem;
import dev.albetec.registry.ModBlocks;
import dev.albetec.registry.ModItems;
import dev.albetec.tileentity.PixelBlockTileEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
		modid = "albetec",
		bus = Mod.EventBusSubscriber.Bus.MOD,
		value = Dist.CLIENT
)
public class ClientColorHandler {
	private ClientColorHandler() {}

	@SubscribeEvent
	public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
		event.getBlockColors().m_92589_(
				(BlockState state, @Nullable BlockAndTintGetter world, @Nullable BlockPos pos, int tintIndex) -> {
					// World and position may be null, so no tile can be looked up and the tint is
					// plain white.
					if (world == null || pos == null) {
						return 0xFFFFFF;
					}

					BlockEntity tileEntity = world.m_7702_(pos);

					if (tileEntity instanceof PixelBlockTileEntity tile) {
						return tile.getColor() & 0x00FFFFFF;
					}

					return 0xFFFFFF;
				},
				ModBlocks.PIXEL_BLOCK.get()
		);
	}

	@SubscribeEvent
	public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
		event.getItemColors().m_92689_(
				(ItemStack stack, int tintIndex) -> {
					CompoundTag tag = stack.m_41737_("BlockEntityTag");

					if (tag != null && tag.m_128441_("color")) {
						return tag.m_128451_("color") & 0x00FFFFFF;
					}

					return 0xFFFFFF;
				},
				ModItems.PIXEL_BLOCK.get()
		);

		event.getItemColors().m_92689_(
				(ItemStack stack, int tintIndex) -> {
					// Layer 0 stays white and only layer 1 takes the palette color; any other
					// index is white too.
					if (tintIndex == 0) {
						return 0xFFFFFF;
					}

					if (tintIndex == 1) {
						return PixelPaintPaletteItem.getColor(stack) & 0x00FFFFFF;
					}

					return 0xFFFFFF;
				},
				ModItems.PIXEL_PAINT_PALETTE.get()
		);
	}
}
