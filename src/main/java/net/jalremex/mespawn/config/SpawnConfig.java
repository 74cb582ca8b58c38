package net.jalremex.mespawn.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.jalremex.mespawn.MeSpawnMod;
import net.minecraft.class_1311;

/**
 * The class is final, so it cannot be subclassed. Its settings sections are grouped inside it as
 * nested classes.
 */
public final class SpawnConfig {

    /**
     * Pretty printing keeps the written JSON readable for hand edits.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Starts as a default instance, so it is never null before any load; volatile makes a replaced
     * instance visible to every thread at once.
     *
     * Replaced whole by load() and never mutated in place, so get() sees either the old or the new
     * config, never a half-built one. It holds defaults until the first load.
     */
    private static volatile SpawnConfig instance = new SpawnConfig();

    private static final String HELP_ROOT = "Настройки mespawn. Секции wanderers, settlements и cull "
            + "применяются сразу по /mespawn reload; секция biome - только при загрузке мира, для неё нужен перезаход. "
            + "/mespawn gui открывает оператору экран настроек прямо в игре. Таблицы правятся и командой: "
            + "/mespawn set wanderers.weightByFamily brigand = 2, mordor = 1.5 - значение пишется как есть, с запятыми; "
            + "пустое нельзя, чистить таблицу удобнее с экрана.";

    /**
     * Here the multipliers treat 1.0 as "leave unchanged", but creatureSpawnProbability uses -1
     * for that.
     */
    private static final String HELP_BIOME = "Общие множители биомного спавна. Само удаление NPC из него настройки не имеет "
            + "и выключить его нельзя: это и есть работа мода, а кому нужно прежнее поведение Средиземья, тот просто не ставит мод. "
            + "weightMultiplier и groupSizeMultiplier - множители частоты и размера групп по категориям (monster, creature, ambient), 1.0 значит не трогать; "
            + "они действуют на всех, включая зверьё. spawnCostBudgetMultiplier - множитель разрежения: меньше единицы значит мобы стоят дальше друг от друга. "
            + "creatureSpawnProbability: -1 значит не трогать.";

