/*
 * Loads DurabilityStats into a fresh stub server before each test, equips stub players, then fires
 * damage events, block-break events or the ds command. Each test checks the chat lines the player
 * receives and which slots end up empty. Cooldowns are tested by moving the scheduler's clock
 * forward in ticks, so no test waits in real time. The expected percentages fit rounding up: a
 * stone spade at 120 of the 131 damage that breaks it has 11/131 ≈ 8.4% left, which is shown as
 * 9%.
 */
package me.obletix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.Before;
import org.junit.Test;

public class DurabilityStatsTest {
	/**
	 * Entity has a single method, so a lambda returning ZOMBIE is enough to act as a non-player
	 * attacker or victim; it has no inventory, so only the player's side of a hit gets checked.
	 */
	private static final Entity ZOMBIE = () -> EntityType.ZOMBIE;

	private Server server;

	/**
	 * A new Server per test brings a new PluginManager with no handlers and a scheduler clock at
	 * tick 0, so listeners and scheduled tasks from one test don't carry over into the next.
	 */
	@Before
	public void loadPlugin() throws Exception {
		server = new Server();
		server.loadPlugin();
	}

	/**
	 * The stub ItemStack ignores the amount; damage is the durability already used up, so 0 means
	 * a new item.
	 */
	private static ItemStack item(Material type, int damage) {
		return new ItemStack(type, 1, (short) damage);
	}

	/** The messages the player got since last read, colour codes left out. */
	private static List<String> read(Player player) {
		List<String> read = new ArrayList<String>();
		for (String message : player.getMessages()) {
			// The pattern matches the section sign and the one code character after it, which is
			// the form ChatColor produces, so each colour code drops out as two characters.
			read.add(message.replaceAll("\u00A7.", ""));
		}
		// Clearing the player's own list means the next read returns only the messages sent after
		// this call.
		player.getMessages().clear();
		return read;
	}

	private void hit(Entity damager, Entity entity) {
		server.getPluginManager().callEvent(new EntityDamageByEntityEvent(damager, entity));
	}

	private void breakBlock(Player player) {
		server.getPluginManager().callEvent(new BlockBreakEvent(player));
	}

	@Test
	public void enablingRegistersBothListeners() {
		// An iron helmet at 165 and an iron pickaxe at 250 sit at the damage where they break, so
		// the two emptied slots show that both the damage handler and the block-break handler ran.
		Player player = new Player("Steve", "durabilitystats.notification");
		player.getInventory().setHelmet(item(Material.IRON_HELMET, 165));
		player.getInventory().setItemInHand(item(Material.IRON_PICKAXE, 250));
		hit(ZOMBIE, player);
		assertNull(player.getInventory().getHelmet());
		breakBlock(player);
		assertNull(player.getInventory().getItemInHand());
	}

	@Test
	public void dsShowsArmourAndHeldItem() {
		Player player = new Player("Steve", "durabilitystats.dscommand");
		player.getInventory().setHelmet(item(Material.IRON_HELMET, 33));
		player.getInventory().setLeggings(item(Material.LEATHER_LEGGINGS, 60));
		player.getInventory().setItemInHand(item(Material.DIAMOND_PICKAXE, 0));
		assertTrue(server.dispatchCommand(player, "ds"));
		// Taking 165 as the iron helmet's breaking damage, 33 leaves 132/165 = 80%; the empty
		// chestplate and boots slots are each reported as not equipped.
		assertEquals(Arrays.asList("[DS] Here are your statistics:", "  Helmet: 80% durability left",
				"  Chestplate: no chestplate equipped", "  Leggings: 20% durability left",
				"  Boots: no boots equipped", "  Held Item: 100% durability left"), read(player));
		player.getInventory().setItemInHand(item(Material.STICK, 0));
		server.dispatchCommand(player, "ds");
		// Index 5 is the held-item line: a stick in hand is reported differently from an empty
		// hand, which is checked next.
		assertEquals("  Held Item: no appropriate item in hand", read(player).get(5));
		player.getInventory().setItemInHand(null);
		server.dispatchCommand(player, "ds");
		assertEquals("  Held Item: no item in hand", read(player).get(5));
		// A pumpkin in the helmet slot is reported as no helmet, so only real helmets count.
		player.getInventory().setHelmet(item(Material.PUMPKIN, 0));
		assertTrue(server.dispatchCommand(player, "ds"));
		assertEquals("  Helmet: no helmet equipped", read(player).get(1));
	}

