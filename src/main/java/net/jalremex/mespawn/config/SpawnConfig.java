package net.jalremex.mespawn.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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

}
