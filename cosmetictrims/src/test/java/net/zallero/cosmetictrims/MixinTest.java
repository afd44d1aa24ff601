/*
 * Checks the hooks that change what is shown without changing the stack: the main-hand sword's
 * name, and armour drawn worn or held with the configured trim. The draw tests pass real render
 * calls a class_11659 queue and compare the lines it collects. Afterwards they check that a stack
 * which had no trim still has none, so the trim exists only during the draw call.
 */
package net.zallero.cosmetictrims;

import static net.zallero.cosmetictrims.TestHost.trim;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_10186;
import net.minecraft.class_10197;
import net.minecraft.class_11659;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_811;
import net.minecraft.class_9334;
import net.zallero.cosmetictrims.config.TrimConfig;
import org.junit.jupiter.api.Test;

class MixinTest {
    @Test
    void swordNameIsTheCustomNameOfTheEnabledMainHandSwordOnly() {
        class_742 me = TestHost.join();
        class_1799 held = TestHost.give(me, 0, class_1802.field_8802);
        class_1799 spare = TestHost.give(me, 1, class_1802.field_8802);
        TrimConfig.SlotData sword = TrimConfig.get().getSlot("sword");
        sword.customName = "Excalibur";
        // A custom name alone does nothing until the sword slot is enabled.
        assertEquals("Diamond Sword", held.method_7964().getString(), "disabled");

        sword.enabled = true;
        assertEquals("Excalibur", held.method_7964().getString());
        assertEquals("Diamond Sword", spare.method_7964().getString(), "not in the main hand");

        // Putting a helmet in slot 0 pushes the sword out of the main hand; the sword is put back
        // before the blank-name check.
        class_1799 helmet = TestHost.give(me, 0, class_1802.field_8805);
        assertEquals("Diamond Helmet", helmet.method_7964().getString(), "not a sword");
        me.method_31548().method_5447(0, held);

        // A name made only of spaces counts as blank, so the item's own name is shown.
        sword.customName = "  ";
        assertEquals("Diamond Sword", held.method_7964().getString(), "blank name");
    }

    @Test
    void untrimmedWornArmourIsDrawnWithTheTrimAndKeepsNoneAfter() {
        TestHost.join();
        TestHost.enable("chestplate", "diamond", "tide", "copper");
        class_1799 plain = new class_1799(class_1802.field_8058);
        class_1799 trimmed = new class_1799(class_1802.field_8058);
        trimmed.method_57379(class_9334.field_49607, trim("host", "gold"));
        // Only the diamond chestplate tier is enabled, so this iron chestplate is drawn without a
        // trim.
        class_1799 disabledTier = new class_1799(class_1802.field_8523);
        class_11659 queue = new class_11659();
        for (class_1799 stack : List.of(plain, trimmed, disabledTier)) {
            // The three stacks are drawn in list order through the same queue, so the submitted
            // lines follow that order.
            new class_10197().method_64077(class_10186.class_10190.HUMANOID, new class_5321<>(class_2960.method_60656("diamond")),
                    new class_3879(), null, stack, new class_4587(), queue, 0, 0);
        }
        // The stack's own host/gold trim wins over the configured tide/copper trim.
        assertEquals(List.of(
                "worn as HUMANOID minecraft:diamond_chestplate trim=" + trim("tide", "copper"),
                "worn as HUMANOID minecraft:diamond_chestplate trim=" + trim("host", "gold"),
                "worn as HUMANOID minecraft:iron_chestplate trim=null"), queue.submitted);
        assertNull(plain.method_58694(class_9334.field_49607));
        assertEquals(trim("host", "gold"), trimmed.method_58694(class_9334.field_49607));
    }

    @Test
    void untrimmedArmourInAHandIsDrawnWithTheTrimAndKeepsNoneAfter() {
        // A player other than the local one, so the held-item path has to look up that player's
        // own id.
        class_742 other = new class_742(UUID.randomUUID());
        TestHost.join(other);
        TestHost.enable("boots", "netherite", "flow", "redstone");
        class_1799 boots = TestHost.give(other, 0, class_1802.field_22030);
        class_11659 queue = new class_11659();
        // The boots are drawn as held in the third-person right hand; the line that is collected
        // carries the holder's UUID.
        new class_759().method_3233(other, boots, class_811.THIRD_PERSON_RIGHT_HAND, new class_4587(), queue, 0);
        assertEquals(List.of("held by " + other.method_5667() + " minecraft:netherite_boots trim=" + trim("flow", "redstone")),
                queue.submitted);
        assertNull(boots.method_58694(class_9334.field_49607));
    }
}
