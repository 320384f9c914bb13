/*
 * Plugin entry point: enabling logs a console message, binds the blocation and brename commands,
 * registers a TpBook listener, adds the TP BOOK crafting recipe and writes the default config to
 * disk. The command executor and the listener are two separate TpBook objects, which share pending
 * names and inventories only through TpBook's static maps.
 */
package com.calvavo.tpbooks;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;


public class Main extends JavaPlugin {
	
	public void onEnable() {
		// Enable Message
		CommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(ChatColor.AQUA + "[EasyTpBook] " + ChatColor.GREEN + "Enabled Correctly");
		
		// Run Methods
		
		this.registerCommands();
		this.registerEvents();
		tpBook();
		this.fileConfig();
		
	}
	
	public void onDisable() {
		// Disable Message
		CommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(ChatColor.AQUA + "[EasyTpBook] " + ChatColor.RED + "Disabled Correctly");
	}
	
	private void registerCommands() {
		// Both commands must be declared in the plugin descriptor, otherwise getCommand returns
		// null and setExecutor throws.
		this.getCommand("blocation").setExecutor(new TpBook(this));
		this.getCommand("brename").setExecutor(new Brename(this));
	}
	
	
	private void registerEvents() {
		Bukkit.getServer().getPluginManager().registerEvents(new TpBook(this), this);
	}
	
	 
	public ItemStack tpBook() {
		
		// Creates New TpBook
		ItemStack tp = new ItemStack(Material.BOOK);
		ItemMeta tpMeta = tp.getItemMeta();
		// TpBook's interact handler opens its menus only for a held item whose name equals this
		// string.
		tpMeta.setDisplayName(ChatColor.DARK_PURPLE + "TP BOOK");
		tp.setItemMeta(tpMeta);
		tp.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 0);
		
		// Crafting Recipe
		
		ShapedRecipe tpRecipe = new ShapedRecipe(tp);
		// Ender pearls in the corners, diamond top middle, eye of ender bottom middle, papers
		// beside the centre book.
		tpRecipe.shape("#%#", "$@$", "#*#");
		tpRecipe.setIngredient('#', Material.ENDER_PEARL);
		tpRecipe.setIngredient('@', Material.BOOK);
		tpRecipe.setIngredient('$', Material.PAPER);
		tpRecipe.setIngredient('%', Material.DIAMOND);
		tpRecipe.setIngredient('*', Material.EYE_OF_ENDER);
		
		Bukkit.addRecipe(tpRecipe);
		return tp;
	}
	private void fileConfig() {
		
		FileConfiguration config = this.getConfig();
		// Copying defaults and saving creates config.yml, which TpBook later uses to store each
		// player's saved inventory.
		config.options().copyDefaults(true);
		this.saveConfig();
		
	}
			
		
	
}
