// Stand-in for the Bukkit API, written for DurabilityStats from the plugin's calls. The server's clock, in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final TreeMap<Long, List<Runnable>> tasksByDueTick = new TreeMap<Long, List<Runnable>>();
	private long now;
	private int lastTaskId;

	/**
	 * The plugin argument is ignored here; Bukkit throws when the plugin is not enabled.
	 */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		List<Runnable> due = tasksByDueTick.get(now + delay);
		if (due == null) {
			due = new ArrayList<Runnable>();
			tasksByDueTick.put(now + delay, due);
		}
		due.add(task);
		return ++lastTaskId;
	}

	public void tick(long ticks) {
		long end = now + ticks;
		while (!tasksByDueTick.isEmpty() && tasksByDueTick.firstKey() <= end) {
			Map.Entry<Long, List<Runnable>> due = tasksByDueTick.pollFirstEntry();
			now = due.getKey();
			for (Runnable task : due.getValue()) {
				task.run();
			}
		}
		now = end;
	}
}
