// Stand-in for Paper's org.bukkit.scheduler.BukkitScheduler: tasks run on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static final class Task {
        private final Runnable action;
        private final long period;
        private long due;

        private Task(Runnable action, long due, long period) {
            this.action = action;
            this.due = due;
            this.period = period;
        }
    }

    public void runTask(JavaPlugin plugin, Runnable action) {
        runTaskTimer(plugin, action, 1, 0);
    }

    /**
     * Returns no task handle, so a task can't be cancelled, whereas Paper returns a BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable action, long delay, long period) {
        tasks.add(new Task(action, currentTick + Math.max(1, delay), period));
    }

    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.due != currentTick) {
                continue;
            }
            if (task.period > 0) {
                task.due += task.period;
            } else {
                tasks.remove(task);
            }
            task.action.run();
        }
    }
}
