// Stand-in for the game's MatrixStack (intermediary class_4587): nothing is drawn, so it holds nothing.
package net.minecraft;

public final class class_4587 {
}
