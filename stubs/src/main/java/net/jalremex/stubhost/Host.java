// Stand-in host: loads the mods on the class path as Fabric Loader would, builds the server, its one
// world and the client from a world file, and runs the lines of a session (see Runner).
package net.jalremex.stubhost;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1321;
import net.minecraft.class_1429;
import net.minecraft.class_1496;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_5483;
import net.minecraft.class_6010;
import net.minecraft.class_6872;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9817;
import net.minecraft.server.MinecraftServer;
import net.sevenstars.jalremex.block.special.structureManager.StructureManagerBlockEntity;
import net.sevenstars.jalremex.block.special.structureManager.features.SpawnNestManager;
import net.sevenstars.jalremex.entity.EntitiesME;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import net.sevenstars.jalremex.registries.DynamicRegistriesME;
import net.sevenstars.jalremex.resources.datas.biome_events.BiomeEventData;
import net.sevenstars.jalremex.resources.datas.npc_types.NpcData;
import net.sevenstars.jalremex.resources.datas.npc_types.data.LootData;
import net.sevenstars.jalremex.resources.datas.structure_manager_datas.SpawnNestNodeData;
import net.sevenstars.jalremex.resources.datas.structure_manager_datas.StructureManagerData;
import net.sevenstars.jalremex.resources.datas.structure_manager_datas.StructureSpawnNestPool;
import net.sevenstars.jalremex.world.dimension.ModDimensions;
import net.sevenstars.jalremex.world.spawners.SpawnerNPCs;

public final class Host {
    private static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(
            class_5321.<class_1937>method_29180(class_2960.method_60655("minecraft", "dimension")),
            class_2960.method_60655("minecraft", "overworld"));

    static {
        // The vanilla entity types a world file may name, by kind; Middle-earth's register with EntitiesME.
        for (String id : List.of("zombie", "skeleton", "spider", "creeper")) vanilla(id, class_1588::new);
        for (String id : List.of("cow", "sheep", "pig", "chicken")) vanilla(id, class_1429::new);
        for (String id : List.of("wolf", "cat")) vanilla(id, class_1321::new);
        vanilla("horse", class_1496::new);
        // Middle-earth's own register as EntitiesME loads.
        class_1299<?> npc = EntitiesME.NPC;
        System.setProperty("java.awt.headless", "true");
    }

    private static <T extends class_1297> void vanilla(String id, BiFunction<class_1299<T>, class_1937, T> factory) {
        class_1299.register(class_2960.method_60655("minecraft", id), factory);
    }

    private final MinecraftServer server;
    private final class_3218 world;
    /** Where the mouse is for drawing: the last click; off the screen before any. */
    private int mouseX = -1, mouseY = -1;

