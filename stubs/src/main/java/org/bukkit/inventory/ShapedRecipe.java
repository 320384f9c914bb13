// Stand-in for the Bukkit API: a crafting recipe, three rows of ingredient keys and its result.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
	private final ItemStack result;
	private String[] rows = new String[0];
	private final Map<Character, Material> ingredients = new HashMap<Character, Material>();

	public ShapedRecipe(ItemStack result) {
		this.result = result.clone();
	}

	public void shape(String... rows) {
		this.rows = rows;
	}

	public void setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
	}

	/** The result when the 3x3 grid, row by row with null for an empty cell, matches; else null. */
	public ItemStack craft(Material[] grid) {
		for (int cell = 0; cell < 9; cell++) {
			String row = cell / 3 < rows.length ? rows[cell / 3] : "";
			char key = cell % 3 < row.length() ? row.charAt(cell % 3) : ' ';
			if (ingredients.get(key) != grid[cell]) {
				return null;
			}
		}
		return result.clone();
	}
}
