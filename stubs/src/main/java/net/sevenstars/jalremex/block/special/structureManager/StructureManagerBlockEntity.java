// Stand-in for the Middle-earth mod's structure manager block entity: a settlement building's
// name, data and spawn nests, ticked with the world.
package net.sevenstars.jalremex.block.special.structureManager;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.sevenstars.jalremex.block.special.structureManager.features.SpawnNestManager;
import net.sevenstars.jalremex.resources.datas.structure_manager_datas.StructureManagerData;

public class StructureManagerBlockEntity extends class_2586 {
    private final String name;
    private final StructureManagerData data;
    private final List<SpawnNestManager> nests;

    public StructureManagerBlockEntity(class_2338 pos, String name, StructureManagerData data, List<SpawnNestManager> nests) {
        super(pos);
        this.name = name;
        this.data = data;
        this.nests = nests;
    }

    public List<SpawnNestManager> nests() {
        return nests;
    }

    /** getDisplayName */
    public class_2561 method_5476() {
        return class_2561.method_43470(name);
    }

    @Override
    public void tick(class_3218 world) {
        for (SpawnNestManager nest : nests) nest.tick(data, world, method_11016());
    }
}
