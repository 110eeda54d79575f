/*
 * Moves a captured pixel structure between three places: the Pixel Copy Tool's item data, a Floppy
 * Disk's item data, and a versioned JSON text form. Export reads the tool's pixel list and sizes
 * into a JSON object holding format, version, a size triple and pixels as [x, y, z, "#RRGGBB"]
 * arrays. Import checks that JSON field by field, builds a schematic compound and hands it to
 * applySchematicToTool. Saving to a floppy builds the same compound from the tool and stores it
 * under FLOPPY_SCHEMATIC_TAG; loading runs isValidSchematicTag before applying. The tool and the
 * schematic compound use the same key names, so values copy across key for key.
 */
package dev.albetec.schematic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.albetec.item.PixelCopyToolItem;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * Shared logic for floppy disks, JSON export, and JSON import.
 *
 * A Floppy Disk does not have hidden structures: it simply copies the data
 * from the Pixel Copy Tool NBT when importing and copies it back when exporting.
 */
public final class PixelSchematicCodec {
    /**
     * Import rejects any JSON whose "format" string differs from this value.
     */
    public static final String FORMAT = "albetec-schematic";
    /**
     * Import accepts only an exact match, so raising this makes earlier exports unreadable.
     */
    public static final int VERSION = 1;
    /**
     * Caps both the bounding volume sizeX*sizeY*sizeZ and the length of the pixel list, in JSON
     * import and in floppy validation alike.
     */
    public static final int MAX_PIXELS = 1_000_000;
    /**
     * Checked in characters before parsing, so oversized input is rejected without building a JSON
     * tree.
     */
    public static final int MAX_JSON_LENGTH = 1_000_000;
    /**
     * Longer names are cut to this many characters and then trimmed again.
     */
    public static final int MAX_TEMPLATE_NAME_LENGTH = 48;

    public static final String FLOPPY_SCHEMATIC_TAG = "AlbeTecSchematic";

    private static final String NBT_TEMPLATE_NAME = "TemplateName";
    /**
     * These key names are shared by the tool's data and the schematic compound;
     * applySchematicToTool copies each value under the same key.
     */
    private static final String NBT_PIXELS = "Pixels";
    private static final String NBT_SIZE_X = "SizeX";
    private static final String NBT_SIZE_Y = "SizeY";
    private static final String NBT_SIZE_Z = "SizeZ";
    private static final String NBT_PIXEL_COUNT = "PixelCount";
    private static final String NBT_UNIQUE_COLORS = "UniqueColors";
    private static final String NBT_MODE = "Mode";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private PixelSchematicCodec() {}

    /**
     * Immutable outcome of import, save or load, carrying a message for both success and error; it
     * is built only through the two factories.
     */
    public static class Result {
        private final boolean success;
        private final String message;

        private Result(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public static Result success(String message) { return new Result(true, message); }
        public static Result error(String message) { return new Result(false, message); }
        public boolean isSuccess() { return success; }
        public String getMessage() { return message; }
    }

    /**
     * Only the pixel list decides this; the stored sizes are not looked at.
     */
    public static boolean hasToolSchematic(ItemStack tool) {
        if (tool == null || tool.m_41619_()) return false;
        ListTag pixels = PixelCopyToolItem.getCapturedPixels(tool);
        return !pixels.isEmpty();
    }

    /**
     * Returns "" rather than null when nothing is captured, so callers test for an empty string.
     * Each color is written without its alpha byte, e.g. 0xFF12AB34 becomes "#12AB34".
     */
    public static String exportToolToJson(ItemStack tool) {
        ListTag pixels = PixelCopyToolItem.getCapturedPixels(tool);
        if (pixels.isEmpty()) return "";

        JsonObject root = new JsonObject();
        root.addProperty("format", FORMAT);
        root.addProperty("version", VERSION);

        JsonArray size = new JsonArray();
        size.add(PixelCopyToolItem.getStructureSizeX(tool));
        size.add(PixelCopyToolItem.getStructureSizeY(tool));
        size.add(PixelCopyToolItem.getStructureSizeZ(tool));
        root.add("size", size);

        JsonArray jsonPixels = new JsonArray();
        for (int i = 0; i < pixels.size(); i++) {
            CompoundTag pixel = pixels.m_128728_(i);
            JsonArray jsonPixel = new JsonArray();
            jsonPixel.add(pixel.m_128451_("X"));
            jsonPixel.add(pixel.m_128451_("Y"));
            jsonPixel.add(pixel.m_128451_("Z"));
            int color = pixel.m_128451_("Color");
            jsonPixel.add(formatHex(color));
            jsonPixels.add(jsonPixel);
        }
        root.add("pixels", jsonPixels);

        return GSON.toJson(root);
    }

