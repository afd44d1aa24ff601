// Stand-in for the game's MinecraftClient (intermediary class_310): one instance, started by the host,
// which creates the mods' `client` entrypoints through the loader; joining and leaving a world; the
// tick; the open screen on a 640x360 scaled window.
package net.minecraft;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class class_310 {
    private static class_310 instance;

    /** player */
    public class_742 field_1724;
    /** world */
    public class_638 field_1687;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** currentScreen */
    public class_437 field_1755;

    private class_310() {
    }

    /** The host's start: the client once, then each mod's client entrypoint. */
    public static synchronized class_310 start() {
        if (instance == null) {
            instance = new class_310();
            for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
                mod.onInitializeClient();
            }
        }
        return instance;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** The host's join: world and player are set, then JOIN fires. */
    public void joinWorld(class_638 world, class_742 player) {
        field_1687 = world;
        field_1724 = player;
        // Handler and sender are null here; the game passes both.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, this);
    }

    /** The host's leave: DISCONNECT fires, then world, player and screen are cleared. */
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
        field_1687 = null;
        field_1724 = null;
        field_1755 = null;
    }

    /** tick */
    public void method_1574() {
        // Only the end event fires; the game also fires START_CLIENT_TICK.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** setScreen: null closes the open one */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 640, 360);
    }
}
