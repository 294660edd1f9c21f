/*
 * Watches damage dealt to players by entities and checks each worn armor piece for players with
 * either notification permission. One handler warns when a piece is at 30% durability or less, and
 * another announces and removes a piece whose damage has reached its maximum. Warnings are
 * rate-limited per slot by four name lists. A name is added when a warning goes out and removed by
 * a delayed scheduler task, so that slot stays quiet for that player until the task runs. Both
 * handlers read the same armor state on each event.
 */
package me.obletix.main.handlers;

import java.util.ArrayList;

import me.obletix.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class ArmorDurabilityStats implements Listener {

	/**
	 * Names of players recently warned about each slot: helmet, chestplate, leggings and boots in
	 * that order. Duplicates are kept out only by the contains check that runs before each add.
	 */
	private ArrayList<String> cooldownH = new ArrayList<String>();
	private ArrayList<String> cooldownC = new ArrayList<String>();
	private ArrayList<String> cooldownL = new ArrayList<String>();
	private ArrayList<String> cooldownB = new ArrayList<String>();
	

	/**
	 * Registration in the constructor means building this object is enough to activate its
	 * handlers; Main does not keep the reference.
	 */
	public ArmorDurabilityStats(Plugin p) {
		p.getServer().getPluginManager().registerEvents(this, p);
	}
	
	@EventHandler
	public void onArmorDamaged(EntityDamageByEntityEvent e){
		// Only players are handled; any other struck entity returns before the cast below.
		if(e.getEntity().getType() != EntityType.PLAYER){
			return;
		}
		final Player victim = (Player) e.getEntity();
		if(victim.hasPermission("durabilitystats.*") || victim.hasPermission("durabilitystats.notification")){
			ItemStack helmet = victim.getInventory().getHelmet();
			ItemStack chestplate = victim.getInventory().getChestplate();
			ItemStack leggings = victim.getInventory().getLeggings();
			ItemStack boots = victim.getInventory().getBoots();
			
			if(helmet != null && helmet.getType().getMaxDurability() > 0){
				int durability = helmet.getDurability();
				// With damage 180 on a max of 275, integer division gives 18000 / 275 = 65, so
				// percent is 35 and nothing is sent; at damage 195 it is 70, giving 30, which
				// passes the under-31 test.
				long percent = Math.round(100-((durability * 100) / helmet.getType().getMaxDurability()));

				// Warns only at 30% or less and only if this player has no pending helmet entry;
				// the entry is added right after the message so further hits inside the window are
				// skipped.
				if(!cooldownH.contains(victim.getName()) && percent < 31){
					victim.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+helmet.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has " + ChatColor.RED + percent+"%"+ ChatColor.AQUA +" durability left!");
					cooldownH.add(victim.getName());
					
					// The removal runs on the main thread after 160 ticks, 8 seconds at the normal
					// 20 ticks per second; the chestplate, leggings and boots windows are 280, 240
					// and 200 ticks.
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable(){
						public void run() {
							cooldownH.remove(victim.getName());
						}
					}, 160L);
				}
			}
			// Chestplate, leggings and boots repeat the helmet steps, each with its own list and
			// delay.
			if(chestplate != null){
				int durability = chestplate.getDurability();
				long percent = Math.round(100-((durability * 100) / chestplate.getType().getMaxDurability()));

				if(!cooldownC.contains(victim.getName()) && percent < 31){
					victim.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+chestplate.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has " + ChatColor.RED + percent+"%"+ ChatColor.AQUA +" durability left!");
					cooldownC.add(victim.getName());
					
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable(){
						public void run() {
							cooldownC.remove(victim.getName());
						}
					}, 280L);
				}
			}
			if(leggings != null){
				int durability = leggings.getDurability();
				long percent = Math.round(100-((durability * 100) / leggings.getType().getMaxDurability()));

				if(!cooldownL.contains(victim.getName()) && percent < 31){
					victim.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+leggings.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has " + ChatColor.RED + percent+"%"+ ChatColor.AQUA +" durability left!");
					cooldownL.add(victim.getName());
					
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable(){
						public void run() {
							cooldownL.remove(victim.getName());
						}
					}, 240L);
				}
			}
			if(boots != null){
				int durability = boots.getDurability();
				long percent = Math.round(100-((durability * 100) / boots.getType().getMaxDurability()));

				if(!cooldownB.contains(victim.getName()) && percent < 31){
					victim.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+boots.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has " + ChatColor.RED + percent+"%"+ ChatColor.AQUA +" durability left!");
					cooldownB.add(victim.getName());
					
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable(){
						public void run() {
							cooldownB.remove(victim.getName());
						}
					}, 200L);
				}
			}		
		}
	}
	
	@EventHandler
	public void onArmorBreak(EntityDamageByEntityEvent e){
		if(e.getEntity().getType() != EntityType.PLAYER){
			return;
		}
		Player victim = (Player) e.getEntity();
		if(victim.hasPermission("durabilitystats.*") || victim.hasPermission("durabilitystats.notification")){
			ItemStack helmet = victim.getInventory().getHelmet();
			ItemStack chestplate = victim.getInventory().getChestplate();
			ItemStack leggings = victim.getInventory().getLeggings();
			ItemStack boots = victim.getInventory().getBoots();
			
			if(helmet != null && helmet.getType().getMaxDurability() > 0){
				// Durability here counts damage taken, so a value above max minus one means damage
				// has reached the max: with max 100, damage 100 triggers and 99 does not.
				if(helmet.getDurability() > helmet.getType().getMaxDurability()-1){
					victim.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+helmet.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has been broken!");
					// Clearing the slot removes the spent piece from the player at the moment of
					// the message.
					victim.getInventory().setHelmet(null);
				}
			}
			if(chestplate != null){
				if(chestplate.getDurability() > chestplate.getType().getMaxDurability()-1){
					victim.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+chestplate.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has been broken!");
					victim.getInventory().setChestplate(null);
				}
			}
			if(leggings != null){
				if(leggings.getDurability() > leggings.getType().getMaxDurability()-1){
					victim.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+leggings.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has been broken!");
					victim.getInventory().setLeggings(null);
				}
			}
			if(boots != null){
				if(boots.getDurability() > boots.getType().getMaxDurability()-1){
					victim.sendMessage(ChatColor.GOLD + "[DS] "+ ChatColor.AQUA+"Your " +ChatColor.BLUE+boots.getType().toString().toLowerCase().replace('_', ' ')+ ChatColor.AQUA+" has been broken!");
					victim.getInventory().setBoots(null);
				}
			}		
		}
	}
}
