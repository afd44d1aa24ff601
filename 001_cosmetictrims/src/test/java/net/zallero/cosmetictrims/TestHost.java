package net.zallero.cosmetictrims;

import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.zallero.cosmetictrims.config.TrimConfig;

/** The host's part in the tests: one started client, a fresh world per test, the config reset. */
final class TestHost {
    static final class_310 CLIENT = class_310.start();

    /** Leaves any world, resets the config, and joins a new world as a new player beside the others. */
    static class_742 join(class_742... others) {
        if (CLIENT.field_1687 != null) CLIENT.disconnect();
        TrimConfig cfg = TrimConfig.get();
        cfg.putSlot(TrimConfig.SLOT_SWORD, new TrimConfig.SlotData());
        for (String slot : TrimConfig.ALL_SLOTS) {
            for (String tier : TrimConfig.ARMOR_MATERIALS) cfg.putArmorSlot(slot, tier, new TrimConfig.SlotData());
        }
        class_742 me = new class_742(UUID.randomUUID());
        class_638 world = new class_638(me);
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
}
