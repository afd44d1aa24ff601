// Stand-in for the game's equipment model (intermediary class_10186) and its LayerType (class_10190).
package net.minecraft;

public final class class_10186 {
    public enum class_10190 {
        HUMANOID
    }
}
