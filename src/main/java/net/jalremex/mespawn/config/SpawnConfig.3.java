package net.jalremex.mespawn.config;

/**
 * Holds the help texts for the underground, warband and settlement sections. Their option names
 * and the numbers they quote should be kept in step with the settings they describe.
 */
public final class SpawnConfig {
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
}
