// The README's example: the host's part of a short session with Cosmetic Trims in the stand-in game.
// Arguments: [game folder] [own name] [other player's name]; defaults target/example-game alice bob.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.*;

/**
 * Prints each stage of one session: opening the menu, editing three tabs, saving, ticking while
 * sync runs, drawing both players, and leaving the world.
 */
public class Example {
    public static void main(String[] args) throws InterruptedException, IOException {
        // Arguments are optional and read by position.
        String gameDir = args.length > 0 ? args[0] : "target/example-game";
        String myName = args.length > 1 ? args[1] : "alice";
        String otherName = args.length > 2 ? args[2] : "bob";
        System.setProperty("game.dir", gameDir);
        // Deleting the config makes the menu start from the defaults that ConfigTest shows a
        // missing file gives.
        Files.deleteIfExists(Path.of(gameDir, "config", "cosmetic-trims.json")); // a new player's config
        // putIfAbsent keeps a sync URL that was passed on the command line.
        System.getProperties().putIfAbsent("cosmetictrims.syncUrl", "http://127.0.0.1:4000");

        class_310 client = class_310.start();
        class_742 me = player(myName);
        me.method_31548().method_5447(39, new class_1799(class_1802.field_8743));  // iron helmet
        me.method_31548().method_5447(38, new class_1799(class_1802.field_8058));  // diamond chestplate
        me.method_31548().method_5447(36, new class_1799(class_1802.field_8753));  // golden boots
        me.method_31548().method_5447(0, new class_1799(class_1802.field_8802));   // diamond sword, in hand
        class_742 other = player(otherName);
        other.method_31548().method_5447(39, new class_1799(class_1802.field_8743));
        other.method_31548().method_5447(38, new class_1799(class_1802.field_8058));
        other.method_31548().method_5447(36, new class_1799(class_1802.field_8753));
        // A chestplate held in the hand lets the held-item draw later show trimmed armour in the
        // hand.
        other.method_31548().method_5447(0, new class_1799(class_1802.field_8058)); // a chestplate, in hand
        // Both players are in the world from the moment of joining, so the other's profile is
        // downloaded with the first sync.
        client.joinWorld(new class_638(me, other), me);
        client.method_1574();

        // The press is acted on by the next tick, which opens the screen.
        class_304.onKeyPressed(75); // K
        client.method_1574();
        class_437 screen = client.field_1755;
        System.out.println("== " + myName + " pressed K: " + screen.getClass().getSimpleName() + " is open");

        // Helmet tab: tier leather -> iron, enabled, the pattern arrow once per letter of the name.
        click(screen, ">", 0);
        click(screen, ">", 0);
        click(screen, "○ Disabled", 0);
        // The number of clicks equals the name's length, five for "alice", so the chosen pattern
        // changes with the name.
        for (int i = 0; i < myName.length(); i++) click(screen, ">", 1);
        click(screen, "<", 2);
        show(screen, "helmet tab");
        // Chest tab: tier iron -> diamond, enabled, pattern sentry -> (wraps) bolt.
        click(screen, "Chest", 0);
        click(screen, ">", 0);
        click(screen, ">", 0);
        click(screen, "○ Disabled", 0);
        click(screen, "<", 1);
        // Sword tab: enabled, a name and a model typed in.
        click(screen, "Sword", 0);
        click(screen, "○ Disabled", 0);
        // The fields come in screen order: the name first, then the model.
        List<class_339> fields = screen.method_25396().stream().filter(w -> w instanceof class_342).toList();
        ((class_342) fields.get(0)).method_1867("Excalibur");
        ((class_342) fields.get(1)).method_1867("minecraft:netherite_sword");
        show(screen, "sword tab");
        click(screen, "Save", 0);
        // Prints false when Save has closed the screen.
        System.out.println("== Saved; screen open: " + (client.field_1755 != null));

        // 80 ticks with 25 ms sleeps give the upload and the other player's download time to land.
        for (int tick = 0; tick < 80; tick++) {
            client.method_1574();
            Thread.sleep(25);
        }
        System.out.println("== " + myName + "'s stacks after 80 ticks");
        printStacks(me);
        System.out.println("== " + otherName + "'s worn armour, as synced");
        // The same three equipment slots are read for the other player here and again when
        // drawing.
        for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6166}) {
            System.out.println("  " + describe(other.method_6118(slot)));
        }
        for (class_742 p : List.of(me, other)) {
            // A new queue per player keeps each player's drawn lines together.
            class_11659 queue = new class_11659();
            for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6166}) {
                new class_10197().method_64077(class_10186.class_10190.HUMANOID,
                        new class_5321<>(class_2960.method_60656("armour")), new class_3879(), null,
                        p.method_6118(slot), new class_4587(), queue, 15728880, 0);
            }
            // method_6047 gives the main-hand stack, which is the sword for the local player and
            // the chestplate for the other.
            new class_759().method_3233(p, p.method_6047(), class_811.THIRD_PERSON_RIGHT_HAND, new class_4587(), queue,
                    15728880);
            System.out.println("== Drawn for " + (p == me ? myName : otherName));
            queue.submitted.forEach(line -> System.out.println("  " + line));
        }
        // The helmet is read again after drawing to show whether drawing changed the stack.
        System.out.println("  " + otherName + "'s worn armour after drawing: " + describe(other.method_6118(class_1304.field_6169)));
        System.out.println("== Sword name: " + me.method_6047().method_7964().getString());

        // Stacks are restored on the tick after disconnect(), so the tick must follow before
        // printing.
        client.disconnect();
        client.method_1574();
        System.out.println("== " + myName + "'s stacks after leaving the world");
        printStacks(me);
    }

    private static class_742 player(String name) {
        // nameUUIDFromBytes always gives the same UUID for the same name, so repeated runs use the
        // same sync entries.
        return new class_742(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Throws when fewer than nth+1 buttons carry the label.
     */
    private static void click(class_437 screen, String label, int nth) {
        screen.method_25396().stream()
                .filter(w -> w instanceof class_4185 && w.method_25369().getString().equals(label))
                .skip(nth).map(w -> (class_4185) w).findFirst().orElseThrow().method_25306();
    }

    private static void show(class_437 screen, String what) {
        class_332 context = new class_332();
        screen.renderWithTooltip(context, 0, 0, 0);
        System.out.println("== The screen draws (" + what + ")");
        context.drawnText.forEach(line -> System.out.println("  " + line));
    }

    private static void printStacks(class_742 player) {
        // method_5439 gives the inventory size, so every slot is visited.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            // Empty slots are skipped so only held items are printed.
            if (stack.method_7960()) continue;
            System.out.println("  slot " + slot + ": " + describe(stack));
            System.out.println("    tooltip: " + stack.method_7950(null, player, null));
        }
    }

    /**
     * A missing component is printed as null.
     */
    private static String describe(class_1799 stack) {
        return stack.method_7909() + " trim=" + stack.method_58694(class_9334.field_49607)
                + " model=" + stack.method_58694(class_9334.field_54199);
    }
}
