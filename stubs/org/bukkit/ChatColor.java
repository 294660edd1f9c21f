// Stand-in for the Bukkit API, written for DurabilityStats from the plugin's calls.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only five of Bukkit's colours exist here.
	 */
	GOLD('6'), GREEN('a'), BLUE('9'), RED('c'), AQUA('b');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
