/*
 * Implements a two-mode tool item that copies pixel blocks from a box in the world and pastes them
 * elsewhere, keeping its mode, corners, capture and paste settings in the held stack's tag. In
 * copy mode, clicks store two corner positions. Once both exist, the box is scanned, and each
 * pixel block's offset from the minimum corner and its color go into a list on the stack, along
 * with the box size, pixel count and distinct-color count. In paste mode, a block click, or a use
 * while an anchor is stored, replays that list from an origin shifted by the stored offset and
 * turned by the stored quarter-turn, skipping cells that already match, are protected or can't be
 * filled. Outside creative, each filled cell takes one matching pixel block item, located by
 * PixelBlockSource in the inventory, inside shulker box items or in item-handler containers.
 */
package dev.albetec.item;

import dev.albetec.registry.ModBlocks;
import dev.albetec.registry.ModItems;
import dev.albetec.tileentity.PixelBlockTileEntity;
import dev.albetec.util.KeyDisplayNames;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

public class PixelCopyToolItem extends Item {

    /**
     * The mode is stored as a string; any value other than paste, or no value, reads as copy mode,
     * as isPasteMode shows.
     */
    private static final String NBT_MODE = "Mode";
    private static final String MODE_COPY = "copy";
    private static final String MODE_PASTE = "paste";

    /**
     * Each corner is an int array of x, y, z; the getters reject arrays of any other length.
     */
    private static final String NBT_POS_1 = "Pos1";
    private static final String NBT_POS_2 = "Pos2";

    /**
     * Capture results are written together by capturePixelBlocks and removed together by
     * clearCapturedStructure.
     */
    private static final String NBT_PIXELS = "Pixels";
    private static final String NBT_SIZE_X = "SizeX";
    private static final String NBT_SIZE_Y = "SizeY";
    private static final String NBT_SIZE_Z = "SizeZ";
    private static final String NBT_PIXEL_COUNT = "PixelCount";
    private static final String NBT_UNIQUE_COLORS = "UniqueColors";

    /**
     * With no tag, the offset and rotation getters return 0 and the replace check returns false,
     * so a fresh stack pastes unshifted, unrotated and without replacing.
     */
    private static final String NBT_PASTE_OFFSET_X = "PasteOffsetX";
    private static final String NBT_PASTE_OFFSET_Y = "PasteOffsetY";
    private static final String NBT_PASTE_OFFSET_Z = "PasteOffsetZ";
    private static final String NBT_PASTE_ROTATION = "PasteRotation";
    private static final String NBT_PASTE_REPLACE = "PasteReplace";

    /*
     * NBT_PASTE_ANCHORED chooses whether the preview is fixed in the world.
     * NBT_PASTE_ANCHOR stores the world position of the fixed preview.
     */
    private static final String NBT_PASTE_ANCHORED = "PasteAnchored";
    private static final String NBT_PASTE_ANCHOR = "PasteAnchor";

    /**
     * These are the keys inside each Pixels entry; the coordinates are offsets from the
     * selection's minimum corner, not world positions.
     */
    public static final String PIXEL_X = "X";
    public static final String PIXEL_Y = "Y";
    public static final String PIXEL_Z = "Z";
    public static final String PIXEL_COLOR = "Color";

    /**
     * This sub-tag of an item holds block entity data; both pixel block item colors and shulker
     * box contents are read from it.
     */
    public static final String BLOCK_ENTITY_TAG = "BlockEntityTag";

    /**
     * This is the upper bound on the selection box volume, in blocks. A 100 x 100 x 100 box gives
     * exactly 1,000,000 and is accepted; a 101 x 100 x 100 box is refused.
     */
    private static final long MAX_SCAN_VOLUME = 1_000_000L;

    public PixelCopyToolItem(final Properties properties) {
        super(properties);
    }

    /**
     * Returns a component built from one of two item.albetec keys, picked by the stored mode, so
     * the two modes show different names.
     */
    @Override
    public Component m_7626_(final ItemStack stack) {
        if (isPasteMode(stack)) {
            return Component.m_237115_("item.albetec.pixel_copy_tool.paste");
        }

        return Component.m_237115_("item.albetec.pixel_copy_tool.copy");
    }

    /**
     * Handles a click on a block. Copy mode sets a corner; paste mode pastes at the anchor or next
     * to the clicked block. World and stack changes happen only when f_46443_ is false, while both
     * sides return a result derived from that same flag.
     */
    @Override
    public InteractionResult m_6225_(final UseOnContext context) {
        final Player player = context.m_43723_();

        // Without a player there is no inventory to draw from and no one to report to, so the
        // click is passed on.
        if (player == null) {
            return InteractionResult.PASS;
        }

        final ItemStack stack = context.m_43722_();
        final Level world = context.m_43725_();

        if (isCopyMode(stack)) {
            if (!world.f_46443_) {
                final BlockPos clickedPos = context.m_8083_();

                // m_6144_ selects point 2; this is the case the tooltip describes as Shift +
                // Right-click.
                if (player.m_6144_()) {
                    selectPosition2(world, stack, player, clickedPos);
                } else {
                    selectPosition1(world, stack, player, clickedPos);
                }
            }

            return InteractionResult.m_19078_(world.f_46443_);
        }

        if (!world.f_46443_) {
            /*
             * When the preview is anchored, the paste goes to the stored anchor
             * instead of the clicked face. The offset values still move the origin.
             */
            final BlockPos anchoredPosition = getPasteAnchor(stack);
            final BlockPos pasteOrigin;

            if (isPasteAnchored(stack) && anchoredPosition != null) {
                pasteOrigin = anchoredPosition;
            } else {
                pasteOrigin = context.m_8083_().m_121945_(context.m_43719_());
            }

            pastePixelBlocks(world, stack, player, pasteOrigin);
        }

        return InteractionResult.m_19078_(world.f_46443_);
    }

