// Stand-in for the Fabric API's event type, not the real API: a list of listeners that the host fires in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** For the host: the registered listeners, in the order they came. */
    public List<T> listeners() {
        return listeners;
    }
}
