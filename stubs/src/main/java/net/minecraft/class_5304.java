// Stand-in for Minecraft's SpecialSpawner (the world's extra spawners, ticked with the world).
package net.minecraft;

public interface class_5304 {
    /** spawn(world, spawnMonsters, spawnAnimals) */
    void method_6445(class_3218 world, boolean spawnMonsters, boolean spawnAnimals);
}