    /**
     * Checks run in a fixed order and the first failure returns an error; applySchematicToTool
     * runs only after every pixel has passed, so a rejected import leaves the tool unchanged.
     */
    public static Result importJsonIntoTool(ItemStack tool, String json) {
        if (json == null || json.trim().isEmpty()) {
            return Result.error("The JSON is empty.");
        }
        if (json.length() > MAX_JSON_LENGTH) {
            return Result.error("The JSON is very large.");
        }

        try {
            JsonElement parsed = new JsonParser().parse(json);
            if (!parsed.isJsonObject()) return Result.error("Invalid JSON.");
            JsonObject root = parsed.getAsJsonObject();

            if (!root.has("format")) return Result.error("Format field missing.");
            // A non-primitive "format" value makes getAsString throw, which ends in the catch
            // below.
            String format = root.get("format").getAsString();
            if (!FORMAT.equals(format)) return Result.error("Unknown schematic format.");

            if (!root.has("version")) return Result.error("Version missing.");
            int version = root.get("version").getAsInt();
            if (version != VERSION) return Result.error("Unsupported schematic version: " + version);

            if (!root.has("size") || !root.get("size").isJsonArray()) return Result.error("Invalid field size.");
            JsonArray size = root.getAsJsonArray("size");
            if (size.size() != 3) return Result.error("Size must have X, Y and Z.");
            int sizeX = size.get(0).getAsInt();
            int sizeY = size.get(1).getAsInt();
            int sizeZ = size.get(2).getAsInt();
            if (sizeX <= 0 || sizeY <= 0 || sizeZ <= 0) return Result.error("Invalid structure size.");
            // Multiplying as long avoids int overflow: 2000*2000*2000 is 8,000,000,000, which
            // would wrap as int but here compares correctly with the 1,000,000 cap. A 100x100x100
            // box is exactly 1,000,000 and passes.
            long volume = (long) sizeX * sizeY * sizeZ;
            if (volume > MAX_PIXELS) return Result.error("Very large structure.");

            if (!root.has("pixels") || !root.get("pixels").isJsonArray()) return Result.error("Invalid pixels field.");
            JsonArray jsonPixels = root.getAsJsonArray("pixels");
            if (jsonPixels.size() <= 0) return Result.error("The structure has no pixels.");
            // Duplicate coordinates are not rejected, so the list can be longer than the volume,
            // up to this cap.
            if (jsonPixels.size() > MAX_PIXELS) return Result.error("Too many pixels.");

            ListTag pixels = new ListTag();
            // Colors are normalized to opaque ARGB before insertion, so "#00FF00" and the number
            // 65280 count as one unique color.
            Set<Integer> colors = new HashSet<Integer>();

            for (JsonElement element : jsonPixels) {
                if (!element.isJsonArray()) return Result.error("Invalid pixel.");
                JsonArray pixel = element.getAsJsonArray();
                if (pixel.size() != 4) return Result.error("Each pixel must have X, Y, Z and color.");

                int x = pixel.get(0).getAsInt();
                int y = pixel.get(1).getAsInt();
                int z = pixel.get(2).getAsInt();
                // Coordinates are zero-based: a size of 3 allows 0, 1 and 2.
                if (x < 0 || y < 0 || z < 0 || x >= sizeX || y >= sizeY || z >= sizeZ) {
                    return Result.error("Pixel outside structure bounds.");
                }

                // A malformed color throws here, and the catch turns it into an error Result.
                int color = parseColor(pixel.get(3));
                CompoundTag pixelTag = new CompoundTag();
                pixelTag.m_128405_("X", x);
                pixelTag.m_128405_("Y", y);
                pixelTag.m_128405_("Z", z);
                pixelTag.m_128405_("Color", color);
                pixels.add(pixelTag);
                colors.add(color);
            }

            CompoundTag schematic = new CompoundTag();
            schematic.m_128365_(NBT_PIXELS, pixels);
            schematic.m_128405_(NBT_SIZE_X, sizeX);
            schematic.m_128405_(NBT_SIZE_Y, sizeY);
            schematic.m_128405_(NBT_SIZE_Z, sizeZ);
            // PixelCount is the list length, so duplicate entries are counted.
            schematic.m_128405_(NBT_PIXEL_COUNT, pixels.size());
            schematic.m_128405_(NBT_UNIQUE_COLORS, colors.size());

            applySchematicToTool(tool, schematic);
            return Result.success(pixels.size() + " Pixel Blocks imported.");
        } catch (Exception exception) {
            return Result.error("Invalid JSON: " + exception.getMessage());
        }
    }

