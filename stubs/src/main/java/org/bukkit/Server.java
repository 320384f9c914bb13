// Stand-in for the Minecraft server: loads one plugin and plays a player's session, an action a line, printing what happens.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	public final CommandSender console;
	public final List<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();
	public final List<Entity> entities = new ArrayList<Entity>();
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<String, Player>();
	private JavaPlugin plugin;

	private Server(PrintStream out) {
		this.out = out;
		this.console = message -> out.println("console: " + message);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Only the one world named world exists here; any other name gives null.
	 */
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	/** java -jar bukkit-standin.jar PLUGIN.jar, with the session typed on standard input. */
	public static void main(String[] args) throws Exception {
		run(new File(args[0]).toURI().toURL(), new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
				new PrintStream(System.out, true, StandardCharsets.UTF_8));
	}

	/** Loads the plugin, a jar or a classes folder, with its data folder in workDir/plugins, and plays the session until stop. */
	@SuppressWarnings("unchecked")
	public static void run(URL pluginUrl, File workDir, BufferedReader in, PrintStream out) throws Exception {
		Server server = new Server(out);
		Bukkit.server = server;
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginUrl }, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(yml);
		}
		server.plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		server.plugin.init(new File(workDir, "plugins/" + description.get("name")), ((Map<String, Object>) description.get("commands")).keySet());
		server.plugin.onEnable();
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				try {
					server.play(line.split("\\s+"));
				} catch (RuntimeException e) {
					out.println("error in \"" + line + "\": " + e);
				}
			}
		}
		server.plugin.onDisable();
	}

	private void play(String[] words) {
		if (words[0].equals("join")) {
			Player player = new Player(words[1], new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			players.put(words[1], player);
			entities.add(player);
			return;
		}
		if (words[0].equals("op")) {
			players.get(words[1]).op = true;
			return;
		}
		CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
		if (sender != null && words[1].startsWith("/")) {
			Command command = plugin.getCommand(words[1].substring(1));
			if (command == null) {
				out.println("unknown command: " + words[1]);
			} else {
				// The executor's boolean is dropped, so false prints no usage text, unlike Bukkit,
				// which then sends the command's usage message.
				command.execute(sender, command.getName(), Arrays.copyOfRange(words, 2, words.length));
			}
			return;
		}
		if (!(sender instanceof Player)) {
			out.println("unknown action: " + String.join(" ", words));
			return;
		}
		Player player = (Player) sender;
		Inventory view = player.openInventory;
		if (view == null && (words[1].equals("click") || words[1].equals("close"))) {
			out.println(player.getName() + " has no inventory open");
			return;
		}
		switch (words[1]) {
		case "give" -> {
			int slot = player.getInventory().firstEmpty();
			player.getInventory().setItem(slot, new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
			got(player, slot);
		}
		case "hold" -> player.heldSlot = Integer.parseInt(words[2]);
		case "sneak" -> player.sneaking = words[2].equals("on");
		case "left-click" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR, EquipmentSlot.HAND, null));
		case "right-click" -> pluginManager.callEvent(words[2].equals("block")
				? new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND, new Block(new Location(player.getWorld(),
						Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]))))
				: new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND, null));
		case "craft" -> craft(player, words);
		case "click" -> click(player, view, Integer.parseInt(words[2]));
		case "close" -> {
			pluginManager.callEvent(new InventoryCloseEvent(player, view));
			player.openInventory = null;
		}
		case "drop" -> drop(player);
		case "look" -> {
			out.println(player.getName() + " in " + player.getLocation() + ", hand slot " + player.heldSlot + ": " + describe(player.getItemInHand()));
			if (view != null) {
				show("open", view);
			}
		}
		default -> out.println("unknown action: " + String.join(" ", words));
		}
	}

	private void got(Player player, int slot) {
		out.println(player.getName() + " got " + describe(player.getInventory().getItem(slot)) + " in slot " + slot);
	}

	/** words[2] to words[10] fill the 3x3 grid row by row, - for an empty cell. */
	private void craft(Player player, String[] words) {
		Material[] grid = new Material[9];
		for (int cell = 0; cell < 9; cell++) {
			grid[cell] = words[2 + cell].equals("-") ? null : Material.valueOf(words[2 + cell]);
		}
		for (ShapedRecipe recipe : recipes) {
			ItemStack result = recipe.craft(grid);
			if (result != null) {
				player.getInventory().addItem(result);
				got(player, player.getInventory().firstSimilar(result));
				return;
			}
		}
		out.println("no recipe matches");
	}

	/** Unless a handler cancels the click, the item in hand and the item in the slot change places. */
	private void click(Player player, Inventory view, int slot) {
		InventoryClickEvent click = new InventoryClickEvent(player, view, view.getItem(slot));
		pluginManager.callEvent(click);
		if (!click.isCancelled()) {
			ItemStack hand = player.getItemInHand();
			player.getInventory().setItem(player.heldSlot, view.getItem(slot));
			view.setItem(slot, hand);
		}
	}

	private void drop(Player player) {
		ItemStack hand = player.getItemInHand();
		if (hand == null) {
			out.println(player.getName() + " has nothing in hand");
			return;
		}
		player.getInventory().setItem(player.heldSlot, null);
		Item item = new Item(hand, player.getLocation());
		entities.add(item);
		pluginManager.callEvent(new PlayerDropItemEvent(player, item));
	}

	/** Prints the view's title and its non-empty slots. */
	public void show(String what, Inventory view) {
		out.println(what + " \"" + view.getTitle() + "\"");
		ItemStack[] items = view.getContents();
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null) {
				out.println("  slot " + slot + ": " + describe(items[slot]));
			}
		}
	}

	private static String describe(ItemStack stack) {
		if (stack == null) {
			return "nothing";
		}
		ItemMeta meta = stack.getItemMeta();
		return stack.getType() + " x" + stack.getAmount() + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
				+ (meta.hasLore() ? " " + meta.getLore() : "");
	}
}
