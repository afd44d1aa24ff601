// Stand-in for the game's ItemStack (intermediary class_1799): an item and its data components,
// seeded from the item's defaults. Stacks compare by identity, as in the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
        if (item != null) components.putAll(item.defaultComponents);
    }

    /** isEmpty */
    public boolean method_7960() {
        return item == null;
    }

    /** getItem */
    public class_1792 method_7909() {
        return item;
    }

    /** get(component) */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    /** set(component, value); gives the value it replaced */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    /** remove(component); gives the value it removed */
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    /** isIn(tag) */
    public boolean method_31573(class_6862<class_1792> tag) {
        return item != null && item.tags.contains(tag);
    }

    /** getName */
    public class_2561 method_7964() {
        // Unlike the game, a custom name component is ignored here; the name always comes from the
        // item.
        return class_2561.method_43470(item == null ? "Air" : item.displayName());
    }

    /** getTooltip(context, player, type): the name, then the lines of ItemTooltipCallback's listeners. */
    public List<class_2561> method_7950(Object context, Object player, Object type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    @Override
    public String toString() {
        return item + " " + components;
    }
}
