// Stand-in for the Bukkit API: a player clicked the air or a block with the item in a hand.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent {
	private final Player player;
	private final Action action;
	private final EquipmentSlot hand;
	private final Block clickedBlock;

	public PlayerInteractEvent(Player player, Action action, EquipmentSlot hand, Block clickedBlock) {
		this.player = player;
		this.action = action;
		this.hand = hand;
		this.clickedBlock = clickedBlock;
	}

	public Player getPlayer() {
		return player;
	}

	public Action getAction() {
		return action;
	}

	public EquipmentSlot getHand() {
		return hand;
	}

	public Block getClickedBlock() {
		return clickedBlock;
	}
}
