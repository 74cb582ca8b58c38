/*
 * Generated getters return the two boxed Integer experience fields of a LootData as stored, so
 * either may be null; remap is off because the names are used as written.
 */
package net.jalremex.mespawn.mixin;

import net.sevenstars.jalremex.resources.datas.npc_types.data.LootData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a {@code LootData}'s private experience fields. */
@Mixin(LootData.class)
public interface NpcLootAccessor {
    @Accessor(value = "baseExperience", remap = false)
    Integer mespawn$baseExperience();

    @Accessor(value = "randomAddition", remap = false)
    Integer mespawn$randomAddition();
}
