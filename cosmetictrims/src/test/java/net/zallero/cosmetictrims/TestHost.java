package net.zallero.cosmetictrims;

import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.zallero.cosmetictrims.config.TrimConfig;

/** The host's part in the tests: one started client, a fresh world per test, the config reset. */
final class TestHost {
    /**
     * One client for all tests; starting it runs the entrypoints once.
     */
    static final class_310 CLIENT = class_310.start();

    /** Leaves any world, resets the config, and joins a new world as a new player beside the others. */
    static class_742 join(class_742... others) {
        // Leaving fires the disconnect handlers, so nothing from the previous test is carried
        // over.
        if (CLIENT.field_1687 != null) CLIENT.disconnect();
        TrimConfig cfg = TrimConfig.get();
        // The sword has one entry; every other slot has one per armour tier, all back to defaults.
        cfg.putSlot(TrimConfig.SLOT_SWORD, new TrimConfig.SlotData());
        for (String slot : TrimConfig.ALL_SLOTS) {
            if (slot.equals(TrimConfig.SLOT_SWORD)) continue;
            for (String tier : TrimConfig.ARMOR_MATERIALS) cfg.putArmorSlot(slot, tier, new TrimConfig.SlotData());
        }
        class_742 me = new class_742(UUID.randomUUID());
        class_638 world = new class_638(me);
        // The other players share the world, so their armour is synced and drawn too.
        world.method_18456().addAll(java.util.List.of(others));
        CLIENT.joinWorld(world, me);
        return me;
    }

    /** Puts a new stack of the item in the player's inventory slot. */
    static class_1799 give(class_742 player, int slot, class_1792 item) {
        class_1799 stack = new class_1799(item);
        player.method_31548().method_5447(slot, stack);
        return stack;
    }

    static TrimConfig.SlotData enable(String slot, String tier, String pattern, String material) {
        TrimConfig.SlotData data = TrimConfig.get().getArmorSlot(slot, tier);
        data.enabled = true;
        data.trimPattern = pattern;
        data.trimMaterial = material;
        return data;
    }

    /** The trim that the world's registries give for those ids. */
    static class_8053 trim(String pattern, String material) {
        // Needs a joined world; an unknown id throws. Note the material comes first in the trim.
        class_5455 registries = CLIENT.field_1687.method_30349();
        return new class_8053(
                registries.method_30530(class_7924.field_42083).method_10223(class_2960.method_60656(material)).orElseThrow(),
                registries.method_30530(class_7924.field_42082).method_10223(class_2960.method_60656(pattern)).orElseThrow());
    }

    /** Clicks the nth button of the screen with that label. */
    static void click(class_437 screen, String label, int nth) {
        // nth counts only buttons with that exact label, from zero; too few throws.
        screen.method_25396().stream()
                .filter(w -> w instanceof class_4185 && w.method_25369().getString().equals(label))
                .skip(nth).map(w -> (class_4185) w).findFirst().orElseThrow().method_25306();
    }

    /** Everything the screen draws in a frame of the host, a line each. */
    static String drawn(class_437 screen) {
        // Mouse at 0, 0 and no partial tick, so nothing depends on pointer position.
        class_332 context = new class_332();
        screen.renderWithTooltip(context, 0, 0, 0);
        return String.join("\n", context.drawnText);
    }
}
