// Stand-in for the Bukkit API: numbered slots that hold item stacks, under a title.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public int firstEmpty() {
		return Arrays.asList(items).indexOf(null);
	}

	/** The first slot with a stack similar to this one, or -1. */
	public int firstSimilar(ItemStack stack) {
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null && items[slot].isSimilar(stack)) {
				return slot;
			}
		}
		return -1;
	}

	/** Each stack tops up a similar stack, else goes into the first empty slot. */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			int slot = firstSimilar(stack);
			if (slot < 0) {
				setItem(firstEmpty(), stack);
			} else {
				items[slot].setAmount(items[slot].getAmount() + stack.getAmount());
			}
		}
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		for (int slot = 0; slot < items.length; slot++) {
			items[slot] = slot < contents.length ? contents[slot] : null;
		}
	}
}
