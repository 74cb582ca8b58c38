package net.jalremex.mespawn.mixin;

import java.util.List;

import net.sevenstars.jalremex.resources.datas.biome_events.BiomeEventData;
import net.sevenstars.jalremex.resources.datas.biome_events.data.WildSpawnEventData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the wild-spawn events a {@code BiomeEventData} holds.
 *
 * <p>The list is returned as it is, with no copy.
 */
@Mixin(BiomeEventData.class)
public interface BiomeEventWildSpawnsAccessor {

    /**
     * The field name is used exactly as written, without remapping, so it must match
     * BiomeEventData's field.
     */
    @Accessor(value = "wildSpawnEventDatas", remap = false)
    List<WildSpawnEventData> mespawn$wildSpawns();
}