    /**
     * Handles use without a block target. It pastes only when the stack is in paste mode and both
     * the anchored flag and a readable anchor exist; in every other case it returns the stack
     * unchanged via m_19098_.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level world, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);

        if (!isPasteMode(stack)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        final BlockPos anchor = getPasteAnchor(stack);

        if (!isPasteAnchored(stack) || anchor == null) {
            return InteractionResultHolder.m_19098_(stack);
        }

        if (!world.f_46443_) {
            pastePixelBlocks(world, stack, player, anchor);
        }

        return InteractionResultHolder.m_19092_(stack, world.f_46443_);
    }

    /**
     * Stores point 1 and always drops the old capture first, so stale pixels never outlive a
     * changed corner. If point 2 is already set, the box is recaptured at once. A refused capture,
     * such as an oversize box, leaves the corners stored but no captured structure.
     */
    private void selectPosition1(final Level world, final ItemStack stack, final Player player, final BlockPos pos) {
        PixelCopyToolItem.setPosition1(stack, pos);
        PixelCopyToolItem.clearCapturedStructure(stack);

        if (PixelCopyToolItem.hasPosition2(stack)) {
            final boolean captured = this.capturePixelBlocks(world, stack, player);

            if (!captured) {
                syncItem(player);
                return;
            }

            player.m_5661_(
                Component.m_237113_("Point 1 updated -" + PixelCopyToolItem.getPixelCount(stack) + " Pixel Blocks copied")
                    .m_130940_(ChatFormatting.AQUA),
                true
            );
        } else {
            player.m_5661_(
                Component.m_237113_("Point 1: " + formatPos(pos))
                    .m_130940_(ChatFormatting.GREEN),
                true
            );
        }

        syncItem(player);
    }

    /**
     * Point 2 is accepted only once point 1 exists; otherwise nothing on the stack changes and the
     * player gets a red message. With both corners set, the capture runs immediately.
     */
    private void selectPosition2(final Level world, final ItemStack stack, final Player player, final BlockPos pos) {
        if (!PixelCopyToolItem.hasPosition1(stack)) {
            player.m_5661_(
                Component.m_237113_("Select Point 1 first.")
                    .m_130940_(ChatFormatting.RED),
                true
            );
            return;
        }

        PixelCopyToolItem.setPosition2(stack, pos);
        PixelCopyToolItem.clearCapturedStructure(stack);

        final boolean captured = this.capturePixelBlocks(world, stack, player);

        if (!captured) {
            syncItem(player);
            return;
        }

        player.m_5661_(
            Component.m_237113_("Copied " + PixelCopyToolItem.getPixelCount(stack) + " Pixel Blocks")
                .m_130940_(ChatFormatting.AQUA),
            true
        );

        syncItem(player);
    }

    /**
     * Scans the box spanned by the two corners and writes the capture into the stack's tag.
     * Returns false, with nothing written, when a corner is missing or the box is over
     * MAX_SCAN_VOLUME; every caller has already cleared the old capture before calling.
     */
    private boolean capturePixelBlocks(final Level world, final ItemStack stack, final Player player) {
        final BlockPos pos1 = PixelCopyToolItem.getPosition1(stack);
        final BlockPos pos2 = PixelCopyToolItem.getPosition2(stack);

        if (pos1 == null || pos2 == null) {
            return false;
        }

        // Corners may be given in either order; min and max make the box the same either way.
        // Example: corners (5, 70, -2) and (3, 64, 1) give min (3, 64, -2), max (5, 70, 1) and
        // sizes 3 x 7 x 4.
        final int minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
        final int minY = Math.min(pos1.m_123342_(), pos2.m_123342_());
        final int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());

