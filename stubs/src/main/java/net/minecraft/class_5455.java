// Stand-in for the game's DynamicRegistryManager (intermediary class_5455): the world's registries,
// here the trim patterns and materials with the game's ids.
package net.minecraft;

import java.util.Map;

public final class class_5455 {
    private static final String[] PATTERNS = {"sentry", "dune", "coast", "wild", "ward", "eye", "vex", "tide", "snout",
            "rib", "spire", "wayfinder", "shaper", "silence", "raiser", "host", "flow", "bolt"};
    private static final String[] MATERIALS = {"quartz", "iron", "netherite", "redstone", "copper", "gold", "emerald",
            "diamond", "lapis", "amethyst", "resin"};

    private final Map<class_5321<?>, class_2378<?>> registries;

    public class_5455() {
        // Only these two registries exist here, so any other key throws, unlike the game's
        // manager, which also holds the world's other dynamic registries.
        registries = Map.of(class_7924.field_42082, new class_2378<class_8056>(PATTERNS),
                class_7924.field_42083, new class_2378<class_8054>(MATERIALS));
    }

    /** getOrThrow(registry key) */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.id());
        return (class_2378<E>) registry;
    }
}
