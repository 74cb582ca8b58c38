// Stand-in for Minecraft's BiomeSource: the world file's biome areas, sampled on the 4-block grid.
package net.minecraft;

import net.jalremex.stubhost.Terrain;

public class class_1966 {
    private final Terrain terrain;

    public class_1966(Terrain terrain) {
        this.terrain = terrain;
    }

    /** getBiome(biomeX, biomeY, biomeZ, sampler): quart coordinates, a cell's lowest corner. */
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 sampler) {
        return terrain.biomeAt(x << 2, y << 2, z << 2);
    }
}