	@Test
	public void dsRefusesWithoutPermissionAndFromTheConsole() {
		Player player = new Player("Steve", "durabilitystats.notification");
		// Without durabilitystats.dscommand the command is still handled and returns true, but
		// only a refusal is sent; a sender that is not a Player makes it return false.
		assertTrue(server.dispatchCommand(player, "ds"));
		assertEquals(Arrays.asList("[DS] You don't have Permission to do that!"), read(player));
		assertFalse(server.dispatchCommand(message -> { }, "ds"));
	}

	@Test
	public void armourWarnsThenWaitsForEachSlotsCooldown() {
		Player player = new Player("Steve", "durabilitystats.*");
		PlayerInventory inventory = player.getInventory();
		inventory.setHelmet(item(Material.GOLD_HELMET, 70));
		inventory.setChestplate(item(Material.DIAMOND_CHESTPLATE, 400));
		inventory.setLeggings(item(Material.CHAINMAIL_LEGGINGS, 200));
		inventory.setBoots(item(Material.IRON_BOOTS, 150));
		// All four slots are at or under 30%, so one hit warns for each slot, in helmet-to-boots
		// order.
		hit(ZOMBIE, player);
		assertEquals(Arrays.asList("[DS] Your gold helmet has 10% durability left!",
				"[DS] Your diamond chestplate has 25% durability left!",
				"[DS] Your chainmail leggings has 12% durability left!",
				"[DS] Your iron boots has 24% durability left!"), read(player));
		// 159 ticks is one short of the helmet's cooldown, so the second hit stays silent.
		server.getScheduler().tick(159);
		hit(ZOMBIE, player);
		assertEquals(0, read(player).size());
		// Each slot comes due at its own time: helmet at tick 160, boots at 200, leggings at 240
		// and chestplate at 280, and the loop adds the gap to the next one each time.
		String[] due = { "gold helmet", "iron boots", "chainmail leggings", "diamond chestplate" };
		for (int slot = 0; slot < due.length; slot++) {
			server.getScheduler().tick(slot == 0 ? 1 : 40);
			hit(ZOMBIE, player);
			List<String> warnings = read(player);
			assertEquals(1, warnings.size());
			assertTrue(warnings.get(0).startsWith("[DS] Your " + due[slot] + " has"));
		}
	}

	@Test
	public void armourAtMaxDamageBreaks() {
		Player player = new Player("Steve", "durabilitystats.notification");
		player.getInventory().setHelmet(item(Material.LEATHER_HELMET, 54));
		player.getInventory().setChestplate(item(Material.LEATHER_CHESTPLATE, 80));
		// The chestplate at 80 breaks while the helmet at 54 stays on, so breaking is decided per
		// slot.
		hit(ZOMBIE, player);
		assertTrue(read(player).contains("[DS] Your leather chestplate has been broken!"));
		assertNull(player.getInventory().getChestplate());
		assertEquals(Material.LEATHER_HELMET, player.getInventory().getHelmet().getType());
		// With a pumpkin on the head, only the boots warn, and the pumpkin is left in place.
		player.getInventory().setHelmet(item(Material.PUMPKIN, 0));
		player.getInventory().setBoots(item(Material.LEATHER_BOOTS, 60));
		hit(ZOMBIE, player);
		assertEquals(Arrays.asList("[DS] Your leather boots has 8% durability left!"), read(player));
		assertEquals(Material.PUMPKIN, player.getInventory().getHelmet().getType());
	}

