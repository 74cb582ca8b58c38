package net.jalremex.mespawn.mixin;

import net.minecraft.class_6872;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes a structure placement's spacing and separation, and lets both be changed.
 */
@Mixin(class_6872.class)
public interface StructureSpacingAccessor {

    @Accessor("spacing")
    int mespawn$getSpacing();

    @Mutable
    @Accessor("spacing")
    void mespawn$setSpacing(int spacing);

    @Accessor("separation")
    int mespawn$getSeparation();

    @Mutable
    @Accessor("separation")
    void mespawn$setSeparation(int separation);
}
