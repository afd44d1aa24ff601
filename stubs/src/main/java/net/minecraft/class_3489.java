// Stand-in for the game's ItemTags (intermediary class_3489).
package net.minecraft;

public final class class_3489 {
    /** SWORDS */
    public static final class_6862<class_1792> field_42611 = new class_6862<>(class_2960.method_60656("swords"));
}