    /**
     * Бродяги вне поселений. Кто именно придёт, решает Средиземье по своим таблицам
     * wild_npcs для биома; сколько их и откуда они приходят, решает мод.
     * enabled - выключатель, при зависании ставь false и делай /mespawn reload.
     * maxNearPlayer - жёсткий потолок числа бродяг в радиусе countRadius; настоящее число
     * для каждого края берётся из лорной таблицы, а это только верхняя граница. ЖИТЕЛИ
     * ПОСЕЛЕНИЙ В ЭТОТ СЧЁТ НЕ ВХОДЯТ, поэтому в городе бродяги появляются как и везде.
     * countRadius - радиус подсчёта; он не может быть меньше maxDistance, иначе новоприбывшие
     * падают ЗА кругом, который должен их ограничивать, и копятся без предела (на замере
     * так набралось 127 бродяг в Горгороте при потолке 12); мод подправляет это сам.
     * intervalSeconds - сколько секунд между циклами. densityMultiplier - множитель сразу для
     * всей лорной таблицы. minDistance и maxDistance - кольцо вокруг игрока, в котором
     * разрешено появляться: у Средиземья это 32-39 блоков, то есть прямо перед лицом.
     * avoidViewWithin и viewConeDegrees - ближе этого расстояния точка отвергается, если она в
     * этом угле перед игроком. placementAttempts - сколько мест пробовать за цикл: одной
     * попытки мало, она часто попадает в воду или на бревно. riffRaffMaxLight - при какой
     * освещённости ОТ ИСТОЧНИКОВ нечисть ещё появляется. 7 это край света факела, то есть факел
     * расчищает круг радиусом около семи блоков; считаются все источники, включая свечи, бра,
     * жаровни и эльфийские фонари самого Средиземья. Отрицательное значение выключает правило.
     * riffRaffDaylightShare - какая доля от ночного числа приходит днём: 0.3 значит втрое реже.
     * Днём это касается орков, гоблинов, снаг и бандитов; урук-хай выведены выдерживать солнце и
     * ходят днём наравне с ночью. На добрые народы ни то ни другое не действует. Размер группы
     * задаёт та же лорная таблица: орки ходят отрядами, эльфы поодиночке. silenceBaseSpawner -
     * держать ли молчащим собственный спавнер Средиземья, пока работает наш. Он и так пустышка:
     * раскладывает настройки в локальную переменную и не заполняет карту, из которой потом читает,
     * - за всё время не поставил в мир ни одного NPC, и в 1.0.1 остался таким же. Ручка нужна лишь
     * для обратимости: если однажды его оживят, вернуть ему работу можно будет из игры. baseConditions -
     * собственные условия Средиземья из его таблиц биомов, каждое отдельным выключателем. Пять включены, а два
     * выключены по замеру, потому что они уводят численность ниже прежней: с crowdingLimits
     * Горгорот давал восемь бродяг вместо двадцати восьми (в его данных не больше трёх одного
     * типа на 256 блоков), а с nightTime в землях бандитов днём не появлялся никто вместо
     * семнадцати (их записи помечены require_night). Включи их, если хочешь мир строго по данным
     * мода. crowdingLimits - лимиты скученности (не больше N одного типа в радиусе X; именно это
     * может увести край ниже лорной численности). structureClearance - отступ от поселения.
     * lightLevel - границы света у самой записи, поверх нашего правила для нечисти.
     * worldHeight - границы высоты. environment - требования неба и подземелья. nightTime -
     * записи, выходящие только после заката. minimumSpace - нужен просвет, чтобы никто не появился
     * в стене. groupScatter - на сколько блоков группа расходится от своей точки (у Средиземья вся
     * группа вставала на один и тот же блок; 0 возвращает это поведение). groupSpacing - минимум
     * между двумя её членами. scatterAttempts - сколько мест перебрать на каждого, прежде чем взять
     * что дают. Каждой точке отдельно проверяются земля и свет: часть группы может не пройти, банда
     * у факела выходит меньше. weightByFamily - множитель частоты по семьям: семья это кусок id до
     * первой точки (wild_goblins.brute - это wild_goblins), одна строка накрывает все ранги армии.
     * "brigand": 2.0 значит бандиты попадаются вдвое чаще остальных, 0.5 - вдвое реже.
     * nightWeightByFamily - добавочный множитель ТОЛЬКО ночью, поверх дневного: "brigand": 3.0 -
     * ночью втрое чаще, днём как было. Обе таблицы пустые по умолчанию - частоту решают таблицы
     * Средиземья, пока ты не вмешался. densityByBiome - множитель ПОТОЛКА по биому поверх лорной
     * таблицы: сначала совпадение по полному id, потом по префиксу в порядке записи, поэтому одной
     * строкой "middle-earth:mordor": 1.5 можно накрыть весь край; пусто - лорные числа как есть.
     * nightCeilingMultiplier - множитель потолка ночью: 1.0 - ночь не людней дня, выше - ночью толпа
     * гуще при прежнем дне. sunShyRaces - расы, которых днём меньше: раса читается из npc data самого
     * кандидата, поэтому урук-капитан и его снага из одной таблицы держатся разных часов. sunHardenedRaces -
     * расы, выведенные терпеть солнце (uruk); свет от факелов их гонит как любую нечисть, солнце - нет.
     * outlawFactions - народы вне закона независимо от расы: разбойники - обычные люди, их прячет не солнце,
     * а чужие глаза. Все три списка по умолчанию повторяют встроенное правило - менять есть смысл только
     * под новые расы или свой вкус. dayCeilingByBiome - дневная доля потолка ДЛЯ КОНКРЕТНОГО края, поверх общей
     * riffRaffDaylightShare: сначала полный id биома, потом префикс в порядке записи. "middle-earth:dol_guldur": 1.0 -
     * в земле вечной тени полдень не спасает; пусто - одна доля на все тёмные земли, как раньше.
     */
    private static final String HELP_WANDERERS =
            "Бродяги вне поселений. Кто именно придёт, решает Средиземье по своим таблицам"
            + " wild_npcs для биома; сколько их и откуда они приходят, решает мод."
            + " enabled - выключатель, при зависании ставь false и делай /mespawn reload."
            + " maxNearPlayer - жёсткий потолок числа бродяг в радиусе countRadius;"
            + " настоящее число для каждого края берётся из лорной таблицы, а это только верхняя граница."
            + " ЖИТЕЛИ ПОСЕЛЕНИЙ В ЭТОТ СЧЁТ НЕ ВХОДЯТ, поэтому в городе бродяги появляются как и везде."
            + " countRadius - радиус подсчёта; он не может быть меньше maxDistance, иначе новоприбывшие"
            + " падают ЗА кругом, который должен их ограничивать, и копятся без предела (на замере так"
            + " набралось 127 бродяг в Горгороте при потолке 12); мод подправляет это сам."
            + " intervalSeconds - сколько секунд между циклами."
            + " densityMultiplier - множитель сразу для всей лорной таблицы."
            + " minDistance и maxDistance - кольцо вокруг игрока, в котором разрешено появляться:"
            + " у Средиземья это 32-39 блоков, то есть прямо перед лицом. avoidViewWithin и viewConeDegrees"
            + " - ближе этого расстояния точка отвергается, если она в этом угле перед игроком."
            + " placementAttempts - сколько мест пробовать за цикл: одной попытки мало, она часто"
            + " попадает в воду или на бревно."
            + " riffRaffMaxLight - при какой освещённости ОТ ИСТОЧНИКОВ нечисть ещё появляется. 7 это"
            + " край света факела, то есть факел расчищает круг радиусом около семи блоков; считаются"
            + " все источники, включая свечи, бра, жаровни и эльфийские фонари самого Средиземья."
            + " Отрицательное значение выключает правило."
            + " riffRaffDaylightShare - какая доля от ночного числа приходит днём: 0.3 значит втрое"
            + " реже. Днём это касается орков, гоблинов, снаг и бандитов; урук-хай выведены выдерживать"
            + " солнце и ходят днём наравне с ночью. На добрые народы ни то ни другое не действует."
            + " Размер группы задаёт та же лорная таблица: орки ходят отрядами, эльфы поодиночке."
            + " silenceBaseSpawner - держать ли молчащим собственный спавнер Средиземья, пока работает"
            + " наш. Он и так пустышка: раскладывает настройки в локальную переменную и не заполняет"
            + " карту, из которой потом читает, - за всё время не поставил в мир ни одного NPC, и в 1.0.1"
            + " остался таким же. Ручка нужна лишь для обратимости: если однажды его оживят, вернуть ему"
            + " работу можно будет из игры."
            + " baseConditions - собственные условия Средиземья из его таблиц биомов, каждое отдельным"
            + " выключателем. Пять включены, а два выключены по замеру, потому что они уводят численность"
            + " ниже прежней: с crowdingLimits Горгорот давал восемь бродяг вместо двадцати восьми (в его"
            + " данных не больше трёх одного типа на 256 блоков), а с nightTime в землях бандитов днём"
            + " не появлялся никто вместо семнадцати (их записи помечены require_night). Включи их, если"
            + " хочешь мир строго по данным мода."
            + " crowdingLimits - лимиты скученности (не больше N одного типа в радиусе X; именно это"
            + " может увести край ниже лорной численности)."
            + " structureClearance - отступ от поселения."
            + " lightLevel - границы света у самой записи, поверх нашего правила для нечисти."
            + " worldHeight - границы высоты."
            + " environment - требования неба и подземелья."
            + " nightTime - записи, выходящие только после заката."
            + " minimumSpace - нужен просвет, чтобы никто не появился в стене."
            + " groupScatter - на сколько блоков группа расходится от своей точки"
            + " (у Средиземья вся группа вставала на один и тот же блок; 0 возвращает это поведение)."
            + " groupSpacing - минимум между двумя её членами."
            + " scatterAttempts - сколько мест перебрать на каждого, прежде чем взять что дают."
            + " Каждой точке отдельно проверяются земля и свет: часть группы может не пройти,"
            + " банда у факела выходит меньше."
            + " weightByFamily - множитель частоты по семьям: семья это кусок id до первой точки"
            + " (wild_goblins.brute - это wild_goblins), одна строка накрывает все ранги армии."
            + " \"brigand\": 2.0 значит бандиты попадаются вдвое чаще остальных, 0.5 - вдвое реже."
            + " nightWeightByFamily - добавочный множитель ТОЛЬКО ночью, поверх дневного:"
            + " \"brigand\": 3.0 - ночью втрое чаще, днём как было. Обе таблицы пустые по умолчанию -"
            + " частоту решают таблицы Средиземья, пока ты не вмешался."
            + " densityByBiome - множитель ПОТОЛКА по биому поверх лорной таблицы:"
            + " сначала совпадение по полному id, потом по префиксу в порядке записи, поэтому одной"
            + " строкой \"middle-earth:mordor\": 1.5 можно накрыть весь край; пусто - лорные числа как есть."
            + " nightCeilingMultiplier - множитель потолка ночью: 1.0 - ночь не людней дня, выше -"
            + " ночью толпа гуще при прежнем дне."
            + " sunShyRaces - расы, которых днём меньше: раса читается из npc data самого кандидата,"
            + " поэтому урук-капитан и его снага из одной таблицы держатся разных часов."
            + " sunHardenedRaces - расы, выведенные терпеть солнце (uruk); свет от факелов их гонит"
            + " как любую нечисть, солнце - нет."
            + " outlawFactions - народы вне закона независимо от расы: разбойники - обычные люди,"
            + " их прячет не солнце, а чужие глаза. Все три списка по умолчанию повторяют встроенное"
            + " правило - менять есть смысл только под новые расы или свой вкус."
            + " dayCeilingByBiome - дневная доля потолка ДЛЯ КОНКРЕТНОГО края, поверх общей"
            + " riffRaffDaylightShare: сначала полный id биома, потом префикс в порядке записи."
            + " \"middle-earth:dol_guldur\": 1.0 - в земле вечной тени полдень не спасает; пусто - одна"
            + " доля на все тёмные земли, как раньше.";

