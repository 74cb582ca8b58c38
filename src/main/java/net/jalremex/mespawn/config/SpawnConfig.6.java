package net.jalremex.mespawn.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.jalremex.mespawn.MeSpawnMod;

public final class SpawnConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static final class Settlements {
        /**
         * A public field, so Gson writes this help text into mespawn.json next to the settings it
         * describes.
         */
        public String _help = "instantFirstSpawn - заселять поселение сразу при первой встрече. Средиземье пускает гнездо в дело только когда прошло respawn_tick_delay (72000 тиков, игровой час) от отметки, которая у свежего гнезда равна нулю, а в новом мире часы тоже идут с нуля. Поэтому без этой ручки деревни в новом мире стоят пустыми первый час. Восстановление после гибели жителей она не трогает: там прежний час ожидания остаётся. populationMultiplier - во сколько раз больше жителей рождает каждое гнездо. 1.0 значит как в оригинале (гнездо даёт одного-двух). Действует только на НОВОЕ заселение: уже живущие никуда не денутся и не размножатся, прибавка появится там, куда ты ещё не заходил, либо после гибели прежних жильцов. spacingMultiplier - множитель расстояния между поселениями одной фракции: меньше единицы - гуще, больше - реже, 1.0 - ровно как расставило Средиземье. Расстояние меряется в чанках сетки (spacing), родные числа: lothlorien и woodland_realm 10, isengard и umbar 13, anduin_vales 15, cardolan и dale 17, shire 18, mirkwood_spider_burrow 19, dolomite, gondor и gundabad 20, arthedain, longbeards, mordor и rohan 21 - то есть у Рохана треть километра между соседями. spacingByRegion - точное расстояние для конкретного края в чанках, в обход множителя: \"rohan\": 14 в файле или /mespawn set settlements.spacing.rohan 14 в игре; ноль или меньше убирает запись и возвращает родное число. minSpacing - нижняя граница под множителем, чтобы неосторожные 0.1 не замостили мир. Всё это действует на ещё не сгенерированную землю: где ты уже прошёл, поселения остаются как были. respawnDelayTicks - через сколько тиков разорённое поселение заселяется заново. У Средиземья это 72000, целый игровой час; отрицательное значение оставляет как в данных. Действует и на уже существующие гнёзда.";
        public boolean instantFirstSpawn = true;
        public double populationMultiplier = 1.5;
        public double spacingMultiplier = 1.0;
        /**
         * Region name to exact spacing in chunks, bypassing the multiplier. Zero or less removes
         * the entry.
         */
        public Map<String, Integer> spacingByRegion = new LinkedHashMap<>();
        /**
         * Floor under the multiplied spacing. Without it, 0.1 times Rohan's 21 would give 2.
         */
        public int minSpacing = 6;
        /**
         * Negative keeps the delay from the data, which is 72000 ticks.
         */
        public int respawnDelayTicks = -1;
    }

    public static final class Cull {
        public String _help = "Разовая чистка накопившихся мобов. enabled - АВТОМАТИКА раз в intervalSeconds; выключена, потому что источника накопления больше нет. Команда /mespawn cull работает всегда, независимо от этого флага. radius - в каких пределах считать. maxNpcPerPlayer, maxHostilePerPlayer, maxAnimalPerPlayer - сколько оставлять, удаляются самые дальние. minKeepDistance - ближе этого расстояния не трогать никого, чтобы мобы не пропадали на глазах. cullSettlementResidents - трогать ли жителей поселений; выключено, их и так мало (гнездо держит одного-двух и оживает раз в час), а лимит считается на все дома радиуса сразу, поэтому включение опустошает город надолго. maxSettlementResidentsPerPlayer - это ПОРОГ ЧИСТКИ, а не размер города: пока cullSettlementResidents = false, он не делает ровно ничего. Размер поселения задают settlements.populationMultiplier и лорная таблица размеров.";
        public boolean enabled = false;
        public int intervalSeconds = 30;
        public int radius = 96;
        public boolean cullSettlementResidents = false;
        /**
         * Has no effect while cullSettlementResidents is false.
         */
        public int maxSettlementResidentsPerPlayer = 60;
        public int maxNpcPerPlayer = 20;
        public int maxHostilePerPlayer = 24;
        public int maxAnimalPerPlayer = 30;
        public double minKeepDistance = 24.0;
    }

    /**
     * Replaced whole by load() and never mutated in place, so get() sees either the old or the new
     * config, never a half-built one. It holds defaults until the first load.
     */
    private static volatile SpawnConfig instance = new SpawnConfig();

    public static SpawnConfig get() {
        return instance;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("mespawn.json");
    }

    public static SpawnConfig load() {
        Path file = path();
        SpawnConfig loaded = new SpawnConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // An empty file parses to null rather than throwing, hence the separate branch.
                SpawnConfig parsed = GSON.fromJson(reader, SpawnConfig.class);
                if (parsed != null) {
                    loaded = parsed;
                } else {
                    MeSpawnMod.LOGGER.warn("mespawn.json is empty, using defaults");
                }
            } catch (Exception e) {
                MeSpawnMod.LOGGER.warn("Could not read mespawn.json ({}), using defaults", e.toString());
            }
        }
        // Runs on both the parsed and the default object before publishing, so get() never returns
        // an unfilled config.
        loaded.fillGaps();
        instance = loaded;
        // Writes the result back after publishing. A missing, empty or unreadable file ends up
        // holding the values now in use.
        save(loaded);
        return loaded;
    }

}
