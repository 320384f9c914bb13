// Stand-in for the Bukkit API: a player, with an inventory, a held slot and an open inventory view.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final UUID uniqueId = UUID.randomUUID();
	private final Inventory inventory = new Inventory(36, null);
	public boolean op;
	public boolean sneaking;
	public int heldSlot;
	public Inventory openInventory;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	/**
	 * Grants every permission exactly when op, ignoring the name, unlike Bukkit, which checks each
	 * permission node and its default.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItem(heldSlot);
	}

	public void openInventory(Inventory view) {
		openInventory = view;
		Bukkit.getServer().getPluginManager().callEvent(new InventoryOpenEvent(this, view));
		Bukkit.getServer().show(name + " opened", view);
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().out.println("to " + name + ": " + message);
	}
}
