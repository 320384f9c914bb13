/*
 * Handles the brename command, which renames a single paper held in the main hand to a green
 * display name taken from the first argument. Each reply is read from the plugin config, and its &
 * colour codes are turned into § so they render. Senders that are not players get no reply.
 */
package com.calvavo.tpbooks;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Brename implements CommandExecutor{

	Main plugin;
	
	public Brename(Main instance)
	{
		this.plugin = instance;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player)
		{
			Player player = (Player)sender;
		
			ItemStack paper = player.getItemInHand();
			FileConfiguration config = plugin.getConfig();
			
			if(cmd.getName().equalsIgnoreCase("brename"))
			{
				if(args.length == 0)
				{
					// With no arguments, the command only prompts and stops before the held item
					// is touched.
					String setName = config.getString("Messages.User need to type new paper name");
					setName = setName.replaceAll("&", "§");
					player.sendMessage(setName);
					return true;

				}
				
				String newName = args[0];
				// If the held item has no meta, the command ends without sending any reply.
				if(paper != null && paper.getItemMeta() != null)
				{
					// The paper must already carry a display name, so plain paper gets the same
					// "no tp Paper" reply as a non-paper item.
					if(paper.getItemMeta().getDisplayName() != null)
					{
						if(paper.getType() == Material.PAPER)
						{
							// Only a stack of exactly one is renamed; a larger stack gets a
							// refusal and keeps its old name.
							if(paper.getAmount() > 1)
							{
								String once = config.getString("Messages.Player tried to rename more than 1 paper");
								once = once.replaceAll("&", "§");
								player.sendMessage(once);
							}else
							{
								ItemMeta meta = paper.getItemMeta();
								// Only args[0] is used, so "/brename My Home" names the paper
								// "My".
								meta.setDisplayName(ChatColor.GREEN + newName);
								paper.setItemMeta(meta);
								String newNameset = config.getString("Messages.New paper name saved");
								// %NewName% is substituted before the & conversion, so any & typed
								// in the new name is turned into a colour code as well.
								newNameset = newNameset.replace("%NewName%", newName);
								newNameset = newNameset.replaceAll("&", "§");
								player.sendMessage(newNameset);
							}
						}else
						{
							String noPaper = config.getString("Messages.Try use brename with no tp Paper");
							noPaper = noPaper.replaceAll("&", "§");
							player.sendMessage(noPaper);
						}
					}else
					{
						String noPaper = config.getString("Messages.Try use brename with no tp Paper");
						noPaper = noPaper.replaceAll("&", "§");
						player.sendMessage(noPaper);
					}
				}

			}
		}
		
		return true;
	}

}
