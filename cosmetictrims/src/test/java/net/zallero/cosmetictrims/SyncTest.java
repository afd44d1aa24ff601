/*
 * Runs the client against a SyncServer started once on the port given by the cosmetictrims.syncUrl
 * property, and reads the service back over plain HTTP. The local player's profile goes up as
 * "slot:tier" entries, each with enabled, pattern and material. Another player's enabled entries
 * become trims on that player's untrimmed armour. Uploads and downloads complete over later ticks,
 * so tests poll with tickUntil instead of asserting after a single tick.
 */
package net.zallero.cosmetictrims;

import static net.zallero.cosmetictrims.TestHost.trim;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_304;
import net.minecraft.class_742;
import net.minecraft.class_9334;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.SyncServer;

/** Against the stand-in sync service on the loopback port that the build reserved for it. */
class SyncTest {
    /**
     * The property must be set, since URI.create fails on null; both the server port and every
     * request URL come from it.
     */
    private static final String URL = System.getProperty("cosmetictrims.syncUrl");
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static HttpServer server;

    @BeforeAll
    static void startService() throws IOException {
        server = SyncServer.start(URI.create(URL).getPort());
    }

    @AfterAll
    static void stopService() {
        server.stop(0);
    }

    /**
     * Blocks until the whole body has arrived as a string; the status code is not checked.
     */
    private static String send(HttpRequest.Builder request) throws Exception {
        return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /**
     * Returns null while the service holds no entry for the player, which the polling conditions
     * treat as not yet uploaded.
     */
    private static JsonObject armorOf(UUID uuid) {
        try {
            JsonObject players = JsonParser.parseString(send(HttpRequest.newBuilder(URI.create(URL + "/v1/trims/bulk?uuids=" + uuid))))
                    .getAsJsonObject().getAsJsonObject("players");
            return players.has(uuid.toString()) ? players.getAsJsonObject(uuid.toString()).getAsJsonObject("armor") : null;
        } catch (Exception e) {
            // Checked exceptions are wrapped so this method can be called inside a BooleanSupplier
            // lambda.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The armor argument is raw JSON text pasted into the request body.
     */
    private static void upload(UUID uuid, String armor) throws Exception {
        send(HttpRequest.newBuilder(URI.create(URL + "/v1/trims/update"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"uuid\":\"" + uuid + "\",\"armor\":" + armor + "}")));
    }

    /** Ticks as the game does, at most 300 times, until the condition holds. */
    private static void tickUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 300 ticks with 10 ms sleeps, about three seconds plus request time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            TestHost.CLIENT.method_1574();
            Thread.sleep(10);
        }
        // Checking again after the loop makes the test fail if the limit ran out.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void profilesGoUpAndOtherPlayersEnabledTrimsComeOnAndOffTheirArmour() throws Exception {
        class_742 other = new class_742(UUID.randomUUID());
        class_1799 helmet = TestHost.give(other, 39, class_1802.field_8743);
        class_1799 ownTrim = TestHost.give(other, 38, class_1802.field_8058);
        class_1799 boots = TestHost.give(other, 36, class_1802.field_8753);
        // Uploaded before joining, so the first download already finds it: an enabled helmet, an
        // enabled chestplate on a stack that has its own trim, and disabled boots.
        upload(other.method_5667(), "{\"helmet:iron\":{\"enabled\":true,\"pattern\":\"ward\",\"material\":\"lapis\"},"
                + "\"chestplate:diamond\":{\"enabled\":true,\"pattern\":\"vex\",\"material\":\"iron\"},"
                + "\"boots:gold\":{\"enabled\":false,\"pattern\":\"eye\",\"material\":\"gold\"}}");

        class_742 me = TestHost.join(other);
        ownTrim.method_57379(class_9334.field_49607, trim("host", "gold"));
        TestHost.enable("leggings", "chainmail", "eye", "copper");
        // Waits for both directions: our own upload, and the download that trims the other
        // player's helmet.
        tickUntil(() -> armorOf(me.method_5667()) != null && helmet.method_58694(class_9334.field_49607) != null);
        JsonObject mine = armorOf(me.method_5667());
        // The uploaded armour map has 28 entries; the sword is among the 29 saved slots but is not
        // uploaded.
        assertEquals(28, mine.size());
        assertEquals("{\"enabled\":true,\"pattern\":\"eye\",\"material\":\"copper\"}", mine.get("leggings:chainmail").toString());
        // Tiers that were never enabled are uploaded with their defaults, sentry and diamond,
        // disabled.
        assertEquals("{\"enabled\":false,\"pattern\":\"sentry\",\"material\":\"diamond\"}", mine.get("boots:gold").toString());
        assertEquals(trim("ward", "lapis"), helmet.method_58694(class_9334.field_49607));
        // The synced vex/iron trim does not replace the trim the stack already had.
        assertEquals(trim("host", "gold"), ownTrim.method_58694(class_9334.field_49607));
        assertNull(boots.method_58694(class_9334.field_49607));

        // Leaving clears the remote caches: back in a world, the old profile is not applied before a new download.
        class_1799 newHelmet = TestHost.give(other, 39, class_1802.field_8743);
        Thread.sleep(200); // lets a download still in flight land before leaving
        // TestHost.join disconnects first, and leaving clears what was downloaded.
        TestHost.join(other);
        TestHost.CLIENT.method_1574();
        // One tick after rejoining, the new helmet has no trim, so the earlier profile was not
        // reused.
        assertNull(newHelmet.method_58694(class_9334.field_49607));
        tickUntil(() -> newHelmet.method_58694(class_9334.field_49607) != null);

        // A later upload disables the helmet, and the trim comes off on a later tick without
        // rejoining.
        upload(other.method_5667(), "{\"helmet:iron\":{\"enabled\":false,\"pattern\":\"ward\",\"material\":\"lapis\"}}");
        tickUntil(() -> newHelmet.method_58694(class_9334.field_49607) == null);
    }

    @Test
    void aPatternOrMaterialThatIsNoIdentifierGivesNoTrim() throws Exception {
        class_742 other = new class_742(UUID.randomUUID());
        class_1799 helmet = TestHost.give(other, 39, class_1802.field_8743);
        class_1799 chestplate = TestHost.give(other, 38, class_1802.field_8058);
        class_1799 boots = TestHost.give(other, 36, class_1802.field_8753);
        // The helmet's pattern and the chestplate's material are not valid ids; the boots entry is
        // valid.
        upload(other.method_5667(), "{\"helmet:iron\":{\"enabled\":true,\"pattern\":\"Not A Pattern!\",\"material\":\"lapis\"},"
                + "\"chestplate:diamond\":{\"enabled\":true,\"pattern\":\"vex\",\"material\":\"Iron?\"},"
                + "\"boots:gold\":{\"enabled\":true,\"pattern\":\"eye\",\"material\":\"gold\"}}");
        TestHost.join(other);
        // Once the boots are trimmed, the profile has surely arrived, so the two nulls below are
        // not caused by timing.
        tickUntil(() -> boots.method_58694(class_9334.field_49607) != null);
        assertNull(helmet.method_58694(class_9334.field_49607));
        assertNull(chestplate.method_58694(class_9334.field_49607));
    }

    @Test
    void saveAsksForAnUpload() throws InterruptedException {
        class_742 me = TestHost.join();
        // Waiting for the first upload means the final check sees the upload made after saving.
        tickUntil(() -> armorOf(me.method_5667()) != null);
        class_304.onKeyPressed(75);
        TestHost.CLIENT.method_1574();
        // The helmet tab opens on the leather tier, and this click enables it.
        TestHost.click(TestHost.CLIENT.field_1755, "○ Disabled", 0);
        TestHost.click(TestHost.CLIENT.field_1755, "Save", 0);
        // Only an upload started by Save can make the service show helmet:leather as enabled.
        tickUntil(() -> armorOf(me.method_5667()).getAsJsonObject("helmet:leather").get("enabled").getAsBoolean());
    }
}
