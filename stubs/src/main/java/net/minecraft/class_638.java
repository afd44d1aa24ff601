// Stand-in for the game's ClientWorld (intermediary class_638): its registries and its players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_638 {
    private final class_5455 registries = new class_5455();
    private final List<class_742> players = new ArrayList<>();

    public class_638(class_742... players) {
        this.players.addAll(List.of(players));
    }

    /** getRegistryManager */
    public class_5455 method_30349() {
        return registries;
    }

    /** getPlayers */
    public List<class_742> method_18456() {
        return players;
    }
}
