/*
 * Runs the teleport papers and the TP BOOK. /blocation stores a pending name for the player; a
 * sneaking right-click on a block with one paper writes that name plus the world and coordinates
 * into the paper, and dropping that paper teleports the player and every entity within five blocks
 * there. Holding the book, a left-click in the air opens an 18-slot edit inventory whose contents
 * are saved to config on close, and a right-click opens a "Locations" inventory loaded from the
 * same saved list, where clicking a location paper teleports. All state lives in static maps keyed
 * by player UUID, shared by every TpBook instance.
 */
package com.calvavo.tpbooks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TpBook implements Listener, CommandExecutor{
	
	Main plugin;
	
	public TpBook(Main instance)
	{
		this.plugin = instance;
	}
	
	/**
	 * Pending location name per player, set by /blocation and removed when a paper is written.
	 */
	static HashMap<UUID, String> locName = new HashMap<UUID, String>();
	/**
	 * Last edit inventory opened per player; open handlers replace the entry each time and nothing
	 * removes it.
	 */
	static HashMap<UUID, Inventory> editInv = new HashMap<UUID, Inventory>();
	static HashMap<UUID, Inventory> LocationInv = new HashMap<UUID, Inventory>();

	@EventHandler
	public void onOpenInventory(PlayerInteractEvent e)
	{
		Player player = e.getPlayer();
		Action act = e.getAction();
		ItemStack item = player.getItemInHand();
		// The interact event fires once for each hand; ignoring the off hand keeps a menu from
		// opening twice.
		if(e.getHand() == EquipmentSlot.OFF_HAND) return;
		
		if(act == Action.LEFT_CLICK_AIR)
		{
			if(item != null && item.getItemMeta() != null && item.getItemMeta().getDisplayName() != null && item.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "TP BOOK"))
			{
				openEdit(player);
			}
		} else if(act == Action.RIGHT_CLICK_AIR)
		{
			if(item != null && item.getItemMeta() != null && item.getItemMeta().getDisplayName() != null && item.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "TP BOOK"))
			{
				openLocations(player);
			}
		}
	}
	private void openLocations(Player player)
	{
		LocationInv.put(player.getUniqueId(), Bukkit.createInventory(player, 18, "Locations " + player.getName()));
		player.openInventory(LocationInv.get(player.getUniqueId()));
	}
	private void openEdit(Player player) 
	{
		editInv.put(player.getUniqueId(), Bukkit.createInventory(player, 18, "Edit Locations " + player.getName()));
		player.openInventory(editInv.get(player.getUniqueId()));
	}
	@EventHandler
	public void inventoryClick(InventoryClickEvent e)
	{
		Player player = (Player) e.getWhoClicked();
		Inventory inv = e.getInventory();
		ItemStack itemClicked = e.getCurrentItem();
		if(inv != null && inv.getName() != null)
		{
			// The menu is recognised only by the title "Locations <name>", so clicks in the "Edit
			// Locations" inventory pass through uncancelled and items can be moved there.
			if(!inv.getName().equals("Locations " + player.getName()))
			{
				return;
			}
			if(itemClicked != null)
			{				
				ItemMeta meta = itemClicked.getItemMeta();
				if(meta != null && meta.hasLore())
				{
					List<String> lore = meta.getLore();
					try
					{
						// Lore is built as "§5World: §a<world>", so 9 characters drop the
						// "§5World: " prefix; the X, Y and Z lines have a 5-character prefix, e.g.
						// "§5X: §a12" gives "§a12", then stripColor leaves "12".
						String line1 = lore.get(0).substring(9);
						String line2 = lore.get(1).substring(5);
						String line3 = lore.get(2).substring(5);
						String line4 = lore.get(3).substring(5);
						String l1 = ChatColor.stripColor(line1);
						String l2 = ChatColor.stripColor(line2);
						String l3 = ChatColor.stripColor(line3);
						String l4 = ChatColor.stripColor(line4);
						// An item with fewer than four lore lines, or non-numeric coordinates,
						// throws and is caught below, so the click simply does nothing.
						int x = Integer.parseInt(l2);
						int y = Integer.parseInt(l3);
						int z = Integer.parseInt(l4);					
						World world = Bukkit.getServer().getWorld(l1);
						Location loc = new Location(world, x, y, z);
						player.teleport(loc);
					}catch(IndexOutOfBoundsException | NumberFormatException notLocationPaper)
					{
					}
				}
			}
			// Every click in this menu is cancelled, including the one that teleports, so items
			// cannot be taken out.
			e.setCancelled(true);
		}
		
	}
	/**
	 * Fires for any inventory open, not just the edit menu: whenever the player has an edit
	 * inventory on record, the saved list is loaded into it, because the title is only checked for
	 * null.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onOpenInventory(InventoryOpenEvent e)
	{
		Player player = (Player) e.getPlayer();
		String name = e.getInventory().getTitle();
		Inventory invToCharge = editInv.get(player.getUniqueId());
		if(name == null || invToCharge == null)
		{
			return;
		}else
		{
			// The list is stored under the player's name, not the UUID used by the maps.
			Object stored = plugin.getConfig().get("LocationInventory" + player.getName() + ".list");
			ItemStack[] inventory = null;
			if(stored instanceof ItemStack[])
			{
				inventory = (ItemStack[]) stored;
				
			}else if (stored instanceof List)
			{
				List lista = (List) stored;
				inventory = (ItemStack[]) lista.toArray(new ItemStack[0]);
			}
			if(inventory != null)
			{
				invToCharge.setContents(inventory);
			}
		}
	}
	/**
	 * Same loading as the handler above, but into the player's last Locations inventory, which is
	 * what makes saved papers clickable there.
	 */
	@SuppressWarnings("unused")
	@EventHandler
	public void onOpenInventory2(InventoryOpenEvent e)
	{
		Player player = (Player) e.getPlayer();
		String name = e.getInventory().getTitle();
		Inventory invToCharge2 = LocationInv.get(player.getUniqueId());
		if(name == null || invToCharge2 == null)
		{
			return;
		}else
		{
			Object stored = plugin.getConfig().get("LocationInventory" + player.getName() + ".list");
			ItemStack[] inventory = null;
			if(stored instanceof ItemStack[])
			{
				inventory = (ItemStack[]) stored;
				
			}else if (stored instanceof List)
			{
				List lista = (List) stored;
				inventory = (ItemStack[]) lista.toArray(new ItemStack[0]);
			}
			if(inventory != null)
			{
				invToCharge2.setContents(inventory);
			}
		}
	}
	@EventHandler
	public void onCloseInventory(InventoryCloseEvent e)
	{
		Player player = (Player) e.getPlayer();
		String name = e.getInventory().getTitle();
		Inventory nameCustom = editInv.get(player.getUniqueId());
		FileConfiguration config = plugin.getConfig();
		List<ItemStack> items = new ArrayList<ItemStack>();
		if(name == null || nameCustom == null)
		{
			return;
		}
		else
		{
			// Saving happens only when the closed inventory's title equals the player's edit
			// inventory title, "Edit Locations <name>".
			if(name.equals(nameCustom.getTitle()))
			{
				ItemStack cont[] = e.getInventory().getContents();
				// Empty slots are added as nulls, so each item keeps its slot position when the
				// list is loaded back.
				for (ItemStack n : cont)
				{
					items.add(n);
				}
				config.set("LocationInventory" + player.getName() + ".list", items);
				// Every close of the edit menu writes the whole config file to disk.
				plugin.saveConfig();
			}
		}
	}
	
	
	@EventHandler
	public void onTrySetTpBook(PlayerInteractEvent e)
	{
		Player player = e.getPlayer();
		Action act = e.getAction();
		FileConfiguration config = plugin.getConfig();
		ItemStack itemInHand = player.getItemInHand();
		Block bl = e.getClickedBlock();
		
		if(player.isSneaking())
		{
			if(e.getHand() == EquipmentSlot.OFF_HAND) return; 
			
			// Requiring RIGHT_CLICK_BLOCK also guarantees that bl is not null below.
			if(act != Action.RIGHT_CLICK_BLOCK) {return;}
			if(itemInHand == null) {return;}
			
			// Any paper qualifies here, not only the crafted blank paper.
			if(itemInHand.getType() == Material.PAPER)
			{
				if(itemInHand.getAmount() > 1)
				{
					String paperOnly = config.getString("Messages.Player Only use one paper");
					String paperOnly2 = paperOnly.replaceAll("&", "§");
					player.sendMessage(paperOnly2);
				}
				else
				{
					int x = bl.getLocation().getBlockX();
					// The saved point is the block above the clicked one, e.g. clicking a block at
					// y 64 stores y 65.
					int y = bl.getLocation().getBlockY()+1;
					int z = bl.getLocation().getBlockZ();
					String world = player.getWorld().getName();
				
					if(locName.containsKey(player.getUniqueId()))
					{
						
						ItemStack locItem = itemInHand;
						ItemMeta meta = locItem.getItemMeta();
						meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						meta.setDisplayName(ChatColor.GREEN + locName.get(player.getUniqueId()));
						// The lore layout must match the substring offsets used in inventoryClick
						// and onPaperThrow.
						meta.setLore(Arrays.asList(ChatColor.DARK_PURPLE + "World: " + ChatColor.GREEN + world, ChatColor.DARK_PURPLE + "X: " + ChatColor.GREEN + x, ChatColor.DARK_PURPLE + "Y: " + ChatColor.GREEN + y, ChatColor.DARK_PURPLE + "Z: " + ChatColor.GREEN + z));
						locItem.setItemMeta(meta);
						locItem.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 0);
						String saveLoc = config.getString("Messages.When the location is saved");
						saveLoc = saveLoc.replace("%location%" , locName.get(player.getUniqueId()));
						saveLoc = saveLoc.replaceAll("&", "§");
						player.sendMessage(saveLoc);
						// Each pending name is consumed by one paper; the next paper needs another
						// /blocation.
						locName.remove(player.getUniqueId());
					
					}
					else
					{
						String setName = config.getString("Messages.Player must first set name");
						setName = setName.replace("%command%", "/blocation [name]");
						setName = setName.replaceAll("&", "§");
						player.sendMessage(setName);
						
					}
						
				}
				
			}
		}
	}
	@EventHandler
	public void onPaperThrow(PlayerDropItemEvent e)
	{
		Player player = e.getPlayer();
		ItemStack itemDroped = e.getItemDrop().getItemStack();
		Item itemDroped2 = e.getItemDrop();
		FileConfiguration config = plugin.getConfig();
		
		if(itemDroped != null && itemDroped.getItemMeta() != null && itemDroped.getItemMeta().getDisplayName() != null && itemDroped.getType() == Material.PAPER)
		{				
			ItemMeta meta = itemDroped.getItemMeta();
			if(meta.hasLore())
			{
				List<String> lore = meta.getLore();
				String line0 = lore.get(0);
				String l0 = ChatColor.stripColor(line0);
				// Only papers whose first lore line starts with "World" after colour stripping are
				// treated as location papers.
				line0 =	l0.substring(0, 5);
				if(line0.equals("World"))
				{
					String line1 = lore.get(0).substring(9);
					String line2 = lore.get(1).substring(5);
					String line3 = lore.get(2).substring(5);
					String line4 = lore.get(3).substring(5);
					String l1 = ChatColor.stripColor(line1);
					String l2 = ChatColor.stripColor(line2);
					String l3 = ChatColor.stripColor(line3);
					String l4 = ChatColor.stripColor(line4);
					int x = Integer.parseInt(l2);
					int y = Integer.parseInt(l3);
					int z = Integer.parseInt(l4);					
					World world = Bukkit.getServer().getWorld(l1);
					Location loc = new Location(world, x, y, z);

					// getNearbyEntities spans five blocks in each direction around the player, not
					// counting the player, who is teleported separately afterwards.
					List<Entity> ents = player.getNearbyEntities(5, 5, 5);
					for (Entity ent : ents)
					{
						if(ent instanceof Player)
						{
							String area = config.getString("Messages.When used area tp"); 
							area = area.replace("%player%", player.getName());
							area = area.replaceAll("&", "§");
							ent.sendMessage(area);
							ent.teleport(loc);
						}else
						{
							ent.teleport(loc);
						}
					}
					player.teleport(loc);
					// Removing the dropped item entity means the paper is used up by the throw.
					itemDroped2.remove();

				}
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if(sender instanceof Player)
		{

			Player player = (Player)sender;
			
			FileConfiguration config = plugin.getConfig();
			
			if(cmd.getName().equalsIgnoreCase("blocation"))
			{
				if(args.length == 0)
				{
					String cmdName = config.getString("Messages.Set name with command error");
					cmdName = cmdName.replaceAll("&", "§");
					player.sendMessage(cmdName);
					return true;
				}
				
				// An existing pending name is cleared without storing the new one, so "/blocation
				// home" followed by "/blocation mine" leaves no pending name at all.
				if(locName.containsKey(player.getUniqueId()))
				{
					locName.remove(player.getUniqueId());
				}
				else
				{
					// Only the first argument is kept as the name.
					String locationName = args[0];
					locName.put(player.getUniqueId(), locationName);
					String info = config.getString("Messages.Tp Paper use info");
					info = info.replaceAll("&", "§");
					player.sendMessage(info);
				}
			}

		}
		return true;
	}

}
