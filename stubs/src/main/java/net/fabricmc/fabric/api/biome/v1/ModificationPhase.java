// Stand-in for Fabric API's ModificationPhase: biome modifications run phase by phase.
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase {
    ADDITIONS, REMOVALS, REPLACEMENTS, POST_PROCESSING
}
