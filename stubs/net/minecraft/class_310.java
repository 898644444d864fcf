// Stand-in for the Minecraft client, not the game: the one instance with the fields the mod reads, set by the host.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;

    /** The player; null outside a world. */
    public class_746 field_1724;
    /** The options. */
    public final class_315 field_1690 = new class_315();
    /** The open screen; null when none. */
    public Object field_1755;
    /** Tasks handed to the game thread from other threads. */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Queues a task from any thread; the game thread runs it before its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; called by the host on the game thread before each tick. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
