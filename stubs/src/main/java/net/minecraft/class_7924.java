// Stand-in for the game's RegistryKeys (intermediary class_7924): the two trim registries.
package net.minecraft;

public final class class_7924 {
    /** TRIM_PATTERN */
    public static final class_5321<class_2378<class_8056>> field_42082 = new class_5321<>(class_2960.method_60656("trim_pattern"));
    /** TRIM_MATERIAL */
    public static final class_5321<class_2378<class_8054>> field_42083 = new class_5321<>(class_2960.method_60656("trim_material"));
}
