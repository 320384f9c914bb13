// Stand-in for the Bukkit API: an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack stack;

	public Item(ItemStack stack, Location location) {
		super(location);
		this.stack = stack;
	}

	@Override
	public String getName() {
		return stack.getType().name();
	}

	public ItemStack getItemStack() {
		return stack;
	}

	public void remove() {
		Bukkit.getServer().entities.remove(this);
	}
}
