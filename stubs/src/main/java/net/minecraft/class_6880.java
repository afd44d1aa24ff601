// Stand-in for the game's RegistryEntry (intermediary class_6880) and its Reference (class_6883):
// a registry holds one Reference per id.
package net.minecraft;

public interface class_6880<T> {
    final class class_6883<T> implements class_6880<T> {
        private final class_2960 id;

        class_6883(class_2960 id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id.toString();
        }
    }
}
