// Stand-in for the Bukkit API: the item types that the plugin names.
package org.bukkit;

public enum Material {
	BOOK, DIAMOND, ENDER_PEARL, EYE_OF_ENDER, GLOWSTONE_DUST, PAPER, REDSTONE
}
