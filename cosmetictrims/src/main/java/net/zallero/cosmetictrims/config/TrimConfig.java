package net.zallero.cosmetictrims.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Persists per-slot trim overrides to cosmetic-trims.json in the config directory.
 *
 * Armour slots (helmet, chestplate, leggings, boots) are stored PER TIER, so each
 * armour material can carry its own trim settings.
 * Key format for armour: "helmet:leather", "helmet:chainmail", etc.
 *
 * The sword slot is keyed by slot name only.
 */
@Environment(EnvType.CLIENT)
public class TrimConfig {

    // ── Slot names ────────────────────────────────────────────────────────────

    public static final String SLOT_HELMET     = "helmet";
    public static final String SLOT_CHESTPLATE = "chestplate";
    public static final String SLOT_LEGGINGS   = "leggings";
    public static final String SLOT_BOOTS      = "boots";
    public static final String SLOT_SWORD      = "sword";

    /**
     * Only the sword is tier-agnostic; every other entry here is expanded per ARMOR_MATERIALS in
     * the constructor and in load(), so a new slot added here becomes a per-tier armour slot
     * unless it is special-cased like SLOT_SWORD.
     */
    public static final String[] ALL_SLOTS = {
        SLOT_HELMET, SLOT_CHESTPLATE, SLOT_LEGGINGS, SLOT_BOOTS, SLOT_SWORD
    };

    // ── Available patterns and materials ──────────────────────────────────────

    public static final String[] TRIM_PATTERNS = {
        "sentry", "vex", "wild", "coast", "dune", "wayfinder",
        "raiser", "shaper", "host", "ward", "silence",
        "tide", "snout", "rib", "eye", "spire", "flow", "bolt"
    };

    public static final String[] TRIM_MATERIALS = {
        "quartz", "iron", "netherite", "redstone",
        "copper", "gold", "emerald", "diamond", "lapis", "amethyst"
    };

    // ── Armour tiers ──────────────────────────────────────────────────────────

    /** All armour material tiers that can have independent trims. */
    public static final String[] ARMOR_MATERIALS = {
        "leather", "chainmail", "iron", "gold", "diamond", "netherite", "turtle"
    };

