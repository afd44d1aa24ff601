// Stand-in for the game's DataComponentTypes (intermediary class_9334): the components the mod uses.
package net.minecraft;

public final class class_9334 {
    /** TRIM */
    public static final class_9331<class_8053> field_49607 = new class_9331<>("trim");
    /** ITEM_MODEL */
    public static final class_9331<class_2960> field_54199 = new class_9331<>("item_model");
    /** EQUIPPABLE */
    public static final class_9331<class_10192> field_54196 = new class_9331<>("equippable");
}
