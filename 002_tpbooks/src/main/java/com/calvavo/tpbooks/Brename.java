/*
 * Renames the paper a player holds: with exactly one paper that already has a display name, the
 * name becomes the first argument in green and the player is told. Other held items get an error
 * message, and the constructor ignores its Main argument and keeps no state.
 */
package com.calvavo.tpbooks;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Brename implements CommandExecutor {
	public Brename(Main instance) {
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (sender instanceof Player) {
			Player player = (Player) sender;
			ItemStack paper = player.getItemInHand();
			
			if (cmd.getName().equalsIgnoreCase("brename")) {
				
				if (args.length == 0) {
					player.sendMessage(ChatColor.RED + "Please type the new name!");
					return true;
				}
				// Only the first word is used, so /brename My Home names the paper My.
				String newName = args[0];
				
				
				if (paper != null && paper.getItemMeta() != null) {
					// A display name, as TpBook gives a paper when saving a location, is what
					// marks a teleport paper here; unnamed items get the error below.
					if (paper.getItemMeta().getDisplayName() != null) {
						
						if (paper.getType() == Material.PAPER) {
							// Stacks of more than one are refused, since the new name would apply
							// to the whole stack.
							if (paper.getAmount() > 1) {
								player.sendMessage(ChatColor.RED + "Plase rename only 1 Teleport paper at once!");
							} else {
								ItemMeta meta = paper.getItemMeta();
								// The lore is kept, so the stored world and coordinates still work
								// after renaming.
								meta.setDisplayName(ChatColor.GREEN + newName);
								paper.setItemMeta(meta);
								player.sendMessage(ChatColor.GREEN + "Name Changed To: " + ChatColor.AQUA + newName);
							}
						} else {
							player.sendMessage(ChatColor.RED + "This command can only be used with Teleport Papers!");
						}
						
					} else {
						player.sendMessage(ChatColor.RED + "This command can only be used with Teleport Papers!");
					}
				}
			}
		}
		return true;
	}
}