    /**
     * Replaces whatever compound the floppy already held under FLOPPY_SCHEMATIC_TAG. The tool is
     * checked before the name, so an empty tool is reported first; a name such as "  \n "
     * sanitizes to "" and is refused.
     */
    public static Result saveToolToFloppy(ItemStack tool, ItemStack floppy, String templateName) {
        if (!hasToolSchematic(tool)) {
            return Result.error("The Pixel Copy Tool has no structure.");
        }

        String cleanName = sanitizeTemplateName(templateName);
        if (cleanName.isEmpty()) {
            return Result.error("Enter a template name.");
        }

        CompoundTag schematic = createSchematicFromTool(tool);
        schematic.m_128359_(NBT_TEMPLATE_NAME, cleanName);
        floppy.m_41784_().m_128365_(FLOPPY_SCHEMATIC_TAG, schematic);
        return Result.success("Template \"" + cleanName + "\" saved to the Floppy Disk.");
    }

    /**
     * The fixed name "Unnamed Template" always survives sanitizing.
     */
    public static Result saveToolToFloppy(ItemStack tool, ItemStack floppy) {
        return saveToolToFloppy(tool, floppy, "Unnamed Template");
    }

    /**
     * Validation comes before applying, so a malformed floppy leaves the tool untouched; a
     * successful load also resets the tool's paste state.
     */
    public static Result loadFloppyIntoTool(ItemStack floppy, ItemStack tool) {
        if (!hasFloppySchematic(floppy)) return Result.error("The Floppy Disk is empty.");

        CompoundTag schematic = floppy.m_41783_().m_128469_(FLOPPY_SCHEMATIC_TAG);
        if (!isValidSchematicTag(schematic)) return Result.error("The Floppy Disk contains invalid data.");

        applySchematicToTool(tool, schematic);
        return Result.success("Template \"" + getFloppyTemplateName(floppy) + "\" loaded into the Pixel Copy Tool.");
    }

    /**
     * The key must hold a compound; any other tag type under that key counts as an empty floppy.
     */
    public static boolean hasFloppySchematic(ItemStack floppy) {
        if (floppy == null || floppy.m_41619_()) return false;
        CompoundTag tag = floppy.m_41783_();
        return tag != null && tag.m_128425_(FLOPPY_SCHEMATIC_TAG, CompoundTag.TAG_COMPOUND);
    }

    /**
     * A blank stored name is shown as "Unnamed Template", the same text the two-argument save
     * uses.
     */
    public static String getFloppyTemplateName(ItemStack floppy) {
        if (!hasFloppySchematic(floppy)) return "";
        CompoundTag schematic = floppy.m_41783_().m_128469_(FLOPPY_SCHEMATIC_TAG);
        String name = schematic.m_128461_(NBT_TEMPLATE_NAME);
        return name == null || name.trim().isEmpty() ? "Unnamed Template" : name;
    }

    /**
     * Always returns a fresh list object, left empty when the floppy has no schematic or fails
     * validation.
     */
    public static ListTag getFloppyPixels(ItemStack floppy) {
        ListTag result = new ListTag();
        if (!hasFloppySchematic(floppy)) return result;

        CompoundTag schematic = floppy.m_41783_().m_128469_(FLOPPY_SCHEMATIC_TAG);
        if (!isValidSchematicTag(schematic)) return result;

        ListTag source = schematic.m_128437_(NBT_PIXELS, CompoundTag.TAG_COMPOUND);
        for (int i = 0; i < source.size(); i++) {
            result.add(source.m_128728_(i).m_6426_());
        }
        return result;
    }

    public static int getFloppyPixelCount(ItemStack floppy) { return getFloppyInt(floppy, NBT_PIXEL_COUNT); }
    public static int getFloppySizeX(ItemStack floppy) { return getFloppyInt(floppy, NBT_SIZE_X); }
    public static int getFloppySizeY(ItemStack floppy) { return getFloppyInt(floppy, NBT_SIZE_Y); }
    public static int getFloppySizeZ(ItemStack floppy) { return getFloppyInt(floppy, NBT_SIZE_Z); }

    /**
     * Returns 0 when there is no schematic; unlike getFloppyPixels it skips validation and reports
     * raw stored values.
     */
    private static int getFloppyInt(ItemStack floppy, String key) {
        if (!hasFloppySchematic(floppy)) return 0;
        return floppy.m_41783_().m_128469_(FLOPPY_SCHEMATIC_TAG).m_128451_(key);
    }

    /**
     * UniqueColors is taken from the tool's own count rather than recomputed, while PixelCount
     * comes from the list length.
     */
    private static CompoundTag createSchematicFromTool(ItemStack tool) {
        CompoundTag schematic = new CompoundTag();
        ListTag pixels = PixelCopyToolItem.getCapturedPixels(tool);
        schematic.m_128365_(NBT_PIXELS, pixels.m_6426_());
        schematic.m_128405_(NBT_SIZE_X, PixelCopyToolItem.getStructureSizeX(tool));
        schematic.m_128405_(NBT_SIZE_Y, PixelCopyToolItem.getStructureSizeY(tool));
        schematic.m_128405_(NBT_SIZE_Z, PixelCopyToolItem.getStructureSizeZ(tool));
        schematic.m_128405_(NBT_PIXEL_COUNT, pixels.size());
        schematic.m_128405_(NBT_UNIQUE_COLORS, PixelCopyToolItem.getUniqueColorCount(tool));
        return schematic;
    }

