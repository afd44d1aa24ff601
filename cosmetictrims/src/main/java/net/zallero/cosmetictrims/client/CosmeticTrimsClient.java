package net.zallero.cosmetictrims.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.zallero.cosmetictrims.config.TrimConfig;
import net.zallero.cosmetictrims.screen.CosmeticTrimsScreen;
import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3675;
import net.minecraft.class_5455;
import net.minecraft.class_742;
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
 *  4. Share the armor overrides with other players through the sync server
 *
 * Overrides are purely client-side: the original TRIM / ITEM_MODEL component
 * values of a stack are saved before an override is applied and restored
 * when the override is cleared.
 */
@Environment(EnvType.CLIENT)
public class CosmeticTrimsClient implements ClientModInitializer {

    public static class_304 openMenuKey;

    private static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("cosmetictrims", "general"));

    // Local stack overrides (for yourself)
    /**
     * Pre-override snapshot per ItemStack. Weak keys so stacks that are no
     * longer referenced drop out of the map on their own.
     */
    private static final Map<class_1799, CosmeticState> LOCAL_STACK_STATES = new WeakHashMap<>();

    // Remote trim overrides (other players)
    private static final Map<class_1799, class_8053> REMOTE_ORIGINAL_TRIMS = new WeakHashMap<>();
    private static final Map<UUID, Map<String, RemoteTrimData>> REMOTE_PROFILES = new ConcurrentHashMap<>();

    private static final Gson GSON = new Gson();
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(4))
            .build();

    // Remote sync server
    private static final String SYNC_BASE_URL = System.getProperty("cosmetictrims.syncUrl", "http://203.0.113.10:4000");

    private static boolean uploadRequested = true; // upload once at startup
    private static int uploadCooldown = 0;
    private static int downloadCooldown = 0;

    private static boolean uploadInFlight = false;
    private static boolean downloadInFlight = false;

    @Override
    public void onInitializeClient() {
        // Menu key
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cosmetictrims.open_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                CATEGORY
        ));

        // Request upload on join (so others can see you)
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            requestProfileUpload();
        });

        // Clear remote caches on disconnect
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            REMOTE_PROFILES.clear();
            REMOTE_ORIGINAL_TRIMS.clear();
        });

        // Client tick loop
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The key press is checked only while a player exists, so the screen never opens from
            // the title screen.
            if (openMenuKey.method_1436() && client.field_1724 != null) {
                client.method_1507(new CosmeticTrimsScreen());
            }

            // Runs every tick, after any screen open, so overrides follow inventory and config
            // changes without a separate refresh.
            applyLocalCosmetics(client);
            applyRemoteCosmetics(client);
            tickExternalSync(client);
        });

        // Tooltip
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

            lines.add(
                    class_2561.method_43469(
                                    "tooltip.cosmetictrims.trim_info",
                                    capitalize(data.trimPattern),
                                    capitalize(data.trimMaterial)
                            )
                            .method_27692(class_124.field_1063)
            );
        });
    }

    /**
     * Marks the local profile for re-upload on the next sync tick.
     */
    public static void requestProfileUpload() {
        uploadRequested = true;
    }

    private static void tickExternalSync(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        if (uploadCooldown > 0) uploadCooldown--;
        if (downloadCooldown > 0) downloadCooldown--;

        if (uploadRequested && uploadCooldown <= 0 && !uploadInFlight) {
            sendProfileUpdate(client.field_1724.method_5667());
            uploadRequested = false;
            uploadCooldown = 60;
        }

        if (downloadCooldown <= 0 && !downloadInFlight) {
            requestBulkProfiles(client);
            downloadCooldown = 60;
        }
    }

    private static void sendProfileUpdate(UUID playerUuid) {
        uploadInFlight = true;

        JsonObject payload = new JsonObject();
        payload.addProperty("uuid", playerUuid.toString());

        // armor
        JsonObject armor = new JsonObject();

        for (String slot : TrimConfig.ALL_SLOTS) {
            if ("sword".equals(slot)) continue;

            for (String tier : TrimConfig.ARMOR_MATERIALS) {
                TrimConfig.SlotData data = TrimConfig.get().getArmorSlot(slot, tier);
                JsonObject obj = new JsonObject();
                obj.addProperty("enabled", data.enabled);
                obj.addProperty("pattern", data.trimPattern);
                obj.addProperty("material", data.trimMaterial);
                armor.add(TrimConfig.armorKey(slot, tier), obj);
            }
        }

        payload.add("armor", armor);

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(SYNC_BASE_URL + "/v1/trims/update"))
                .timeout(Duration.ofSeconds(5))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(payload.toString()))
                .build();

        HTTP.sendAsync(request, HttpResponse.BodyHandlers.discarding())
                .whenComplete((resp, err) -> {
                    uploadInFlight = false;
                    if (err != null || resp.statusCode() / 100 != 2) uploadRequested = true;
                });
    }

    private static void requestBulkProfiles(class_310 client) {
        List<String> uuids = new ArrayList<>();

        for (class_742 player : client.field_1687.method_18456()) {
            if (client.field_1724 != null && player.method_5667().equals(client.field_1724.method_5667())) continue;
            uuids.add(player.method_5845());
        }

        if (uuids.isEmpty()) return;

        downloadInFlight = true;

        String joined = URLEncoder.encode(String.join(",", uuids), StandardCharsets.UTF_8);

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(SYNC_BASE_URL + "/v1/trims/bulk?uuids=" + joined))
                .timeout(Duration.ofSeconds(5))
                .GET()
                .build();

        HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .whenComplete((resp, err) -> {
                    downloadInFlight = false;
                    if (err != null || resp == null || resp.statusCode() != 200) return;
                    parseBulkResponse(resp.body());
                });
    }

    private static void parseBulkResponse(String body) {
        try {
            JsonObject root = GSON.fromJson(body, JsonObject.class);
            if (root == null || !root.has("players")) return;

            JsonObject players = root.getAsJsonObject("players");
            if (players == null) return;

            Map<UUID, Map<String, RemoteTrimData>> profiles = new ConcurrentHashMap<>();

            for (Map.Entry<String, JsonElement> playerEntry : players.entrySet()) {
                try {
                    UUID uuid = UUID.fromString(playerEntry.getKey());
                    JsonObject playerObj = playerEntry
                            .getValue()
                            .getAsJsonObject();

                    JsonObject armorObj = playerObj.getAsJsonObject("armor");
                    if (armorObj == null) continue;

                    Map<String, RemoteTrimData> map = new ConcurrentHashMap<>();

                    for (Map.Entry<String, JsonElement> trimEntry : armorObj.entrySet()) {
                        JsonObject t = trimEntry.getValue().getAsJsonObject();
                        if (t == null) continue;

                        boolean enabled = t.has("enabled") && t.get("enabled").getAsBoolean();
                        if (!enabled) continue;

                        String pattern = t.has("pattern") ? t.get("pattern").getAsString() : "sentry";
                        String material = t.has("material") ? t.get("material").getAsString() : "diamond";

                        map.put(trimEntry.getKey(), new RemoteTrimData(pattern, material));
                    }

                    profiles.put(uuid, map);
                } catch (RuntimeException e) {
                    System.err.println("[CosmeticTrims] Skipped a synced profile: " + e.getMessage());
                }
            }

            REMOTE_PROFILES.keySet().retainAll(profiles.keySet());
            REMOTE_PROFILES.putAll(profiles);
        } catch (Exception ignored) {
        }
    }

    // ----------------------------------------------------------------
    // LOCAL (you) — stack overrides + model apply
    // ----------------------------------------------------------------

    /**
     * Apply / revert cosmetic overrides on every non-empty item in the
     * player's inventory. Called once per client tick. Without a player or
     * world, or in creative mode, all applied overrides are reverted.
     */
    private static void applyLocalCosmetics(class_310 client) {
        // With no player the inventory stacks cannot be visited, so every saved snapshot is
        // reverted at once and the map is emptied.
        // In creative mode the client sends its own stacks to the server, overrides included.
        if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1724.method_7337()) {
            restoreAllCosmetics();
            return;
        }

        class_1799 mainHand = client.field_1724.method_6047();

        // Only indices below method_5439 are visited; a stack outside that range keeps whatever
        // state it last had here until it reappears or everything is restored.
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (stack.method_7960()) continue;

            // Reference comparison, not equality: only the exact stack object held in the main
            // hand counts, so an identical sword elsewhere in the inventory gets no sword
            // override.
            boolean isMainHand = stack == mainHand;
            applyLocalOverridesToStack(client, stack, isMainHand);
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
    private static void applyLocalOverridesToStack(class_310 client, class_1799 stack, boolean isMainHand) {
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
            desiredTrim = resolveArmorTrim(client, data.trimPattern, data.trimMaterial);

            // A blank model id means no model override; the id is trimmed before parsing, and if
            // method_12829 yields null the model is treated as unset.
            if (data.itemModel != null && !data.itemModel.isBlank()) {
                desiredModel = class_2960.method_12829(data.itemModel.trim());
            }
        }

        CosmeticState state = LOCAL_STACK_STATES.get(stack);

        // ---- Trim ----
        // TRIM and ITEM_MODEL are tracked independently in one state object, so one can be applied
        // while the other is reverted.
        if (desiredTrim != null) {
            // We have a trim to write. Record the original first if we have
            // not touched this stack yet (so we can restore if the user later
            // disables/clears the slot).
            if (state == null) state = new CosmeticState();

            if (!state.trimApplied) {
                state.originalTrim = stack.method_58694(class_9334.field_49607);

                // If an item already has a server/plugin trim, don't override it.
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
        } else {
            if (state != null && state.trimApplied) {
                if (state.originalTrim == null) {
                    stack.method_57381(class_9334.field_49607);
                } else {
                    stack.method_57379(class_9334.field_49607, state.originalTrim);
                }
                state.trimApplied = false;
            }
        }

        // ---- Model override ----
        if (desiredModel != null) {
            if (state == null) state = new CosmeticState();

            if (!state.modelApplied) {
                state.originalModel = stack.method_58694(class_9334.field_54199);
                // Set even when the original model is null, because a null original is reverted by
                // removing the component rather than writing a value.
                state.modelApplied = true;
            }

            if (!desiredModel.equals(stack.method_58694(class_9334.field_54199))) {
                stack.method_57379(class_9334.field_54199, desiredModel);
            }
        } else {
            if (state != null && state.modelApplied) {
                if (state.originalModel == null) {
                    stack.method_57381(class_9334.field_54199);
                } else {
                    stack.method_57379(class_9334.field_54199, state.originalModel);
                }
                state.modelApplied = false;
            }
        }

        // An entry stays in the map only while at least one component is overridden, so
        // restoreAllCosmetics never touches stacks that were left as they were.
        if (state != null) {
            if (state.trimApplied || state.modelApplied) {
                LOCAL_STACK_STATES.put(stack, state);
            } else {
                LOCAL_STACK_STATES.remove(stack);
            }
        }
    }

    /**
     * Called when there is no player or world (disconnect, main menu), or in creative mode.
     * Restores the original component data on every stack we changed, then forgets them.
     */
    private static void restoreAllCosmetics() {
        // Iterates the weak map directly; the null checks guard entries whose keys have already
        // been collected.
        for (Map.Entry<class_1799, CosmeticState> entry : LOCAL_STACK_STATES.entrySet()) {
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
        LOCAL_STACK_STATES.clear();
    }

    // ----------------------------------------------------------------
    // REMOTE (other players) — armor trims from the sync server
    // ----------------------------------------------------------------

    private static void applyRemoteCosmetics(class_310 client) {
        if (client == null || client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        for (class_742 other : client.field_1687.method_18456()) {
            if (other.method_5667().equals(client.field_1724.method_5667())) continue;

            Map<String, RemoteTrimData> profile = REMOTE_PROFILES.get(other.method_5667());

            applyRemoteArmor(other.method_6118(class_1304.field_6169), "helmet", "head", profile, client);
            applyRemoteArmor(other.method_6118(class_1304.field_6174), "chestplate", "chest", profile, client);
            applyRemoteArmor(other.method_6118(class_1304.field_6172), "leggings", "legs", profile, client);
            applyRemoteArmor(other.method_6118(class_1304.field_6166), "boots", "feet", profile, client);
        }
    }

    private static void applyRemoteArmor(
            class_1799 stack,
            String slot,
            String fallbackTier,
            Map<String, RemoteTrimData> profile,
            class_310 client
    ) {
        if (stack == null || stack.method_7960()) return;

        String tier = TrimConfig.tierForStack(stack);
        if (tier == null) tier = fallbackTier;

        RemoteTrimData remote = profile == null ? null : profile.get(slot + ":" + tier);

        class_8053 desired =
                remote == null ? null : resolveArmorTrim(client, remote.pattern(), remote.material());

        class_8053 original = REMOTE_ORIGINAL_TRIMS.get(stack);

        if (desired != null) {
            if (original == null && stack.method_58694(class_9334.field_49607) == null) {
                REMOTE_ORIGINAL_TRIMS.put(stack, null);
            }

            if (!REMOTE_ORIGINAL_TRIMS.containsKey(stack) && stack.method_58694(class_9334.field_49607) != null) {
                return; // don't fight server/plugin trims
            }

            if (!desired.equals(stack.method_58694(class_9334.field_49607))) {
                stack.method_57379(class_9334.field_49607, desired);
            }
            return;
        }

        if (REMOTE_ORIGINAL_TRIMS.containsKey(stack)) {
            class_8053 saved = REMOTE_ORIGINAL_TRIMS.get(stack);
            if (saved == null) {
                stack.method_57381(class_9334.field_49607);
            } else {
                stack.method_57379(class_9334.field_49607, saved);
            }
            REMOTE_ORIGINAL_TRIMS.remove(stack);
        }
    }

    /**
     * Build the armor trim for the given pattern and material by looking them
     * up in the world's registries. Returns null when there is no world or
     * either entry is missing.
     */
    private static class_8053 resolveArmorTrim(class_310 client, String patternId, String materialId) {
        if (client.field_1687 == null) return null;

        class_5455 registries = client.field_1687.method_30349();

        class_2378<class_8056> patternReg =
                registries.method_30530(class_7924.field_42082);
        class_2378<class_8054> materialReg =
                registries.method_30530(class_7924.field_42083);

        // Pattern and material names are parsed with the default namespace unless they name one; an
        // unknown or invalid name gives null and therefore no trim at all.
        var pattern = patternReg
                .method_10223(class_2960.method_12829(patternId))
                .orElse(null);

        var material = materialReg
                .method_10223(class_2960.method_12829(materialId))
                .orElse(null);

        // Both registry entries are needed to build a trim; when either is missing the stack is
        // treated as having no desired trim and any applied trim is reverted.
        if (pattern == null || material == null) return null;

        return new class_8053(material, pattern);
    }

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

    @Environment(EnvType.CLIENT)
    private record RemoteTrimData(String pattern, String material) {
    }
}
