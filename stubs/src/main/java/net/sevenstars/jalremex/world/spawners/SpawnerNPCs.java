// Stand-in for the Middle-earth mod's own NPC spawner. Its settings never reach the table it reads,
// so it places nobody; it only counts its passes, which shows whether it runs at all.
package net.sevenstars.jalremex.world.spawners;

import net.minecraft.class_3218;
import net.minecraft.class_5304;

public class SpawnerNPCs implements class_5304 {
    private int passes;

    public int passes() {
        return passes;
    }

    @Override
    public void method_6445(class_3218 world, boolean spawnMonsters, boolean spawnAnimals) {
        passes++;
    }
}
