// Stand-in for the Bukkit API: something that stands in a world and can be teleported.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {
	private Location location;

	protected Entity(Location location) {
		this.location = location;
	}

	public abstract String getName();

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Only players read messages. */
	public void sendMessage(String message) {
	}

	/**
	 * Moves at once and prints the move; Bukkit's teleport returns a boolean, this one nothing.
	 */
	public void teleport(Location location) {
		this.location = location;
		Bukkit.getServer().out.println(getName() + " teleported to " + location);
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity entity : Bukkit.getServer().entities) {
			Location there = entity.location;
			if (entity != this && there.getWorld() == location.getWorld() && Math.abs(there.getX() - location.getX()) <= x
					&& Math.abs(there.getY() - location.getY()) <= y && Math.abs(there.getZ() - location.getZ()) <= z) {
				nearby.add(entity);
			}
		}
		return nearby;
	}
}
