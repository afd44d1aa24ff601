// Stand-in for Fabric API's ItemTooltipCallback: called after a stack's vanilla tooltip lines are built.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = new Event<>(listeners -> (stack, context, type, lines) ->
            listeners.forEach(l -> l.getTooltip(stack, context, type, lines)));

    /** The context and tooltip type are the game's; the stand-in passes them through untouched. */
    void getTooltip(class_1799 stack, Object context, Object type, List<class_2561> lines);
}
