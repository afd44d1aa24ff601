/*
 * Checks that the client tick puts the configured trim and item model on the local player's own
 * stacks, and removes them when a slot is disabled, the world is left or the player is in
 * creative. Each test joins a fresh world through TestHost, which resets every slot to a new
 * SlotData. It then edits the shared TrimConfig.get() instance directly, and a change shows only
 * after the next method_1574 tick. A trim that was already on the stack before the override is
 * left untouched.
 */
package net.zallero.cosmetictrims;

import static net.zallero.cosmetictrims.TestHost.trim;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.class_9334;
import net.zallero.cosmetictrims.config.TrimConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LocalOverrideTest {
    private class_742 me;
    private class_1799 ironHelmet;
    private class_1799 sword;

    @BeforeEach
    void join() {
        me = TestHost.join();
        // Slot 39 is where the helmet is worn and slot 0 is the main hand, the positions the
        // override checks.
        ironHelmet = TestHost.give(me, 39, class_1802.field_8743);
        sword = TestHost.give(me, 0, class_1802.field_8802);
    }

    /**
     * Returns the live SlotData, so a test can change its fields later and see the result on the
     * next tick.
     */
    private static TrimConfig.SlotData enableSword(String model) {
        TrimConfig.SlotData data = TrimConfig.get().getSlot("sword");
        data.enabled = true;
        data.trimPattern = "rib";
        data.trimMaterial = "gold";
        data.itemModel = model;
        return data;
    }

    @Test
    void enabledSlotAndTierPutTheirTrimOnTheStackEachTick() {
        class_1799 goldHelmet = TestHost.give(me, 5, class_1802.field_8862);
        TestHost.enable("helmet", "iron", "vex", "emerald");
        // The override is applied by the tick, not at the moment the config changes.
        TestHost.CLIENT.method_1574();
        assertEquals(trim("vex", "emerald"), ironHelmet.method_58694(class_9334.field_49607));
        // The gold helmet's tier was never enabled, so only the iron helmet is trimmed; enabling
        // works per armour tier.
        assertNull(goldHelmet.method_58694(class_9334.field_49607), "disabled tier");
        assertNull(sword.method_58694(class_9334.field_49607), "disabled sword");

        // Changing the pattern of an enabled slot replaces the override the stack got earlier.
        TestHost.enable("helmet", "iron", "ward", "emerald");
        TestHost.CLIENT.method_1574();
        assertEquals(trim("ward", "emerald"), ironHelmet.method_58694(class_9334.field_49607));
    }

    @Test
    void mainHandSwordGetsTheSwordTrimAndModelAndAnInvalidModelIsIgnored() {
        // The sword in slot 1 is outside the main hand, so it keeps its own diamond_sword model
        // and gets no trim.
        class_1799 spare = TestHost.give(me, 1, class_1802.field_8802);
        TrimConfig.SlotData data = enableSword("minecraft:netherite_sword");
        TestHost.CLIENT.method_1574();
        assertEquals(trim("rib", "gold"), sword.method_58694(class_9334.field_49607));
        assertEquals(class_2960.method_60656("netherite_sword"), sword.method_58694(class_9334.field_54199));
        assertNull(spare.method_58694(class_9334.field_49607));
        assertEquals(class_2960.method_60656("diamond_sword"), spare.method_58694(class_9334.field_54199));

        // A string that is not a valid identifier makes the model fall back to the item's own,
        // while the trim is kept.
        data.itemModel = "Not A Model!";
        TestHost.CLIENT.method_1574();
        assertEquals(class_2960.method_60656("diamond_sword"), sword.method_58694(class_9334.field_54199));
        assertEquals(trim("rib", "gold"), sword.method_58694(class_9334.field_49607));
    }

    @Test
    void aTrimTheStackAlreadyHasIsNeverReplacedNorRemoved() {
        // The component is set before any tick, so the stack owns this trim.
        ironHelmet.method_57379(class_9334.field_49607, trim("host", "quartz"));
        TrimConfig.SlotData data = TestHost.enable("helmet", "iron", "vex", "emerald");
        TestHost.CLIENT.method_1574();
        assertEquals(trim("host", "quartz"), ironHelmet.method_58694(class_9334.field_49607));
        // Disabling removes only what the override added, so the stack's own trim stays.
        data.enabled = false;
        TestHost.CLIENT.method_1574();
        assertEquals(trim("host", "quartz"), ironHelmet.method_58694(class_9334.field_49607));
    }

    @Test
    void disablingRevertsTrimAndModel() {
        TrimConfig.SlotData helmet = TestHost.enable("helmet", "iron", "vex", "emerald");
        TrimConfig.SlotData swordData = enableSword("minecraft:netherite_sword");
        TestHost.CLIENT.method_1574();
        // Both slots are turned off after one tick has applied them; the next tick must undo both
        // the trim and the model.
        helmet.enabled = false;
        swordData.enabled = false;
        TestHost.CLIENT.method_1574();
        assertNull(ironHelmet.method_58694(class_9334.field_49607));
        assertNull(sword.method_58694(class_9334.field_49607));
        assertEquals(class_2960.method_60656("diamond_sword"), sword.method_58694(class_9334.field_54199));
    }

    @Test
    void leavingTheWorldRestoresEveryStack() {
        TestHost.enable("helmet", "iron", "vex", "emerald");
        enableSword("minecraft:netherite_sword");
        TestHost.CLIENT.method_1574();
        // Nothing is restored by disconnect() alone; the tick that follows it puts every stack
        // back.
        TestHost.CLIENT.disconnect();
        TestHost.CLIENT.method_1574();
        assertNull(ironHelmet.method_58694(class_9334.field_49607));
        assertNull(sword.method_58694(class_9334.field_49607));
        assertEquals(class_2960.method_60656("diamond_sword"), sword.method_58694(class_9334.field_54199));
    }

    @Test
    void inCreativeModeTheStacksKeepNoOverrideUntilItEnds() {
        TestHost.enable("helmet", "iron", "vex", "emerald");
        TestHost.CLIENT.method_1574();
        // In creative mode the tick removes the overrides, and they return once creative ends.
        me.creative = true;
        TestHost.CLIENT.method_1574();
        assertNull(ironHelmet.method_58694(class_9334.field_49607));
        me.creative = false;
        TestHost.CLIENT.method_1574();
        assertEquals(trim("vex", "emerald"), ironHelmet.method_58694(class_9334.field_49607));
    }

    @Test
    void anUnknownOrInvalidPatternGivesNoTrim() {
        // "nonexistent" is a well-formed id that is missing from the registry, while "Not A
        // Pattern!" is not an id at all. Both give no trim and raise no error.
        TrimConfig.SlotData data = TestHost.enable("helmet", "iron", "nonexistent", "emerald");
        TestHost.CLIENT.method_1574();
        assertNull(ironHelmet.method_58694(class_9334.field_49607));
        data.trimPattern = "Not A Pattern!";
        TestHost.CLIENT.method_1574();
        assertNull(ironHelmet.method_58694(class_9334.field_49607));
    }

    @Test
    void tooltipShowsTheEnabledArmourTrimThroughTheLangFile() {
        TestHost.enable("helmet", "iron", "coast", "amethyst");
        // The sword is enabled with an empty model, yet its tooltip gains no line, so only armour
        // shows the trim line.
        enableSword("");
        // The tooltip is built without a tick, and the pattern and material names come from the
        // lang file.
        assertEquals(List.of("Iron Helmet", "Cosmetic trim: Coast / Amethyst"), lines(ironHelmet));
        assertEquals(List.of("Diamond Sword"), lines(sword));
        // Disabling is seen at once because each tooltip reads the config when it is built.
        TrimConfig.get().getArmorSlot("helmet", "iron").enabled = false;
        assertEquals(List.of("Iron Helmet"), lines(ironHelmet));
    }

    private List<String> lines(class_1799 stack) {
        // Only the player argument is given; the other two are passed as null.
        return stack.method_7950(null, me, null).stream().map(line -> line.getString()).toList();
    }
}
