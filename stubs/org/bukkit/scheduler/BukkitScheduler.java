// Stand-in for the Bukkit API, written for DurabilityStats from the plugin's calls. The server's clock, in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Long> dueTicks = new ArrayList<Long>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private long now;
	private int lastTaskId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		dueTicks.add(now + delay);
		tasks.add(task);
		return ++lastTaskId;
	}

	public void tick(long ticks) {
		long end = now + ticks;
		while (true) {
			int next = -1;
			for (int i = 0; i < tasks.size(); i++) {
				if (dueTicks.get(i) <= end && (next < 0 || dueTicks.get(i) < dueTicks.get(next))) {
					next = i;
				}
			}
			if (next < 0) {
				break;
			}
			now = dueTicks.remove(next);
			tasks.remove(next).run();
		}
		now = end;
	}
}
