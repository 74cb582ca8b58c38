package net.jalremex.mespawn.config;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpawnConfig {

    public static final class Wanderers {
        public boolean enabled = true;
        public boolean silenceBaseSpawner = true;

        public int maxNearPlayer = 32;
        public double countRadius = 96;
        public int intervalSeconds = 10;
        public double densityMultiplier = 1.0;

        /**
         * The defaults keep minDistance (40) below maxDistance (96), with avoidViewWithin (64)
         * falling between them.
         */
        public int minDistance = 40;
        public int maxDistance = 96;
        public int avoidViewWithin = 64;
        public int viewConeDegrees = 60;
        public int placementAttempts = 8;

        public int riffRaffMaxLight = 7;
        public double riffRaffDaylightShare = 0.30;

        public BaseConditions baseConditions = new BaseConditions();

        /**
         * Lists are copied into ArrayList, because a List.of list is immutable and could not be
         * edited afterwards.
         */
        public List<String> sunShyRaces = new ArrayList<>(List.of("orc", "goblin", "snaga"));
        public List<String> sunHardenedRaces = new ArrayList<>(List.of("uruk"));

        public List<String> outlawFactions = new ArrayList<>(List.of("brigand", "wild_goblins"));

        /**
         * Each LinkedHashMap here starts empty and iterates in insertion order.
         */
        public Map<String, Double> dayCeilingByBiome = new LinkedHashMap<>();

        public int groupScatter = 12;
        public int groupSpacing = 3;
        public int scatterAttempts = 6;

        public Map<String, Double> weightByFamily = new LinkedHashMap<>();
        public Map<String, Double> nightWeightByFamily = new LinkedHashMap<>();

        public Map<String, Double> densityByBiome = new LinkedHashMap<>();
        public double nightCeilingMultiplier = 3.0;
    }

    public static final class BaseConditions {

        public boolean crowdingLimits = false;

        public boolean structureClearance = true;

        public boolean lightLevel = false;

        public boolean worldHeight = true;
        public boolean environment = true;
        public boolean nightTime = false;
        public boolean minimumSpace = true;
    }

    public static final class DepthBand {
        public String name = "";
        public int belowY = 320;
        public Map<String, Double> families = new LinkedHashMap<>();
        public double tierBias = 0;
        public double groupBonus = 0;

        public DepthBand() {
        }

        /**
         * The band keeps the given families map itself, not a copy, so later changes to the
         * caller's map show up in the band.
         */
        public DepthBand(String name, int belowY, Map<String, Double> families, double tierBias, double groupBonus) {
            this.name = name;
            this.belowY = belowY;
            this.families = families;
            this.tierBias = tierBias;
            this.groupBonus = groupBonus;
        }
    }

    public static final class Underground {
        public String _help = "Подземелья. Бродяги всегда вставали только на поверхности: высота бралась из ModDimensions.getDimensionHeight, а она знает лишь верх колонки. Средиземье при этом перечисляет НПС в таблице диких спавнов ВСЕХ 32 пещерных биомов (пять чинов диких гоблинов, вес 4 против 5 у пещерного тролля), а BiomeSpawnTuner уводит эти записи из биомного спавна сюда - вот почему в пещерах сидят тролли и пауки и ни одного народа: таблицы гоблинов предлагали, биомный проход их больше не ставил, а этот спавнер мог положить их только на крышу горы. enabled - искать ли место под землёй. surfaceMargin - насколько ниже поверхности начинается 'под землёй' (защита от того, чтобы игрок под деревом или под своей крышей считался подземельем). searchUp/searchDown - окно по вертикали, в котором ищется площадка от высоты игрока.";

        public boolean enabled = true;
        public int surfaceMargin = 6;
        public int searchUp = 16;
        public int searchDown = 40;
        /**
         * defaultPeril and defaultBands build new collections on every call, so each Underground
         * instance gets its own maps and list rather than sharing one.
         */
        public Map<String, Double> perilByBiome = defaultPeril();
        public List<DepthBand> bands = defaultBands();

        /** Слои сверху вниз, по убыванию belowY. */
        public static List<DepthBand> defaultBands() {
            // Both tierBias and groupBonus rise with depth: tierBias goes from 0.10 to 0.85 and
            // groupBonus from 0 to 3.0, across belowY 320, 40, 0 and -40.
            List<DepthBand> b = new ArrayList<>();
            // Each family map is copied out of Map.of into a LinkedHashMap, because a Map.of map
            // is immutable and would throw on put or remove.
            b.add(new DepthBand("upper_caves", 320, new LinkedHashMap<>(Map.of("wild_goblins", 1.0)), 0.10, 0));
            b.add(new DepthBand("delvings", 40, new LinkedHashMap<>(Map.of("wild_goblins", 0.6, "goblin_town", 1.0)), 0.30, 1.0));
            b.add(new DepthBand("deeps", 0, new LinkedHashMap<>(Map.of("goblin_town", 0.7, "moria", 1.4)), 0.55, 2.0));
            b.add(new DepthBand("nameless_deeps", -40, new LinkedHashMap<>(Map.of("moria", 1.5, "hobgoblin_tribes.gundabad", 1.0)), 0.85, 3.0));
            return b;
        }

        public static Map<String, Double> defaultPeril() {
            // Entries run from the highest value, 1.8, down to the lowest, 0.2, and the
            // LinkedHashMap keeps that order.
            Map<String, Double> m = new LinkedHashMap<>();
            m.put("middle-earth:gorgoroth", 1.8);
            m.put("middle-earth:dol_guldur", 1.7);
            m.put("middle-earth:mordor", 1.6);
            m.put("middle-earth:gundabad", 1.5);
            m.put("middle-earth:angmar", 1.5);
            m.put("middle-earth:misty", 1.4);
            m.put("middle-earth:mirkwood", 1.3);
            m.put("middle-earth:lothlorien", 0.4);
            m.put("middle-earth:shire", 0.2);
            return m;
        }
    }

    /**
     * Отряды: вожак и свита вместо нескольких одинаковых фигур. chance - доля появлений под
     * землёй, приходящих отрядом; surfaceChance - то же для поверхности, где одинокий путник
     * остаётся обычным делом. leaderTierBias - насколько вожак тянется вверх по званиям (0..1),
     * followerTierBias - то же для свиты, обычно заметно ниже: отряд, где охрана старше
     * командира, - не отряд. Размер берётся из лорной таблицы народа плюс groupBonus слоя; общий
     * потолок бродяг (maxNearPlayer) по-прежнему главный и отрядом не обходится.
     */
    public static final class Warbands {
        public String _help = "Отряды: вожак и свита вместо нескольких одинаковых фигур. chance - доля появлений под землёй, приходящих отрядом; surfaceChance - то же для поверхности, где одинокий путник остаётся обычным делом. leaderTierBias - насколько вожак тянется вверх по званиям (0..1), followerTierBias - то же для свиты, обычно заметно ниже: отряд, где охрана старше командира, - не отряд. Размер берётся из лорной таблицы народа плюс groupBonus слоя; общий потолок бродяг (maxNearPlayer) по-прежнему главный и отрядом не обходится.";

        public boolean enabled = true;
        /**
         * Both chances are shares in 0..1, so 0.45 means about 45 of 100 underground appearances
         * come as a band.
         */
        public double chance = 0.45;
        public double surfaceChance = 0.15;
        /**
         * The default leader bias, 0.9, sits well above the follower bias, 0.15, so escorts rank
         * below their leader.
         */
        public double leaderTierBias = 0.9;
        public double followerTierBias = 0.15;
    }

}
