/*
 * Keeps a two-corner box selection on the item stack, lifts every pixel block inside that box into
 * a stored list, and later rebuilds it at a new spot with an offset and a quarter-turn rotation.
 * All state lives in the stack's compound tag, and the Mode key switches behaviour between cut and
 * move. The corners are set by clicks or by applySelectionFromEditor. cutSelection then records
 * the pixels, removes them from the world, switches to move mode and resets the transform, after
 * which setMoveTransform and the anchor methods can adjust placement. moveStructure checks every
 * target before it places anything, and only a fully successful placement clears the stored data
 * and returns the stack to cut mode.
 */
package dev.albetec.item;

import dev.albetec.registry.ModBlocks;
import dev.albetec.tileentity.PixelBlockTileEntity;
import dev.albetec.util.KeyDisplayNames;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The only fields are static constants, so the item instance holds no state and each stack carries
 * its own selection, structure and move settings.
 */
public class PixelCutToolItem extends Item {

    /**
     * A missing tag, or any stored value other than MODE_MOVE, reads as cut mode, so cut is the
     * default for a fresh stack.
     */
    private static final String NBT_MODE = "Mode";
    private static final String MODE_CUT = "cut";
    private static final String MODE_MOVE = "move";

    /**
     * Each corner is stored as an int array [x, y, z], and the readers return null for an array
     * whose length is not 3.
     */
    private static final String NBT_POS_1 = "Pos1";
    private static final String NBT_POS_2 = "Pos2";

    /**
     * cutSelection writes these structure keys together, and clearStoredStructure removes exactly
     * this set.
     */
    private static final String NBT_PIXELS = "Pixels";
    private static final String NBT_SIZE_X = "SizeX";
    private static final String NBT_SIZE_Y = "SizeY";
    private static final String NBT_SIZE_Z = "SizeZ";
    private static final String NBT_PIXEL_COUNT = "PixelCount";
    private static final String NBT_UNIQUE_COLORS = "UniqueColors";
    private static final String NBT_ORIGINAL_ORIGIN = "OriginalOrigin";

    /**
     * resetMoveTransform sets these keys back to zero, false or absent after each cut and after
     * each successful move, so settings never carry over to a new structure.
     */
    private static final String NBT_MOVE_OFFSET_X = "MoveOffsetX";
    private static final String NBT_MOVE_OFFSET_Y = "MoveOffsetY";
    private static final String NBT_MOVE_OFFSET_Z = "MoveOffsetZ";
    private static final String NBT_MOVE_ROTATION = "MoveRotation";
    private static final String NBT_MOVE_REPLACE = "MoveReplace";
    private static final String NBT_MOVE_ANCHORED = "MoveAnchored";
    private static final String NBT_MOVE_ANCHOR = "MoveAnchor";

    /**
     * Keys inside each stored pixel entry; X, Y and Z are relative to the selection's minimum
     * corner, so each lies in the range 0 to size minus 1.
     */
    public static final String PIXEL_X = "X";
    public static final String PIXEL_Y = "Y";
    public static final String PIXEL_Z = "Z";
    public static final String PIXEL_COLOR = "Color";

    /**
     * Upper bound on the box volume, checked in applySelectionFromEditor and again in
     * cutSelection. For example, 100 x 100 x 100 = 1,000,000 passes, while 101 x 100 x 100 is
     * rejected.
     */
    private static final long MAX_SCAN_VOLUME = 1_000_000L;

    public PixelCutToolItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The display name follows the same mode test as everything else, so it changes as soon as
        // the Mode key flips.
        return isMoveMode(stack)
                ? Component.m_237115_("item.albetec.pixel_cut_tool.move")
                : Component.m_237115_("item.albetec.pixel_cut_tool.cut");
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();

        // Without a player there is nobody to message or sync, so nothing is recorded.
        if (player == null) {
            return InteractionResult.PASS;
        }

