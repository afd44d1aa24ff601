// Stand-in for the game's ArmorTrimMaterial (intermediary class_8054): its registry entry is all the mod uses.
package net.minecraft;

/**
 * Empty here; the game's trim material carries fields.
 */
public final class class_8054 {
}
