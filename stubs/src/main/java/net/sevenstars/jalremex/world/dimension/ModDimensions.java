// Stand-in for the Middle-earth mod's dimension height function: the ground height of a column.
package net.sevenstars.jalremex.world.dimension;

import net.jalremex.stubhost.Terrain;
import org.joml.Vector3i;

public final class ModDimensions {
    private static volatile Terrain terrain;

    private ModDimensions() {}

    /** Host-side: the world whose heights are asked. */
    public static void use(Terrain current) {
        terrain = current;
    }

    /** The column's surface: x, the first air block above the ground, z. */
    public static Vector3i getDimensionHeight(int x, int z) {
        return new Vector3i(x, terrain.surfaceY(x, z), z);
    }
}
