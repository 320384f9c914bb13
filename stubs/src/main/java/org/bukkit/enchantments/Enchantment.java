// Stand-in for the Bukkit API: the enchantment that the plugin names.
package org.bukkit.enchantments;

public enum Enchantment {
	PROTECTION_ENVIRONMENTAL
}
