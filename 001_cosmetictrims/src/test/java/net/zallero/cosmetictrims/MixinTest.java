package net.zallero.cosmetictrims;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_742;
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
        assertEquals("Diamond Sword", held.method_7964().getString(), "disabled");

        sword.enabled = true;
        assertEquals("Excalibur", held.method_7964().getString());
        assertEquals("Diamond Sword", spare.method_7964().getString(), "not in the main hand");

        class_1799 helmet = TestHost.give(me, 0, class_1802.field_8805);
        assertEquals("Diamond Helmet", helmet.method_7964().getString(), "not a sword");
        me.method_31548().method_5447(0, held);

        sword.customName = "  ";
        assertEquals("Diamond Sword", held.method_7964().getString(), "blank name");
    }
}