    /**
     * Starts from scratch: forgets every registration of an earlier host in this JVM, calls the entrypoints,
     * builds the server and world, registers commands, runs the biome modifications and fires SERVER_STARTED.
     */
    public static Host boot(String worldJson) throws Exception {
        CommandRegistrationCallback.EVENT.clear();
        ServerLifecycleEvents.SERVER_STARTED.clear();
        ServerTickEvents.END_SERVER_TICK.clear();
        BiomeModifications.clear();
        PayloadTypeRegistry.playS2C().clear();
        PayloadTypeRegistry.playC2S().clear();
        ServerPlayNetworking.clear();
        ClientPlayNetworking.clear();
        WorldFile file = new Gson().fromJson(worldJson, WorldFile.class);

        List<String> mains = new ArrayList<>(), clients = new ArrayList<>();
        for (JsonObject mod : MixinAgent.modFiles()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null) continue;
            // Only plain string entries are read: getAsString throws on the object form with
            // adapter and value fields, which Fabric Loader also accepts.
            names(entrypoints.getAsJsonArray("main"), mains);
            names(entrypoints.getAsJsonArray("client"), clients);
        }
        // Each name is loaded as a class and built through its no-argument constructor. Fabric
        // Loader also accepts Class::member references, but Class.forName cannot resolve those
        // here.
        for (String name : mains) ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
        for (String name : clients) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }

        Host host = new Host(file);
        MinecraftServer server = host.server;
        class_310.method_1551().connect(host.players().get(0));
        ModDimensions.use(file);
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157(),
                class_2170.class_5364.field_25419);
        Map<class_5321<class_1959>, class_1959> biomes = new LinkedHashMap<>();
        for (var biome : server.method_30611().method_30530(class_7924.field_41236).method_29722()) {
            biomes.put(biome.getKey(), biome.getValue());
        }
        BiomeModifications.applyAll(biomes);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return host;
    }

    private static void names(JsonArray array, List<String> into) {
        if (array != null) for (JsonElement name : array) into.add(name.getAsString());
    }

    private Host(WorldFile file) {
        class_5455.class_6890 registries = new class_5455.class_6890();
        class_2378<class_7059> sets = registries.add(class_7924.field_41248, new class_2378<>(class_7924.field_41248));
        for (WorldFile.StructureSet set : file.structureSets) {
            sets.register(id(set.id), new class_7059(List.of(id(set.id)), new class_6872(set.spacing, set.separation)));
        }
        class_2378<class_1959> biomes = registries.add(class_7924.field_41236, new class_2378<>(class_7924.field_41236));
        file.biomeEntries = new HashMap<>();
        for (String biome : file.biomeIds()) {
            class_1959 value = biomes.register(id(biome), new class_1959());
            file.biomeEntries.put(biome, new class_6880<>(class_5321.method_29179(class_7924.field_41236, id(biome)), value));
        }
        file.spawns.forEach((biome, entries) -> {
            class_5483 settings = biomes.method_63535(id(biome)).method_30966();
            for (WorldFile.SpawnEntry e : entries) {
                settings.spawners.computeIfAbsent(class_1311.byName(e.group), g -> new ArrayList<>())
                        .add(new class_6010<>(new class_5483.class_1964(type(e.type), e.min, e.max), e.weight));
            }
        });
        class_2378<NpcData> npcTypes = registries.add(DynamicRegistriesME.NPC_DATA, new class_2378<>(DynamicRegistriesME.NPC_DATA));
        file.npcTypes.forEach((id, t) ->
                npcTypes.register(id(id), new NpcData(t.race, t.faction, new LootData(t.baseExperience, t.randomAddition))));
        class_2378<BiomeEventData> events = registries.add(DynamicRegistriesME.BIOME_EVENT,
                new class_2378<>(DynamicRegistriesME.BIOME_EVENT));
        file.wildSpawns.forEach((biome, entries) ->
                events.register(id(biome), new BiomeEventData(entries.stream().map(WorldFile.Wild::data).toList())));

        server = new MinecraftServer(registries);
        world = new class_3218(server, OVERWORLD, file, registries, new ArrayList<>(List.of(new SpawnerNPCs())), file.seed);
        server.setOverworld(world);
        world.method_29199(file.timeOfDay);
        for (WorldFile.Player p : file.players) {
            class_3222 player = new class_3222(world, new GameProfile(UUID.nameUUIDFromBytes(p.name.getBytes(StandardCharsets.UTF_8)), p.name), p.op);
            player.method_5808(p.pos[0], p.pos[1], p.pos[2], p.yaw, p.pitch);
            world.addPlayer(player);
            server.method_3760().method_14571().add(player);
        }
        for (WorldFile.Manager m : file.structureManagers) {
            Map<class_2960, SpawnNestNodeData> nodes = new HashMap<>();
            List<SpawnNestManager> nests = new ArrayList<>();
            for (WorldFile.Nest n : m.nests) {
                nodes.put(id(n.id), new SpawnNestNodeData(n.pools.stream()
                        .map(p -> new StructureSpawnNestPool(p.weight, p.npcs.stream().map(Host::id).toList())).toList()));
                nests.add(new SpawnNestManager(id(n.id), pos(n.pos), n.respawnDelay, n.triggerTick));
            }
            world.addBlockEntity(new StructureManagerBlockEntity(pos(m.pos), m.name, new StructureManagerData(nodes), nests));
        }
        List<class_1297> made = new ArrayList<>();
        for (WorldFile.Entity e : file.entities) {
            class_1297 entity = type(e.type).method_5883(world, class_3730.field_16459);
            entity.method_5808(e.pos[0], e.pos[1], e.pos[2], e.yaw, 0);
            if (entity instanceof NpcEntity npc) {
                if (e.npc != null) npc.setNpcDataId(id(e.npc));
                if (e.home != null) npc.setStructureManagerHostPos(pos(e.home));
            }
            if (e.nest != null) {
                ((StructureManagerBlockEntity) world.method_8321(pos(e.home))).nests().stream()
                        .filter(n -> n.getId().equals(id(e.nest))).findFirst().orElseThrow()
                        .addResident(entity.method_5667());
            }
            if (e.name != null) entity.method_5665(class_2561.method_43470(e.name));
            if (entity instanceof class_1321 tameable) tameable.setTamed(e.tamed);
            if (entity instanceof class_1496 horse) horse.setTame(e.tamed);
            if (entity instanceof class_1308 mob && e.persistent) mob.method_5971();
            if (entity instanceof class_1308 mob && e.leashed) mob.setLeashData(new class_9817.class_9818(players().get(0)));
            if (e.rides != null) entity.method_5804(made.get(e.rides));
            world.method_8649(entity);
            made.add(entity);
        }
    }

    private static class_2960 id(String id) {
        return class_2960.method_60654(id);
    }

    private static class_2338 pos(int[] p) {
        return new class_2338(p[0], p[1], p[2]);
    }

    private static class_1299<?> type(String id) {
        class_1299<?> type = class_7923.field_41177.method_63535(id(id));
        if (type == null) throw new IllegalArgumentException("unknown entity type " + id);
        return type;
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3218 world() {
        return world;
    }

    public List<class_3222> players() {
        return server.method_3760().method_14571();
    }

    public class_3222 player(String name) {
        return players().stream().filter(p -> p.method_7334().getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no player named " + name));
    }

    /**
     * Runs one session line and then the client's queued work; returns what players were told meanwhile,
     * player by player. A line the host does not know throws IllegalArgumentException.
     */
    public List<String> run(String line) {
        String text = line.strip();
        if (text.isEmpty() || text.startsWith("#")) return List.of();
        System.out.println("> " + text);
        Map<class_3222, Integer> before = new HashMap<>();
        for (class_3222 p : players()) before.put(p, p.received().size());
        String[] words = text.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (text.startsWith("/") ? "/" : words[0]) {
            case "/" -> command(players().get(0), text);
            case "as" -> {
                String[] who = rest.split(" ", 2);
                command(player(who[0]), who.length > 1 ? who[1] : "");
            }
            case "tick" -> {
                for (int i = Integer.parseInt(rest); i > 0; i--) server.tick();
            }
            case "click" -> {
                String[] xy = rest.split(" ");
                mouseX = Integer.parseInt(xy[0]);
                mouseY = Integer.parseInt(xy[1]);
                screen().method_25402(mouseX, mouseY, 0);
            }
            case "type" -> {
                class_437 screen = screen();
                for (char c : rest.toCharArray()) screen.method_25400(c, 0);
            }
            case "scroll" -> {
                class_437 screen = screen();
                screen.method_25401(screen.field_22789 / 2.0, screen.field_22790 / 2.0, 0, Double.parseDouble(rest));
            }
            case "shot" -> {
                class_437 screen = screen();
                class_332 context = new class_332(screen.field_22789, screen.field_22790);
                screen.renderWithTooltip(context, mouseX, mouseY, 0);
                try {
                    ImageIO.write(context.image(), "png", FabricLoader.getInstance().getGameDir().resolve(rest).toFile());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            default -> throw new IllegalArgumentException("unknown line (try /command, as NAME /command, tick N, "
                    + "click X Y, type TEXT, scroll V, shot FILE.png): " + text);
        }
        class_310.method_1551().runTasks();
        List<String> told = new ArrayList<>();
        for (class_3222 p : players()) {
            for (class_2561 message : p.received().subList(before.get(p), p.received().size())) told.add(message.getString());
        }
        return told;
    }

    private void command(class_3222 player, String line) {
        if (!line.startsWith("/")) throw new IllegalArgumentException("a command starts with /: " + line);
        server.method_3734().execute(new class_2168(player, server), line.substring(1));
    }

    private static class_437 screen() {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen == null) throw new IllegalArgumentException("no screen is open");
        return screen;
    }
}