    /*
     * Holds the help texts for the underground, warband and settlement sections. Their option names
     * and the numbers they quote should be kept in step with the settings they describe.
     */
    /**
     * The surfaceMargin text sets the rule for what counts as underground. A spot must lie that
     * far below the surface, so a player under a tree or their own roof is not treated as
     * underground.
     */
    private static final String HELP_UNDERGROUND = "Подземелья. Бродяги всегда вставали только на поверхности: высота бралась из ModDimensions.getDimensionHeight, а она знает лишь верх колонки. Средиземье при этом перечисляет НПС в таблице диких спавнов ВСЕХ 32 пещерных биомов (пять чинов диких гоблинов, вес 4 против 5 у пещерного тролля), а BiomeSpawnTuner уводит эти записи из биомного спавна сюда - вот почему в пещерах сидят тролли и пауки и ни одного народа: таблицы гоблинов предлагали, биомный проход их больше не ставил, а этот спавнер мог положить их только на крышу горы. enabled - искать ли место под землёй. surfaceMargin - насколько ниже поверхности начинается 'под землёй' (защита от того, чтобы игрок под деревом или под своей крышей считался подземельем). searchUp/searchDown - окно по вертикали, в котором ищется площадка от высоты игрока.";
    /**
     * The tier biases are documented for the range 0..1. Follower bias is expected below leader
     * bias. A warband never exceeds the maxNearPlayer cap.
     */
    private static final String HELP_WARBANDS = "Отряды: вожак и свита вместо нескольких одинаковых фигур. chance - доля появлений под землёй, приходящих отрядом; surfaceChance - то же для поверхности, где одинокий путник остаётся обычным делом. leaderTierBias - насколько вожак тянется вверх по званиям (0..1), followerTierBias - то же для свиты, обычно заметно ниже: отряд, где охрана старше командира, - не отряд. Размер берётся из лорной таблицы народа плюс groupBonus слоя; общий потолок бродяг (maxNearPlayer) по-прежнему главный и отрядом не обходится.";
    /**
     * Spacing is counted in grid chunks, so Rohan's 21 gives 21 × 16 = 336 blocks between
     * settlements. A region override of zero or less deletes it, and a negative respawnDelayTicks
     * keeps the data value.
     */
    private static final String HELP_SETTLEMENTS = "instantFirstSpawn - заселять поселение сразу при первой встрече. Средиземье пускает гнездо в дело только когда прошло respawn_tick_delay (72000 тиков, игровой час) от отметки, которая у свежего гнезда равна нулю, а в новом мире часы тоже идут с нуля. Поэтому без этой ручки деревни в новом мире стоят пустыми первый час. Восстановление после гибели жителей она не трогает: там прежний час ожидания остаётся. populationMultiplier - во сколько раз больше жителей рождает каждое гнездо. 1.0 значит как в оригинале (гнездо даёт одного-двух). Действует только на НОВОЕ заселение: уже живущие никуда не денутся и не размножатся, прибавка появится там, куда ты ещё не заходил, либо после гибели прежних жильцов. spacingMultiplier - множитель расстояния между поселениями одной фракции: меньше единицы - гуще, больше - реже, 1.0 - ровно как расставило Средиземье. Расстояние меряется в чанках сетки (spacing), родные числа: lothlorien и woodland_realm 10, isengard и umbar 13, anduin_vales 15, cardolan и dale 17, shire 18, mirkwood_spider_burrow 19, dolomite, gondor и gundabad 20, arthedain, longbeards, mordor и rohan 21 - то есть у Рохана треть километра между соседями. spacingByRegion - точное расстояние для конкретного края в чанках, в обход множителя: \"rohan\": 14 в файле или /mespawn set settlements.spacing.rohan 14 в игре; ноль или меньше убирает запись и возвращает родное число. minSpacing - нижняя граница под множителем, чтобы неосторожные 0.1 не замостили мир. Всё это действует на ещё не сгенерированную землю: где ты уже прошёл, поселения остаются как были. respawnDelayTicks - через сколько тиков разорённое поселение заселяется заново. У Средиземья это 72000, целый игровой час; отрицательное значение оставляет как в данных. Действует и на уже существующие гнёзда.";

