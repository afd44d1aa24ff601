// Stand-in for the game's ItemDisplayContext (intermediary class_811).
package net.minecraft;

public enum class_811 {
    /**
     * This is the only constant here; the game's enum has many more display contexts.
     */
    THIRD_PERSON_RIGHT_HAND
}
