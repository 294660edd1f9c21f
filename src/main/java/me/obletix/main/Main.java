/*
 * Plugin entry point that stores itself in a static field when enabled and builds the two listener
 * objects, which register themselves for events. It keeps the weapons-and-tools handler so the DS
 * command can reuse that handler's material list. For a player with either permission, DS reports
 * a durability percentage for each worn armor piece and for a held item found in that list. Any
 * empty slot gets a line saying nothing is equipped.
 */
package me.obletix.main;

import java.util.ArrayList;

import me.obletix.main.handlers.ArmorDurabilityStats;
import me.obletix.main.handlers.WeaponsAndToolsDurabilityStats;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Set in onEnable; both handlers pass it to the scheduler when they queue cooldown removals,
	 * so it has to be set before any event reaches them.
	 */
	private static Plugin instance;
	
	/**
	 * Kept only so onCommand can read the same material list the listener checks; it is null until
	 * onEnable runs.
	 */
	private WeaponsAndToolsDurabilityStats watds;
	
	public static Plugin getInstance(){
		return instance;
	}
	
	public void onEnable(){
		// Assigned before the handlers are built so every later call to getInstance returns this
		// plugin.
		instance = this;
		new ArmorDurabilityStats(this);
		watds = new WeaponsAndToolsDurabilityStats(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Console and other non-player senders get false, as does any command name other than DS;
		// only a player running DS reaches the report.
		if(sender instanceof Player){
			Player player = (Player) sender;
			if(cmd.getName().equalsIgnoreCase("DS")){
				if(player.hasPermission("durabilitystats.*") || player.hasPermission("durabilitystats.dscommand")){
					ArrayList<Material> weaponsAndTools = watds.getWeaponsAndTools();
					
					ItemStack helmet = player.getInventory().getHelmet();
					ItemStack chestplate = player.getInventory().getChestplate();
					ItemStack leggings = player.getInventory().getLeggings();
					ItemStack boots = player.getInventory().getBoots();
					ItemStack handItem = player.getInventory().getItemInHand();
					
					player.sendMessage(ChatColor.GOLD + "[DS] "+ChatColor.GREEN+"Here are your statistics:");
					if(helmet != null && helmet.getType().getMaxDurability() > 0){
						int durabilityH = helmet.getDurability();
						// Percent left is 100 minus the used share in whole percent, because the
						// division is between ints: damage 120 on a max of 165 gives 12000 / 165 =
						// 72, so 28% is shown, and Math.round only widens the int to long.
						long percentH = Math.round(100-((durabilityH * 100) / helmet.getType().getMaxDurability()));
						player.sendMessage(ChatColor.BLUE+"  Helmet: "+ChatColor.RED+percentH+"%"+ChatColor.AQUA+" durability left");
					}else{
						player.sendMessage(ChatColor.BLUE+"  Helmet: "+ChatColor.AQUA+"no helmet equipped");
					}
					if(chestplate != null){
						int durabilityC = chestplate.getDurability();
						long percentC = Math.round(100-((durabilityC * 100) / chestplate.getType().getMaxDurability()));
						player.sendMessage(ChatColor.BLUE+"  Chestplate: "+ChatColor.RED+percentC+"%"+ChatColor.AQUA+" durability left");
					}else{
						player.sendMessage(ChatColor.BLUE+"  Chestplate: "+ChatColor.AQUA+"no chestplate equipped");
					}
					if(leggings != null){
						int durabilityL = leggings.getDurability();
						long percentL = Math.round(100-((durabilityL * 100) / leggings.getType().getMaxDurability()));
						player.sendMessage(ChatColor.BLUE+"  Leggings: "+ChatColor.RED+percentL+"%"+ChatColor.AQUA+" durability left");
					}else{
						player.sendMessage(ChatColor.BLUE+"  Leggings: "+ChatColor.AQUA+"no leggings equipped");
					}
					if(boots != null){
						int durabilityB= boots.getDurability();
						long percentB = Math.round(100-((durabilityB * 100) / boots.getType().getMaxDurability()));
						player.sendMessage(ChatColor.BLUE+"  Boots: "+ChatColor.RED+percentB+"%"+ChatColor.AQUA+" durability left");
					}else{
						player.sendMessage(ChatColor.BLUE+"  Boots: "+ChatColor.AQUA+"no boots equipped");
					}
					// Type id 0 is air, which an empty hand can report instead of null; both cases
					// print the no-item line.
					if(handItem != null && handItem.getTypeId() !=0){
						// Only materials in the listener's list get a percentage, so any other
						// held item, even one with durability, is reported as not appropriate.
						if(weaponsAndTools.contains(handItem.getType())){
							int durabilityIH = handItem.getDurability();
							long percentIH = Math.round(100-((durabilityIH * 100) / handItem.getType().getMaxDurability()));
							player.sendMessage(ChatColor.BLUE+"  Held Item: "+ChatColor.RED+percentIH+"%"+ChatColor.AQUA+" durability left");
						}else{
							player.sendMessage(ChatColor.BLUE+"  Held Item: "+ChatColor.AQUA+"no appropriate item in hand");
						}
					}else{
						player.sendMessage(ChatColor.BLUE+"  Held Item: "+ChatColor.AQUA+"no item in hand");
					}
					return true;
				}else{
					// Returns true even when permission is denied, so only this message is shown.
					player.sendMessage(ChatColor.GOLD + "[DS]"+ChatColor.RED+" You don't have Permission to do that!");
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
}