    /** Written first in the file, so a hand editor meets it before any section. */
    public String _help = HELP_ROOT;
    public Wanderers wanderers = new Wanderers();
    public Underground underground = new Underground();
    public Warbands warbands = new Warbands();
    public Settlements settlements = new Settlements();
    public Cull cull = new Cull();
    public Biome biome = new Biome();
    public Debug debug = new Debug();

    /**
     * Because this nested class is static, a Wanderers object can be created on its own, without
     * first creating an enclosing SpawnConfig instance.
     */
    public static final class Wanderers {

        /**
         * The help text is written in Russian and refers to setting keys by their exact names,
         * such as countRadius, maxDistance, baseConditions and weightByFamily. If a key is renamed
         * or its meaning changes, this text must be edited to match, or the explanation will point
         * at a name that no longer exists. The field is public and neither static nor final. Each
         * Wanderers instance therefore carries its own copy, and that copy can be reassigned like
         * any other setting.
         */
        public String _help = HELP_WANDERERS;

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
        public String _help = HELP_UNDERGROUND;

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
        public String _help = HELP_WARBANDS;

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

    public static final class Settlements {
        /**
         * A public field, so Gson writes this help text into mespawn.json next to the settings it
         * describes.
         */
        public String _help = HELP_SETTLEMENTS;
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

