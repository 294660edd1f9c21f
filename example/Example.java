// Example: a stand-in server (stubs/) loads DurabilityStats; one player types ds,
// is hit by a zombie, breaks a block, and the clock moves on. The messages print.
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class Example {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.loadPlugin();
		Player player = new Player("Steve", "durabilitystats.*");
		player.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET, 1, (short) 150));
		player.getInventory().setChestplate(new ItemStack(Material.DIAMOND_CHESTPLATE, 1, (short) 100));
		player.getInventory().setBoots(new ItemStack(Material.LEATHER_BOOTS, 1, (short) 50));
		player.getInventory().setItemInHand(new ItemStack(Material.IRON_PICKAXE, 1, (short) 200));
		// ds lists every slot, the empty leggings included.
		server.dispatchCommand(player, "ds");
		// Being hit checks only armour; the pickaxe is checked when the block breaks.
		server.getPluginManager().callEvent(new EntityDamageByEntityEvent(() -> EntityType.ZOMBIE, player));
		server.getPluginManager().callEvent(new BlockBreakEvent(player));
		// 200 ticks let the held item's cooldown end, so the second break warns again.
		server.getScheduler().tick(200);
		server.getPluginManager().callEvent(new BlockBreakEvent(player));
	}
}
