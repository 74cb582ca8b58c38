package net.jalremex.mespawn.api;

import net.minecraft.class_1297;

/**
 * A mod-side inspector that supplies an extra label for an NPC entity.
 */
public interface NpcTraitProvider {
    /** Stable id this provider is registered under. */
    String id();

    /** The extra label for {@code npc}. */
    String labelOf(class_1297 npc);
}
