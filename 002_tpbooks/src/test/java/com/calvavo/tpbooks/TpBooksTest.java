package com.calvavo.tpbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of part 002, played as a session through the stand-in server, as the README's start does. */
class TpBooksTest {
	/**
	 * Nine grid cells row by row; the trailing newline lets it be joined straight into a session.
	 */
	static final String CRAFT_BOOK = "alice craft ENDER_PEARL DIAMOND ENDER_PEARL PAPER BOOK PAPER ENDER_PEARL EYE_OF_ENDER ENDER_PEARL\n";
	/** Alice holds the crafted TP BOOK in slot 0 and a paper stamped "home" for 10 64 -5 in slot 1. */
	static final String STAMPED = "join alice 0 64 0\n" + CRAFT_BOOK + """
			alice give PAPER
			alice /blocation home
			alice sneak on
			alice hold 1
			alice right-click block 10 63 -5
			""";
	/** ...and has put the paper into slot 0 of the Edit Locations view and closed it. */
	static final String SAVED = STAMPED + """
			alice hold 0
			alice left-click air
			alice hold 1
			alice click 0
			alice close
			alice hold 0
			""";

	/**
	 * JUnit gives each test a fresh empty folder, used as the server's work directory, so
	 * config.yml lands in dir/plugins/EasyTpBook.
	 */
	@TempDir
	Path dir;

	/**
	 * Enables the plugin, plays the session, disables it and returns everything printed, decoded
	 * as UTF-8 so the § colour marks match; target/classes resolves against the working directory.
	 */
	String play(String session) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(Path.of("target/classes").toUri().toURL(), dir.toFile(), new BufferedReader(new StringReader(session)),
				new PrintStream(out, true, StandardCharsets.UTF_8));
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Each expected text must be followed by a newline, so it has to end a printed line, possibly
	 * as the tail of a longer one.
	 */
	static void assertPrinted(String out, String... lines) {
		for (String line : lines) {
			assertTrue(out.contains(line + "\n"), "no \"" + line + "\" in:\n" + out);
		}
	}

	@Test
	void enableSavesConfigAndDisable() throws Exception {
		// With an empty session only onEnable and onDisable run, and only the existence of
		// config.yml is checked.
		String out = play("");
		assertPrinted(out, "console: §b[EasyTpBook] §aEnabled Correctly", "console: §b[EasyTpBook] §cDisabled Correctly");
		assertTrue(Files.exists(dir.resolve("plugins/EasyTpBook/config.yml")));
	}

	@Test
	void craftTpBook() throws Exception {
		assertPrinted(play("join alice 0 64 0\n" + CRAFT_BOOK), "alice got BOOK x1 \"§5TP BOOK\" in slot 0");
	}

	@Test
	void blocationSetsOrClearsPendingName() throws Exception {
		String out = play("""
				join alice 0 64 0
				alice /blocation
				alice /blocation home
				alice /blocation other
				alice give PAPER
				alice sneak on
				alice right-click block 1 2 3
				""");
		// The second /blocation must clear the pending name, since the stamp attempt that follows
		// gets the set-a-name-first reply.
		assertPrinted(out, "to alice: §cPlease set the location name", "to alice: §aShif + Right-Click a block with paper in hand",
				"to alice: §cPlease first set a name for the location with §a/blocation [name]");
	}

	@Test
	void sneakRightClickStampsOnePaper() throws Exception {
		String out = play(STAMPED + """
				alice look
				alice give PAPER 2
				alice /blocation next
				alice hold 2
				alice right-click block 0 0 0
				""");
		// The stamp is expected at Y 64, one above the clicked block at 10 63 -5; the two-paper
		// stack given into slot 2 must be refused.
		assertPrinted(out, "to alice: §aThe location §bhome§a has been saved",
				"alice in world 0 64 0, hand slot 1: PAPER x1 \"§ahome\" [§5World: §aworld, §5X: §a10, §5Y: §a64, §5Z: §a-5]",
				"to alice: §cPlease use only one paper!");
		// No output may carry the name next, which shows the refused stack was not stamped.
		assertFalse(out.contains("next"), out);
	}

	@Test
	void brenameRenamesOneLocationPaper() throws Exception {
		// STAMPED leaves alice holding the stamped paper in slot 1, so /brename house renames it;
		// the book in slot 0 and the plain paper in slot 2 must each draw the not-a-teleport-paper
		// reply.
		String out = play(STAMPED + """
				alice /brename
				alice /brename house
				alice look
				alice hold 0
				alice /brename x
				alice give PAPER
				alice hold 2
				alice /brename x
				""");
		assertPrinted(out, "to alice: §cPlease type the new name!", "to alice: §aName Changed To: §bhouse",
				"alice in world 0 64 0, hand slot 1: PAPER x1 \"§ahouse\" [§5World: §aworld, §5X: §a10, §5Y: §a64, §5Z: §a-5]");
		// split gives one more piece than there are matches, hence the minus one.
		assertEquals(2, out.split("This command can only be used with Teleport Papers!").length - 1, out);
	}

	@Test
	void editViewSavesItsSlotsAcrossRestart() throws Exception {
		// The first run's output is ignored; only what it saved to config.yml matters to the
		// second, fresh server.
		play(SAVED);
		assertPrinted(play("join alice 0 64 0\n" + CRAFT_BOOK + "alice left-click air"),
				"alice opened \"Edit Locations alice\"\n  slot 0: PAPER x1 \"§ahome\" [§5World: §aworld, §5X: §a10, §5Y: §a64, §5Z: §a-5]");
	}

	@Test
	void locationsViewTeleportsOnClickAndCancelsIt() throws Exception {
		// Right-clicking air with the book opens the teleport view, and clicking saved slot 0
		// moves alice to 10 64 -5; look still lists the view because nothing closed it.
		String out = play(SAVED + "alice right-click air\nalice click 0\nalice look");
		assertPrinted(out, "alice opened \"Locations alice\"", "alice teleported to world 10 64 -5",
				"alice in world 10 64 -5, hand slot 0: BOOK x1 \"§5TP BOOK\"",
				"open \"Locations alice\"\n  slot 0: PAPER x1 \"§ahome\" [§5World: §aworld, §5X: §a10, §5Y: §a64, §5Z: §a-5]");
		// A saved paper whose single lore line is no location: its click is cancelled with no error.
		Files.writeString(dir.resolve("plugins/EasyTpBook/config.yml"), """
				LocationInventoryalice:
				  list: [{item: PAPER, amount: 1, name: §5BLANK PAPER, lore: [§5ONE USE], flags: [], enchantments: {}}]
				""");
		// A new server loads that file; clicking the stored slot must leave alice at 0 64 0.
		out = play("join alice 0 64 0\n" + CRAFT_BOOK + "alice right-click air\nalice click 0\nalice look");
		assertPrinted(out, "alice in world 0 64 0, hand slot 0: BOOK x1 \"§5TP BOOK\"", "  slot 0: PAPER x1 \"§5BLANK PAPER\" [§5ONE USE]");
		assertFalse(out.contains("Could not pass"), out);
	}
}
