// Stand-in for the game's TagKey (intermediary class_6862).
package net.minecraft;

/**
 * Only the id is held here; the game's tag key also holds its registry.
 */
public record class_6862<T>(class_2960 id) {
}
