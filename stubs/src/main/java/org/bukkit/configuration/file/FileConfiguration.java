// Stand-in for the Bukkit API: a configuration of nested sections, kept as YAML by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();

	public class Options {
		private boolean copyDefaults;
		private String header;
		private boolean copyHeader = true;

		public void copyDefaults(boolean value) {
			copyDefaults = value;
		}

		public void header(String value) {
			header = value;
		}

		public void copyHeader(boolean value) {
			copyHeader = value;
		}
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	/** The value set at the dotted path, else its default, else null. */
	public Object get(String path) {
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		// A null value is stored under the key and saved as a YAML null, whereas Bukkit removes
		// the key when set to null.
		section.put(keys[keys.length - 1], value);
	}

	private Object find(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			for (Map.Entry<String, Object> entry : defaults.entrySet()) {
				if (find(entry.getKey()) == null) {
					set(entry.getKey(), entry.getValue());
				}
			}
		}
		StringBuilder text = new StringBuilder();
		if (options.copyHeader && options.header != null) {
			for (String line : options.header.split("\n", -1)) {
				text.append("# ").append(line).append('\n');
			}
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(dumper).dump(convert(root, true)));
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	/** Reads the file if there is one; its leading # lines become the header. */
	@SuppressWarnings("unchecked")
	public static FileConfiguration load(File file) throws IOException {
		FileConfiguration config = new FileConfiguration();
		if (file.exists()) {
			String text = Files.readString(file.toPath());
			List<String> header = new ArrayList<String>();
			for (String line : text.split("\n")) {
				if (!line.startsWith("#")) {
					break;
				}
				header.add(line.replaceFirst("^# ?", ""));
			}
			config.options.header = header.isEmpty() ? null : String.join("\n", header);
			Object data = convert(new Yaml().load(text), false);
			if (data instanceof Map) {
				config.root = (Map<String, Object>) data;
			}
		}
		return config;
	}

	/** To YAML, item stacks become maps, in lists and sections too; from YAML, those maps become item stacks. */
	private static Object convert(Object value, boolean toYaml) {
		if (toYaml && value instanceof ItemStack) {
			return ((ItemStack) value).serialize();
		}
		// Maps are recognised as stacks by ItemStack.TYPE_KEY alone, whereas Bukkit marks
		// serialized objects with a == class key.
		if (!toYaml && value instanceof Map && ((Map<?, ?>) value).containsKey(ItemStack.TYPE_KEY)) {
			return ItemStack.deserialize((Map<?, ?>) value);
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (List<?>) value) {
				list.add(convert(element, toYaml));
			}
			return list;
		}
		if (value instanceof Map) {
			Map<Object, Object> map = new LinkedHashMap<Object, Object>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				map.put(entry.getKey(), convert(entry.getValue(), toYaml));
			}
			return map;
		}
		return value;
	}
}
