// Stand-in for the game's OrderedRenderCommandQueue (intermediary class_11659): draws nothing,
// records each item submitted with the trim it carries at that moment.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_11659 {
    public final List<String> submitted = new ArrayList<>();

    public void submitItem(String how, class_1799 stack) {
        submitted.add(how + " " + stack.method_7909() + " trim=" + stack.method_58694(class_9334.field_49607));
    }
}
