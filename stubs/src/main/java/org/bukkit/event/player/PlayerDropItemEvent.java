// Stand-in for the Bukkit API: a player dropped the item in hand, which now lies in the world.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerDropItemEvent {
	private final Player player;
	private final Item itemDrop;

	public PlayerDropItemEvent(Player player, Item itemDrop) {
		this.player = player;
		this.itemDrop = itemDrop;
	}

	public Player getPlayer() {
		return player;
	}

	public Item getItemDrop() {
		return itemDrop;
	}
}
