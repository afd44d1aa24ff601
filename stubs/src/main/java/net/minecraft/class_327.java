// Stand-in for the game's TextRenderer (intermediary class_327): every character 6 pixels wide.
package net.minecraft;

public final class class_327 {
    /** getWidth(text) */
    public int method_1727(String text) {
        return 6 * text.length();
    }
}
