// Stand-in for the Bukkit API, written for DurabilityStats from the plugin's calls.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
	Server getServer();
}
