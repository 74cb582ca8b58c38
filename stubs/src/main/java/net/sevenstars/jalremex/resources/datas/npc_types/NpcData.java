// Stand-in for the Middle-earth mod's npc type data: race, faction and loot.
package net.sevenstars.jalremex.resources.datas.npc_types;

import net.sevenstars.jalremex.resources.datas.npc_types.data.LootData;

public class NpcData {
    private final String race;
    private final String faction;
    private final LootData lootData;

    public NpcData(String race, String faction, LootData lootData) {
        this.race = race;
        this.faction = faction;
        this.lootData = lootData;
    }

    public String getRace() {
        return race;
    }

    public String getFaction() {
        return faction;
    }

    public LootData getLootData() {
        return lootData;
    }
}
