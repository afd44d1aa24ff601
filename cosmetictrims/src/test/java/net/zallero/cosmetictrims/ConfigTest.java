/*
 * Checks how TrimConfig loads, fills in and saves cosmetic-trims.json in the loader's config
 * directory, and how it maps an item stack to a slot name and an armour tier. Every test begins
 * and ends with no file, so load() sees only what the test itself wrote. savedSlots saves the
 * config and reads back the "slots" object, so its size counts the entries written. The count is
 * 29 whether the file was missing, partial or unparsable.
 */
package net.zallero.cosmetictrims;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1304;
import net.zallero.cosmetictrims.config.TrimConfig;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    /**
     * ScreenTest resolves the same path, so both classes read and write one file.
     */
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("cosmetic-trims.json");

    /**
     * Running before and after each test keeps a file left by one test from feeding into the next
     * test's load().
     */
    @BeforeEach
    @AfterEach
    void removeFile() throws IOException {
        Files.deleteIfExists(file);
    }

    /**
     * Entries are keyed "slot:tier" for armour, for example "helmet:turtle", and by the bare slot
     * name for the sword.
     */
    private JsonObject savedSlots(TrimConfig cfg) throws IOException {
        cfg.save();
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("slots");
    }

    @Test
    void noFileGivesAll29DefaultEntries() throws IOException {
        // With no file, every default entry is written; the turtle helmet comes out disabled with
        // pattern sentry and material diamond.
        JsonObject slots = savedSlots(TrimConfig.load());
        assertEquals(29, slots.size());
        JsonObject turtle = slots.getAsJsonObject("helmet:turtle");
        assertFalse(turtle.get("enabled").getAsBoolean());
        assertEquals("sentry", turtle.get("trimPattern").getAsString());
        assertEquals("diamond", turtle.get("trimMaterial").getAsString());
        assertTrue(slots.has("sword"));
    }

    @Test
    void partialFileKeepsItsEntriesAndGetsTheMissingOnes() throws IOException {
        // The file holds only one of the 29 entries.
        Files.writeString(file, "{\"slots\":{\"helmet:iron\":{\"enabled\":true,\"trimPattern\":\"wild\",\"trimMaterial\":\"gold\"}}}");
        TrimConfig cfg = TrimConfig.load();
        TrimConfig.SlotData iron = cfg.getArmorSlot("helmet", "iron");
        assertTrue(iron.enabled);
        assertEquals("wild", iron.trimPattern);
        assertEquals("gold", iron.trimMaterial);
        // Saving adds the 28 missing entries to the one read from the file.
        assertEquals(29, savedSlots(cfg).size());
    }

    @Test
    void legacySlotEntryIsCopiedToEveryTierOnlyWhenNoTierKeyExists() throws IOException {
        // "boots" has no "boots:tier" keys, so its values reach every boots tier. "helmet" is
        // ignored because "helmet:gold" exists, and every helmet tier stays disabled, not only
        // gold.
        Files.writeString(file, "{\"slots\":{\"boots\":{\"enabled\":true,\"trimPattern\":\"eye\",\"trimMaterial\":\"lapis\"},"
                + "\"helmet\":{\"enabled\":true},\"helmet:gold\":{\"enabled\":false}}}");
        TrimConfig cfg = TrimConfig.load();
        for (String tier : TrimConfig.ARMOR_MATERIALS) {
            TrimConfig.SlotData boots = cfg.getArmorSlot("boots", tier);
            assertTrue(boots.enabled, tier);
            assertEquals("eye", boots.trimPattern);
            assertEquals("lapis", boots.trimMaterial);
            assertFalse(cfg.getArmorSlot("helmet", tier).enabled, tier);
        }
        // If the tiers shared one SlotData object, changing iron's pattern would also change
        // gold's.
        cfg.getArmorSlot("boots", "iron").trimPattern = "rib";
        assertEquals("eye", cfg.getArmorSlot("boots", "gold").trimPattern, "each tier gets its own copy");
    }

    @Test
    void unreadableFileGivesDefaultsAndAMessage() throws IOException {
        Files.writeString(file, "{ not json");
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes the message reach the buffer as soon as it is printed.
        System.setErr(new PrintStream(captured, true));
        TrimConfig cfg;
        try {
            cfg = TrimConfig.load();
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString().contains("[CosmeticTrims] Failed to load config"), captured.toString());
        // A parse failure still yields the full default set rather than an empty config.
        assertEquals(29, savedSlots(cfg).size());
        assertFalse(cfg.getArmorSlot("chestplate", "diamond").enabled);
    }

    @Test
    void slotAndTierComeFromTheStack() {
        class_1799 turtle = new class_1799(class_1802.field_8090);
        assertEquals("helmet", TrimConfig.slotForStack(turtle));
        assertEquals("turtle", TrimConfig.tierForStack(turtle));
        class_1799 goldLegs = new class_1799(class_1802.field_8416);
        assertEquals("leggings", TrimConfig.slotForStack(goldLegs));
        assertEquals("gold", TrimConfig.tierForStack(goldLegs));

        // This item has a known equipment slot but an unknown tier, so the slot is found and the
        // tier is null.
        class_1799 unknownArmour = new class_1799(new class_1792("copper_boots", class_1304.field_6166));
        assertEquals("boots", TrimConfig.slotForStack(unknownArmour));
        assertNull(TrimConfig.tierForStack(unknownArmour));
        // A sword is not armour, so both lookups give null even though the config has a "sword"
        // entry.
        class_1799 sword = new class_1799(class_1802.field_8802);
        assertNull(TrimConfig.slotForStack(sword));
        assertNull(TrimConfig.tierForStack(sword));
    }
}
