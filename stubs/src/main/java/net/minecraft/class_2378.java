// Stand-in for the game's Registry (intermediary class_2378): entries by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class class_2378<T> {
    private final Map<class_2960, class_6880.class_6883<T>> entries = new HashMap<>();

    class_2378(String... paths) {
        for (String path : paths) {
            class_2960 id = class_2960.method_60656(path);
            entries.put(id, new class_6880.class_6883<>(id));
        }
    }

    /** getEntry(id): empty for an unknown id */
    public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }
}
