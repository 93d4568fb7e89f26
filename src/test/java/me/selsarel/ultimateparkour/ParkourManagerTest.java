/*
 * Drives ParkourManager through whole server processes. Each test uses play to start a server with
 * COURSE and its plates laid, sends its lines, and then searches the printed output for messages,
 * sounds, effects, teleports and console commands. A move to a point inside a plate's block steps
 * on that plate. The count helper checks that a message appears exactly once, or as many times as
 * expected.
 */
package me.selsarel.ultimateparkour;

import static me.selsarel.ultimateparkour.StandIn.count;
import static me.selsarel.ultimateparkour.StandIn.freePort;
import static me.selsarel.ultimateparkour.StandIn.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The menu and the runs of players, on the course StandIn.COURSE in the stand-in server. */
public class ParkourManagerTest {
    /**
     * 2.5 64 0.5 lies inside the start block 2,64,0 of COURSE, and the next point lies inside the
     * checkpoint block 6,65,0.
     */
    private static final String START = "move Steve 2.5 64 0.5";
    private static final String CHECKPOINT = "move Steve 6.5 65 0.5";

    @Test
    public void menuListsParkoursOrNone() throws Exception {
        String output = play("chat Steve /parkour");
        // The single course gives a one-slot menu whose lore counts no runners yet.
        assertTrue(output, output.contains("Steve inventory: Parkours [IRON_PLATE test [Click here to go there, 0 players are here!]]"));

        // A server started without COURSE has an empty parkours.yml, so the menu is refused.
        output = new StandIn(freePort()).send("join Steve ultimateparkour.player", "chat Steve /parkour").stop();
        assertTrue(output, output.contains("No parkours found!"));
    }

    @Test
    public void menuClickJoins() throws Exception {
        // Slot 0 holds the only course, and clicking it teleports the player to that course's
        // spawn.
        String output = play("chat Steve /parkour", "click Steve 0");

        assertTrue(output, output.contains("Steve sound: BLOCK_LEVER_CLICK\nSteve teleport: world,0.5,64.0,0.5\n"));
    }

    @Test
    public void joinByNameInAnyCase() throws Exception {
        // "TEST" finds "test" regardless of case, while the bare join and the unknown name each
        // give the not-exists message, which makes 2.
        String output = play("chat Steve /parkour join TEST", "chat Steve /parkour join", "chat Steve /parkour join nowhere");

        assertTrue(output, output.contains("Steve teleport: world,0.5,64.0,0.5\n"));
        assertTrue(output, output.contains("to the spawn of parkour test!\nSteve sound: ENTITY_ARROW_SHOOT\nSteve effect: ENDER_SIGNAL\n"));
        assertEquals(output, 2, count(output, "This parkour does not exist!"));
    }

    @Test
    public void startPlateStartsRun() throws Exception {
        String output = play(START);

        assertTrue(output, output.contains("You started the parkour test! /parkour end to end\n"
                + "Steve sound: BLOCK_COMPARATOR_CLICK\nSteve effect: SLIME\n"));
    }

    @Test
    public void checkpointReachedOnce() throws Exception {
        // The first CHECKPOINT comes before any run and does not count. After the start, the plate
        // counts once; stepping off to block 7 and back onto it does not count again.
        String output = play(CHECKPOINT, START, CHECKPOINT, "move Steve 7 65 0", CHECKPOINT);

        assertEquals(output, 1, count(output, "You reached the checkpoint 1!\nSteve sound: ENTITY_EXPERIENCE_ORB_PICKUP\nSteve effect: SLIME\n"));
    }

    @Test
    public void fallOnGroundReturnsToLastPlate() throws Exception {
        // Height 60 equals minheight and sends Steve back to the start block. After the
        // checkpoint, only the grounded move at 60 sends him back again, so the move marked air
        // sends no one back and the total stays 2.
        String output = play(START, "move Steve 3 60 0", CHECKPOINT, "move Steve 6 59 0 air", "move Steve 6 60 0");

        assertTrue(output, output.contains("Steve teleport: world,2.0,64.0,0.0\n"));
        assertTrue(output, output.contains("Steve teleport: world,6.0,65.0,0.0\n"));
        assertEquals(output, 2, count(output, "You were teleportet to your latest parkour checkpoint!\n"
                + "Steve sound: ENTITY_ARROW_SHOOT\nSteve effect: ENDER_SIGNAL\n"));
    }

    @Test
    public void endPlatePassesWithTimeAndRewards() throws Exception {
        String output = play(START, CHECKPOINT, "move Steve 12.5 66 0.5", "chat Steve /parkour end");

        // A run of under a minute shows only seconds. The rewards appear as console commands, and
        // the later /parkour end finds no run.
        assertTrue(output, output.matches("(?s).*You successful passed the parkour test! Your time: \\d+ seconds\n"
                + "Steve sound: ENTITY_PLAYER_LEVELUP\n.*"));
        assertTrue(output, output.contains("CONSOLE ran: give Steve dirt 1\nCONSOLE ran: give Steve stone 2\n"));
        assertTrue(output, output.contains("You got some nice stuff for passing this parkour!"));
        assertTrue(output, output.contains("No active parkour found!"));
    }

    @Test
    public void parkourEndEndsRun() throws Exception {
        // The second end comes after the run is gone.
        String output = play(START, "chat Steve /parkour end", "chat Steve /parkour end");

        assertTrue(output, output.contains("You ended the parkour test!\nSteve sound: ENTITY_BAT_DEATH\n"));
        assertEquals(output, 1, count(output, "No active parkour found!"));
    }

    @Test
    public void flightTakenAwayInRun() throws Exception {
        String output = play("fly Steve", START, "move Steve 3 65 0 air", "fly Steve");

        // Exactly one true shows that the second fly, sent during the run, never turned flight
        // back on.
        assertEquals(output, 1, count(output, "Steve flying: true"));
        assertTrue(output, output.contains("Steve flying: false"));
    }

    @Test
    public void quitEndsRun() throws Exception {
        String output = play("join Alex ultimateparkour.player", "move Alex 2.5 64 0.5", "chat Steve /parkour",
                "quit Alex", "chat Steve /parkour");

        // Alex's run shows 1 in Steve's first menu and 0 after Alex quits. The second check is
        // needed because indexOf gives -1 for missing text, which would let the first check pass
        // alone.
        assertTrue(output, output.indexOf("1 players are here!") < output.indexOf("0 players are here!"));
        assertTrue(output, output.indexOf("1 players are here!") >= 0);
    }
}
