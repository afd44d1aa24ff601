// Stand-in for the game's Model (intermediary class_3879): nothing is drawn, so it holds nothing.
package net.minecraft;

public class class_3879 {
}
