// Stand-in for the Minecraft player, not the game: prints each message it is shown and keeps its text.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_746 {
    /** The text of every message shown, in order. */
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public void method_7353(class_2561 text, boolean actionBar) {
        String line = text.getString();
        messages.add(line);
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + line);
    }
}