    /**
     * Besides copying pixels and counts, this sets Mode to "paste" and clears Pos1, Pos2, the
     * paste offsets, rotation, replace flag and anchor, so every import or load starts from a
     * neutral paste state.
     */
    private static void applySchematicToTool(ItemStack tool, CompoundTag schematic) {
        CompoundTag toolTag = tool.m_41784_();
        toolTag.m_128365_(NBT_PIXELS, schematic.m_128437_(NBT_PIXELS, CompoundTag.TAG_COMPOUND).m_6426_());
        toolTag.m_128405_(NBT_SIZE_X, schematic.m_128451_(NBT_SIZE_X));
        toolTag.m_128405_(NBT_SIZE_Y, schematic.m_128451_(NBT_SIZE_Y));
        toolTag.m_128405_(NBT_SIZE_Z, schematic.m_128451_(NBT_SIZE_Z));
        toolTag.m_128405_(NBT_PIXEL_COUNT, schematic.m_128451_(NBT_PIXEL_COUNT));
        toolTag.m_128405_(NBT_UNIQUE_COLORS, schematic.m_128451_(NBT_UNIQUE_COLORS));
        toolTag.m_128359_(NBT_MODE, "paste");
        toolTag.m_128473_("Pos1");
        toolTag.m_128473_("Pos2");
        toolTag.m_128405_("PasteOffsetX", 0);
        toolTag.m_128405_("PasteOffsetY", 0);
        toolTag.m_128405_("PasteOffsetZ", 0);
        toolTag.m_128405_("PasteRotation", 0);
        toolTag.m_128379_("PasteReplace", false);
        toolTag.m_128379_("PasteAnchored", false);
        toolTag.m_128473_("PasteAnchor");
    }

    /**
     * Requires a list under Pixels, three positive sizes, a volume within MAX_PIXELS and a
     * non-empty pixel list no longer than MAX_PIXELS.
     */
    private static boolean isValidSchematicTag(CompoundTag schematic) {
        if (schematic == null) return false;
        if (!schematic.m_128425_(NBT_PIXELS, CompoundTag.TAG_LIST)) return false;

        int sizeX = schematic.m_128451_(NBT_SIZE_X);
        int sizeY = schematic.m_128451_(NBT_SIZE_Y);
        int sizeZ = schematic.m_128451_(NBT_SIZE_Z);
        if (sizeX <= 0 || sizeY <= 0 || sizeZ <= 0) return false;

        long volume = (long) sizeX * sizeY * sizeZ;
        if (volume > MAX_PIXELS) return false;

        ListTag pixels = schematic.m_128437_(NBT_PIXELS, CompoundTag.TAG_COMPOUND);
        return !pixels.isEmpty() && pixels.size() <= MAX_PIXELS;
    }

    /**
     * Line breaks and tabs become spaces, and runs of inner spaces are kept. The second trim
     * removes a trailing space left when the 48-character cut lands just after one.
     */
    private static String sanitizeTemplateName(String name) {
        if (name == null) return "";
        String cleaned = name.replace('\n', ' ').replace('\r', ' ').replace('\t', ' ').trim();
        if (cleaned.length() > MAX_TEMPLATE_NAME_LENGTH) {
            cleaned = cleaned.substring(0, MAX_TEMPLATE_NAME_LENGTH).trim();
        }
        return cleaned;
    }

    /**
     * Numbers keep their low 24 bits with alpha forced to FF, e.g. 0x12345678 gives 0xFF345678 and
     * -1 gives 0xFFFFFFFF. Strings take an optional leading '#' followed by exactly six hex
     * digits, so "#abc" throws.
     */
    private static int parseColor(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            int value = element.getAsInt();
            return 0xFF000000 | (value & 0x00FFFFFF);
        }

        String text = element.getAsString().trim();
        if (text.startsWith("#")) text = text.substring(1);
        if (text.length() != 6 || !text.matches("[0-9A-Fa-f]{6}")) {
            throw new IllegalArgumentException("Invalid HEX color.");
        }
        // Six hex digits are at most 0xFFFFFF, so parseInt cannot overflow or go negative here.
        int rgb = Integer.parseInt(text, 16);
        return 0xFF000000 | rgb;
    }

    /**
     * Masking off alpha always yields six uppercase digits, e.g. 0xFF00A0FF gives "#00A0FF", which
     * parseColor reads back as the same opaque color.
     */
    private static String formatHex(int color) {
        return String.format("#%06X", color & 0x00FFFFFF);
    }
}