        ItemStack stack = context.m_43722_();
        Level level = context.m_43725_();

        if (isCutMode(stack)) {
            // The tag changes and the world work happen only when level.f_46443_ is false; the
            // returned result is built from that same flag on both sides.
            if (!level.f_46443_) {
                BlockPos clickedPos = context.m_8083_();

                // The m_6144_ check decides which corner the click writes, matching the "Shift +
                // Right-click: Point 2" tooltip.
                if (player.m_6144_()) {
                    setPosition2(stack, clickedPos);

                    player.m_5661_(
                            Component.m_237113_("Point 2: " + formatPos(clickedPos))
                                    .m_130940_(ChatFormatting.AQUA),
                            true
                    );

                    // The ready hint appears only when Point 2 is set while Point 1 already
                    // exists; setting Point 1 last gives no hint.
                    if (hasPosition1(stack)) {
                        player.m_5661_(
                                Component.m_237113_("Selection ready – use Edit Pixel Copy Selection to review and cut.")
                                        .m_130940_(ChatFormatting.YELLOW),
                                true
                        );
                    }
                } else {
                    setPosition1(stack, clickedPos);

                    player.m_5661_(
                            Component.m_237113_("Point 1: " + formatPos(clickedPos))
                                    .m_130940_(ChatFormatting.GREEN),
                            true
                    );
                }

                // Sent after the tag write so the updated corners reach the player's menus.
                syncItem(player);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Move mode: any click places the stored structure, relative either to the anchor or to
        // where the player aimed.
        if (!level.f_46443_) {
            BlockPos anchor = getMoveAnchor(stack);

            // If the anchored flag is set but the anchor array is missing or malformed, the base
            // falls back to context.m_8083_() stepped by context.m_43719_().
            BlockPos basePos = isMoveAnchored(stack) && anchor != null
                    ? anchor
                    : context.m_8083_().m_121945_(context.m_43719_());

            moveStructure(level, stack, player, basePos);
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Cut mode and unanchored move mode do nothing here; only an anchored move can be placed
        // without aiming at a block.
        if (!isMoveMode(stack)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        BlockPos anchor = getMoveAnchor(stack);

        if (!isMoveAnchored(stack) || anchor == null) {
            return InteractionResultHolder.m_19098_(stack);
        }

        if (!level.f_46443_) {
            moveStructure(level, stack, player, anchor);
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Entry point for the editor. It does nothing unless the stack is in cut mode, and if the box
     * is too large it writes nothing at all, so the old corners stay.
     */
    public void applySelectionFromEditor(
            Level level,
            ItemStack stack,
            Player player,
            BlockPos firstPos,
            BlockPos secondPos,
            boolean cutAfterWrite
    ) {
        if (!isCutMode(stack)) {
            return;
        }

        // The casts to long come before the subtraction, so corners far apart cannot overflow. For
        // example, corners (0,0,0) and (9,4,2) give 10 * 5 * 3 = 150.
        long sizeX = Math.abs((long) secondPos.m_123341_() - firstPos.m_123341_()) + 1L;
        long sizeY = Math.abs((long) secondPos.m_123342_() - firstPos.m_123342_()) + 1L;
        long sizeZ = Math.abs((long) secondPos.m_123343_() - firstPos.m_123343_()) + 1L;
        long volume = sizeX * sizeY * sizeZ;

        if (volume > MAX_SCAN_VOLUME) {
            player.m_5661_(
                    Component.m_237113_("Very large selection: " + volume + " blocks.")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return;
        }

        setPosition1(stack, firstPos);
        setPosition2(stack, secondPos);

        // Without cutting, only the new corners are stored and synced.
        if (!cutAfterWrite) {
            syncItem(player);
            return;
        }

        // cutSelection reads the corners back from the tag, checks them again and syncs on its
        // own.
        cutSelection(level, stack, player);
    }

    private void cutSelection(Level level, ItemStack stack, Player player) {
        BlockPos pos1 = getPosition1(stack);
        BlockPos pos2 = getPosition2(stack);

        if (pos1 == null || pos2 == null) {
            player.m_5661_(
                    Component.m_237113_("Select Point 1 and Point 2.")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return;
        }

        // Taking the min and max makes the corner order irrelevant, so Point 1 may be above, below
        // or on either side of Point 2.
        int minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
        int minY = Math.min(pos1.m_123342_(), pos2.m_123342_());
        int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());

        int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
        int maxY = Math.max(pos1.m_123342_(), pos2.m_123342_());
        int maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());

        int sizeX = maxX - minX + 1;
        int sizeY = maxY - minY + 1;
        int sizeZ = maxZ - minZ + 1;

        // The first factor is cast to long, so the product is computed in long.
        long volume = (long) sizeX * sizeY * sizeZ;

        if (volume > MAX_SCAN_VOLUME) {
            player.m_5661_(
                    Component.m_237113_("Very large selection: " + volume)
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return;
        }

        // These three collectors are filled in lockstep, one entry per captured pixel.
        ListTag pixels = new ListTag();
        List<BlockPos> positionsToRemove = new ArrayList<>();
        Set<Integer> uniqueColors = new HashSet<>();

        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // The scan runs x, then y, then z, and the stored list keeps that order.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mutablePos.m_122178_(x, y, z);

                    // Only ModBlocks.PIXEL_BLOCK is captured; every other block in the box is left
                    // where it is.
                    if (level.m_8055_(mutablePos).m_60734_() != ModBlocks.PIXEL_BLOCK.get()) {
                        continue;
                    }

                    // If the block entity is missing or of another type, the pixel is stored with
                    // DEFAULT_COLOR.
                    int color = PixelBlockTileEntity.DEFAULT_COLOR;

                    BlockEntity blockEntity = level.m_7702_(mutablePos);

                    if (blockEntity instanceof PixelBlockTileEntity pixelBlock) {
                        color = pixelBlock.getColor();
                    }

                    CompoundTag pixelTag = new CompoundTag();

                    // Coordinates become relative to the minimum corner. For example, with a
                    // minimum of (10,64,-5), a pixel at (12,65,-5) is stored as (2,1,0).
                    pixelTag.m_128405_(PIXEL_X, x - minX);
                    pixelTag.m_128405_(PIXEL_Y, y - minY);
                    pixelTag.m_128405_(PIXEL_Z, z - minZ);
                    pixelTag.m_128405_(PIXEL_COLOR, color);

                    pixels.add(pixelTag);
                    // Removal waits until after the scan and the empty check, so a box with no
                    // pixel blocks leaves the world untouched.
                    positionsToRemove.add(new BlockPos(x, y, z));
                    uniqueColors.add(color);
                }
            }
        }

        // An empty result returns here, before any tag write, so the corners and the cut mode stay
        // as they were.
        if (pixels.isEmpty()) {
            player.m_5661_(
                    Component.m_237113_("No Pixel Block found in the selection.")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return;
        }

        CompoundTag tag = stack.m_41784_();

        // This replaces any previously stored structure. The counts are saved so the tooltip can
        // show them without walking the list.
        tag.m_128365_(NBT_PIXELS, pixels);
        tag.m_128405_(NBT_SIZE_X, sizeX);
        tag.m_128405_(NBT_SIZE_Y, sizeY);
        tag.m_128405_(NBT_SIZE_Z, sizeZ);
        tag.m_128405_(NBT_PIXEL_COUNT, pixels.size());
        tag.m_128405_(NBT_UNIQUE_COLORS, uniqueColors.size());
        tag.m_128385_(NBT_ORIGINAL_ORIGIN, new int[]{minX, minY, minZ});

        // After this loop the structure exists only in the stack's tag, with each captured
        // position set to Blocks.f_50016_'s default state.
        for (BlockPos posToRemove : positionsToRemove) {
            level.m_7731_(posToRemove, Blocks.f_50016_.m_49966_(), 3);
        }

        // Move mode starts with zero offset, zero rotation, replace off and no anchor, whatever
        // the previous structure used.
        setMoveMode(stack);
        resetMoveTransform(stack);

        player.m_5661_(
                Component.m_237113_("Cutouts " + pixels.size() + " Pixel Blocks - Pixel Move enabled.")
                        .m_130940_(ChatFormatting.GREEN),
                true
        );

        syncItem(player);
    }

    /**
     * Works in two passes: the first checks every target without changing the world, and the
     * second places blocks only if that check found nothing wrong.
     */
    private void moveStructure(Level level, ItemStack stack, Player player, BlockPos basePos) {
        ListTag pixels = getStoredPixels(stack);

        if (pixels.isEmpty()) {
            player.m_5661_(
                    Component.m_237113_("No stored structure.")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return;
        }

        // The offset is added in world axes before rotation is applied. For example, base (0,64,0)
        // with offset (2,0,-1) becomes (2,64,-1), and the rotated pixels are then placed around
        // that point.
        basePos = basePos.m_7918_(
                getMoveOffsetX(stack),
                getMoveOffsetY(stack),
                getMoveOffsetZ(stack)
        );

        int rotation = getMoveRotation(stack);
        boolean replaceBlocks = isMoveReplaceEnabled(stack);

        int sizeX = Math.max(1, getStructureSizeX(stack));
        int sizeZ = Math.max(1, getStructureSizeZ(stack));

        int blocked = 0;
        int invalid = 0;

        // The validation pass counts blocked and invalid targets but never stops early, so the
        // message reports totals.
        for (int i = 0; i < pixels.size(); i++) {
            CompoundTag pixelTag = pixels.m_128728_(i);

            BlockPos targetPos = getTargetPosition(basePos, pixelTag, sizeX, sizeZ, rotation);

            // The two level checks (m_151570_ true, or m_46749_ false) mark a target invalid
            // rather than blocked.
            if (level.m_151570_(targetPos)) {
                invalid++;
                continue;
            }

            if (!level.m_46749_(targetPos)) {
                invalid++;
                continue;
            }

            BlockState currentState = level.m_8055_(targetPos);
            boolean isPixelBlock = currentState.m_60734_() == ModBlocks.PIXEL_BLOCK.get();

            // Not even replace overwrites an unbreakable block outside creative, nor builds where
            // the player may not.
            if (!level.m_7966_(player, targetPos) || !player.m_36204_(targetPos, Direction.UP, stack)
                    || (!player.m_7500_() && currentState.m_60800_(level, targetPos) < 0)) {
                blocked++;
                continue;
            }

            // With replace off, an existing block that is neither empty (m_60795_) nor a pixel
            // block blocks the move; existing pixel blocks are always accepted and only
            // recoloured.
            if (!replaceBlocks && !currentState.m_60795_() && !isPixelBlock) {
                blocked++;
            }
        }

        // A single blocked or invalid target cancels the whole move before any block is placed,
        // and the stored structure and settings stay unchanged.
        if (blocked > 0 || invalid > 0) {
            StringBuilder message = new StringBuilder("Move cancelled");

            if (blocked > 0) {
                message.append(" | Blocked: ").append(blocked);
            }

            if (invalid > 0) {
                message.append(" | Invalid: ").append(invalid);
            }

            player.m_5661_(
                    Component.m_237113_(message.toString())
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return;
        }

        int moved = 0;
        int failed = 0;

        for (int i = 0; i < pixels.size(); i++) {
            CompoundTag pixelTag = pixels.m_128728_(i);

            int color = pixelTag.m_128451_(PIXEL_COLOR);
            BlockPos targetPos = getTargetPosition(basePos, pixelTag, sizeX, sizeZ, rotation);

            BlockState currentState = level.m_8055_(targetPos);
            boolean isPixelBlock = currentState.m_60734_() == ModBlocks.PIXEL_BLOCK.get();

            // An existing pixel block is kept and only its colour is changed; any other block is
            // replaced by a fresh pixel block.
            if (!isPixelBlock) {
                boolean success = level.m_7731_(targetPos, ModBlocks.PIXEL_BLOCK.get().m_49966_(), 3);

                // A failed placement is counted and the loop goes on, so the other pixels are
                // still placed.
                if (!success) {
                    failed++;
                    continue;
                }
            }

            BlockEntity blockEntity = level.m_7702_(targetPos);

            if (!(blockEntity instanceof PixelBlockTileEntity pixelBlock)) {
                failed++;
                continue;
            }

            pixelBlock.setColor(color);
            moved++;
        }

        // On partial failure this returns before the clearing steps, so the tag still holds the
        // structure and move mode for a retry; blocks already placed in this pass stay in the
        // world.
        if (failed > 0) {
            player.m_5661_(
                    Component.m_237113_("Incomplete move: " + moved + " placed | " + failed + " failed. The structure remains intact.")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return;
        }

        player.m_5661_(
                Component.m_237113_("Move " + moved + " Pixel Blocks.")
                        .m_130940_(ChatFormatting.GREEN),
                true
        );

        // The clearing and the return to cut mode come before syncItem, so the sync carries the
        // final state.
        clearStoredStructure(stack);
        clearSelection(stack);
        resetMoveTransform(stack);
        setCutMode(stack);
        syncItem(player);
    }

    /**
     * Reads a pixel's relative coordinates, rotates them, and then adds the offset base position.
     */
    private static BlockPos getTargetPosition(
            BlockPos basePos,
            CompoundTag pixelTag,
            int sizeX,
            int sizeZ,
            int rotation
    ) {
        int x = pixelTag.m_128451_(PIXEL_X);
        int y = pixelTag.m_128451_(PIXEL_Y);
        int z = pixelTag.m_128451_(PIXEL_Z);

        BlockPos rotated = transformPixelPosition(x, y, z, sizeX, sizeZ, rotation);

        return basePos.m_7918_(
                rotated.m_123341_(),
                rotated.m_123342_(),
                rotated.m_123343_()
        );
    }

    /**
     * Rotates about the base position in the horizontal plane, leaving y unchanged. At 90 degrees
     * (2,1,0) becomes (0,1,-2); at 180 degrees (2,1,3) becomes (-2,1,-3). A rotated structure can
     * therefore extend into negative offsets from the base.
     */
    public static BlockPos transformPixelPosition(
            int x,
            int y,
            int z,
            int sizeX,
            int sizeZ,
            int rotation
    ) {
        // Any input is first snapped to 0, 90, 180 or 270. For example, -90 becomes 270 and 450
        // becomes 90.
        rotation = normalizeRotation(rotation);

        return switch (rotation) {
            case 90 -> new BlockPos(
                    z,
                    y,
                    -x
            );

            case 180 -> new BlockPos(
                    -x,
                    y,
                    -z
            );

            case 270 -> new BlockPos(
                    -z,
                    y,
                    x
            );

            // Covers 0, the only other value normalizeRotation can return.
            default -> new BlockPos(x, y, z);
        };
    }

    // Wraps into [0, 360) and snaps to the nearest multiple of 90 degrees.
    private static int normalizeRotation(int rotation) {
        int value = rotation % 360;

        if (value < 0) {
            value += 360;
        }

        // Math.round on a float rounds halves up. For example, 135 / 90 = 1.5 rounds to 2, giving
        // 180.
        value = Math.round(value / 90.0F) * 90;

        // Needed because rounding can reach 360: 350 / 90 is about 3.89, which rounds to 4, giving
        // 360 and then 0.
        return value % 360;
    }

    public static boolean isCutMode(ItemStack stack) {
        return !isMoveMode(stack);
    }

    public static boolean isMoveMode(ItemStack stack) {
        // Any stored string other than MODE_MOVE, including MODE_CUT, counts as cut mode.
        CompoundTag tag = stack.m_41783_();
        return tag != null && MODE_MOVE.equals(tag.m_128461_(NBT_MODE));
    }

    private static void setCutMode(ItemStack stack) {
        stack.m_41784_().m_128359_(NBT_MODE, MODE_CUT);
    }

    private static void setMoveMode(ItemStack stack) {
        stack.m_41784_().m_128359_(NBT_MODE, MODE_MOVE);
    }

    /**
     * Overwrites any earlier Point 1 with an [x, y, z] array; the corner is not range-checked.
     */
    public static void setPosition1(ItemStack stack, BlockPos position) {
        stack.m_41784_().m_128385_(
                NBT_POS_1,
                new int[]{position.m_123341_(), position.m_123342_(), position.m_123343_()}
        );
    }

    @Nullable
    public static BlockPos getPosition1(ItemStack stack) {
        // Returns null when there is no tag, no key, or an array whose length is not 3;
        // hasPosition1 depends on that.
        CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128441_(NBT_POS_1)) {
            return null;
        }

        int[] position = tag.m_128465_(NBT_POS_1);

        if (position.length != 3) {
            return null;
        }

        return new BlockPos(position[0], position[1], position[2]);
    }

    public static boolean hasPosition1(ItemStack stack) {
        return getPosition1(stack) != null;
    }

    public static void setPosition2(ItemStack stack, BlockPos position) {
        stack.m_41784_().m_128385_(
                NBT_POS_2,
                new int[]{position.m_123341_(), position.m_123342_(), position.m_123343_()}
        );
    }

    @Nullable
    public static BlockPos getPosition2(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128441_(NBT_POS_2)) {
            return null;
        }

        int[] position = tag.m_128465_(NBT_POS_2);

        if (position.length != 3) {
            return null;
        }

        return new BlockPos(position[0], position[1], position[2]);
    }

    public static boolean hasPosition2(ItemStack stack) {
        return getPosition2(stack) != null;
    }

    /**
     * Removes both corners; a stack with no tag is left as it is.
     */
    public static void clearSelection(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return;
        }

        tag.m_128473_(NBT_POS_1);
        tag.m_128473_(NBT_POS_2);
    }

    /**
     * Returns a new empty list when the stack has no tag, so callers can test isEmpty without a
     * null check.
     */
    public static ListTag getStoredPixels(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return new ListTag();
        }

        return tag.m_128437_(NBT_PIXELS, CompoundTag.TAG_COMPOUND);
    }

    /**
     * This getter and the ones below return 0 when the stack has no tag; the values are those
     * written at cut time.
     */
    public static int getPixelCount(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_PIXEL_COUNT);
    }

    public static int getUniqueColorCount(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_UNIQUE_COLORS);
    }

    public static int getStructureSizeX(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_SIZE_X);
    }

