// Stand-in host: what a stand-in world is made of (ground, blocks, block light, biomes),
// as the world file describes it.
package net.jalremex.stubhost;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_6880;

public interface Terrain {
    /** The first air block above the ground of a column. */
    int surfaceY(int x, int z);

    class_2680 blockAt(class_2338 pos);

    /** Light from block light sources at a position, 0 to 15. */
    int blockLight(class_2338 pos);

    class_6880<class_1959> biomeAt(int x, int y, int z);
}