	@Test
	public void weaponWarnsThenWaits200Ticks() {
		Player player = new Player("Steve", "durabilitystats.notification");
		player.getInventory().setItemInHand(item(Material.IRON_SWORD, 175));
		// The player is the damager here, so the held sword is checked and armour is not.
		hit(player, ZOMBIE);
		assertEquals(Arrays.asList("[DS] Your iron sword has 30% durability left!"), read(player));
		// The hit is silent at tick 199 and warns again at tick 200, so the cooldown ends exactly
		// 200 ticks after the warning.
		server.getScheduler().tick(199);
		hit(player, ZOMBIE);
		assertEquals(0, read(player).size());
		server.getScheduler().tick(1);
		hit(player, ZOMBIE);
		assertEquals(1, read(player).size());
	}

	@Test
	public void weaponAtMaxDamageBreaks() {
		Player player = new Player("Steve", "durabilitystats.notification");
		player.getInventory().setItemInHand(item(Material.GOLD_SWORD, 32));
		hit(player, ZOMBIE);
		assertTrue(read(player).contains("[DS] Your gold sword has been broken!"));
		assertNull(player.getInventory().getItemInHand());
	}

	@Test
	public void toolWarnsAndBreaksOnBlockBreakSharingTheWeaponsCooldown() {
		Player player = new Player("Steve", "durabilitystats.notification");
		player.getInventory().setItemInHand(item(Material.STONE_SPADE, 120));
		breakBlock(player);
		assertEquals(Arrays.asList("[DS] Your stone spade has 9% durability left!"), read(player));
		// Hitting with the spade and breaking another block both stay silent, so weapon use and
		// tool use share one cooldown.
		hit(player, ZOMBIE);
		breakBlock(player);
		assertEquals(0, read(player).size());
		// Once the shared 200 ticks have passed, a spade at 131 breaks on the next block.
		server.getScheduler().tick(200);
		player.getInventory().setItemInHand(item(Material.STONE_SPADE, 131));
		breakBlock(player);
		assertTrue(read(player).contains("[DS] Your stone spade has been broken!"));
		assertNull(player.getInventory().getItemInHand());
	}

	@Test
	public void noNotificationWithoutPermissionOrPlayerOrAbove30Percent() {
		// Alex has no permissions, so neither attacking himself (which puts both armour and weapon
		// in play) nor breaking a block sends anything.
		Player unpermitted = new Player("Alex");
		unpermitted.getInventory().setHelmet(item(Material.IRON_HELMET, 160));
		unpermitted.getInventory().setItemInHand(item(Material.IRON_SWORD, 240));
		hit(unpermitted, unpermitted);
		breakBlock(unpermitted);
		assertEquals(0, read(unpermitted).size());

		// The attacker's own armour is not checked when it deals the hit.
		Player attacker = new Player("Steve", "durabilitystats.*");
		attacker.getInventory().setHelmet(item(Material.IRON_HELMET, 160));
		hit(attacker, ZOMBIE);
		assertEquals(0, read(attacker).size());

		// The victim's held sword is not checked when it is hit.
		Player victim = new Player("Steve", "durabilitystats.*");
		victim.getInventory().setItemInHand(item(Material.IRON_SWORD, 240));
		hit(ZOMBIE, victim);
		assertEquals(0, read(victim).size());

		// An iron sword at 173 is two points under the 175 that reports 30%, so it stays just
		// above the warning line.
		Player healthy = new Player("Steve", "durabilitystats.*");
		healthy.getInventory().setBoots(item(Material.DIAMOND_BOOTS, 297));
		healthy.getInventory().setItemInHand(item(Material.IRON_SWORD, 173));
		hit(healthy, healthy);
		breakBlock(healthy);
		assertEquals(0, read(healthy).size());
	}
}
