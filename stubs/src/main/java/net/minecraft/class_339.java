// Stand-in for the game's ClickableWidget (intermediary class_339): a message at a position, drawn as
// text; its size is taken and not kept, since nothing is drawn.
package net.minecraft;

public abstract class class_339 {
    protected final int x, y;
    protected class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(class_310.method_1551().field_1772, message, x, y, 0xFFFFFFFF);
    }
}
