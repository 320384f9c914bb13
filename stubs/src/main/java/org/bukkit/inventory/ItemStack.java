// Stand-in for the Bukkit API: a stack of items with its meta and enchantments.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	/** The key that marks a saved item stack in config.yml. */
	public static final String TYPE_KEY = "item";
	private final Material type;
	private int amount;
	private ItemMeta meta = new ItemMeta();
	private final Map<Enchantment, Integer> enchantments = new EnumMap<Enchantment, Integer>(Enchantment.class);

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** Equal but for the amount. */
	public boolean isSimilar(ItemStack other) {
		// A null argument throws here, whereas Bukkit's isSimilar returns false for null.
		Map<String, Object> mine = serialize();
		Map<String, Object> theirs = other.serialize();
		mine.remove("amount");
		theirs.remove("amount");
		return mine.equals(theirs);
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.setItemMeta(meta);
		copy.enchantments.putAll(enchantments);
		return copy;
	}

	/** The stack as plain values for config.yml. */
	public Map<String, Object> serialize() {
		// Bukkit's own serialize stores the material under "type", omits an amount of one and
		// nests meta under "meta"; this stub writes every field flat.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put(TYPE_KEY, type.name());
		map.put("amount", amount);
		map.put("name", meta.getDisplayName());
		map.put("lore", meta.getLore());
		List<String> flags = new ArrayList<String>();
		for (ItemFlag flag : meta.getItemFlags()) {
			flags.add(flag.name());
		}
		map.put("flags", flags);
		Map<String, Integer> levels = new LinkedHashMap<String, Integer>();
		for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
			levels.put(entry.getKey().name(), entry.getValue());
		}
		map.put("enchantments", levels);
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<?, ?> map) {
		// A missing "amount" throws when unboxed here, while Bukkit defaults it to one.
		ItemStack stack = new ItemStack(Material.valueOf((String) map.get(TYPE_KEY)), (Integer) map.get("amount"));
		stack.meta.setDisplayName((String) map.get("name"));
		stack.meta.setLore((List<String>) map.get("lore"));
		for (Object flag : (List<?>) map.get("flags")) {
			stack.meta.addItemFlags(ItemFlag.valueOf((String) flag));
		}
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("enchantments")).entrySet()) {
			stack.addUnsafeEnchantment(Enchantment.valueOf((String) entry.getKey()), (Integer) entry.getValue());
		}
		return stack;
	}
}
