// Stand-in for the game's HeldItemRenderer (intermediary class_759): submits the held stack to the queue.
package net.minecraft;

public class class_759 {
    /** renderItem(entity, stack, display context, matrices, queue, light) */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 displayContext, class_4587 matrices,
                            class_11659 queue, int light) {
        // The display context, matrices and light are ignored here, unlike the game, which renders
        // with them.
        queue.submitItem("held by " + entity.method_5667(), stack);
    }
}
