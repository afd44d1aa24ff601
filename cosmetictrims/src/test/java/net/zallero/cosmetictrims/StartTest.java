/*
 * Checks what the client entrypoint leaves behind once the loader has started: the open-menu key
 * with code 75 in the cosmetictrims:general category, one listener each on the tick, tooltip, join
 * and disconnect events, and that the key opens CosmeticTrimsScreen only on a tick while a player
 * is in a world.
 */
package net.zallero.cosmetictrims;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.zallero.cosmetictrims.client.CosmeticTrimsClient;
import net.zallero.cosmetictrims.screen.CosmeticTrimsScreen;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void theLoaderStartsTheEntrypointWhichRegistersTheKeyAndHandlers() {
        // The client the tests drive is the same instance the game's getter returns to the mod.
        assertSame(TestHost.CLIENT, class_310.method_1551());
        class_304 key = CosmeticTrimsClient.openMenuKey;
        assertEquals("key.cosmetictrims.open_menu", key.translationKey);
        assertEquals(75, key.code);
        assertEquals("cosmetictrims:general", key.category.id().toString());
        // A count of one shows the entrypoint registered each handler exactly once.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size());
        assertEquals(1, ItemTooltipCallback.EVENT.listeners.size());
        assertEquals(1, ClientPlayConnectionEvents.JOIN.listeners.size());
        assertEquals(1, ClientPlayConnectionEvents.DISCONNECT.listeners.size());
    }

    @Test
    void kOpensTheMenuOnTheNextTickOnlyWithAPlayer() {
        // Leaving any world first makes the first key press happen with no player present.
        if (TestHost.CLIENT.field_1687 != null) TestHost.CLIENT.disconnect();
        class_304.onKeyPressed(75);
        TestHost.CLIENT.method_1574();
        assertNull(TestHost.CLIENT.field_1755, "title screen");

        TestHost.join();
        class_304.onKeyPressed(75);
        // Pressing the key alone opens nothing; the screen appears on the tick that follows.
        assertNull(TestHost.CLIENT.field_1755);
        TestHost.CLIENT.method_1574();
        assertInstanceOf(CosmeticTrimsScreen.class, TestHost.CLIENT.field_1755);
    }
}
