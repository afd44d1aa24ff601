// Stand-in for the game's EquipmentRenderer (intermediary class_10197): submits the worn stack to the queue.
package net.minecraft;

public class class_10197 {
    /** render(layer type, asset key, model, render state, stack, matrices, queue, light, overlay) */
    public void method_64077(class_10186.class_10190 layerType, class_5321<class_10186> assetKey, class_3879 model,
                             Object state, class_1799 stack, class_4587 matrices, class_11659 queue, int light,
                             int overlay) {
        queue.submitItem("worn as " + layerType, stack);
    }
}
