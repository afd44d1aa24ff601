// Stand-in for the game's Item (intermediary class_1792): its id, its tags and the components that
// every new stack of it starts with (the item model, and the slot for armour).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1792 {
    private final String path;
    final List<class_6862<?>> tags;
    final Map<class_9331<?>, Object> defaultComponents = new LinkedHashMap<>();

    public class_1792(String path, class_1304 wornIn, class_6862<?>... tags) {
        this.path = path;
        this.tags = List.of(tags);
        defaultComponents.put(class_9334.field_54199, class_2960.method_60656(path));
        if (wornIn != null) defaultComponents.put(class_9334.field_54196, new class_10192(wornIn));
    }

    /** The name of a stack without a custom one: "diamond_sword" reads "Diamond Sword". */
    public String displayName() {
        // The game takes an item's name from its translation key; this stub builds it from the id.
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    @Override
    public String toString() {
        return "minecraft:" + path;
    }
}
