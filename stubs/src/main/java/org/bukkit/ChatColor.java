// Stand-in for the Bukkit API: the colour codes that the plugin sends.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GREEN('a'), RED('c'), DARK_PURPLE('5');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("(?i)§[0-9a-fk-or]", "");
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