    /** Read by BiomeSpawnTuner once per biome while the world loads, so a change needs a rejoin. */
    public static final class Biome {
        public String _help = HELP_BIOME;
        /** Keyed by spawn category name (monster, creature, ambient, ...). */
        public Map<String, Double> weightMultiplier = perCategory();
        public Map<String, Double> groupSizeMultiplier = perCategory();
        public double spawnCostBudgetMultiplier = 1.0;
        public double creatureSpawnProbability = -1;

        public double weightFor(class_1311 group) {
            return lookup(weightMultiplier, group);
        }

        public double groupSizeFor(class_1311 group) {
            return lookup(groupSizeMultiplier, group);
        }

        /** A category the table does not name is left as it is. */
        private static double lookup(Map<String, Double> table, class_1311 group) {
            Double multiplier = table.get(group.method_6133());
            return multiplier == null ? 1.0 : multiplier;
        }

        static Map<String, Double> perCategory() {
            Map<String, Double> m = new LinkedHashMap<>();
            m.put("monster", 1.0);
            m.put("creature", 1.0);
            m.put("ambient", 1.0);
            return m;
        }
    }

    public static final class Debug {
        public boolean logWanderers = false;
        public boolean logSettlements = false;
    }

    public static SpawnConfig get() {
        return instance;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("mespawn.json");
    }

