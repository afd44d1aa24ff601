/*
 * Temporarily puts a configured trim on an armour stack while the hooked render method draws it,
 * then takes it off when that method returns. The head hook resolves the stack's slot and tier
 * through TrimConfig, looks up the trim pattern and material in the world's registries, and writes
 * the trim onto the stack. A per-thread flag tells the return hook whether a trim was added. Only
 * then does the return hook clear the component, so trims the stack already carried are left
 * alone.
 */
package net.zallero.cosmetictrims.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.zallero.cosmetictrims.config.TrimConfig;
import net.minecraft.class_11659;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5455;
import net.minecraft.class_759;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_811;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side only trim injection for items rendered in an entity's hand.
 *
 * At HEAD the configured trim is applied to the stack (same slot/tier lookup as
 * {@code ArmorItemMixin}); at RETURN it is removed again.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class ItemRendererTrimMixin {

    // Named descriptor of the targeted render method (not referenced by the injectors).
    private static final String RENDER_ITEM_DESC =
        "(Lnet/minecraft/entity/LivingEntity;" +
        "Lnet/minecraft/item/ItemStack;" +
        "Lnet/minecraft/item/ItemDisplayContext;" +
        "Lnet/minecraft/client/util/math/MatrixStack;" +
        "Lnet/minecraft/client/render/command/OrderedRenderCommandQueue;" +
        "I)V";

    // ── Handheld items ────────────────────────────────────────────────────

    @Unique
    private static final ThreadLocal<Boolean> cosmeticTrims$itemInjected =
            ThreadLocal.withInitial(() -> false);

    @Inject(
        method = "method_3233(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V",
        at     = @At("HEAD")
    )
    private void cosmeticTrims_injectHeldTrim(
        class_1309           livingEntity,
        class_1799           stack,
        class_811            displayContext,
        class_4587           matrixStack,
        class_11659          queue,
        int                  light,
        CallbackInfo         ci
    ) {
        // Reset first, so a leftover true from an earlier call cannot make this call's return hook
        // strip a trim.
        cosmeticTrims$itemInjected.set(false);

        if (stack == null || stack.method_7960()) return;

        class_310 mc = class_310.method_1551();
        // The world is needed below for its registries; without a player or world nothing is
        // injected.
        if (mc == null || mc.field_1724 == null || mc.field_1687 == null) return;

        // Don't override existing trims.
        if (stack.method_58694(class_9334.field_49607) != null) return;

        // Both lookups must succeed: a held iron chestplate yields slot "chestplate" and tier
        // "iron", giving config key "chestplate:iron", while a stack with no matching slot or tier
        // stops here.
        String slot = TrimConfig.slotForStack(stack);
        if (slot == null) return;
        String tier = TrimConfig.tierForStack(stack);
        if (tier == null) return;

        // getArmorSlot creates a default, disabled entry when the key is missing, so the result is
        // never null.
        TrimConfig.SlotData data = TrimConfig.get().getArmorSlot(slot, tier);
        if (!data.enabled) return;

        class_5455 registries  = mc.field_1687.method_30349();
        var patternReg  = registries.method_30530(class_7924.field_42082);
        var materialReg = registries.method_30530(class_7924.field_42083);

        // Config strings such as "sentry" and "diamond" are turned into ids and looked up; a name
        // missing from either registry skips the trim.
        var patternEntry  =
                patternReg.method_10223(class_2960.method_60656(data.trimPattern)).orElse(null);
        var materialEntry =
                materialReg.method_10223(class_2960.method_60656(data.trimMaterial)).orElse(null);

        if (patternEntry == null || materialEntry == null) return;

        // This writes to the stack object being rendered, so the return hook has to remove it
        // again.
        stack.method_57379(
            class_9334.field_49607,
            new class_8053(materialEntry, patternEntry)
        );
        // The flag is set only after the component was really written.
        cosmeticTrims$itemInjected.set(true);
    }

    @Inject(
        method = "method_3233(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V",
        at     = @At("RETURN")
    )
    private void cosmeticTrims_removeHeldTrim(
        class_1309           livingEntity,
        class_1799           stack,
        class_811            displayContext,
        class_4587           matrixStack,
        class_11659          queue,
        int                  light,
        CallbackInfo         ci
    ) {
        // Removal depends only on the flag, not on the current config, so turning the override off
        // mid-render still clears the trim.
        if (stack == null || stack.method_7960()) return;
        if (!cosmeticTrims$itemInjected.get()) return;
        cosmeticTrims$itemInjected.set(false);
        // Remove the temporary trim.
        stack.method_57381(class_9334.field_49607);
    }
}
