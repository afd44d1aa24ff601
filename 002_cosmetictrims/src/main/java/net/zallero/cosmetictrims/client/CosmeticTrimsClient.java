package net.zallero.cosmetictrims.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.zallero.cosmetictrims.config.TrimConfig;
import net.zallero.cosmetictrims.screen.CosmeticTrimsScreen;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3675;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_8054;
import net.minecraft.class_8056;
import net.minecraft.class_9334;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side entrypoint for CosmeticTrims.
 *
 * Responsibilities:
 *  1. Register the open-menu keybind
 *  2. Register the client tick handler that applies cosmetic overrides
 *  3. Register a tooltip callback to show the override in item tooltips
 *
 * Overrides are purely client-side: the original TRIM / ITEM_MODEL component
 * values of a stack are saved before an override is applied and restored
 * when the override is cleared.
 */
@Environment(EnvType.CLIENT)
public class CosmeticTrimsClient implements ClientModInitializer {

    public static class_304 openMenuKey;

    /**
     * Pre-override snapshot per ItemStack. Weak keys so stacks that are no
     * longer referenced drop out of the map on their own.
     */
    private static final Map<class_1799, CosmeticState> COSMETIC_STATE
            = new WeakHashMap<>();

    private static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("cosmetictrims", "general"));

    @Override
    public void onInitializeClient() {

        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cosmetictrims.open_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                CATEGORY
        ));

        // ---- Open the menu when the key is pressed ----
        // ---- Re-apply cosmetic overrides every client tick ----
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The key press is checked only while a player exists, so the screen never opens from
            // the title screen.
            if (openMenuKey.method_1436() && client.field_1724 != null) {
                client.method_1507(new CosmeticTrimsScreen());
            }
            // Runs every tick, after any screen open, so overrides follow inventory and config
            // changes without a separate refresh.
            applyCosmeticOverrides(client);
        });

        // ---- Tooltip: show override info ----
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            // The tooltip reads the saved config, not the screen's unsaved working copy, and only
            // for armor with a known slot and tier; swords get no tooltip line.
            if (stack.method_7960()) return;

            String slot = TrimConfig.slotForStack(stack);
            if (slot == null) return;

            String tier = TrimConfig.tierForStack(stack);
            if (tier == null) return;

            TrimConfig.SlotData data = TrimConfig.get().getArmorSlot(slot, tier);
            if (!data.enabled) return;

            String pattern  = capitalize(data.trimPattern);
            String material = capitalize(data.trimMaterial);

            lines.add(class_2561
                    .method_43469("tooltip.cosmetictrims.trim_info",
                            pattern, material)
                    .method_27692(class_124.field_1063));
        });
    }

    // -----------------------------------------------------------------------
    // Client-tick cosmetic application
    // -----------------------------------------------------------------------

    /**
     * Apply / revert cosmetic overrides on every non-empty item in the
     * player's inventory. Called once per client tick. Without a player or
     * world, or in creative mode, all applied overrides are reverted.
     */
    private static void applyCosmeticOverrides(class_310 client) {
        // With no player the inventory stacks cannot be visited, so every saved snapshot is
        // reverted at once and the map is emptied.
        if (client == null || client.field_1724 == null) {
            restoreAllCosmetics();
            return;
        }
        // In creative mode the client sends its own stacks to the server, overrides included.
        if (client.field_1687 == null || client.field_1724.method_7337()) {
            restoreAllCosmetics();
            return;
        }

        class_1799 mainHand = client.field_1724.method_6047();
        int mainInvSize = client.field_1724.method_31548().method_5439();

        // Only indices below method_5439 are visited; a stack outside that range keeps whatever
        // state it last had here until it reappears or everything is restored.
        for (int slot = 0; slot < mainInvSize; slot++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(slot);
            if (stack.method_7960()) continue;

            // Reference comparison, not equality: only the exact stack object held in the main
            // hand counts, so an identical sword elsewhere in the inventory gets no sword
            // override.
            boolean isMainHandStack = (stack == mainHand);
            applyOverridesToStack(client, stack, isMainHandStack);
        }
    }

    /**
     * Apply (or revert) overrides on one stack. Writes TRIM + ITEM_MODEL
     * based on the stack's slot and active SlotData, recording the original
     * component values so we can restore them when the slot becomes disabled.
     *
     * Armor uses the config of its slot and tier; a sword only uses the
     * "sword" config while it is the main-hand stack.
     */
    private static void applyOverridesToStack(class_310 client,
                                              class_1799 stack,
                                              boolean isMainHand) {
        // ---- Resolve what we want to write ----
        TrimConfig.SlotData data = null;
        String slot = TrimConfig.slotForStack(stack);
        if (slot != null) {
            String tier = TrimConfig.tierForStack(stack);
            if (tier != null) {
                data = TrimConfig.get().getArmorSlot(slot, tier);
            }
        } else if (isMainHand && stack.method_31573(class_3489.field_42611)) {
            // Main-hand item in the swords tag.
            data = TrimConfig.get().getSlot("sword");
        }

        // Resolve trim from the user-selected pattern/material.
        class_8053 desiredTrim = null;
        class_2960 desiredModel = null;

        if (data != null && data.enabled) {
            desiredTrim = resolveArmorTrim(client, data);
            // A blank model id means no model override; the id is trimmed before parsing, and if
            // method_12829 yields null the model is treated as unset.
            if (data.itemModel != null && !data.itemModel.isBlank()) {
                desiredModel = class_2960.method_12829(data.itemModel.trim());
            }
        }

        // ---- Apply TRIM ----
        CosmeticState state = COSMETIC_STATE.get(stack);
        // TRIM and ITEM_MODEL are tracked independently in one state object, so one can be applied
        // while the other is reverted.
        if (desiredTrim != null) {
            // We have a trim to write. Record the original first if we have
            // not touched this stack yet (so we can restore if the user later
            // disables/clears the slot).
            if (state == null) state = new CosmeticState();
            if (!state.trimApplied) {
                state.originalTrim = stack.method_58694(class_9334.field_49607);
                // If the stack already has its own trim, do not clobber it.
                if (state.originalTrim != null) {
                    desiredTrim = null;
                } else {
                    state.trimApplied = true;
                }
            }
            // Equality check keeps the component from being rewritten every tick when the override
            // is already in place.
            if (desiredTrim != null && !desiredTrim.equals(stack.method_58694(class_9334.field_49607))) {
                stack.method_57379(class_9334.field_49607, desiredTrim);
            }
        } else if (state != null && state.trimApplied) {
            if (state.originalTrim == null) {
                stack.method_57381(class_9334.field_49607);
            } else {
                stack.method_57379(class_9334.field_49607, state.originalTrim);
            }
            state.trimApplied = false;
        }

        // ---- Apply ITEM_MODEL ----
        if (desiredModel != null) {
            if (state == null) state = new CosmeticState();
            if (!state.modelApplied) {
                state.originalModel = stack.method_58694(class_9334.field_54199);
                // Set even when the original model is null, because a null original is reverted by
                // removing the component rather than writing a value.
                state.modelApplied = true;                     // always set: absence is revertible with remove
            }
            if (!desiredModel.equals(stack.method_58694(class_9334.field_54199))) {
                stack.method_57379(class_9334.field_54199, desiredModel);
            }
        } else if (state != null && state.modelApplied) {
            if (state.originalModel == null) {
                stack.method_57381(class_9334.field_54199);
            } else {
                stack.method_57379(class_9334.field_54199, state.originalModel);
            }
            state.modelApplied = false;
        }

        // An entry stays in the map only while at least one component is overridden, so
        // restoreAllCosmetics never touches stacks that were left as they were.
        if (state != null) {
            if (!state.trimApplied && !state.modelApplied) {
                // nothing applied -> drop the entry
                COSMETIC_STATE.remove(stack);
            } else {
                COSMETIC_STATE.put(stack, state);
            }
        }
    }

    /**
     * Build the armor trim for the given slot config by looking up the
     * configured pattern and material in the world's registries. Returns null
     * when there is no world or either entry is missing.
     */
    private static class_8053 resolveArmorTrim(class_310 client,
                                               TrimConfig.SlotData data) {
        if (client.field_1687 == null) return null;

        class_5455 registries = client.field_1687.method_30349();
        class_2378<class_8056> patternReg =
                registries.method_30530(class_7924.field_42082);
        class_2378<class_8054> materialReg =
                registries.method_30530(class_7924.field_42083);

        // Pattern and material names are parsed with the default namespace unless they name one; an
        // unknown or invalid name gives null and therefore no trim at all.
        class_6880.class_6883<class_8056> pattern =
                patternReg.method_10223(class_2960.method_12829(data.trimPattern)).orElse(null);

        class_6880.class_6883<class_8054> material =
                materialReg.method_10223(class_2960.method_12829(data.trimMaterial)).orElse(null);

        // Both registry entries are needed to build a trim; when either is missing the stack is
        // treated as having no desired trim and any applied trim is reverted.
        if (pattern == null || material == null) return null;
        return new class_8053(material, pattern);
    }

    /**
     * Called when there is no player or world (disconnect, main menu), or in creative mode.
     * Restores the original component data on every stack we changed.
     */
    private static void restoreAllCosmetics() {
        // Iterates the weak map directly; the null checks guard entries whose keys have already
        // been collected.
        for (Map.Entry<class_1799, CosmeticState> entry
                : COSMETIC_STATE.entrySet()) {
            class_1799 stack = entry.getKey();
            CosmeticState state = entry.getValue();
            if (stack == null || state == null) continue;
            // Revert only the components we changed.
            if (state.trimApplied) {
                if (state.originalTrim == null) {
                    stack.method_57381(class_9334.field_49607);
                } else {
                    stack.method_57379(class_9334.field_49607, state.originalTrim);
                }
            }
            if (state.modelApplied) {
                if (state.originalModel == null) {
                    stack.method_57381(class_9334.field_54199);
                } else {
                    stack.method_57379(class_9334.field_54199, state.originalModel);
                }
            }
        }
        // Clearing after reverting means the next tick with a world starts from fresh snapshots of
        // the stacks' current components.
        COSMETIC_STATE.clear();
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private static String capitalize(String s) {
        // Null and blank input are returned unchanged; only the first character is upper-cased,
        // e.g. "coast" becomes "Coast".
        if (s == null || s.isBlank()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Per-stack mutable record of pre-override component values. A stack is
     * in this map only while this client has an override applied to it.
     * Null on a field means "the stack had nothing there" -- revertible with
     * remove().
     */
    @Environment(EnvType.CLIENT)
    private static final class CosmeticState {
        class_8053 originalTrim;
        class_2960 originalModel;
        boolean trimApplied;
        boolean modelApplied;
    }
}