    public static int getStructureSizeY(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_SIZE_Y);
    }

    public static int getStructureSizeZ(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_SIZE_Z);
    }

    /**
     * Returns the minimum corner the structure was cut from, or null when it is absent or
     * malformed.
     */
    @Nullable
    public static BlockPos getOriginalOrigin(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128441_(NBT_ORIGINAL_ORIGIN)) {
            return null;
        }

        int[] origin = tag.m_128465_(NBT_ORIGINAL_ORIGIN);

        if (origin.length != 3) {
            return null;
        }

        return new BlockPos(origin[0], origin[1], origin[2]);
    }

    private static void clearStoredStructure(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return;
        }

        tag.m_128473_(NBT_PIXELS);
        tag.m_128473_(NBT_SIZE_X);
        tag.m_128473_(NBT_SIZE_Y);
        tag.m_128473_(NBT_SIZE_Z);
        tag.m_128473_(NBT_PIXEL_COUNT);
        tag.m_128473_(NBT_UNIQUE_COLORS);
        tag.m_128473_(NBT_ORIGINAL_ORIGIN);
    }

    public static int getMoveOffsetX(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_MOVE_OFFSET_X);
    }

    public static int getMoveOffsetY(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_MOVE_OFFSET_Y);
    }

    public static int getMoveOffsetZ(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NBT_MOVE_OFFSET_Z);
    }

    /**
     * The stored rotation is snapped again on every read, so any value written into the tag still
     * reads as a quarter turn.
     */
    public static int getMoveRotation(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return 0;
        }

        return normalizeRotation(tag.m_128451_(NBT_MOVE_ROTATION));
    }

    public static boolean isMoveReplaceEnabled(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NBT_MOVE_REPLACE);
    }

    /**
     * Lets outside code set all the move settings in one call; the rotation is snapped before it
     * is stored, and the anchor is not touched.
     */
    public static void setMoveTransform(
            ItemStack stack,
            int offsetX,
            int offsetY,
            int offsetZ,
            int rotation,
            boolean replace
    ) {
        CompoundTag tag = stack.m_41784_();

        tag.m_128405_(NBT_MOVE_OFFSET_X, offsetX);
        tag.m_128405_(NBT_MOVE_OFFSET_Y, offsetY);
        tag.m_128405_(NBT_MOVE_OFFSET_Z, offsetZ);
        tag.m_128405_(NBT_MOVE_ROTATION, normalizeRotation(rotation));
        tag.m_128379_(NBT_MOVE_REPLACE, replace);
    }

    public static boolean isMoveAnchored(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NBT_MOVE_ANCHORED);
    }

    @Nullable
    public static BlockPos getMoveAnchor(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128441_(NBT_MOVE_ANCHOR)) {
            return null;
        }

        int[] anchor = tag.m_128465_(NBT_MOVE_ANCHOR);

        if (anchor.length != 3) {
            return null;
        }

        return new BlockPos(anchor[0], anchor[1], anchor[2]);
    }

    /**
     * Sets the flag and the position together; the readers need both for anchored placement.
     */
    public static void setMoveAnchor(ItemStack stack, BlockPos anchor) {
        CompoundTag tag = stack.m_41784_();

        tag.m_128379_(NBT_MOVE_ANCHORED, true);
        tag.m_128385_(
                NBT_MOVE_ANCHOR,
                new int[]{anchor.m_123341_(), anchor.m_123342_(), anchor.m_123343_()}
        );
    }

    /**
     * Clears the flag and removes the position, so getMoveAnchor then returns null.
     */
    public static void clearMoveAnchor(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return;
        }

        tag.m_128379_(NBT_MOVE_ANCHORED, false);
        tag.m_128473_(NBT_MOVE_ANCHOR);
    }

    /**
     * Shared by cutSelection and moveStructure so both start the next phase from neutral settings.
     */
    private static void resetMoveTransform(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();

        tag.m_128405_(NBT_MOVE_OFFSET_X, 0);
        tag.m_128405_(NBT_MOVE_OFFSET_Y, 0);
        tag.m_128405_(NBT_MOVE_OFFSET_Z, 0);
        tag.m_128405_(NBT_MOVE_ROTATION, 0);
        tag.m_128379_(NBT_MOVE_REPLACE, false);
        tag.m_128379_(NBT_MOVE_ANCHORED, false);
        tag.m_128473_(NBT_MOVE_ANCHOR);
    }

    @Override
    public void m_7373_(
            ItemStack stack,
            @Nullable Level level,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        super.m_7373_(stack, level, tooltip, flag);

        // In cut mode the tooltip shows the stored corners and the box size. For example, corners
        // (0,64,0) and (3,66,1) show 4 x 3 x 2.
        if (isCutMode(stack)) {
            tooltip.add(Component.m_237113_("Mode: Cut")
                    .m_130940_(ChatFormatting.RED));

            BlockPos pos1 = getPosition1(stack);
            BlockPos pos2 = getPosition2(stack);

            if (pos1 != null) {
                tooltip.add(Component.m_237113_("Point 1: " + formatPos(pos1))
                        .m_130940_(ChatFormatting.GRAY));
            }

            if (pos2 != null) {
                tooltip.add(Component.m_237113_("Point 2: " + formatPos(pos2))
                        .m_130940_(ChatFormatting.GRAY));
            }

            if (pos1 != null && pos2 != null) {
                int sizeX = Math.abs(pos2.m_123341_() - pos1.m_123341_()) + 1;
                int sizeY = Math.abs(pos2.m_123342_() - pos1.m_123342_()) + 1;
                int sizeZ = Math.abs(pos2.m_123343_() - pos1.m_123343_()) + 1;

                tooltip.add(Component.m_237113_("Selection: " + sizeX + " x " + sizeY + " x " + sizeZ)
                        .m_130940_(ChatFormatting.AQUA));
            }

            tooltip.add(Component.m_237113_("Right Button: Point 1")
                    .m_130940_(ChatFormatting.DARK_GRAY));

            tooltip.add(Component.m_237113_("Shift + Right-click: Point 2")
                    .m_130940_(ChatFormatting.DARK_GRAY));

            tooltip.add(Component.m_237113_(KeyDisplayNames.getEditCopySelection() + ": edit and cut")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            // In move mode the counts shown are the ones stored when the structure was cut, not a
            // recount of the list.
            tooltip.add(Component.m_237113_("Mode: Move")
                    .m_130940_(ChatFormatting.GREEN));

            tooltip.add(Component.m_237113_("Stored pixels: " + getPixelCount(stack))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));

            tooltip.add(Component.m_237113_("Unique colors: " + getUniqueColorCount(stack))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));

            tooltip.add(Component.m_237113_(
                            "Offset: "
                                    + getMoveOffsetX(stack)
                                    + ", "
                                    + getMoveOffsetY(stack)
                                    + ", "
                                    + getMoveOffsetZ(stack)
                    )
                    .m_130940_(ChatFormatting.GRAY));

            tooltip.add(Component.m_237113_("Rotation: " + getMoveRotation(stack) + " degrees")
                    .m_130940_(ChatFormatting.GRAY));

            // The enabled state is shown in red because, with replace on, the move may overwrite
            // other blocks.
            tooltip.add(Component.m_237113_(isMoveReplaceEnabled(stack)
                            ? "Replace: ENABLED"
                            : "Replace: DISABLED")
                    .m_130940_(isMoveReplaceEnabled(stack)
                            ? ChatFormatting.RED
                            : ChatFormatting.GRAY));

            // Shows only the anchored flag, so a set flag with a malformed anchor still reads
            // ANCHORED even though placement falls back to the aimed spot.
            if (isMoveAnchored(stack)) {
                tooltip.add(Component.m_237113_("Preview: ANCHORED")
                        .m_130940_(ChatFormatting.GREEN));
            } else {
                tooltip.add(Component.m_237113_("Preview: Following the Aim")
                        .m_130940_(ChatFormatting.YELLOW));
            }

            tooltip.add(Component.m_237113_("Right-click: move structure")
                    .m_130940_(ChatFormatting.YELLOW));

            tooltip.add(Component.m_237113_(KeyDisplayNames.getEditCopySelection() + ": adjust positioning")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    private static String formatPos(BlockPos pos) {
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }

    /**
     * Does nothing unless the player is a ServerPlayer. It marks the inventory with m_6596_ and
     * calls m_38946_ on f_36095_.
     */
    private static void syncItem(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_150109_().m_6596_();
            serverPlayer.f_36095_.m_38946_();

            // The second menu is handled only when it is a different object, so the same menu is
            // not processed twice.
            if (serverPlayer.f_36096_ != serverPlayer.f_36095_) {
                serverPlayer.f_36096_.m_38946_();
            }
        }
    }
}