    public static SpawnConfig load() {
        Path file = path();
        SpawnConfig loaded = new SpawnConfig();
        boolean unreadable = false;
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
                unreadable = true;
                MeSpawnMod.LOGGER.warn("Could not read mespawn.json ({}), using defaults", e.toString());
            }
        }
        // Runs on both the parsed and the default object before publishing, so get() never returns
        // an unfilled config.
        loaded.fillGaps();
        instance = loaded;
        // Writes the result back after publishing. A missing or empty file ends up holding the
        // values now in use; an unreadable one is left as it is, so the user's settings in it
        // survive to be mended.
        if (!unreadable) save(loaded);
        return loaded;
    }

    /**
     * Gson keeps the defaults for keys the file leaves out, but an explicit null would reach
     * callers, so every section, table and list is checked here.
     */
    private void fillGaps() {
        // The help texts always follow the code, so an old file gets the current wording.
        _help = HELP_ROOT;
        if (wanderers == null) wanderers = new Wanderers();
        if (underground == null) underground = new Underground();
        if (warbands == null) warbands = new Warbands();
        if (settlements == null) settlements = new Settlements();
        if (cull == null) cull = new Cull();
        if (biome == null) biome = new Biome();
        if (debug == null) debug = new Debug();

        Wanderers w = wanderers;
        w._help = HELP_WANDERERS;
        if (w.baseConditions == null) w.baseConditions = new BaseConditions();
        Wanderers fresh = new Wanderers();
        w.sunShyRaces = list(w.sunShyRaces, fresh.sunShyRaces);
        w.sunHardenedRaces = list(w.sunHardenedRaces, fresh.sunHardenedRaces);
        w.outlawFactions = list(w.outlawFactions, fresh.outlawFactions);
        w.dayCeilingByBiome = table(w.dayCeilingByBiome, fresh.dayCeilingByBiome);
        w.weightByFamily = table(w.weightByFamily, fresh.weightByFamily);
        w.nightWeightByFamily = table(w.nightWeightByFamily, fresh.nightWeightByFamily);
        w.densityByBiome = table(w.densityByBiome, fresh.densityByBiome);
        // HELP_WANDERERS promises this: a count circle smaller than the arrival ring lets
        // wanderers pile up outside it without limit.
        if (w.countRadius < w.maxDistance) w.countRadius = w.maxDistance;

        underground._help = HELP_UNDERGROUND;
        underground.perilByBiome = table(underground.perilByBiome, Underground.defaultPeril());
        underground.bands = list(underground.bands, Underground.defaultBands());
        for (DepthBand band : underground.bands) {
            if (band.name == null) band.name = "";
            band.families = table(band.families, new LinkedHashMap<>());
        }
        warbands._help = HELP_WARBANDS;
        settlements._help = HELP_SETTLEMENTS;
        settlements.spacingByRegion = table(settlements.spacingByRegion, new LinkedHashMap<>());
        // Cull's help text has no constant; its field initializer is the current one.
        cull._help = new Cull()._help;
        biome._help = HELP_BIOME;
        biome.weightMultiplier = table(biome.weightMultiplier, Biome.perCategory());
        biome.groupSizeMultiplier = table(biome.groupSizeMultiplier, Biome.perCategory());
    }

    /** The default when the file lacks it; otherwise the file's own. */
    private static <T> List<T> list(List<T> fromFile, List<T> defaults) {
        return fromFile == null ? defaults : fromFile;
    }

    private static <V> Map<String, V> table(Map<String, V> fromFile, Map<String, V> defaults) {
        return fromFile == null ? defaults : fromFile;
    }

    /** Writes the live config; called after every change made by command, screen or preset. */
    public static void save() {
        save(instance);
    }

    private static void save(SpawnConfig config) {
        Path file = path();
        try {
            // The config directory may not exist yet.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException | JsonIOException e) {
            // Gson wraps a failed write in JsonIOException.
            MeSpawnMod.LOGGER.warn("Could not write mespawn.json ({})", e.toString());
        }
    }

    /** Publishes a fresh default config, then writes it over the file. */
    public static void resetToDefaults() {
        SpawnConfig fresh = new SpawnConfig();
        fresh.fillGaps();
        instance = fresh;
        save(fresh);
    }
}
