// Stand-in for the game's launcher. It does the loader's part (reads META-INF/mods.toml, builds the
// @Mod class with its mod bus, registers its event subscribers, fires the registries and the setup
// events, loads the recipe JSON) and makes a server level, a client level and their players. Its
// other methods act as a player does: use an item or a block, press a key and tick, click and type
// in a screen, draw a frame, craft.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Main {
    public static String modId;
    public static Object mod;
    public static final List<KeyMapping> keyMappings = new ArrayList<>();
    public static final BlockColors blockColors = new BlockColors();
    public static final ItemColors itemColors = new ItemColors();
    public static final Map<ResourceLocation, CustomRecipe> recipes = new LinkedHashMap<>();

    public static Level serverLevel;
    public static ClientLevel clientLevel;
    public static ServerPlayer serverPlayer;
    public static LocalPlayer clientPlayer;

    private Main() {
    }

    public static void main(String[] args) {
        boot();
        System.out.println("Loaded mod " + modId + " (" + mod.getClass().getName() + ")");
        for (String name : List.of("block", "item", "block_entity_type", "menu", "recipe_serializer", "creative_mode_tab")) {
            List<ResourceLocation> ids = modIds(IForgeRegistry.named(name));
            System.out.println(name + " (" + ids.size() + "): " + ids);
        }
        for (CreativeModeTab tab : IForgeRegistry.<CreativeModeTab>named("creative_mode_tab").getEntries().values()) {
            List<ResourceLocation> items = new ArrayList<>();
            tab.getDisplayItems().forEach(stack -> items.add(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
            System.out.println("creative tab \"" + tab.getDisplayName().getString() + "\": " + items);
        }
        for (SimpleChannel channel : NetworkRegistry.CHANNELS.values()) {
            List<String> packets = new ArrayList<>();
            channel.messageTypes().forEach(type -> packets.add(type.getSimpleName()));
            System.out.println("channel " + channel.getName() + " (" + packets.size() + " packets): " + packets);
        }
        for (KeyMapping key : keyMappings) {
            System.out.println("key " + key.getName() + " = " + key.m_90863_().getString()
                    + " (" + Language.getInstance().getOrDefault(key.getName()) + ")");
        }
        MenuScreens.SCREENS.keySet().forEach(type -> System.out.println("menu " + ForgeRegistries.MENU_TYPES.getKey(type) + " has a screen"));
        recipes.forEach((id, recipe) -> System.out.println("recipe " + id + " of " + ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_())));
    }

    private static List<ResourceLocation> modIds(IForgeRegistry<?> registry) {
        return registry.getEntries().keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList();
    }

    /** Loads the mod once, then gives a new world and players on every call. */
    public static synchronized void boot() {
        if (mod == null) {
            load();
        }
        newWorld();
    }

    private static void load() {
        Path root = modRoot();
        try {
            String toml = Files.readString(root.resolve("META-INF/mods.toml"));
            Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            if (!matcher.find()) {
                throw new IllegalStateException("No modId in META-INF/mods.toml");
            }
            modId = matcher.group(1);
            Language.getInstance().load(modId);
            Items.AIR.m_5456_();

            IEventBus modBus = new EventBus();
            new FMLJavaModLoadingContext(modBus);
            Class<?> modClass = null;
            for (Class<?> type : modClasses(root)) {
                Mod modAnnotation = type.getAnnotation(Mod.class);
                if (modAnnotation != null && modAnnotation.value().equals(modId)) {
                    modClass = type;
                }
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                        && List.of(subscriber.value()).contains(net.minecraftforge.fml.DistExecutor.DIST)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
            if (modClass == null) {
                throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
            }
            mod = modClass.getConstructor().newInstance();

            for (String name : List.of("block", "item", "block_entity_type", "menu", "recipe_serializer", "creative_mode_tab")) {
                modBus.post(new RegisterEvent(IForgeRegistry.named(name)));
            }
            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(keyMappings));
            modBus.post(new RegisterColorHandlersEvent.Block(blockColors));
            modBus.post(new RegisterColorHandlersEvent.Item(itemColors));
            loadRecipes(root.resolve("data/" + modId + "/recipes"));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
    }

    private static Path modRoot() {
        URL toml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        try {
            return Paths.get(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> modClasses(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    private static void loadRecipes(Path folder) throws IOException {
        if (!Files.isDirectory(folder)) {
            return;
        }
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    String name = file.getFileName().toString();
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modId, name.substring(0, name.length() - 5));
                    RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(ResourceLocation.parse(json.get("type").getAsString()));
                    if (serializer == null) {
                        throw new IllegalStateException("Unknown recipe type " + json.get("type") + " in " + id);
                    }
                    recipes.put(id, serializer.fromJson(id, json));
                }
            }
        }
    }

    /** A new server level and its client copy, with a survival player in each, empty-handed. */
    public static void newWorld() {
        serverLevel = new Level(false);
        clientLevel = new ClientLevel();
        serverLevel.client = clientLevel;
        serverPlayer = new ServerPlayer(serverLevel);
        clientPlayer = new LocalPlayer(clientLevel, serverPlayer.m_150109_());
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_ = clientPlayer;
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91077_ = null;
        minecraft.f_91080_ = null;
        minecraft.f_91068_.m_90911_("");
        Screen.shiftDown = false;
    }

    /** Sets the shift and creative flags of both sides of the player. */
    public static void setShift(boolean down) {
        serverPlayer.shiftKeyDown = down;
        clientPlayer.shiftKeyDown = down;
    }

    public static void setCreative(boolean creative) {
        serverPlayer.creative = creative;
        clientPlayer.creative = creative;
    }

    public static void setFacing(Direction facing) {
        serverPlayer.facing = facing;
        clientPlayer.facing = facing;
    }

    /** A right click on a face of a block: first on the client, then on the server. */
    public static InteractionResult useOn(InteractionHand hand, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        onClientCopy(hand, () -> useOn(clientPlayer, hand, hit));
        return useOn(serverPlayer, hand, hit);
    }

    /** A right click in the air: first on the client, then on the server. */
    public static InteractionResult use(InteractionHand hand) {
        onClientCopy(hand, () -> use(clientPlayer, hand));
        return use(serverPlayer, hand);
    }

    /**
     * The client acts on its own copy of the held stack, which the server's result then replaces, as
     * the game's sync does.
     */
    private static void onClientCopy(InteractionHand hand, Runnable action) {
        ItemStack held = serverPlayer.m_21120_(hand);
        serverPlayer.m_21008_(hand, held.m_41777_());
        try {
            action.run();
        } finally {
            serverPlayer.m_21008_(hand, held);
        }
    }

    private static InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(hit.m_82425_());
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6144_() && holding)) {
            InteractionResult result = state.m_60734_().m_6227_(state, level, hit.m_82425_(), player, hand, hit);
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_41619_()) {
            InteractionResult result = stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        return use(player, hand);
    }

    private static InteractionResult use(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        if (result.getObject() != stack) {
            player.m_21008_(hand, result.getObject());
        }
        return result.getResult();
    }

    /** The player breaks a block: the server level sets air there. */
    public static void breakBlock(BlockPos pos) {
        serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** A left click in the middle of a slot of the open container screen. */
    public static void clickSlot(int index) {
        int[] middle = slotMiddle(index);
        click(middle[0], middle[1]);
    }

    /** Draws the open container screen with the pointer in the middle of a slot, where its tooltip shows. */
    public static List<String> renderScreenOverSlot(int index) {
        int[] middle = slotMiddle(index);
        return renderScreen(middle[0], middle[1]);
    }

    private static int[] slotMiddle(int index) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) screen();
        Slot slot = screen.getMenu().f_38839_.get(index);
        return new int[] {screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8};
    }

    /** The player looks at a face of a block (or at nothing, for null). */
    public static void lookAt(BlockPos pos, Direction face) {
        Minecraft.m_91087_().f_91077_ = pos == null ? null : new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }

    /** A middle click (pick block) on the block the player looks at: the stack its block gives. */
    public static ItemStack pickBlock() {
        BlockHitResult hit = (BlockHitResult) Minecraft.m_91087_().f_91077_;
        BlockState state = clientLevel.m_8055_(hit.m_82425_());
        return state.m_60734_().getCloneItemStack(state, hit, clientLevel, hit.m_82425_(), clientPlayer);
    }

    /** Presses the key once and ticks the client. */
    public static void pressKey(KeyMapping key) {
        key.press();
        tickClient();
    }

    /**
     * One tick: the server's part first (a menu no longer valid closes on both sides, else the open
     * menu sends its changed slots to the client), then the client's.
     */
    public static void tickClient() {
        if (!serverPlayer.f_36096_.m_6875_(serverPlayer)) {
            serverPlayer.f_36096_ = serverPlayer.f_36095_;
            clientPlayer.f_36096_ = clientPlayer.f_36095_;
            Minecraft.m_91087_().m_91152_(null);
        }
        serverPlayer.f_36096_.m_38946_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (Minecraft.m_91087_().f_91080_ != null) {
            Minecraft.m_91087_().f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws one frame of the world; returns the line boxes that the frame drew. */
    public static List<VertexConsumer.Box> renderFrame() {
        VertexConsumer lines = Minecraft.m_91087_().m_91269_().m_110104_().m_6299_(RenderType.m_110504_());
        lines.boxes.clear();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            PoseStack poseStack = new PoseStack();
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack));
            if (poseStack.depth() != 0) {
                throw new IllegalStateException("Pose stack left pushed at " + stage);
            }
        }
        return List.copyOf(lines.boxes);
    }

    public static Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    /** Draws the open screen; returns the texts it showed. */
    public static List<String> renderScreen() {
        return renderScreen(0, 0);
    }

    /** Draws the open screen with the pointer at a point; returns the texts it showed. */
    public static List<String> renderScreen(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen().m_88315_(graphics, mouseX, mouseY, 0);
        return graphics.texts;
    }

    /** A left click (press and release) at a point of the open screen. */
    public static void click(double x, double y) {
        Screen screen = screen();
        screen.m_6375_(x, y, 0);
        screen.m_6348_(x, y, 0);
    }

    /** A left click in the middle of the open screen's widget that shows this message. */
    public static void clickWidget(String message) {
        for (AbstractWidget widget : screen().widgets) {
            if (widget.m_6035_().getString().equals(message)) {
                click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
                return;
            }
        }
        throw new IllegalArgumentException("No widget " + message + " on " + screen());
    }

    /** Types each character into the open screen. */
    public static void type(String text) {
        for (char c : text.toCharArray()) {
            screen().m_5534_(c, 0);
        }
    }

    public static void key(int keyCode) {
        screen().m_7933_(keyCode, 0, 0);
    }

    /**
     * Takes the result of the recipe that matches the grid, as a crafting table does: the grid then
     * holds what the recipe gives back. Empty when no recipe matches.
     */
    public static ItemStack craft(CraftingContainer grid) {
        for (CustomRecipe recipe : recipes.values()) {
            if (recipe.m_8004_(grid.m_39347_(), grid.m_39346_()) && recipe.m_5818_(grid, serverLevel)) {
                ItemStack result = recipe.m_5874_(grid, RegistryAccess.EMPTY);
                NonNullList<ItemStack> remaining = recipe.m_7457_(grid);
                for (int i = 0; i < grid.m_6643_(); i++) {
                    ItemStack slot = grid.m_8020_(i);
                    if (!slot.m_41619_()) {
                        slot.m_41774_(1);
                    }
                    if (!remaining.get(i).m_41619_()) {
                        grid.m_6836_(i, remaining.get(i));
                    }
                }
                return result;
            }
        }
        return ItemStack.f_41583_;
    }
}
