package com.calvavo.tpbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of part 001, played as a session through the stand-in server, as the README's start does. */
class TpBooksTest {
	/** Alice, an operator, holds the TP BOOK in slot 0 and a paper stamped "home" for 10 64 -5 in slot 1. */
	static final String STAMPED = """
			join alice 0 64 0
			op alice
			alice /tpbook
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
	 * JUnit gives each test a fresh empty folder, used as the server's work directory, so the
	 * plugin's config.yml lands in dir/plugins/EasyTpBook.
	 */
	@TempDir
	Path dir;

	/**
	 * Takes a reader rather than a string so that a test can hook each line as it is read, as
	 * breloadReadsEditedMessagesWithPermission does; target/classes is a relative path, so the
	 * tests must run from the project folder.
	 */
	String play(BufferedReader session) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is written and read back as UTF-8, so the § colour marks compare equal to the
		// literals in the assertions.
		Server.run(Path.of("target/classes").toUri().toURL(), dir.toFile(), session, new PrintStream(out, true, StandardCharsets.UTF_8));
		return out.toString(StandardCharsets.UTF_8);
	}

	String play(String session) throws Exception {
		return play(new BufferedReader(new StringReader(session)));
	}

	/**
	 * Each expected text must be followed by a newline, so it has to end a printed line, though it
	 * may be only the tail of one; a text containing a newline must match consecutive lines.
	 */
	static void assertPrinted(String out, String... lines) {
		for (String line : lines) {
			assertTrue(out.contains(line + "\n"), "no \"" + line + "\" in:\n" + out);
		}
	}

	@Test
	void enableWritesConfigAndDisable() throws Exception {
		// With an empty session the read loop ends at once, so only onEnable and onDisable run.
		String out = play("");
		assertPrinted(out, "console: §b[EasyTpBook] §aEnabled Correctly", "console: §b[EasyTpBook] §cDisabled Correctly");
		String config = Files.readString(dir.resolve("plugins/EasyTpBook/config.yml"));
		// The header's comment lines must come before any YAML.
		assertTrue(config.startsWith("# ####"), config);
		assertTrue(config.contains("# &0\tBLACK\n") && config.contains("Messages:\n  Player Only use one paper: '&cPlease use only one paper!'"), config);
	}

	@Test
	void craftTpBook() throws Exception {
		// The nine words fill the crafting grid row by row: pearl, diamond, pearl / paper, book,
		// paper / pearl, eye, pearl.
		assertPrinted(play("join alice 0 64 0\nalice craft ENDER_PEARL DIAMOND ENDER_PEARL PAPER BOOK PAPER ENDER_PEARL EYE_OF_ENDER ENDER_PEARL"),
				"alice got BOOK x1 \"§5TP BOOK\" in slot 0");
	}

	@Test
	void craftOneUsePaper() throws Exception {
		// A dash leaves a cell empty, so redstone and glowstone sit in the top corners, paper in
		// the centre and pearls in the bottom corners.
		assertPrinted(play("join alice 0 64 0\nalice craft REDSTONE - GLOWSTONE_DUST - PAPER - ENDER_PEARL - ENDER_PEARL"),
				"alice got PAPER x1 \"§5BLANK PAPER\" [§5ONE USE] in slot 0");
	}

	@Test
	void tpbookGivesBookOnlyWithPermission() throws Exception {
		String out = play("join alice 0 64 0\nop alice\nalice /tpbook\nalice look\njoin bob 0 64 0\nbob /tpbook\nbob look");
		assertPrinted(out, "alice in world 0 64 0, hand slot 0: BOOK x1 \"§5TP BOOK\"", "to bob: §cYou don't haver permission to do this!",
				"bob in world 0 64 0, hand slot 0: nothing");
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
		// Bare /blocation asks for a name and /blocation home sets one; the second call,
		// /blocation other, must clear it, since the stamp attempt that follows gets the
		// set-a-name-first reply.
		assertPrinted(out, "to alice: §cPlease set the location name", "to alice: §aShif + Right-Click a block with paper in hand",
				"to alice: §cPlease first set a name for the location with: §a/blocation [name]");
	}

	@Test
	void sneakRightClickStampsOnePaper() throws Exception {
		// STAMPED leaves slots 0 and 1 full, so the stack of 2 papers goes into slot 2.
		String out = play(STAMPED + """
				alice look
				alice give PAPER 2
				alice /blocation next
				alice hold 2
				alice right-click block 0 0 0
				""");
		// The stamp is expected at Y 64, one above the clicked block at 10 63 -5, and the
		// two-paper stack in slot 2 must be refused.
		assertPrinted(out, "to alice: §aThe location §bhome §ahas been saved",
				"alice in world 0 64 0, hand slot 1: PAPER x1 \"§ahome\" [§5World: §aworld, §5X: §a10, §5Y: §a64, §5Z: §a-5]",
				"to alice: §cPlease use only one paper!");
		// No output may carry the pending name next, which shows the refused stack was not
		// stamped.
		assertFalse(out.contains("next"), out);
	}

	@Test
	void brenameRenamesOneLocationPaper() throws Exception {
		// After STAMPED alice holds slot 1, the stamped paper, so /brename house renames it; the
		// book in slot 0 and the plain paper given into slot 2 each draw the not-a-teleport-paper
		// reply, and slot 3, where the crafted one-use papers go, must draw the one-at-a-time
		// reply instead.
		String out = play(STAMPED + """
				alice /brename
				alice /brename house
				alice look
				alice hold 0
				alice /brename x
				alice give PAPER
				alice hold 2
				alice /brename x
				alice craft REDSTONE - GLOWSTONE_DUST - PAPER - ENDER_PEARL - ENDER_PEARL
				alice craft REDSTONE - GLOWSTONE_DUST - PAPER - ENDER_PEARL - ENDER_PEARL
				alice hold 3
				alice /brename x
				""");
		assertPrinted(out, "to alice: §cPlease type the new name!", "to alice: §aName Changed To: §bhouse",
				"alice in world 0 64 0, hand slot 1: PAPER x1 \"§ahouse\" [§5World: §aworld, §5X: §a10, §5Y: §a64, §5Z: §a-5]",
				"to alice: §cPlease rename only 1 Teleport paper at once!");
		// split gives one more piece than there are matches, hence the minus one; exactly 2 means
		// the one-use papers added no third reply.
		assertEquals(2, out.split("This command can only be used with Teleport Papers").length - 1, out);
	}

	@Test
	void editViewSavesItsSlotsAcrossReloadAndRestart() throws Exception {
		String shown = "  slot 0: PAPER x1 \"§ahome\" [§5World: §aworld, §5X: §a10, §5Y: §a64, §5Z: §a-5]";
		// The console's /breload runs between saving the view and reopening it, so the slot must
		// survive a reload; the second play starts a new server on the same folder, so it must
		// survive a restart as well.
		String out = play(SAVED + "console /breload\nalice left-click air");
		assertPrinted(out, "alice opened \"Edit Locations alice\"\n" + shown);
		assertPrinted(play("join alice 0 64 0\nop alice\nalice /tpbook\nalice left-click air"), "alice opened \"Edit Locations alice\"\n" + shown);
	}

	@Test
	void locationsViewTeleportsOnClickAndCancelsIt() throws Exception {
		// Right-clicking air with the book opens the teleport view, clicking saved slot 0 moves
		// alice to 10 64 -5, and look still lists the view because nothing closed it.
		String out = play(SAVED + "alice right-click air\nalice click 0\nalice look");
		assertPrinted(out, "alice opened \"Locations alice\"", "alice teleported to world 10 64 -5",
				"alice in world 10 64 -5, hand slot 0: BOOK x1 \"§5TP BOOK\"",
				"open \"Locations alice\"\n  slot 0: PAPER x1 \"§ahome\" [§5World: §aworld, §5X: §a10, §5Y: §a64, §5Z: §a-5]");
		// The one-use paper's single lore line is no location: its click is cancelled with no error.
		out = play(SAVED + """
				alice craft REDSTONE - GLOWSTONE_DUST - PAPER - ENDER_PEARL - ENDER_PEARL
				alice left-click air
				alice hold 2
				alice click 1
				alice close
				alice hold 0
				alice right-click air
				alice click 1
				alice look
				""");
		// alice must stay at 0 64 0 and the paper must stay in view slot 1, which shows the click
		// was cancelled rather than swapping the items.
		assertPrinted(out, "alice in world 0 64 0, hand slot 0: BOOK x1 \"§5TP BOOK\"", "  slot 1: PAPER x1 \"§5BLANK PAPER\" [§5ONE USE]");
		assertFalse(out.contains("Could not pass"), out);
	}

	@Test
	void droppedLocationPaperTeleportsEveryoneNearby() throws Exception {
		// bob starts 3 and 4 blocks from alice on X and Z and carol 6 and 10, and only bob is
		// expected to travel with the first dropped paper to 10 64 -5; the second paper, stamped
		// back for 0 64 0, brings alice home.
		String out = play(STAMPED + """
				join bob 3 64 -4
				join carol 6 64 10
				alice drop
				alice give PAPER
				alice /blocation back
				alice right-click block 0 63 0
				alice drop
				""");
		assertPrinted(out, "to bob: §aYou used the are Tp Paper of: §balice", "bob teleported to world 10 64 -5",
				"PAPER teleported to world 10 64 -5", "alice teleported to world 10 64 -5", "alice teleported to world 0 64 0");
		assertFalse(out.contains("carol teleported"), out);
		// The first paper was removed, so only the second is taken along.
		assertEquals(2, out.split("PAPER teleported").length - 1, out);
	}

	@Test
	void breloadReadsEditedMessagesWithPermission() throws Exception {
		Path config = dir.resolve("plugins/EasyTpBook/config.yml");
		// The reader subclass rewrites one message in config.yml as the console /breload line is
		// read, after onEnable has written the file and just before the reload runs, so only the
		// reload can account for the later Name it reply.
		String out = play(new BufferedReader(new StringReader("""
				join alice 0 64 0
				join bob 0 64 0
				bob /breload
				console /breload
				alice /brename
				""")) {
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				if ("console /breload".equals(line)) {
					Files.writeString(config, Files.readString(config).replace("Please type the new name!", "Name it"));
				}
				return line;
			}
		});
		assertPrinted(out, "to bob: §cYou dont have permissions to run this command", "console: §aEasyTpBook reloaded", "to alice: §cName it");
	}
}
