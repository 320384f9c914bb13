/*
 * Implements the TP BOOK menus and location papers. /blocation stores a pending name, then a
 * sneaking right-click on a block with one paper writes that name, the world and the coordinates
 * above the block into the paper. Holding the book, a left-click in air opens an 18-slot edit
 * inventory saved to the config on close, and a right-click in air opens an 18-slot Locations view
 * filled from the same saved list, where clicking a paper teleports the player. State lives in
 * static maps keyed by player UUID.
 */
package com.calvavo.tpbooks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;


public class TpBook implements Listener, CommandExecutor {

	Main plugin;
	
	public TpBook(Main instance) {
		this.plugin = instance;
	}
	
	// Variables
	
		static HashMap<UUID, String> locName = new HashMap<UUID, String>();
		/**
		 * Last edit inventory created for each player; entries are replaced on reopen and never
		 * removed.
		 */
		static HashMap<UUID, Inventory> editInv = new HashMap<UUID, Inventory>();
		static HashMap<UUID, Inventory> LocationInv = new HashMap<UUID, Inventory>();
		
	
	
	@EventHandler
	public void onOpenInventory(PlayerInteractEvent e) {
		
		Player player = e.getPlayer();
		Action act = e.getAction();
		ItemStack item = player.getItemInHand();
		
		if (act == Action.LEFT_CLICK_AIR) {
			
			// Only clicks in air open a menu, and only for an item named exactly as Main.tpBook
			// names the book.
			if (item != null && item.getItemMeta() != null && item.getItemMeta().getDisplayName() != null && item.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "TP BOOK")) {
				this.openEdit(player);
			}
			
		} else if (act == Action.RIGHT_CLICK_AIR) {
			
			if (item != null && item.getItemMeta() != null && item.getItemMeta().getDisplayName() != null && item.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "TP BOOK")) {
				
				this.openLocations(player);
				
			}
			
		}
	}
	
	private void openLocations(Player player) {
		// The map entry is set before opening so onOpenInventory2, run during the open, finds this
		// inventory and fills it from the config.
		LocationInv.put(player.getUniqueId(), Bukkit.createInventory(player, 18, "Locations " + player.getName()));
		player.openInventory(LocationInv.get(player.getUniqueId()));
	}
	
	private void openEdit(Player player) {
		
		editInv.put(player.getUniqueId(), Bukkit.createInventory(player, 18, "Edit Locations " + player.getName()));
		player.openInventory(editInv.get(player.getUniqueId()));
		
	}
	
	@EventHandler
	public void inventoryClick(InventoryClickEvent e) {
		
		Player player = (Player) e.getWhoClicked();
		Inventory inv = e.getInventory();
		ItemStack itemClicked = e.getCurrentItem();
		
		
		// The edit view's title starts with Edit, so it fails this exact match and its clicks are
		// not cancelled.
		if (inv != null && inv.getName() != null && inv.getName().equals("Locations " + player.getName()) ) {
			
			if (itemClicked != null) {
				ItemMeta meta = itemClicked.getItemMeta();
				if (meta != null && meta.hasLore()) {
					
					// Lore lines start with a colored label ("World: ", "X: ", ...) that is cut off
					List<String> lore = meta.getLore();
					try {
						// A colour code is two characters, so the purple code plus World: is 9 and
						// plus X: is 5; for an X line of 120 the cut leaves the green code and
						// 120, and stripColor leaves 120.
						String line1 = lore.get(0).substring(9);
						String line2 = lore.get(1).substring(5);
						String line3 = lore.get(2).substring(5);
						String line4 = lore.get(3).substring(5);
					
						String l1 = ChatColor.stripColor(line1);
						String l2 = ChatColor.stripColor(line2);
						String l3 = ChatColor.stripColor(line3);
						String l4 = ChatColor.stripColor(line4);
					
					
						// Lore with fewer than four lines, or coordinates that are not whole numbers,
						// throws before any teleport and is skipped by the catch below.
						int x = Integer.parseInt(l2);
						int y = Integer.parseInt(l3);
						int z = Integer.parseInt(l4);
					
						World world = Bukkit.getServer().getWorld(l1);
					
						Location loc = new Location(world, x, y, z);
						player.teleport(loc);
					} catch (IndexOutOfBoundsException | NumberFormatException notLocationPaper) {
					}
					
				}
				
			}
			// Every click in this view is cancelled, after any teleport, so items cannot be taken
			// out of it.
			e.setCancelled(true);
		}
	}
	
	
	
	@EventHandler
	public void onOpenInventory(InventoryOpenEvent e) {
		
		Player player = (Player) e.getPlayer();
		String name = e.getInventory().getTitle();
		// The check never compares the opened inventory with the stored one, so once the player
		// has an edit inventory, every inventory they open refreshes it from the config.
		Inventory invToCharge = editInv.get(player.getUniqueId());
		
		
		if (name != null && invToCharge != null) {
			
			Object value = this.plugin.getConfig().get("LocationInventory" + player.getName() + ".list");
			ItemStack[] inventory = null;
			
			// onCloseInventory stores a List; the array branch accepts an array stored under the
			// same key.
			if (value instanceof ItemStack[]) {
				inventory = (ItemStack[]) value;
			} else if (value instanceof List<?>) {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				List<ItemStack> list = (List) value;
				inventory = list.toArray(new ItemStack[0]);
			}
			
			if (inventory != null) {
				// The saved list has one entry per slot of an 18-slot edit inventory, empty slots
				// included as null, so it fits these 18-slot inventories.
				invToCharge.setContents(inventory);
			}
			
		}
	}
	
	@EventHandler
	public void onOpenInventory2(InventoryOpenEvent e) {
		Player player = (Player) e.getPlayer();
		String name = e.getInventory().getTitle();
		// Runs for the same open events as onOpenInventory and reads the same key, so the
		// Locations view shows what was last saved from the edit view.
		Inventory invToCharge2 = LocationInv.get(player.getUniqueId());
		
		if (name != null && invToCharge2 != null) {
			
			Object value = this.plugin.getConfig().get("LocationInventory" + player.getName() + ".list");
			ItemStack[] inventory = null;
			
			if (value instanceof ItemStack[]) {
				inventory = (ItemStack[]) value;
			} else if (value instanceof List<?>) {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				List<ItemStack> list = (List) value;
				inventory = list.toArray(new ItemStack[0]);
			}
			
			if (inventory != null) {
				invToCharge2.setContents(inventory);
			}
			
		}
	}
	
	
	@EventHandler
	public void onCloseInventory(InventoryCloseEvent e) {
		
		Player player = (Player) e.getPlayer();
		String name = e.getInventory().getTitle();
		Inventory nameCustom = editInv.get(player.getUniqueId());
		FileConfiguration config = this.plugin.getConfig();
		List<ItemStack> items = new ArrayList<ItemStack>();
		
		
		if (name != null && nameCustom != null) {
			
			// Saving happens only when the closed inventory's title matches the edit inventory's,
			// so closing the Locations view leaves the config alone.
			if (name.equals(nameCustom.getTitle())) {
				ItemStack[] cont = e.getInventory().getContents();
				for (ItemStack stack : cont) {
					items.add(stack);
				}
				config.set("LocationInventory" + player.getName() + ".list", items);
				this.plugin.saveConfig();
			}
			
		}
	}
	
	
	@EventHandler
	public void onTrySetTpBook(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		Action act = e.getAction();
		ItemStack itemInHand = player.getItemInHand();
		Block block = e.getClickedBlock();
		
		if (player.isSneaking() == true) {
			
			if (act == Action.RIGHT_CLICK_BLOCK) {
				
				if (itemInHand != null && itemInHand.getType() == Material.PAPER) {
					
					if (itemInHand.getAmount() > 1) player.sendMessage(ChatColor.RED + "Please use only one paper!");
					else {
						//Basic Sets Values
						int x = block.getLocation().getBlockX();
						// Stored y is one above the clicked block, so clicking a block at y 64
						// teleports to 65, onto it.
						int y = block.getLocation().getBlockY() + 1;
						int z = block.getLocation().getBlockZ();
						String world = player.getWorld().getName();
						
						
						// Value Sets information
						
						if (locName.containsKey(player.getUniqueId()) == true) {
							ItemStack locItem = itemInHand;
							ItemMeta meta = locItem.getItemMeta();
							meta.setDisplayName(ChatColor.GREEN + locName.get(player.getUniqueId()));
							// Line order and label lengths must match the substring offsets in
							// inventoryClick.
							meta.setLore(Arrays.asList(ChatColor.DARK_PURPLE + "World: " + ChatColor.GREEN + world, ChatColor.DARK_PURPLE + "X: " + ChatColor.GREEN + x, ChatColor.DARK_PURPLE + "Y: " + ChatColor.GREEN + y, ChatColor.DARK_PURPLE + "Z: " + ChatColor.GREEN + z));
							locItem.setItemMeta(meta);
							locItem.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 0);
							
							// Sends Message
							player.sendMessage(ChatColor.GREEN + "The location " + ChatColor.AQUA + locName.get(player.getUniqueId()) + ChatColor.GREEN + " has been saved");
							// Removing the pending name means each /blocation names only one
							// paper.
							locName.remove(player.getUniqueId());
						} else {player.sendMessage(ChatColor.RED + "Please first set a name for the location with " + ChatColor.GREEN + "/blocation [name]");}
					}
					
				}
				
			}
		}	
	}
	
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (sender instanceof Player) {
			Player player = (Player) sender;
			
			
			if (cmd.getName().equalsIgnoreCase("blocation")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.RED + "Please set the location name");
					return true;
				}
				// A second /blocation while a name is pending clears it silently and ignores the
				// new name: home, then farm, leaves nothing pending; farm again sets farm.
				if (locName.containsKey(player.getUniqueId()) == true) {
					locName.remove(player.getUniqueId());
				} else {
					String locationName = args[0];
					locName.put(player.getUniqueId(), locationName);
					player.sendMessage(ChatColor.GREEN + "Shif + Right-Click a block with paper in hand");
					
				}
			}
		}
		// Always true, so Bukkit never prints the command's usage text, even for console senders.
		return true;
	}
}
