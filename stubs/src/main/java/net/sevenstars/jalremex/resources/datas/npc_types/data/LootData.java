// Stand-in for the Middle-earth mod's loot data: the experience an npc type drops.
package net.sevenstars.jalremex.resources.datas.npc_types.data;

public class LootData {
    // Read through NpcLootAccessor, which names them as written here.
    private Integer baseExperience;
    private Integer randomAddition;

    public LootData(Integer baseExperience, Integer randomAddition) {
        this.baseExperience = baseExperience;
        this.randomAddition = randomAddition;
    }
}
