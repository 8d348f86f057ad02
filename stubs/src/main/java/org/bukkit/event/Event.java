// Stand-in for Paper's org.bukkit.event.Event, carrying Cancellable's flag.
package org.bukkit.event;

public class Event {

    public enum Result { DENY, DEFAULT }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
