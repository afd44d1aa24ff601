// Stand-in for the game's AbstractClientPlayerEntity (intermediary class_742): a player in the
// client's world, the local one or another; what it wears and holds comes from its inventory.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    /** The host's game mode: creative or not. */
    public boolean creative;

    public class_742(UUID uuid) {
        super(uuid);
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** isCreative */
    public boolean method_7337() {
        return creative;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.equipped(slot);
    }
}
