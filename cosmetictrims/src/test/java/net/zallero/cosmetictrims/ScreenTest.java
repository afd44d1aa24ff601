/*
 * Drives the trim menu through its buttons and text fields as a player would. Each test deletes
 * the config file, joins a world and presses key 75, then ticks once so the screen is held in
 * field_1755. Buttons are matched by label and by their position among buttons with the same
 * label. For "<" and ">", position 0 steps the tier, 1 the pattern and 2 the material. Save writes
 * the file and closes the screen; Cancel closes it and leaves both the config and the file
 * unchanged.
 */
package net.zallero.cosmetictrims;

import static net.zallero.cosmetictrims.TestHost.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.zallero.cosmetictrims.config.TrimConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreenTest {
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("cosmetic-trims.json");
    private class_437 screen;

    @BeforeEach
    void open() throws IOException {
        Files.deleteIfExists(file);
        TestHost.join();
        // The key press takes effect on the next tick, which is why a tick follows it.
        class_304.onKeyPressed(75);
        TestHost.CLIENT.method_1574();
        screen = TestHost.CLIENT.field_1755;
    }

    /**
     * The text fields come back in screen order: on the Sword tab, index 0 is the name and index 1
     * is the model.
     */
    private List<class_342> fields() {
        return screen.method_25396().stream().filter(w -> w instanceof class_342).map(w -> (class_342) w).toList();
    }

    @Test
    void editsAreSavedToTheFileAndTheScreenCloses() throws IOException {
        // Trace on the Legs tab: tier leather to chainmail, enable, pattern sentry to vex,
        // material diamond to lapis. This matches the preview and the saved "leggings:chainmail"
        // entry.
        click(screen, "Legs", 0);
        click(screen, ">", 0);
        click(screen, "○ Disabled", 0);
        click(screen, ">", 1);
        click(screen, ">", 2);
        assertTrue(TestHost.drawn(screen).contains("Preview: Chainmail Leggings with Vex / Lapis"));
        click(screen, "Sword", 0);
        click(screen, "○ Disabled", 0);
        fields().get(0).method_1867("Excalibur");
        fields().get(1).method_1867("minecraft:stick");
        assertTrue(TestHost.drawn(screen).contains("Sword will display as: Excalibur"));
        click(screen, "Save", 0);

        // A null current screen means Save closed the menu.
        assertNull(TestHost.CLIENT.field_1755);
        JsonObject slots = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("slots");
        assertEquals(29, slots.size());
        JsonObject legs = slots.getAsJsonObject("leggings:chainmail");
        assertTrue(legs.get("enabled").getAsBoolean());
        assertEquals("vex", legs.get("trimPattern").getAsString());
        assertEquals("lapis", legs.get("trimMaterial").getAsString());
        assertEquals("Excalibur", slots.getAsJsonObject("sword").get("customName").getAsString());
        assertEquals("minecraft:stick", slots.getAsJsonObject("sword").get("itemModel").getAsString());
        // Save updates the in-memory config as well as the file.
        assertTrue(TrimConfig.get().getArmorSlot("leggings", "chainmail").enabled);
    }

    @Test
    void cancelKeepsNothing() {
        // The leather helmet is enabled and its pattern stepped, then Cancel discards both edits
        // and no file is written.
        click(screen, "○ Disabled", 0);
        click(screen, ">", 1);
        click(screen, "Cancel", 0);
        assertNull(TestHost.CLIENT.field_1755);
        assertFalse(TrimConfig.get().getArmorSlot("helmet", "leather").enabled);
        assertEquals("sentry", TrimConfig.get().getArmorSlot("helmet", "leather").trimPattern);
        assertFalse(Files.exists(file));
    }

    @Test
    void arrowsWrapAndFieldsKeepTheirMaximumLength() {
        // Trace: "<" wraps the tier from leather to turtle and the pattern from sentry to bolt,
        // and ">" three times takes the material from diamond to quartz.
        click(screen, "<", 0);
        click(screen, "<", 1);
        for (int i = 0; i < 3; i++) click(screen, ">", 2);
        String drawn = TestHost.drawn(screen);
        assertTrue(drawn.contains("Turtle"), drawn);
        assertTrue(drawn.contains("Bolt"), drawn);
        assertTrue(drawn.contains("Quartz"), drawn);
        // ">" on the last tier wraps back to leather.
        click(screen, ">", 0);
        assertTrue(TestHost.drawn(screen).contains("Leather"));

        click(screen, "Sword", 0);
        fields().get(0).method_1867("x".repeat(70));
        fields().get(1).method_1867("y".repeat(130));
        // Switching tabs and back refills the fields from stored values, so the lengths show what
        // was kept: 70 characters become 64 and 130 become 128.
        click(screen, "Helmet", 0);
        click(screen, "Sword", 0);
        assertEquals(64, fields().get(0).method_1882().length());
        assertEquals(128, fields().get(1).method_1882().length());
    }
}
