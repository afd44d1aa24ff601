// Stand-in for the game's Formatting (intermediary class_124): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1054, // YELLOW
    field_1060, // GREEN
    field_1061, // RED
    field_1063, // GRAY
    field_1065, // GOLD
    field_1075, // AQUA
    field_1076, // LIGHT_PURPLE
    field_1080  // DARK_GRAY
}
