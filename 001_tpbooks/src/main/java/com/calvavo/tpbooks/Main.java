/*
 * Plugin entry point: on enable it announces itself on the console, binds the four commands to
 * their executors, registers the TpBook listener, adds two shaped crafting recipes and writes the
 * default messages into the config file. tpBook() builds the "TP BOOK" item and registers its
 * recipe on every call, including the calls that tpgive makes to hand out books. Other classes
 * read the message keys defined here through getConfig() by their exact strings.
 * reloadConfigCustom() is the reload path that the breload command uses.
 */
package com.calvavo.tpbooks;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	@Override
	public void onEnable()
	{
		CommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(ChatColor.AQUA + "[EasyTpBook] " + ChatColor.GREEN + "Enabled Correctly");
		registerCommands();
		registerEvents();
		tpBook();
		oneUsePaper();
		fileConfig();
	}
	
	@Override
	public void onDisable()
	{
		CommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(ChatColor.AQUA + "[EasyTpBook] " + ChatColor.RED + "Disabled Correctly");

	}

	
	private void registerCommands()
	{
		getCommand("blocation").setExecutor(new TpBook(this));
		getCommand("brename").setExecutor(new Brename(this));
		getCommand("breload").setExecutor(new Reload(this));
		getCommand("tpbook").setExecutor(new tpgive(this));
	}
	private void registerEvents()
	{
		// This listener is a different TpBook instance from the blocation executor; the two share
		// pending names and inventories only because TpBook keeps them in static maps.
		Bukkit.getServer().getPluginManager().registerEvents(new TpBook(this), this);
	}
	@SuppressWarnings("deprecation")
	public ItemStack tpBook()
	{
		ItemStack tp = new ItemStack(Material.BOOK);
		ItemMeta tpMeta = tp.getItemMeta();
		// The level-0 enchantment added below is hidden by this flag, so the item shows the
		// enchanted glint without an enchantment line.
		tpMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		// TpBook opens its menus only for an item whose display name equals this exact coloured
		// string, so both places must stay in step.
		tpMeta.setDisplayName(ChatColor.DARK_PURPLE + "TP BOOK");
		tp.setItemMeta(tpMeta);
		tp.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 0);
		ShapedRecipe tpRecipe = new ShapedRecipe(tp);
		// Grid: top row pearl, diamond, pearl; middle row paper, book, paper; bottom row pearl,
		// eye of ender, pearl.
		tpRecipe.shape("#%#","$@$","#*#");
		tpRecipe.setIngredient('#', Material.ENDER_PEARL);
		tpRecipe.setIngredient('@', Material.BOOK);
		tpRecipe.setIngredient('$', Material.PAPER);
		tpRecipe.setIngredient('%', Material.DIAMOND);
		tpRecipe.setIngredient('*', Material.EYE_OF_ENDER);
		
		Bukkit.addRecipe(tpRecipe);
		
		return tp;
	}
	@SuppressWarnings("deprecation")
	public ItemStack oneUsePaper()
	{
		ItemStack paperTp = new ItemStack(Material.PAPER);
		ItemMeta tpMeta = paperTp.getItemMeta();
		tpMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);	
		// The display name matters because Brename accepts only paper that already has a display
		// name.
		tpMeta.setDisplayName(ChatColor.DARK_PURPLE +"BLANK PAPER");	
		tpMeta.setLore(Arrays.asList(ChatColor.DARK_PURPLE + "ONE USE"));
		paperTp.setItemMeta(tpMeta);
		paperTp.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 0);
		ShapedRecipe tpRecipe = new ShapedRecipe(paperTp);
		// Spaces are empty slots: redstone top-left, glowstone top-right, paper in the centre,
		// ender pearls in both bottom corners.
		tpRecipe.shape("$ %"," @ ","# #");
		tpRecipe.setIngredient('#', Material.ENDER_PEARL);
		tpRecipe.setIngredient('@', Material.PAPER);
		tpRecipe.setIngredient('$', Material.REDSTONE);
		tpRecipe.setIngredient('%', Material.GLOWSTONE_DUST);
		
	
		Bukkit.addRecipe(tpRecipe);
		return paperTp;
	}
	private void fileConfig()
	{
        final FileConfiguration config = this.getConfig();
        
        // With copyDefaults on, the addDefault values below are written into the file by
        // saveConfig for any key the file does not already set.
        config.options().copyDefaults(true);
        // The header lists the & colour codes that the message strings may use; each class turns &
        // into § before sending.
        config.options().header("######################################################\n\n" + "This config contains all the elements for this plugin:\n" + "Please only edit the Message Section, supports colors\n\n" + "----------------------COLORS CODE---------------------\n" + "&0\tBLACK\n" + "&1\tDARK BLUE\n" +"&2\tDARK GREEN\n" + "&3\tDARK AQUA\n" + "&4\tDARK RED\n" +  "&5\tDARK PURPLE\n" + "&6\tGOLD\n" +
        		"&7\tGRAY\n" + "&8\tDARK GRAY\n" + "&9\tINDIGO\n" + "&A    GREEN\n" + "&B\tAQUA\n" + "&C\tRED\n" + "&D\tPINK\n" + "&E\tYELLOW\n" +
        		"&F\tWHITE\n" + "&M\tSTRIKE THROUGH\n" + "&N\tUNDERLINED\n" + "&L\tBOLD\n" + "&K\tRANDOM\n" + "&O\tITALIC\n" +
	            "-----------------------------------------------------\n\n" + "Report issues here:\n" + "https://issues.example/bugs-or-issues/ \n" + "#####################################################");

        // copyHeader makes saveConfig write the header above into the file.
        config.options().copyHeader(true);
        
        
        // Keys contain spaces and are looked up verbatim by the command and listener classes, so
        // renaming a key here means renaming it at every getString call.
        config.addDefault("Messages.Player Only use one paper", "&cPlease use only one paper!");

        // Placeholders such as %location%, %command%, %player% and %NewName% are replaced by the
        // code that sends each message, not by the config.
        config.addDefault("Messages.When the location is saved", "&aThe location &b%location% &ahas been saved");
        
        config.addDefault("Messages.Player must first set name", "&cPlease first set a name for the location with: &a%command%");
        
        config.addDefault("Messages.When used area tp", "&aYou used the are Tp Paper of: &b%player%");
        
        config.addDefault("Messages.Set name with command error", "&cPlease set the location name");
     
        config.addDefault("Messages.Tp Paper use info", "&aShif + Right-Click a block with paper in hand");
        
        config.addDefault("Messages.Try use brename with no tp Paper", "&cThis command can only be used with Teleport Papers");

        config.addDefault("Messages.User need to type new paper name", "&cPlease type the new name!");
        
        config.addDefault("Messages.Player tried to rename more than 1 paper", "&cPlease rename only 1 Teleport paper at once!");
        
        config.addDefault("Messages.New paper name saved", "&aName Changed To: &b%NewName%");
        
        // Saving here creates or completes the config file on disk after the defaults have been
        // copied into it.
        this.saveConfig();
	}
	
	/**
	 * Reads the config file from disk again, then writes the loaded values straight back to the
	 * file.
	 */
	public void reloadConfigCustom()
	{
        this.getConfig();
        this.reloadConfig();
        
        this.saveConfig();
	}

}
