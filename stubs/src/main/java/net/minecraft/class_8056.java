// Stand-in for the game's ArmorTrimPattern (intermediary class_8056): its registry entry is all the mod uses.
package net.minecraft;

/**
 * Empty here; the game's trim pattern carries fields.
 */
public final class class_8056 {
}
