// Stand-in for the Bukkit server API: runs tasks on the server's own thread, or delayed
// on other threads at 20 ticks a second.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService asyncThreads = Executors.newScheduledThreadPool(2);

    public int scheduleAsyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        asyncThreads.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
        return 1;
    }

    public <T> Future<T> callSyncMethod(JavaPlugin plugin, Callable<T> task) {
        return serverThread.submit(task);
    }
}
