/*
 * Registers the /mespawn command tree with Brigadier through Fabric's registration callback and
 * sends each subcommand to a static handler. The handlers call into the config, settlement,
 * culling and analysis code and report back as chat lines. They share no state: each reads its
 * arguments from the context, uses the default constants when an optional argument is left off,
 * and returns SINGLE_SUCCESS, or 0 after sending an error. The player-bound subcommands get the
 * player through a source call that can throw CommandSyntaxException, which is why those handlers
 * declare it.
 */
package net.jalremex.mespawn.command;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.jalremex.mespawn.analysis.BiomeLocator;
import net.jalremex.mespawn.analysis.NpcAnalyzer;
import net.jalremex.mespawn.analysis.SpawnProbe;
import net.jalremex.mespawn.analysis.WandererProbe;
import net.jalremex.mespawn.config.ConfigKnobs;
import net.jalremex.mespawn.config.SpawnConfig;
import net.jalremex.mespawn.cull.EntityCuller;
import net.jalremex.mespawn.network.MeSpawnConfigNetwork;
import net.jalremex.mespawn.settlement.SettlementDensity;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * {@code /mespawn}: reload, the settings screen, set, culling, and the read-only surveys.
 *
 * <p>Every subcommand but {@code gui} needs operator level; {@code gui} leaves that check to
 * {@link MeSpawnConfigNetwork#openFor}, which answers a non-operator itself.
 */
public final class MeSpawnCommand {
    /**
     * Radius used when npcs is typed bare; a typed radius must be at least 1, as the integer
     * argument enforces.
     */
    private static final int DEFAULT_NPC_RADIUS = 64;
    /**
     * Attempts used when probe is typed bare; a typed count must be at least 1.
     */
    private static final int DEFAULT_PROBE_ATTEMPTS = 200;
    /**
     * Search radius in blocks for locate when none is typed; it is also the figure quoted in the
     * not-found error.
     */
    private static final int DEFAULT_LOCATE_RADIUS = 4096;
    /**
     * Step handed to BiomeLocator.find unless typed; it can only be given after a radius, because
     * the step node hangs under the radius node.
     */
    private static final int DEFAULT_LOCATE_STEP = 32;
    /** Buildings listed by {@code npcs}; the rest are only counted, to keep the answer short. */
    private static final int BUILDINGS_SHOWN = 5;

    private MeSpawnCommand() {}

    public static void register() {
        // Each level that may end the command has its own executes, so leaving off trailing
        // arguments falls back to the defaults.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("mespawn")
                        .then(op("reload").executes(MeSpawnCommand::reload))
                        .then(class_2170.method_9247("gui").executes(context -> {
                            // This node has no operator requirement; openFor gets the player and
                            // turns away a non-operator itself.
                            MeSpawnConfigNetwork.openFor(context.getSource().method_9207());
                            return Command.SINGLE_SUCCESS;
                        }))
                        .then(op("set").then(class_2170.method_9244("key", StringArgumentType.word())
                                // The rest of the line, commas included, is the value as typed.
                                .then(class_2170.method_9244("value", StringArgumentType.greedyString())
                                        .executes(MeSpawnCommand::set))))
                        .then(op("cull").executes(MeSpawnCommand::cull)
                                .then(class_2170.method_9247("check").executes(MeSpawnCommand::cullCheck)))
                        .then(op("npcs").executes(context -> npcs(context, DEFAULT_NPC_RADIUS))
                                .then(class_2170.method_9244("radius", IntegerArgumentType.integer(1))
                                        .executes(context -> npcs(context, IntegerArgumentType.getInteger(context, "radius")))))
                        .then(op("probe").executes(context -> probe(context, DEFAULT_PROBE_ATTEMPTS))
                                .then(class_2170.method_9244("attempts", IntegerArgumentType.integer(1))
                                        .executes(context -> probe(context, IntegerArgumentType.getInteger(context, "attempts")))))
                        .then(op("locate").then(class_2170.method_9244("biome", class_2232.method_9441())
                                .executes(context -> locate(context, DEFAULT_LOCATE_RADIUS, DEFAULT_LOCATE_STEP))
                                .then(class_2170.method_9244("radius", IntegerArgumentType.integer(1))
                                        .executes(context -> locate(context,
                                                IntegerArgumentType.getInteger(context, "radius"), DEFAULT_LOCATE_STEP))
                                        .then(class_2170.method_9244("step", IntegerArgumentType.integer(1))
                                                .executes(context -> locate(context,
                                                        IntegerArgumentType.getInteger(context, "radius"),
                                                        IntegerArgumentType.getInteger(context, "step")))))))));
    }

    /** A subcommand only operators see. */
    private static LiteralArgumentBuilder<class_2168> op(String name) {
        // requires hides the node from sources below OPERATOR_LEVEL, so they can neither run nor
        // tab-complete it.
        return class_2170.method_9247(name).requires(source -> source.method_9259(MeSpawnConfigNetwork.OPERATOR_LEVEL));
    }

    private static void tell(class_2168 source, String line) {
        // The line is sent as literal text, and false keeps the feedback from being relayed to
        // other operators.
        source.method_9226(() -> class_2561.method_43470(line), false);
    }

    private static int reload(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // The file is loaded before density is reapplied, so SettlementDensity sees the new
        // values.
        SpawnConfig.load();
        SettlementDensity.apply(source.method_9211());
        // HELP_ROOT: the biome section is only read when the world loads.
        tell(source, "mespawn: config reloaded; the biome section applies after a rejoin");
        return Command.SINGLE_SUCCESS;
    }

    private static int set(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String key = StringArgumentType.getString(context, "key");
        // apply returns null on success, otherwise the text of what was wrong with the key or
        // value.
        String problem = ConfigKnobs.apply(key, StringArgumentType.getString(context, "value"));
        if (problem != null) {
            // Sent as an error, and returning 0 makes Brigadier count the command as failed.
            source.method_9213(class_2561.method_43470("mespawn: " + key + " - " + problem));
            return 0;
        }
        // Read back, so the answer shows the value as the knob now holds it.
        tell(source, key + " = " + ConfigKnobs.find(key).read().get());
        // Runs only after a successful apply; the key decides whether settlement density needs
        // redoing.
        SettlementDensity.reapplyIfRelevant(key, source.method_9211());
        return Command.SINGLE_SUCCESS;
    }

    private static int cull(CommandContext<class_2168> context) {
        // The culler runs over the whole server, and the answer is the total followed by one count
        // per bucket in enum order, e.g. "culled 5, name 2, name 3".
        EntityCuller.Result result = EntityCuller.run(context.getSource().method_9211());
        StringBuilder line = new StringBuilder("mespawn: culled " + result.total());
        for (EntityCuller.Bucket bucket : EntityCuller.Bucket.values()) {
            line.append(", ").append(bucket.name().toLowerCase()).append(' ').append(result.of(bucket));
        }
        tell(context.getSource(), line.toString());
        return Command.SINGLE_SUCCESS;
    }

    private static int cullCheck(CommandContext<class_2168> context) throws CommandSyntaxException {
        // The diagnosis is taken around the player's position. An empty report still returns
        // success, after the notice.
        List<EntityCuller.Diagnostic> report = EntityCuller.diagnose(context.getSource().method_9207());
        if (report.isEmpty()) {
            tell(context.getSource(), "mespawn: nothing to cull nearby");
        }
        for (EntityCuller.Diagnostic d : report) {
            List<String> reasons = new ArrayList<>();
            d.reasons().forEach((reason, count) -> {
                // NONE counts are left out of the listed reasons; when nothing else remains, the
                // bracketed list is omitted.
                if (reason != EntityCuller.Protection.NONE) reasons.add(reason.name().toLowerCase() + " " + count);
            });
            tell(context.getSource(), d.bucket().name().toLowerCase() + ": " + d.total() + "/" + d.limit()
                    + ", protected " + d.protectedCount() + (reasons.isEmpty() ? "" : " " + reasons)
                    + ", too close " + d.tooClose() + ", would remove " + d.wouldRemove());
        }
        return Command.SINGLE_SUCCESS;
    }

    private static int npcs(CommandContext<class_2168> context, int radius) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        NpcAnalyzer.Report report = NpcAnalyzer.analyze(source.method_9207(), radius);
        tell(source, "NPCs within " + radius + ": " + report.npcTotal() + " (wild " + report.wild()
                + ", settlement " + report.settlement() + ")");
        // The min keeps subList inside bounds when there are fewer than five buildings. With 8
        // buildings, the first 5 are listed and the trailing line reports 3 more.
        for (NpcAnalyzer.Building b : report.buildings().subList(0, Math.min(BUILDINGS_SHOWN, report.buildings().size()))) {
            // A building without a name is shown by its block coordinates.
            String where = b.name().isEmpty() ? posText(b.pos()) : b.name();
            tell(source, "  " + where + ": " + b.residents() + " residents, " + Math.round(b.distance()) + " blocks, "
                    + b.types() + (b.managerBlockPresent() ? "" : " (manager block missing)"));
        }
        if (report.buildings().size() > BUILDINGS_SHOWN) {
            tell(source, "  and " + (report.buildings().size() - BUILDINGS_SHOWN) + " more buildings");
        }
        // The wild line appears only when some wild type was found.
        if (!report.wildTypes().isEmpty()) {
            tell(source, "wild: " + report.wildTypes());
        }
        // One line per trait provider, with its labels.
        report.traits().forEach((provider, labels) -> tell(source, provider + ": " + labels));
        return Command.SINGLE_SUCCESS;
    }

    private static int probe(CommandContext<class_2168> context, int attempts) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_9207();
        SpawnProbe.Result result = SpawnProbe.run(player, attempts);
        tell(source, "probe in " + result.biome() + " (faction " + result.faction() + "), " + result.attempts() + " attempts");
        List<String> outcomes = new ArrayList<>();
        // Outcomes with a zero count are skipped, so the joined line lists only what happened; if
        // every count is zero the line is empty.
        for (SpawnProbe.Outcome outcome : SpawnProbe.Outcome.values()) {
            if (result.of(outcome) > 0) {
                outcomes.add(outcome.name().toLowerCase() + " " + result.of(outcome) + " (" + result.percent(outcome) + "%)");
            }
        }
        tell(source, String.join(", ", outcomes));
        // A non-null result from WandererProbe.of for the player's world is reported as the base
        // spawner being present.
        tell(source, WandererProbe.of(player.method_51469()) != null
                ? "Middle-earth's own spawner is on this world"
                : "Middle-earth's own spawner was not found on this world");
        return Command.SINGLE_SUCCESS;
    }

    private static int locate(CommandContext<class_2168> context, int radius, int step) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_9207();
        // The biome argument is read as an identifier, and the search starts from the player's
        // block position.
        class_2960 biome = class_2232.method_9443(context, "biome");
        BiomeLocator.Found found = BiomeLocator.find(player.method_51469(), biome, player.method_24515(), radius, step);
        // Null means no match within radius; that is sent as an error, and the command fails with
        // 0.
        if (found == null) {
            source.method_9213(class_2561.method_43470("mespawn: no " + biome + " within " + radius + " blocks"));
            return 0;
        }
        // The distance is rounded to whole blocks, and samples tells how many points the search
        // looked at.
        tell(source, biome + " at " + posText(found.pos()) + ", " + Math.round(found.distance()) + " blocks away, "
                + found.samples() + " samples");
        return Command.SINGLE_SUCCESS;
    }

    private static String posText(class_2338 pos) {
        // Block coordinates as "x y z", used for unnamed buildings and found biomes.
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }
}
