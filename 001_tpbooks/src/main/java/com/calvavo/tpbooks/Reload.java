/*
 * Handles the breload command, which re-reads the plugin config from disk through
 * Main.reloadConfigCustom and confirms the reload to the sender. Players need the etb.reload
 * permission; other senders are not checked.
 */
package com.calvavo.tpbooks;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Reload implements CommandExecutor{

	Main plugin;
	
	public Reload(Main instance)
	{
		this.plugin = instance;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("breload"))
		{
			if(sender instanceof Player)
			{
				Player player = (Player) sender;
				
				if(player.hasPermission("etb.reload"))
				{
					plugin.reloadConfigCustom();
					player.sendMessage(ChatColor.GREEN + "EasyTpBook reloaded");
				}else
				{
					player.sendMessage(ChatColor.RED + "You dont have permissions to run this command");
				}
			}else
			{
				// The console and other non-player senders reload without any permission check.
				plugin.reloadConfigCustom();
				sender.sendMessage(ChatColor.GREEN + "EasyTpBook reloaded");
			}
		}
		
		return true;
	}

}
