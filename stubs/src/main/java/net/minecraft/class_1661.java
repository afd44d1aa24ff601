// Stand-in for the game's PlayerInventory (intermediary class_1661): 41 slots, 0-35 the main
// inventory (0-8 the hotbar), 36 feet, 37 legs, 38 chest, 39 head, 40 the off hand.
package net.minecraft;

import java.util.Arrays;

public final class class_1661 {
    private final class_1799[] stacks = new class_1799[41];
    /** The hotbar slot held in the main hand. */
    public int selectedSlot;

    class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    /** size */
    public int method_5439() {
        return stacks.length;
    }

    /** getStack(slot) */
    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    /** setStack(slot, stack) */
    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    class_1799 equipped(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> stacks[selectedSlot];
            case field_6171 -> stacks[40];
            case field_6166 -> stacks[36];
            case field_6172 -> stacks[37];
            case field_6174 -> stacks[38];
            case field_6169 -> stacks[39];
        };
    }
}
