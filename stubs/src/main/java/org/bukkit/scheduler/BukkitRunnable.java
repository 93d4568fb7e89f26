// Stand-in for the Bukkit server API: a task.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
