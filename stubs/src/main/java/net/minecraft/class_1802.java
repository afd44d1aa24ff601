// Stand-in for the game's Items (intermediary class_1802): the armour the mod knows, the turtle
// helmet, and a sword.
package net.minecraft;

/**
 * Holds only these 26 items, each seeded with just a model id and, for armour, a worn slot,
 * whereas the game's Items registers every item in the item registry with its full default
 * components, such as durability.
 */
public final class class_1802 {
    public static final class_1792 field_8267 = new class_1792("leather_helmet", class_1304.field_6169);
    public static final class_1792 field_8577 = new class_1792("leather_chestplate", class_1304.field_6174);
    public static final class_1792 field_8570 = new class_1792("leather_leggings", class_1304.field_6172);
    public static final class_1792 field_8370 = new class_1792("leather_boots", class_1304.field_6166);
    public static final class_1792 field_8283 = new class_1792("chainmail_helmet", class_1304.field_6169);
    public static final class_1792 field_8873 = new class_1792("chainmail_chestplate", class_1304.field_6174);
    public static final class_1792 field_8218 = new class_1792("chainmail_leggings", class_1304.field_6172);
    public static final class_1792 field_8313 = new class_1792("chainmail_boots", class_1304.field_6166);
    public static final class_1792 field_8743 = new class_1792("iron_helmet", class_1304.field_6169);
    public static final class_1792 field_8523 = new class_1792("iron_chestplate", class_1304.field_6174);
    public static final class_1792 field_8396 = new class_1792("iron_leggings", class_1304.field_6172);
    public static final class_1792 field_8660 = new class_1792("iron_boots", class_1304.field_6166);
    public static final class_1792 field_8862 = new class_1792("golden_helmet", class_1304.field_6169);
    public static final class_1792 field_8678 = new class_1792("golden_chestplate", class_1304.field_6174);
    public static final class_1792 field_8416 = new class_1792("golden_leggings", class_1304.field_6172);
    public static final class_1792 field_8753 = new class_1792("golden_boots", class_1304.field_6166);
    public static final class_1792 field_8805 = new class_1792("diamond_helmet", class_1304.field_6169);
    public static final class_1792 field_8058 = new class_1792("diamond_chestplate", class_1304.field_6174);
    public static final class_1792 field_8348 = new class_1792("diamond_leggings", class_1304.field_6172);
    public static final class_1792 field_8285 = new class_1792("diamond_boots", class_1304.field_6166);
    public static final class_1792 field_22027 = new class_1792("netherite_helmet", class_1304.field_6169);
    public static final class_1792 field_22028 = new class_1792("netherite_chestplate", class_1304.field_6174);
    public static final class_1792 field_22029 = new class_1792("netherite_leggings", class_1304.field_6172);
    public static final class_1792 field_22030 = new class_1792("netherite_boots", class_1304.field_6166);
    public static final class_1792 field_8090 = new class_1792("turtle_helmet", class_1304.field_6169);
    public static final class_1792 field_8802 = new class_1792("diamond_sword", null, class_3489.field_42611);
}
