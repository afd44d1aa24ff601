package net.zallero.cosmetictrims.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.zallero.cosmetictrims.config.TrimConfig;
import net.minecraft.class_10186;
import net.minecraft.class_10197;
import net.minecraft.class_11659;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side only trim injection for worn armour.
 *
 * At HEAD:  injects the configured trim if the worn item does not already carry a trim
 *           and an override is enabled for its slot and tier.
 * At RETURN: removes the temporary trim so the player's actual item is not
 *            permanently modified.
 *
 * This is client-side only: the server sees the player's real items, but visually the
 * player renders with the override applied.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_10197.class)
public abstract class ArmorItemMixin {

    // Track whether we injected a trim this frame so the RETURN can remove it.
    @Unique
    private static final ThreadLocal<Boolean> cosmeticTrims$injected =
            ThreadLocal.withInitial(() -> false);

    /**
     * HEAD: inject the trim if configured and none is already present.
     *
     * All parameters are mirrored from the target method signature so the injector can
     * match correctly.  Only {@code stack} is used in the body.
     */
    @Inject(method = "method_64077", at = @At("HEAD"))
    private void cosmeticTrims_injectTrim(
        class_10186.class_10190  layerType,
        class_5321<class_10186>   equipmentModel,
        class_3879                model,
        Object                 unused,
        class_1799                   stack,
        class_4587               matrices,
        class_11659   orderedRenderCommandQueue,
        int                      light,
        int                      overlay,
        CallbackInfo             ci
    ) {
        // Reset first so a stale true from an earlier call cannot make RETURN strip a real trim.
        cosmeticTrims$injected.set(false);

        var mc = class_310.method_1551();
        // Registries come from the client world, so no override is applied without a world and
        // player.
        if (mc == null || mc.field_1724 == null || mc.field_1687 == null) return;
        // Skip empty items.
        if (stack.method_7960()) return;
        // Never override existing trims.
        if (stack.method_58694(class_9334.field_49607) != null) return;

        String slot = TrimConfig.slotForStack(stack);
        if (slot == null) return;
        String tier = TrimConfig.tierForStack(stack);
        if (tier == null) return;

        // Read again at RETURN; turning the override off between the two calls leaves the injected
        // trim on the stack.
        TrimConfig.SlotData data = TrimConfig.get().getArmorSlot(slot, tier);
        if (!data.enabled) return;

        var registries  = mc.field_1687.method_30349();
        var patternReg  = registries.method_30530(class_7924.field_42082);
        var materialReg = registries.method_30530(class_7924.field_42083);

        // Unknown pattern or material names from the config resolve to null and skip the override
        // instead of throwing.
        var patternEntry  =
                patternReg.method_10223(class_2960.method_60656(data.trimPattern)).orElse(null);
        var materialEntry =
                materialReg.method_10223(class_2960.method_60656(data.trimMaterial)).orElse(null);

        if (patternEntry == null || materialEntry == null) return;

        // Mutates the rendered stack itself; the RETURN handler must undo this or the trim stays
        // on the client copy.
        stack.method_57379(
                class_9334.field_49607,
                new class_8053(materialEntry, patternEntry)
        );
        cosmeticTrims$injected.set(true);
    }

    /**
     * RETURN: remove the temporary trim if one was injected at HEAD and the
     * override for this slot and tier is still enabled.
     */
    @Inject(method = "method_64077", at = @At("RETURN"))
    private void cosmeticTrims_removeTrim(
        class_10186.class_10190  layerType,
        class_5321<class_10186>   equipmentModel,
        class_3879                model,
        Object                 unused,
        class_1799                   stack,
        class_4587               matrices,
        class_11659   orderedRenderCommandQueue,
        int                      light,
        int                      overlay,
        CallbackInfo             ci
    ) {
        // Only a trim this mixin added is removed, so trims the item already had are never
        // cleared.
        if (!cosmeticTrims$injected.get()) return;
        cosmeticTrims$injected.set(false);

        var mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null) return;
        if (stack.method_7960()) return;

        String slot = TrimConfig.slotForStack(stack);
        if (slot == null) return;
        String tier = TrimConfig.tierForStack(stack);
        if (tier == null) return;

        TrimConfig.SlotData data = TrimConfig.get().getArmorSlot(slot, tier);
        // If the override was disabled mid-call, the trim is not removed here.
        if (!data.enabled) return;

        stack.method_57381(class_9334.field_49607);
    }
}
