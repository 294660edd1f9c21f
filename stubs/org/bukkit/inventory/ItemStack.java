// Stand-in for the Bukkit API, written for DurabilityStats from the plugin's calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final short damage;

	/**
	 * The amount is dropped, while Bukkit's ItemStack keeps it.
	 */
	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public short getDurability() {
		return damage;
	}

	public int getTypeId() {
		return type.getId();
	}
}
