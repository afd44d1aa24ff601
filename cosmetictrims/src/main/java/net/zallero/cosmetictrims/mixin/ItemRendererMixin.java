package net.zallero.cosmetictrims.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.zallero.cosmetictrims.config.TrimConfig;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3489;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Client-side UI injection only:
//   • method_7964 → swap displayed name for the held sword.

@Environment(EnvType.CLIENT)
@Mixin(class_1799.class)
public abstract class ItemRendererMixin {

    /**
     * Override the item's display name on the client without touching the server data.
     * Only fires for sword-category items when the override is active.
     */
    @Inject(
        method = "method_7964",
        at     = @At("RETURN"),
        cancellable = true
    )
    private void cosmeticTrims_injectSwordName(CallbackInfoReturnable<class_2561> cir) {
        var self = (class_1799)(Object) this;
        // Only items in this tag are renamed; other items keep their normal name.
        if (!self.method_31573(class_3489.field_42611)) return;

        TrimConfig.SlotData data = TrimConfig.get().getSlot("sword");
        if (!data.enabled) return;
        if (data.customName == null || data.customName.isBlank()) return;

        // Safety: only apply override when the currently held main-hand item is this stack.
        var mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null) return;
        var held = mc.field_1724.method_6047();
        // Reference comparison: only the exact main-hand stack object is renamed, not equal copies
        // elsewhere in the inventory.
        if (held != self) return;

        // Replaces the whole name with literal text; no formatting from the original name is kept.
        cir.setReturnValue(class_2561.method_43470(data.customName));
    }
}
