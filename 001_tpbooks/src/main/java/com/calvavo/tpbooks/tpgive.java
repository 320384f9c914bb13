/*
 * Handles the tpbook command: a player holding etb.give receives one TP BOOK built by
 * Main.tpBook(), anyone else gets a refusal, and non-player senders get nothing. The method
 * returns true on every path.
 */
package com.calvavo.tpbooks;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class tpgive implements CommandExecutor{

	Main plugin;
	
	public tpgive(Main instance)
	{
		this.plugin = instance;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		
		if(cmd.getName().equalsIgnoreCase("tpbook") && sender instanceof Player)
		{
			Player player = (Player) sender;
			if(player.hasPermission("etb.give"))
			{
				// tpBook() also registers the book's crafting recipe again each time it is called
				// here.
				player.getInventory().addItem(plugin.tpBook());
				return true;
			}else
			{
				player.sendMessage(ChatColor.RED + "You don't haver permission to do this!");
				return true;
			}
			
		}
		return true;
	}

}