        final int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
        final int maxY = Math.max(pos1.m_123342_(), pos2.m_123342_());
        final int maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());

        final int sizeX = maxX - minX + 1;
        final int sizeY = maxY - minY + 1;
        final int sizeZ = maxZ - minZ + 1;

        // The product is taken as long so that a large box can't wrap around int before the limit
        // check.
        final long volume = (long) sizeX * sizeY * sizeZ;

        if (volume > MAX_SCAN_VOLUME) {
            player.m_5661_(
                Component.m_237113_("Very large selection: " + volume + " blocks.")
                    .m_130940_(ChatFormatting.RED),
                true
            );
            return false;
        }

        final ListTag pixels = new ListTag();
        final Set<Integer> uniqueColors = new HashSet<>();
        final BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // Cells are visited x first, then y, then z, so the Pixels list is in that order. Cells
        // holding any other block are skipped and leave no entry.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mutablePos.m_122178_(x, y, z);

                    final BlockState state = world.m_8055_(mutablePos);

                    if (state.m_60734_() != ModBlocks.PIXEL_BLOCK.get()) {
                        continue;
                    }

                    // A pixel block without a PixelBlockTileEntity is still copied, with the
                    // default color.
                    int color = PixelBlockTileEntity.DEFAULT_COLOR;

                    final BlockEntity tileEntity = world.m_7702_(mutablePos);

                    if (tileEntity instanceof PixelBlockTileEntity pixelBlockTileEntity) {
                        color = pixelBlockTileEntity.getColor();
                    }

                    // These are offsets from the minimum corner: in the box above, a pixel at
                    // world (4, 66, 0) is stored as (1, 2, 2).
                    final int relativeX = x - minX;
                    final int relativeY = y - minY;
                    final int relativeZ = z - minZ;

                    final CompoundTag pixelTag = new CompoundTag();
                    pixelTag.m_128405_(PIXEL_X, relativeX);
                    pixelTag.m_128405_(PIXEL_Y, relativeY);
                    pixelTag.m_128405_(PIXEL_Z, relativeZ);
                    pixelTag.m_128405_(PIXEL_COLOR, color);

                    pixels.add(pixelTag);
                    // The set only counts distinct colors, so duplicates add nothing. Only its
                    // size is stored, not the colors themselves.
                    uniqueColors.add(color);
                }
            }
        }

        // The tag is created if the stack has none. The mode, corners and paste settings already
        // in it stay untouched.
        final CompoundTag tag = stack.m_41784_();

        tag.m_128365_(NBT_PIXELS, pixels);
        tag.m_128405_(NBT_SIZE_X, sizeX);
        tag.m_128405_(NBT_SIZE_Y, sizeY);
        tag.m_128405_(NBT_SIZE_Z, sizeZ);
        tag.m_128405_(NBT_PIXEL_COUNT, pixels.size());
        tag.m_128405_(NBT_UNIQUE_COLORS, uniqueColors.size());

        return true;
    }

    /**
     * Replays the captured list from origin plus the stored offset, turning each entry's offset by
     * the stored quarter-turn. Every entry ends in exactly one of five tallies: placed, already
     * correct, missing material, blocked or invalid. These tallies make up the closing message.
     */
    private void pastePixelBlocks(final Level world, final ItemStack stack, final Player player, final BlockPos origin) {
        final ListTag pixels = PixelCopyToolItem.getCapturedPixels(stack);

        // An empty list, including the one returned for a stack with no tag, stops here before
        // anything is placed.
        if (pixels.isEmpty()) {
            player.m_5661_(
                Component.m_237113_("No structure copied.")
                    .m_130940_(ChatFormatting.RED),
                true
            );
            return;
        }

        // Example: an origin of (10, 64, 10) with offset (0, 2, -1) gives finalOrigin (10, 66, 9).
        final BlockPos finalOrigin = origin.m_7918_(
            PixelCopyToolItem.getPasteOffsetX(stack),
            PixelCopyToolItem.getPasteOffsetY(stack),
            PixelCopyToolItem.getPasteOffsetZ(stack)
        );

        final int rotation = PixelCopyToolItem.getPasteRotation(stack);
        final boolean replaceMode = PixelCopyToolItem.isPasteReplaceEnabled(stack);
        final boolean creative = player.m_7500_();

        final int sizeX = Math.max(1, PixelCopyToolItem.getStructureSizeX(stack));
        final int sizeZ = Math.max(1, PixelCopyToolItem.getStructureSizeZ(stack));

        int placed = 0;
        int alreadyCorrect = 0;
        int missingMaterials = 0;
        int blocked = 0;
        int invalid = 0;

        for (int i = 0; i < pixels.size(); i++) {
            final CompoundTag pixelTag = pixels.m_128728_(i);

            final int relativeX = pixelTag.m_128451_(PIXEL_X);
            final int relativeY = pixelTag.m_128451_(PIXEL_Y);
            final int relativeZ = pixelTag.m_128451_(PIXEL_Z);
            final int color = pixelTag.m_128451_(PIXEL_COLOR);

            // The rotation turns each offset about finalOrigin, so at 90 a pixel stored at (2, 0,
            // 1) lands at finalOrigin plus (1, 0, -2).
            final BlockPos transformed = PixelCopyToolItem.transformPixelPosition(
                relativeX,
                relativeY,
                relativeZ,
                sizeX,
                sizeZ,
                rotation
            );

            final BlockPos targetPos = finalOrigin.m_7918_(
                transformed.m_123341_(),
                transformed.m_123342_(),
                transformed.m_123343_()
            );

            // Targets failing either of these two world checks are left untouched and counted as
            // invalid, which the message shows as Ignored.
            if (world.m_151570_(targetPos)) {
                invalid++;
                continue;
            }

            if (!world.m_46749_(targetPos)) {
                invalid++;
                continue;
            }

            // This check runs before the replace rule and the material lookup, so a cell that
            // already shows the right color is neither blocked nor charged for.
            if (PixelCopyToolItem.isCorrectPixelAlreadyPlaced(world, targetPos, color)) {
                alreadyCorrect++;
                continue;
            }

            // A pixel block of a different color counts as fillable even without REPLACE; it is
            // recolored in place rather than replaced.
            final BlockState currentState = world.m_8055_(targetPos);
            final boolean alreadyPixelBlock = currentState.m_60734_() == ModBlocks.PIXEL_BLOCK.get();
            final boolean air = currentState.m_60795_();

            /*
             * If REPLACE is disabled, this tool never overwrites existing non-pixel blocks.
             * If REPLACE is enabled, the player explicitly accepts replacing the terrain.
             */
            if (!replaceMode && !air && !alreadyPixelBlock) {
                blocked++;
                continue;
            }

            // Not even REPLACE overwrites an unbreakable block outside creative, nor builds where
            // the player may not.
            if (!world.m_7966_(player, targetPos) || !player.m_36204_(targetPos, Direction.UP, stack)
                    || (!creative && currentState.m_60800_(world, targetPos) < 0)) {
                blocked++;
                continue;
            }

            // In creative the source stays null, and no material is looked up or consumed.
            PixelBlockSource materialSource = null;

            if (!creative) {
                // The source is found before the world changes, so a missing item leaves the cell
                // as it was.
                materialSource = PixelCopyToolItem.findPixelBlockSourceByColor(player, color);

                if (materialSource == null) {
                    missingMaterials++;
                    continue;
                }
            }

            // Only a cell that isn't already a pixel block gets a new block. An existing pixel
            // block keeps its block and tile entity and is only recolored below.
            if (!alreadyPixelBlock) {
                final boolean success = world.m_7731_(targetPos, ModBlocks.PIXEL_BLOCK.get().m_49966_(), 3);

                if (!success) {
                    invalid++;
                    continue;
                }
            }

            // The color is set through the block entity; if none of the expected type is there
            // after placement, the cell counts as invalid.
            final BlockEntity tileEntity = world.m_7702_(targetPos);

            if (!(tileEntity instanceof PixelBlockTileEntity pixelBlockTileEntity)) {
                invalid++;
                continue;
            }

            pixelBlockTileEntity.setColor(color);

            // One item of the exact color is taken for each placed cell, including a recolored
            // existing pixel block.
            if (!creative) {
                materialSource.consume();
            }

            placed++;
        }

        // Inventory changes are flagged and synced once after the loop rather than once per block.
        if (!creative && placed > 0) {
            player.m_150109_().m_6596_();
            syncItem(player);
        }

        final StringBuilder result = new StringBuilder();

        result.append("Pasted: ").append(placed);

        if (alreadyCorrect > 0) {
            result.append(" | Ready to go: ").append(alreadyCorrect);
        }

        if (missingMaterials > 0) {
            result.append(" | missing material ").append(missingMaterials);
        }

        if (blocked > 0) {
            result.append(" | Blocked: ").append(blocked);
        }

        if (invalid > 0) {
            result.append(" | Ignored: ").append(invalid);
        }

        // The message is green only when nothing was missing, blocked or ignored; already-correct
        // cells don't turn it yellow.
        player.m_5661_(
            Component.m_237113_(result.toString())
                .m_130940_(
                    missingMaterials == 0 && blocked == 0 && invalid == 0
                        ? ChatFormatting.GREEN
                        : ChatFormatting.YELLOW
                ),
            true
        );
    }

    /**
     * Returns true only when the cell holds a pixel block whose PixelBlockTileEntity has exactly
     * the required color. Any other block, or a missing tile entity, gives false.
     */
    public static boolean isCorrectPixelAlreadyPlaced(final Level world, final BlockPos pos, final int requiredColor) {
        final BlockState state = world.m_8055_(pos);

        if (state.m_60734_() != ModBlocks.PIXEL_BLOCK.get()) {
            return false;
        }

        final BlockEntity tileEntity = world.m_7702_(pos);

        if (!(tileEntity instanceof PixelBlockTileEntity pixelTile)) {
            return false;
        }

        return pixelTile.getColor() == requiredColor;
    }

    /**
     * Reads the int under color in the item's BlockEntityTag. A null or empty stack, or one
     * lacking that tag or key, gives PixelBlockTileEntity.DEFAULT_COLOR, so an unmarked pixel
     * block item matches default-colored pixels.
     */
    public static int getPixelBlockItemColor(final ItemStack stack) {
        int color = PixelBlockTileEntity.DEFAULT_COLOR;

        if (stack == null || stack.m_41619_()) {
            return color;
        }

        final CompoundTag blockEntityTag = stack.m_41737_(BLOCK_ENTITY_TAG);

        if (blockEntityTag != null && blockEntityTag.m_128441_("color")) {
            color = blockEntityTag.m_128451_("color");
        }

        return color;
    }

    /**
     * Builds a pixel block stack carrying the color in BlockEntityTag, in the layout that
     * getPixelBlockItemColor reads back.
     */
    public static ItemStack createPixelBlockStackForColor(final int color) {
        final ItemStack stack = new ItemStack(ModItems.PIXEL_BLOCK.get());

        final CompoundTag blockEntityTag = stack.m_41698_(BLOCK_ENTITY_TAG);
        blockEntityTag.m_128405_("color", color);

        return stack;
    }

    /**
     * Totals the matching pixel block items in the same places that findPixelBlockSourceByColor
     * searches. Example: a loose stack of 40 plus 20 inside a shulker box item gives 60.
     */
    public static int countPixelBlocksInInventory(final Player player, final int color) {
        int total = 0;

        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            final ItemStack stack = player.m_150109_().m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            if (PixelCopyToolItem.isPixelBlockOfColor(stack, color)) {
                total += stack.m_41613_();
            }
        }

        // This second pass looks inside containers. Pixel block stacks are skipped here, so a
        // stack counted by the first pass is never also probed as a container.
        for (int outerSlot = 0; outerSlot < player.m_150109_().m_6643_(); outerSlot++) {
            final ItemStack containerStack = player.m_150109_().m_8020_(outerSlot);

            if (containerStack.m_41619_()) {
                continue;
            }

            if (containerStack.m_41720_() == ModItems.PIXEL_BLOCK.get()) {
                continue;
            }

            if (PixelCopyToolItem.isShulkerBoxItem(containerStack)) {
                // Shulker contents are read from the item's tag as 27 slots rather than through a
                // capability.
                final NonNullList<ItemStack> contents = PixelCopyToolItem.loadShulkerContents(containerStack);

                for (final ItemStack shulkerStack : contents) {
                    if (PixelCopyToolItem.isPixelBlockOfColor(shulkerStack, color)) {
                        total += shulkerStack.m_41613_();
                    }
                }

                continue;
            }

            final IItemHandler handler = PixelCopyToolItem.getItemHandler(containerStack);

            if (handler == null) {
                continue;
            }

            for (int innerSlot = 0; innerSlot < handler.getSlots(); innerSlot++) {
                final ItemStack stackInSlot = handler.getStackInSlot(innerSlot);

                if (!PixelCopyToolItem.isPixelBlockOfColor(stackInSlot, color)) {
                    continue;
                }

                // Only what a simulated extract returns is counted, so a handler that refuses or
                // limits extraction contributes that much less.
                final ItemStack simulatedExtract = handler.extractItem(innerSlot, stackInSlot.m_41613_(), true);

                if (PixelCopyToolItem.isPixelBlockOfColor(simulatedExtract, color)) {
                    total += simulatedExtract.m_41613_();
                }
            }
        }

        return total;
    }

    /**
     * Returns the first place holding an item of the color. It checks loose inventory slots first,
     * then shulker box items, then other item-handler containers, each in ascending slot order.
     * Returns null when none matches.
     */
    private static PixelBlockSource findPixelBlockSourceByColor(final Player player, final int color) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            final ItemStack stack = player.m_150109_().m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            if (PixelCopyToolItem.isPixelBlockOfColor(stack, color)) {
                return PixelBlockSource.playerInventory(player, slot, color);
            }
        }

        for (int outerSlot = 0; outerSlot < player.m_150109_().m_6643_(); outerSlot++) {
            final ItemStack containerStack = player.m_150109_().m_8020_(outerSlot);

            if (containerStack.m_41619_()) {
                continue;
            }

            if (containerStack.m_41720_() == ModItems.PIXEL_BLOCK.get()) {
                continue;
            }

            if (PixelCopyToolItem.isShulkerBoxItem(containerStack)) {
                final NonNullList<ItemStack> contents = PixelCopyToolItem.loadShulkerContents(containerStack);

                for (int innerSlot = 0; innerSlot < contents.size(); innerSlot++) {
                    if (PixelCopyToolItem.isPixelBlockOfColor(contents.get(innerSlot), color)) {
                        return PixelBlockSource.shulker(player, outerSlot, innerSlot, color);
                    }
                }

                continue;
            }

            final IItemHandler handler = PixelCopyToolItem.getItemHandler(containerStack);

            if (handler == null) {
                continue;
            }

            for (int innerSlot = 0; innerSlot < handler.getSlots(); innerSlot++) {
                // A one-item simulated extract decides the match, so a slot whose handler won't
                // give the item up is passed over.
                final ItemStack simulated = handler.extractItem(innerSlot, 1, true);

                if (PixelCopyToolItem.isPixelBlockOfColor(simulated, color)) {
                    return PixelBlockSource.itemHandler(player, handler, innerSlot, color);
                }
            }
        }

        return null;
    }

    /**
     * Requires a non-empty pixel block item whose stored color equals color exactly.
     */
    private static boolean isPixelBlockOfColor(final ItemStack stack, final int color) {
        return !stack.m_41619_()
            && stack.m_41720_() == ModItems.PIXEL_BLOCK.get()
            && PixelCopyToolItem.getPixelBlockItemColor(stack) == color;
    }

    /**
     * Recognises shulker box items by their block being a ShulkerBoxBlock, so boxes of every color
     * match.
     */
    private static boolean isShulkerBoxItem(final ItemStack stack) {
        if (!(stack.m_41720_() instanceof BlockItem blockItem)) {
            return false;
        }

        return blockItem.m_40614_() instanceof ShulkerBoxBlock;
    }

    /**
     * Returns 27 empty slots when the stack has no BlockEntityTag. consumeFromShulker writes its
     * edits back into the tag after changing the list.
     */
    private static NonNullList<ItemStack> loadShulkerContents(final ItemStack shulkerStack) {
        final NonNullList<ItemStack> contents = NonNullList.m_122780_(27, ItemStack.f_41583_);
        final CompoundTag blockEntityTag = shulkerStack.m_41737_(BLOCK_ENTITY_TAG);

        if (blockEntityTag != null) {
            ContainerHelper.m_18980_(blockEntityTag, contents);
        }

        return contents;
    }

    /**
     * Returns the container's item-handler capability, or null when the stack offers none.
     */
    @Nullable
    private static IItemHandler getItemHandler(final ItemStack containerStack) {
        return containerStack
            .getCapability(ForgeCapabilities.ITEM_HANDLER)
            .orElse(null);
    }

    /**
     * Remembers where findPixelBlockSourceByColor found a matching item, so that consume can take
     * one from there after the cell is placed. An inventory source uses outerSlot; a shulker
     * source uses outerSlot and innerSlot; a handler source uses handler and innerSlot. Slot
     * fields a kind doesn't use hold -1.
     */
    private static final class PixelBlockSource {

        /**
         * These are the kind codes for sourceType; consume treats any value other than the first
         * two as a handler source.
         */
        private static final int PLAYER_INVENTORY = 0;
        private static final int SHULKER = 1;
        private static final int ITEM_HANDLER = 2;

        private final Player player;
        private final int sourceType;
        private final int outerSlot;
        private final int innerSlot;
        private final int color;

        @Nullable
        private final IItemHandler handler;

        private PixelBlockSource(
            final Player player,
            final int sourceType,
            final int outerSlot,
            final int innerSlot,
            final int color,
            @Nullable final IItemHandler handler
        ) {
            this.player = player;
            this.sourceType = sourceType;
            this.outerSlot = outerSlot;
            this.innerSlot = innerSlot;
            this.color = color;
            this.handler = handler;
        }

        private static PixelBlockSource playerInventory(final Player player, final int slot, final int color) {
            return new PixelBlockSource(player, PLAYER_INVENTORY, slot, -1, color, null);
        }

        private static PixelBlockSource shulker(final Player player, final int outerSlot, final int innerSlot, final int color) {
            return new PixelBlockSource(player, SHULKER, outerSlot, innerSlot, color, null);
        }

        private static PixelBlockSource itemHandler(final Player player, final IItemHandler handler, final int innerSlot, final int color) {
            return new PixelBlockSource(player, ITEM_HANDLER, -1, innerSlot, color, handler);
        }

        /**
         * Takes one item and returns whether it succeeded. Each branch rechecks that the
         * remembered place still holds a matching item before taking it.
         */
        private boolean consume() {
            if (this.sourceType == PLAYER_INVENTORY) {
                return this.consumeFromPlayerInventory();
            }

            if (this.sourceType == SHULKER) {
                return this.consumeFromShulker();
            }

            return this.consumeFromItemHandler();
        }

        /**
         * Fails when the slot index is out of range or the slot no longer holds this color;
         * otherwise it shrinks the stack by one.
         */
        private boolean consumeFromPlayerInventory() {
            if (this.outerSlot < 0 || this.outerSlot >= this.player.m_150109_().m_6643_()) {
                return false;
            }

            final ItemStack stack = this.player.m_150109_().m_8020_(this.outerSlot);

            if (!PixelCopyToolItem.isPixelBlockOfColor(stack, this.color)) {
                return false;
            }

            stack.m_41774_(1);
            this.player.m_150109_().m_6596_();

            return true;
        }

        /**
         * Edits the shulker item's stored contents: it loads them, takes one item from innerSlot,
         * and writes the whole list back into BlockEntityTag.
         */
        private boolean consumeFromShulker() {
            if (this.outerSlot < 0 || this.outerSlot >= this.player.m_150109_().m_6643_()) {
                return false;
            }

            final ItemStack shulkerStack = this.player.m_150109_().m_8020_(this.outerSlot);

            if (!PixelCopyToolItem.isShulkerBoxItem(shulkerStack)) {
                return false;
            }

            final NonNullList<ItemStack> contents = PixelCopyToolItem.loadShulkerContents(shulkerStack);

            if (this.innerSlot < 0 || this.innerSlot >= contents.size()) {
                return false;
            }

            final ItemStack pixelStack = contents.get(this.innerSlot);

            if (!PixelCopyToolItem.isPixelBlockOfColor(pixelStack, this.color)) {
                return false;
            }

            pixelStack.m_41774_(1);

            // A slot shrunk to zero is replaced by the empty stack before saving.
            if (pixelStack.m_41619_()) {
                contents.set(this.innerSlot, ItemStack.f_41583_);
            }

            final CompoundTag blockEntityTag = shulkerStack.m_41698_(BLOCK_ENTITY_TAG);
            ContainerHelper.m_18973_(blockEntityTag, contents);

            this.player.m_150109_().m_6596_();

            return true;
        }

        /**
         * Extracts one item for real; if the result is some other item or color, it reports
         * failure.
         */
        private boolean consumeFromItemHandler() {
            if (this.handler == null) {
                return false;
            }

            final ItemStack extracted = this.handler.extractItem(this.innerSlot, 1, false);

            if (!PixelCopyToolItem.isPixelBlockOfColor(extracted, this.color)) {
                return false;
            }

            this.player.m_150109_().m_6596_();

            return true;
        }
    }

    /**
     * Rotates an offset about the vertical axis in quarter turns, and y never changes. Any
     * rotation is first snapped to 0, 90, 180 or 270, so the default branch is only reached with
     * 0. Example at 270: (2, 5, 1) becomes (-1, 5, 2).
     */
    public static BlockPos transformPixelPosition(
        final int x,
        final int y,
        final int z,
        final int sizeX,
        final int sizeZ,
        final int rotation
    ) {
        final int normalizedRotation = normalizeRotation(rotation);

        switch (normalizedRotation) {
            case 90:
                return new BlockPos(z, y, -x);

            case 180:
                return new BlockPos(-x, y, -z);

            case 270:
                return new BlockPos(-z, y, x);

            case 0:
            default:
                return new BlockPos(x, y, z);
        }
    }

    /**
     * Maps any int to 0, 90, 180 or 270: it wraps into 0 to 359, rounds to the nearest quarter
     * turn, then wraps again. Examples: -90 gives 270, 45 rounds up to 90, and 350 rounds to 360
     * and wraps to 0.
     */
    private static int normalizeRotation(final int rotation) {
        int value = rotation % 360;

        if (value < 0) {
            value += 360;
        }

        value = Math.round(value / 90.0F) * 90;
        value = value % 360;

        return value;
    }

    /**
     * Each offset getter returns 0 when the stack has no tag.
     */
    public static int getPasteOffsetX(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_PASTE_OFFSET_X);
    }

    public static int getPasteOffsetY(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_PASTE_OFFSET_Y);
    }

    public static int getPasteOffsetZ(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_PASTE_OFFSET_Z);
    }

    /**
     * The rotation is normalised on read as well as on write, so a raw tag value still comes back
     * as a quarter turn.
     */
    public static int getPasteRotation(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : normalizeRotation(tag.m_128451_(NBT_PASTE_ROTATION));
    }

    /**
     * Keeps the replace flag the stack already has; a stack without a tag gets false.
     */
    public static void setPasteTransform(final ItemStack stack, final int offsetX, final int offsetY, final int offsetZ, final int rotation) {
        setPasteTransform(stack, offsetX, offsetY, offsetZ, rotation, isPasteReplaceEnabled(stack));
    }

    public static void setPasteTransform(
        final ItemStack stack,
        final int offsetX,
        final int offsetY,
        final int offsetZ,
        final int rotation,
        final boolean replaceMode
    ) {
        final CompoundTag tag = stack.m_41784_();

        tag.m_128405_(NBT_PASTE_OFFSET_X, offsetX);
        tag.m_128405_(NBT_PASTE_OFFSET_Y, offsetY);
        tag.m_128405_(NBT_PASTE_OFFSET_Z, offsetZ);
        tag.m_128405_(NBT_PASTE_ROTATION, normalizeRotation(rotation));
        tag.m_128379_(NBT_PASTE_REPLACE, replaceMode);
    }

    public static boolean isPasteReplaceEnabled(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NBT_PASTE_REPLACE);
    }

    public static void setPasteReplaceEnabled(final ItemStack stack, final boolean enabled) {
        stack.m_41784_().m_128379_(NBT_PASTE_REPLACE, enabled);
    }

    public static boolean isPasteAnchored(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NBT_PASTE_ANCHORED);
    }

    /**
     * Returns null when the key is missing or is not a three-element int array. In that case
     * m_6225_ falls back to the clicked position, even if the anchored flag is set.
     */
    @Nullable
    public static BlockPos getPasteAnchor(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128441_(NBT_PASTE_ANCHOR)) {
            return null;
        }

        final int[] pos = tag.m_128465_(NBT_PASTE_ANCHOR);

        if (pos.length != 3) {
            return null;
        }

        return new BlockPos(pos[0], pos[1], pos[2]);
    }

    /**
     * Sets the anchored flag and the position together; m_6225_ and m_7203_ use the anchor only
     * when both are present.
     */
    public static void setPasteAnchor(final ItemStack stack, final BlockPos anchor) {
        final CompoundTag tag = stack.m_41784_();

        tag.m_128379_(NBT_PASTE_ANCHORED, true);
        tag.m_128385_(NBT_PASTE_ANCHOR, new int[] {
            anchor.m_123341_(),
            anchor.m_123342_(),
            anchor.m_123343_()
        });
    }

    /**
     * Clears both the flag and the position; a stack without a tag is left alone.
     */
    public static void clearPasteAnchor(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return;
        }

        tag.m_128379_(NBT_PASTE_ANCHORED, false);
        tag.m_128473_(NBT_PASTE_ANCHOR);
    }

    /**
     * Sets both corners at once and recaptures. The volume is checked here with long arithmetic
     * before anything is stored, so a refused selection leaves the previous corners and capture as
     * they were. Example: x from 0 to 199 and y, z from 0 to 99 give 200 x 100 x 100 = 2,000,000,
     * which is refused.
     */
    public void applySelectionFromEditor(
        final Level world,
        final ItemStack stack,
        final Player player,
        final BlockPos pos1,
        final BlockPos pos2
    ) {
        final long sizeX = Math.abs((long) pos2.m_123341_() - pos1.m_123341_()) + 1L;
        final long sizeY = Math.abs((long) pos2.m_123342_() - pos1.m_123342_()) + 1L;
        final long sizeZ = Math.abs((long) pos2.m_123343_() - pos1.m_123343_()) + 1L;

        final long volume = sizeX * sizeY * sizeZ;

        if (volume > MAX_SCAN_VOLUME) {
            player.m_5661_(
                Component.m_237113_("Very large selection: " + volume + " blocks.")
                    .m_130940_(ChatFormatting.RED),
                true
            );
            return;
        }

        PixelCopyToolItem.setPosition1(stack, pos1);
        PixelCopyToolItem.setPosition2(stack, pos2);
        PixelCopyToolItem.clearCapturedStructure(stack);

        final boolean captured = this.capturePixelBlocks(world, stack, player);

        if (!captured) {
            return;
        }

        player.m_5661_(
            Component.m_237113_("Updated selection - " + PixelCopyToolItem.getPixelCount(stack) + " Pixel Blocks copied")
                .m_130940_(ChatFormatting.AQUA),
            true
        );

        syncItem(player);
    }

    /**
     * Returns the captured list, or a new empty list when the stack has no tag; pastePixelBlocks
     * reports an empty list as No structure copied.
     */
    public static ListTag getCapturedPixels(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return new ListTag();
        }

        // Only compound entries come back as pixels.
        return tag.m_128437_(NBT_PIXELS, CompoundTag.TAG_COMPOUND);
    }

    /**
     * Reads the stored count, which is 0 when the stack has no tag.
     */
    public static int getPixelCount(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_PIXEL_COUNT);
    }

    public static int getUniqueColorCount(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_UNIQUE_COLORS);
    }

    /**
     * Sizes are those stored at capture time, not recomputed from the current corners.
     */
    public static int getStructureSizeX(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_SIZE_X);
    }

    public static int getStructureSizeY(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_SIZE_Y);
    }

    public static int getStructureSizeZ(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_SIZE_Z);
    }

    /**
     * Removes every capture key but leaves the mode, corners and paste settings in place.
     */
    public static void clearCapturedStructure(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return;
        }

        tag.m_128473_(NBT_PIXELS);
        tag.m_128473_(NBT_SIZE_X);
        tag.m_128473_(NBT_SIZE_Y);
        tag.m_128473_(NBT_SIZE_Z);
        tag.m_128473_(NBT_PIXEL_COUNT);
        tag.m_128473_(NBT_UNIQUE_COLORS);
    }

    /**
     * Paste switches to copy. Any other value, including none, switches to paste, so the first
     * toggle on a fresh stack enters paste mode.
     */
    public static void toggleMode(final ItemStack stack) {
        final CompoundTag tag = stack.m_41784_();

        if (MODE_PASTE.equals(tag.m_128461_(NBT_MODE))) {
            tag.m_128359_(NBT_MODE, MODE_COPY);
        } else {
            tag.m_128359_(NBT_MODE, MODE_PASTE);
        }
    }

    public static boolean isCopyMode(final ItemStack stack) {
        return !isPasteMode(stack);
    }

    /**
     * A stack without a tag or mode key is in copy mode.
     */
    public static boolean isPasteMode(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag != null && MODE_PASTE.equals(tag.m_128461_(NBT_MODE));
    }

    /**
     * Overwrites point 1 without touching any existing capture; the callers in this class clear
     * the capture themselves.
     */
    public static void setPosition1(final ItemStack stack, final BlockPos pos) {
        final CompoundTag tag = stack.m_41784_();
        tag.m_128385_(NBT_POS_1, new int[] { pos.m_123341_(), pos.m_123342_(), pos.m_123343_() });
    }

    @Nullable
    public static BlockPos getPosition1(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128441_(NBT_POS_1)) {
            return null;
        }

        final int[] pos = tag.m_128465_(NBT_POS_1);

        if (pos.length != 3) {
            return null;
        }

        return new BlockPos(pos[0], pos[1], pos[2]);
    }

    /**
     * True only when point 1 is present and readable as three ints.
     */
    public static boolean hasPosition1(final ItemStack stack) {
        return getPosition1(stack) != null;
    }

    public static void setPosition2(final ItemStack stack, final BlockPos pos) {
        final CompoundTag tag = stack.m_41784_();
        tag.m_128385_(NBT_POS_2, new int[] { pos.m_123341_(), pos.m_123342_(), pos.m_123343_() });
    }

    @Nullable
    public static BlockPos getPosition2(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128441_(NBT_POS_2)) {
            return null;
        }

        final int[] pos = tag.m_128465_(NBT_POS_2);

        if (pos.length != 3) {
            return null;
        }

        return new BlockPos(pos[0], pos[1], pos[2]);
    }

    public static boolean hasPosition2(final ItemStack stack) {
        return getPosition2(stack) != null;
    }

    /**
     * Removes both corners only; a capture already on the stack stays.
     */
    public static void clearSelection(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return;
        }

        tag.m_128473_(NBT_POS_1);
        tag.m_128473_(NBT_POS_2);
    }

    /**
     * Adds lines that depend on the mode. Copy mode shows the corners and box size; paste mode
     * shows the offset, rotation, replace and anchor state. Pixel and color counts appear in
     * either mode once the stored count is above zero.
     */
    @Override
    public void m_7373_(
        final ItemStack stack,
        @Nullable final Level world,
        final List<Component> tooltip,
        final TooltipFlag flag
    ) {
        super.m_7373_(stack, world, tooltip, flag);

        if (isPasteMode(stack)) {
            tooltip.add(
                Component.m_237113_("Mode: Paste")
                    .m_130940_(ChatFormatting.GOLD)
            );
        } else {
            tooltip.add(
                Component.m_237113_("Mode: Copy")
                    .m_130940_(ChatFormatting.GREEN)
            );
        }

        final BlockPos pos1 = getPosition1(stack);
        final BlockPos pos2 = getPosition2(stack);

        if (isCopyMode(stack)) {
            if (pos1 != null) {
                tooltip.add(
                    Component.m_237113_("Point 1: " + formatPos(pos1))
                        .m_130940_(ChatFormatting.GRAY)
                );
            }

            if (pos2 != null) {
                tooltip.add(
                    Component.m_237113_("Point 2: " + formatPos(pos2))
                        .m_130940_(ChatFormatting.GRAY)
                );
            }

            // The box size comes from the current corners using abs plus one, so corners (3, 64,
            // -2) and (5, 70, 1) show 3 x 7 x 4 even before a capture.
            if (pos1 != null && pos2 != null) {
                final int sizeX = Math.abs(pos2.m_123341_() - pos1.m_123341_()) + 1;
                final int sizeY = Math.abs(pos2.m_123342_() - pos1.m_123342_()) + 1;
                final int sizeZ = Math.abs(pos2.m_123343_() - pos1.m_123343_()) + 1;

                tooltip.add(
                    Component.m_237113_("Selection: " + sizeX + " x " + sizeY + " x " + sizeZ)
                        .m_130940_(ChatFormatting.AQUA)
                );
            }
        }

        final int pixelCount = getPixelCount(stack);

        // A capture that found no pixel blocks stores a count of 0, so both lines are hidden then.
        if (pixelCount > 0) {
            tooltip.add(
                Component.m_237113_("Pixels copied: " + pixelCount)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE)
            );

            tooltip.add(
                Component.m_237113_("Unique colors: " + getUniqueColorCount(stack))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE)
            );
        }

        if (isPasteMode(stack)) {
            tooltip.add(
                Component.m_237113_("Offset: " + getPasteOffsetX(stack) + ", " + getPasteOffsetY(stack) + ", " + getPasteOffsetZ(stack))
                    .m_130940_(ChatFormatting.GRAY)
            );

            tooltip.add(
                Component.m_237113_("Rotation: " + getPasteRotation(stack) + " degrees")
                    .m_130940_(ChatFormatting.GRAY)
            );

            tooltip.add(
                Component.m_237113_(isPasteReplaceEnabled(stack) ? "Replace: ACTIVATED" : "Replace: DISABLED")
                    .m_130940_(isPasteReplaceEnabled(stack) ? ChatFormatting.RED : ChatFormatting.GRAY)
            );

            // The anchored line appears from the flag alone; the position line also needs a
            // readable anchor.
            if (isPasteAnchored(stack)) {
                final BlockPos anchor = getPasteAnchor(stack);

                tooltip.add(
                    Component.m_237113_("Preview: ANCHORED")
                        .m_130940_(ChatFormatting.GREEN)
                );

                if (anchor != null) {
                    tooltip.add(
                        Component.m_237113_("Anchor: " + formatPos(anchor))
                            .m_130940_(ChatFormatting.GRAY)
                    );
                }
            } else {
                tooltip.add(
                    Component.m_237113_("Preview: following the Aim")
                        .m_130940_(ChatFormatting.YELLOW)
                );
            }

            tooltip.add(
                Component.m_237113_("Right-click: paste")
                    .m_130940_(ChatFormatting.YELLOW)
            );

            tooltip.add(
                Component.m_237113_(KeyDisplayNames.getEditCopySelection() + ": adjust positioning")
                    .m_130940_(ChatFormatting.DARK_GRAY)
            );
        } else {
            tooltip.add(
                Component.m_237113_("Right-click: Set Point 1")
                    .m_130940_(ChatFormatting.DARK_GRAY)
            );
            tooltip.add(
                Component.m_237113_("Shift + Right-click: set Point 2")
                    .m_130940_(ChatFormatting.DARK_GRAY)
            );
            tooltip.add(
                Component.m_237113_(KeyDisplayNames.getEditCopySelection() + ": edit selection")
                    .m_130940_(ChatFormatting.DARK_GRAY)
            );
        }

        tooltip.add(
            Component.m_237113_(KeyDisplayNames.getToggleCopyPaste() + ": swap Copy / Paste")
                .m_130940_(ChatFormatting.DARK_GRAY)
        );
    }

    /**
     * Acts only when the player is a ServerPlayer. It calls m_38946_ on f_36095_, and on f_36096_
     * too when that is a different object, so the same one isn't called twice.
     */
    private static void syncItem(final Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_36095_.m_38946_();

            if (serverPlayer.f_36096_ != serverPlayer.f_36095_) {
                serverPlayer.f_36096_.m_38946_();
            }
        }
    }

    /**
     * Produces plain x, y, z text for the chat and tooltip lines.
     */
    private static String formatPos(final BlockPos pos) {
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }
}
