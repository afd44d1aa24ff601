// Stand-in for the game's LivingEntity (intermediary class_1309): a UUID and the stacks it has equipped.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 {
    private final UUID uuid;

    protected class_1309(UUID uuid) {
        this.uuid = uuid;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getUuidAsString */
    public String method_5845() {
        return uuid.toString();
    }

    /** getEquippedStack(slot) */
    public abstract class_1799 method_6118(class_1304 slot);

    /** getMainHandStack */
    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }
}