    // ── Per-slot data ─────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    public static class SlotData {
        /**
         * Defaults apply to every slot and tier that has no saved entry; overrides start disabled,
         * so nothing changes visually until a slot is turned on.
         */
        public boolean enabled      = false;
        public String  trimPattern  = "sentry";
        public String  trimMaterial = "diamond";
        /**
         * An empty or blank customName means "no rename"; the name mixin skips the override in
         * that case.
         */
        public String  customName   = "";
        public String  itemModel    = "";
    }

    // ── Slot / tier helpers ───────────────────────────────────────────────────

    /** Returns the armour slot string for a stack, or null if not armour. */
    public static String slotForStack(net.minecraft.class_1799 stack) {
        // Only the four armour slots map to a key; any other equippable slot, or a stack with no
        // equippable component, gives null and callers skip the stack.
        var equippable = stack.method_58694(net.minecraft.class_9334.field_54196);
        if (equippable == null) return null;
        return switch (equippable.comp_3174()) {
            case field_6169 -> SLOT_HELMET;
            case field_6174 -> SLOT_CHESTPLATE;
            case field_6172  -> SLOT_LEGGINGS;
            case field_6166  -> SLOT_BOOTS;
            default          -> null;
        };
    }

    /** Returns the armour tier for a stack, or null if not recognised armour. */
    public static String tierForStack(net.minecraft.class_1799 stack) {
        // Each tier is matched by the exact item instances checked below; an armour item not
        // listed, for example a modded one, gives null and gets no override.
        var item = stack.method_7909();
        if (item == net.minecraft.class_1802.field_8267  || item == net.minecraft.class_1802.field_8577  ||
            item == net.minecraft.class_1802.field_8570 || item == net.minecraft.class_1802.field_8370)
            return "leather";
        if (item == net.minecraft.class_1802.field_8283 || item == net.minecraft.class_1802.field_8873 ||
            item == net.minecraft.class_1802.field_8218 || item == net.minecraft.class_1802.field_8313)
            return "chainmail";
        if (item == net.minecraft.class_1802.field_8743 || item == net.minecraft.class_1802.field_8523 ||
            item == net.minecraft.class_1802.field_8396  || item == net.minecraft.class_1802.field_8660)
            return "iron";
        if (item == net.minecraft.class_1802.field_8862 || item == net.minecraft.class_1802.field_8678 ||
            item == net.minecraft.class_1802.field_8416 || item == net.minecraft.class_1802.field_8753)
            return "gold";
        if (item == net.minecraft.class_1802.field_8805 || item == net.minecraft.class_1802.field_8058 ||
            item == net.minecraft.class_1802.field_8348  || item == net.minecraft.class_1802.field_8285)
            return "diamond";
        if (item == net.minecraft.class_1802.field_22027 || item == net.minecraft.class_1802.field_22028 ||
            item == net.minecraft.class_1802.field_22029 || item == net.minecraft.class_1802.field_22030)
            return "netherite";
        // Turtle has a single piece, so only its helmet slot key is ever reached through this
        // lookup.
        if (item == net.minecraft.class_1802.field_8090)
            return "turtle";
        return null;
    }

    /** Composite map key for armour slots: e.g. "chestplate:leather". */
    public static String armorKey(String slot, String tier) {
        // Matches only if neither part contains ':'; for example ("boots", "gold") gives
        // "boots:gold".
        return slot + ":" + tier;
    }

    // ── Internal state ────────────────────────────────────────────────────────

    /** Sword: keyed by slot name.  Armour: keyed by armorKey(slot, tier). */
    private Map<String, SlotData> slots = new HashMap<>();

    /**
     * Lazily created by get() without locking, so the first call should come from one thread.
     */
    private static TrimConfig INSTANCE;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("cosmetic-trims.json");

    /**
     * Pre-fills 4 armour slots × 7 tiers + 1 sword = 29 entries, so serialised JSON always lists
     * every key.
     */
    private TrimConfig() {
        for (String slot : ALL_SLOTS) {
            if (slot.equals(SLOT_SWORD)) {
                // weapons are tier-agnostic
                slots.put(slot, new SlotData());
            } else {
                // pre-populate every armour material for this slot
                for (String tier : ARMOR_MATERIALS)
                    slots.put(armorKey(slot, tier), new SlotData());
            }
        }
    }

    public static TrimConfig get() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    // ── Slot CRUD ─────────────────────────────────────────────────────────────

    /** Get slot data for nontier slots (sword). */
    public SlotData getSlot(String slot) {
        // Creates and stores a default entry for an unknown key rather than returning null; the
        // new entry is saved only on the next save().
        return slots.computeIfAbsent(slot, s -> new SlotData());
    }

    /**
     * Get slot data for an armour piece, keyed by slot + material tier.
     * e.g. getArmorSlot("chestplate", "leather") → leather chestplate config.
     */
    public SlotData getArmorSlot(String slot, String tier) {
        // A null slot or tier gets a detached default (disabled) that is never stored, so edits to
        // it are lost.
        if (slot == null || tier == null) return new SlotData();
        return slots.computeIfAbsent(armorKey(slot, tier), s -> new SlotData());
    }

    /**
     * setSlot writes to disk at once; putSlot only changes memory, for batching several edits
     * before one save().
     */
    public void setSlot(String slot, SlotData data) {
        putSlot(slot, data);
        save();
    }

    public void putSlot(String slot, SlotData data) {
        slots.put(slot, data);
    }

    public void setArmorSlot(String slot, String tier, SlotData data) {
        putArmorSlot(slot, tier, data);
        save();
    }

    public void putArmorSlot(String slot, String tier, SlotData data) {
        if (slot == null || tier == null) return;
        slots.put(armorKey(slot, tier), data);
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    public static TrimConfig load() {
        // A missing file, unreadable JSON or a null parse result all fall back to a fresh default
        // config; load errors never propagate.
        if (Files.exists(CONFIG_PATH)) {
            try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
                TrimConfig cfg = GSON.fromJson(r, TrimConfig.class);
                if (cfg != null) {
                    // Gson bypasses the constructor, so a file without a "slots" field leaves the
                    // map null.
                    if (cfg.slots == null) cfg.slots = new HashMap<>();

                    // ── Migration: a plain "chestplate" entry is copied to every tier key if none exists ──
                    for (String slot : ALL_SLOTS) {
                        if (slot.equals(SLOT_SWORD)) continue;
                        boolean anyTierPresent = false;
                        for (String tier : ARMOR_MATERIALS) {
                            // Migration runs per slot only when no tier key exists yet, so once
                            // tier keys are saved a remaining plain slot entry is ignored.
                            if (cfg.slots.containsKey(armorKey(slot, tier))) {
                                anyTierPresent = true;
                                break;
                            }
                        }
                        SlotData legacy = cfg.slots.get(slot);
                        if (!anyTierPresent && legacy != null) {
                            // Stamp an identical entry onto every armour tier
                            for (String tier : ARMOR_MATERIALS)
                                cfg.slots.put(armorKey(slot, tier), copy(legacy));
                        }
                    }

                    // Ensure all expected keys exist (handles partial JSON)
                    for (String slot : ALL_SLOTS) {
                        if (slot.equals(SLOT_SWORD)) {
                            // Fills gaps after migration so migrated values win over defaults.
                            cfg.slots.computeIfAbsent(slot, s -> new SlotData());
                        } else {
                            for (String tier : ARMOR_MATERIALS)
                                cfg.slots.computeIfAbsent(armorKey(slot, tier), s -> new SlotData());
                        }
                    }
                    return cfg;
                }
            } catch (Exception e) {
                System.err.println("[CosmeticTrims] Failed to load config: " + e.getMessage());
            }
        }
        return new TrimConfig();
    }

    /**
     * Serialises only the instance field "slots"; static fields are skipped by Gson. Failures are
     * printed and the in-memory state is kept.
     */
    public void save() {
        try {
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException e) {
            System.err.println("[CosmeticTrims] Failed to save config: " + e.getMessage());
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static SlotData copy(SlotData s) {
        // Field-by-field copy; a new SlotData field must be added here or migration drops it.
        var c = new SlotData();
        c.enabled      = s.enabled;
        c.trimPattern  = s.trimPattern;
        c.trimMaterial = s.trimMaterial;
        c.customName   = s.customName;
        c.itemModel    = s.itemModel;
        return c;
    }
}
