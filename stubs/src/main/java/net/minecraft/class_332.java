// Stand-in for the game's DrawContext (intermediary class_332), one a frame: draws nothing, records
// each text that would be drawn with its position, and allows one blur as the game does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    public final List<String> drawnText = new ArrayList<>();
    private boolean blurred;

    /** fill(x1, y1, x2, y2, colour) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawTextWithShadow(textRenderer, text, x, y, colour) */
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        drawnText.add("(" + x + "," + y + ") " + text.getString());
    }

    /** applyBlur: a second blur in one frame throws, as in the game. */
    public void applyBlur() {
        if (blurred) throw new IllegalStateException("Can only blur once per frame");
        blurred = true;
    }
}
