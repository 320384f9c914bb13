// Stand-in for the Bukkit API: a plugin's main class, with the commands that plugin.yml declares and config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private File configFile;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private FileConfiguration config;

	/** The server hands the plugin its data folder and the commands that plugin.yml declares, before onEnable. */
	public void init(File dataFolder, Iterable<String> commandNames) {
		configFile = new File(dataFolder, "config.yml");
		for (String name : commandNames) {
			commands.put(name, new Command(name));
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			config = FileConfiguration.load(configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
