/*
 * Holds a fixed list of twenty swords, spades, axes and pickaxes. For players with either
 * notification permission, it checks the held item whenever they damage an entity or break a
 * block. Two handlers warn once that item is at 30% durability or less, and two others announce
 * and clear it from the hand when its damage reaches the maximum. One shared name list throttles
 * warnings, so a warning from hitting also silences one from mining until the delayed removal
 * runs. The DS command also reads the list.
 */
package me.obletix.main.handlers;

import java.util.ArrayList;

import me.obletix.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class WeaponsAndToolsDurabilityStats implements Listener {

	/**
	 * Names of players warned within the last window, shared by onWeaponDamage and onToolsDamage.
	 */
	private ArrayList<String> cooldown = new ArrayList<String>();
	/**
	 * Handed out by reference through getWeaponsAndTools, so callers see this same list.
	 */
	private ArrayList<Material> weaponsAndTools = new ArrayList<Material>();
	
	public WeaponsAndToolsDurabilityStats(Plugin p) {
		// The list is filled before registration, so no event ever sees it empty.
		addWeaponsAndTools();
		p.getServer().getPluginManager().registerEvents(this, p);
	}

	private void addWeaponsAndTools() {
		weaponsAndTools.add(Material.WOOD_SWORD);
		weaponsAndTools.add(Material.STONE_SWORD);
		weaponsAndTools.add(Material.IRON_SWORD);
		weaponsAndTools.add(Material.GOLD_SWORD);
		weaponsAndTools.add(Material.DIAMOND_SWORD);
		weaponsAndTools.add(Material.WOOD_SPADE);
		weaponsAndTools.add(Material.STONE_SPADE);
		weaponsAndTools.add(Material.IRON_SPADE);
		weaponsAndTools.add(Material.GOLD_SPADE);
		weaponsAndTools.add(Material.DIAMOND_SPADE);
		weaponsAndTools.add(Material.WOOD_AXE);
		weaponsAndTools.add(Material.STONE_AXE);
		weaponsAndTools.add(Material.IRON_AXE);
		weaponsAndTools.add(Material.GOLD_AXE);
		weaponsAndTools.add(Material.DIAMOND_AXE);
		weaponsAndTools.add(Material.WOOD_PICKAXE);
		weaponsAndTools.add(Material.STONE_PICKAXE);
		weaponsAndTools.add(Material.IRON_PICKAXE);
		weaponsAndTools.add(Material.GOLD_PICKAXE);
		weaponsAndTools.add(Material.DIAMOND_PICKAXE);
	}
	
	@EventHandler
	public void onWeaponDamage(EntityDamageByEntityEvent e){
		// Only player damagers count; a mob or any other entity doing the damage is ignored.
		if(e.getDamager().getType() != EntityType.PLAYER){
			return;
		}
		final Player attacker = (Player) e.getDamager();
		if(attacker.hasPermission("durabilitystats.*") || attacker.hasPermission("durabilitystats.notification")){
			ItemStack item = attacker.getInventory().getItemInHand();
			if(item != null){
				if(weaponsAndTools.contains(item.getType())){
					int durability = item.getDurability();
					// Integer division again: damage 1000 of a max of 1561 gives 100000 / 1561 =
					// 64, so percent is 36 and no warning is sent.
					long percent = Math.round(100-((durability * 100) / item.getType().getMaxDurability()));
					
					if(!cooldown.contains(attacker.getName()) && percent < 31){
						attacker.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+item.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has " + ChatColor.RED + percent+"%"+ ChatColor.AQUA +" durability left!");
						cooldown.add(attacker.getName());

						// Frees the shared entry after 200 ticks, 10 seconds at the normal 20
						// ticks per second.
						Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable(){
							public void run() {
								cooldown.remove(attacker.getName());
							}
						}, 200L);
					}
				}
			}
		}
	}
	@EventHandler
	public void onToolsDamage(final BlockBreakEvent e){
		ItemStack item = e.getPlayer().getInventory().getItemInHand();
		if(e.getPlayer().hasPermission("durabilitystats.*") || e.getPlayer().hasPermission("durabilitystats.notification")){
			if(item != null){
				if(weaponsAndTools.contains(item.getType())){
					int durability = item.getDurability();
					long percent = Math.round(100-((durability * 100) / item.getType().getMaxDurability()));
					
					// Uses the same list as the hit handler, so a recent weapon warning also
					// blocks this one.
					if(!cooldown.contains(e.getPlayer().getName()) && percent < 31){
						e.getPlayer().sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+item.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has " + ChatColor.RED + percent+"%"+ ChatColor.AQUA +" durability left!");
						cooldown.add(e.getPlayer().getName());
						
						Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable(){
							public void run() {
								cooldown.remove(e.getPlayer().getName());
							}
						}, 200L);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onWeaponBreak(EntityDamageByEntityEvent e){
		if(e.getDamager().getType() != EntityType.PLAYER){
			return;
		}
		Player attacker = (Player) e.getDamager();
		if(attacker.hasPermission("durabilitystats.*") || attacker.hasPermission("durabilitystats.notification")){
			ItemStack item = attacker.getInventory().getItemInHand();
			if(item != null){
				if(weaponsAndTools.contains(item.getType())){
					// Test for reaching the max: with max 60, damage 60 empties the hand and 59
					// does not.
					if(item.getDurability() > item.getType().getMaxDurability()-1){
						attacker.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+item.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has been broken!");
						attacker.getInventory().setItemInHand(null);
					}
				}
			}
		}
	}

	@EventHandler
	public void onToolsBreak(BlockBreakEvent e){
		ItemStack item = e.getPlayer().getInventory().getItemInHand();
		if(e.getPlayer().hasPermission("durabilitystats.*") || e.getPlayer().hasPermission("durabilitystats.notification")){
			if(item != null){
				if(weaponsAndTools.contains(item.getType())){
					// Same test as onWeaponBreak, triggered here by mining a block instead of
					// hitting an entity.
					if(item.getDurability() > item.getType().getMaxDurability()-1){
						e.getPlayer().sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+item.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has been broken!");
						e.getPlayer().getInventory().setItemInHand(null);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the live list rather than a copy; Main uses it for the held-item line of the DS
	 * command.
	 */
	public ArrayList<Material> getWeaponsAndTools(){
		return weaponsAndTools;
	}
}
