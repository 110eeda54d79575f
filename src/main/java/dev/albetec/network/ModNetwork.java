/*
 * Sets up one Forge SimpleChannel for messages from client to server, and gives the client a
 * static send method for each message. register() has to run before any send method, because it
 * binds each packet class to an id and to its encode, decode and handle methods. All nine classes
 * are registered with PLAY_TO_SERVER. Ids come from one shared counter in call order, so client
 * and server must call register() in the same order. sendPixelManagerImport is the only sender
 * that does work of its own: it splits a JSON text into several import packets and flags the final
 * one.
 */
package dev.albetec.network;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * This value is sent as this side's version and is also the only value that both acceptance
     * checks allow, so a peer reporting any other string is refused on either side.
     */
    private static final String PROTOCOL_VERSION = "4";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("albetec", "main"), 
        () -> PROTOCOL_VERSION, 
        version -> PROTOCOL_VERSION.equals(version), 
        version -> PROTOCOL_VERSION.equals(version)
    );
    
    /**
     * Each registerMessage call in register() reads this counter and then increments it. Starting
     * from 0, the ids run 0 to 8 in the order the calls appear, so moving one call changes the id
     * of every message after it.
     */
    private static int packetId = 0;
    
    public static void register() {
        CHANNEL.registerMessage(
            packetId++,
            SetPaintPaletteColorPacket.class,
            SetPaintPaletteColorPacket::encode,
            SetPaintPaletteColorPacket::decode,
            SetPaintPaletteColorPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
            packetId++,
            ToggleCopyToolModePacket.class,
            ToggleCopyToolModePacket::encode,
            ToggleCopyToolModePacket::decode,
            ToggleCopyToolModePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
            packetId++,
            UpdateCopySelectionPacket.class,
            UpdateCopySelectionPacket::encode,
            UpdateCopySelectionPacket::decode,
            UpdateCopySelectionPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
            packetId++,
            UpdatePasteTransformPacket.class,
            UpdatePasteTransformPacket::encode,
            UpdatePasteTransformPacket::decode,
            UpdatePasteTransformPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
            packetId++,
            UpdateCutSelectionPacket.class,
            UpdateCutSelectionPacket::encode,
            UpdateCutSelectionPacket::decode,
            UpdateCutSelectionPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
            packetId++,
            UpdateCutMoveTransformPacket.class,
            UpdateCutMoveTransformPacket::encode,
            UpdateCutMoveTransformPacket::decode,
            UpdateCutMoveTransformPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
            packetId++,
            PixelPrinterActionPacket.class,
            PixelPrinterActionPacket::encode,
            PixelPrinterActionPacket::decode,
            PixelPrinterActionPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(
            packetId++,
            PixelManagerActionPacket.class,
            PixelManagerActionPacket::encode,
            PixelManagerActionPacket::decode,
            PixelManagerActionPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        // Registered last, so it takes id 8 when register() runs once from a counter of 0.
        CHANNEL.registerMessage(
            packetId++,
            PixelManagerImportPacket.class,
            PixelManagerImportPacket::encode,
            PixelManagerImportPacket::decode,
            PixelManagerImportPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
    }

    /**
     * Each send method builds one packet from its arguments and hands it to sendToServer, so it
     * belongs on the client side. Each handler re-checks the sender's state on the server before
     * acting.
     */
    public static void sendPaintPaletteColor(InteractionHand hand, int colorRgb) {
        CHANNEL.sendToServer(new SetPaintPaletteColorPacket(hand, colorRgb));
    }

    public static void sendToggleCopyToolMode(InteractionHand hand) {
        CHANNEL.sendToServer(new ToggleCopyToolModePacket(hand));
    }

    public static void sendUpdateCopySelection(InteractionHand hand, BlockPos pos1, BlockPos pos2) {
        CHANNEL.sendToServer(new UpdateCopySelectionPacket(hand, pos1, pos2));
    }

    public static void sendUpdatePasteTransform(InteractionHand hand, int offsetX, int offsetY, int offsetZ,
            int rotationDegrees, boolean anchored, BlockPos anchor, boolean replace) {
        CHANNEL.sendToServer(new UpdatePasteTransformPacket(hand, offsetX, offsetY, offsetZ,
            rotationDegrees, anchored, anchor, replace));
    }

    public static void sendUpdateCutSelection(InteractionHand hand, BlockPos pos1, BlockPos pos2,
            boolean performCut) {
        CHANNEL.sendToServer(new UpdateCutSelectionPacket(hand, pos1, pos2, performCut));
    }

    public static void sendUpdateCutMoveTransform(InteractionHand hand, int offsetX, int offsetY, int offsetZ,
            int rotationDegrees, boolean anchored, BlockPos anchor, boolean replace) {
        CHANNEL.sendToServer(new UpdateCutMoveTransformPacket(hand, offsetX, offsetY, offsetZ,
            rotationDegrees, anchored, anchor, replace));
    }

    public static void sendPrinterAction(BlockPos printerPos, int action) {
        CHANNEL.sendToServer(new PixelPrinterActionPacket(printerPos, action));
    }

    /**
     * Sends an empty template name, through the two-argument PixelManagerActionPacket constructor.
     */
    public static void sendPixelManagerAction(BlockPos pos, int action) {
        CHANNEL.sendToServer(new PixelManagerActionPacket(pos, action));
    }

    public static void sendPixelManagerAction(BlockPos pos, int action, String templateName) {
        CHANNEL.sendToServer(new PixelManagerActionPacket(pos, action, templateName));
    }

    /**
     * Splits json into parts of at most MAX_PART_LENGTH chars and sends each part as its own
     * packet. With a length of 25,000 the parts are [0,10000), [10000,20000) and [20000,25000). An
     * empty string sends no packet at all, so no part with last set reaches the server.
     */
    public static void sendPixelManagerImport(BlockPos pos, String json) {
        for (int start = 0, end; start < json.length(); start = end) {
            end = Math.min(json.length(), start + PixelManagerImportPacket.MAX_PART_LENGTH);
            // A surrogate pair is not split between two parts.
            if (end < json.length() && Character.isHighSurrogate(json.charAt(end - 1))) {
                // Stepping back one char keeps a high surrogate with its low partner. If char 9999
                // of a longer text is a high surrogate, this part ends at 9999 and the next part
                // starts there.
                end--;
            }
            // The last flag is true only when this part reaches the end of the text.
            CHANNEL.sendToServer(new PixelManagerImportPacket(pos, json.substring(start, end), end == json.length()));
        }
    }
    
    /**
     * Holds only static members, so no instance is made.
     */
    private ModNetwork() {}
}
