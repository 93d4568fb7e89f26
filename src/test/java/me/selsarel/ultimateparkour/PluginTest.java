/*
 * Checks the plug-in as a whole in separate server processes: default files and name checks at
 * start-up, the /parkour and /parkours commands sent from the console and from players, the
 * blacklist listeners, reloading of edited files, and the update check against a version service
 * or a dead port. Lines that start with "chat" are typed by the named player, and other lines are
 * console commands.
 */
package me.selsarel.ultimateparkour;

import static me.selsarel.ultimateparkour.StandIn.count;
import static me.selsarel.ultimateparkour.StandIn.freePort;
import static me.selsarel.ultimateparkour.StandIn.play;
import static me.selsarel.ultimateparkour.StandIn.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;

import standin.VersionService;

/** Start-up, commands, blacklists, reload and the update check, through the stand-in server. */
public class PluginTest {

    @Test
    public void startWritesDefaultsKeepsEditsAndReportsInvalidNames() throws Exception {
        // The seeded sounds.yml and effects.yml carry names that do not exist; start-up must
        // report them and still fill in the missing defaults.
        StandIn server = new StandIn(freePort(), "sounds.yml", "parkour:\n  abort: NO_SOUND\n",
                "effects.yml", "parkour:\n  start: NO_EFFECT\n");
        // Stopping right away leaves only the start-up output.
        String output = server.stop();

        assertTrue(output, output.contains("Sound NO_SOUND (parkour.abort) is invalid"));
        assertTrue(output, output.contains("Effect NO_EFFECT (parkour.start) is invalid"));
        for (String name : new String[] {"config.yml", "lang/lang.yml", "rewards.yml", "parkours.yml"}) {
            assertTrue(name, new File(server.dataFolder, name).exists());
        }
        String sounds = read(new File(server.dataFolder, "sounds.yml"));
        // The edited key survives while the default key click is added beside it.
        assertTrue(sounds, sounds.contains("abort: NO_SOUND") && sounds.contains("click: BLOCK_LEVER_CLICK"));
        assertTrue(read(new File(server.dataFolder, "effects.yml")).contains("start: NO_EFFECT"));
        assertTrue(read(new File(server.dataFolder, "config.yml")).contains("- ENDER_PEARL"));
    }

    @Test
    public void parkourCommandRefusesConsoleAndUnpermittedAndShowsUsage() throws Exception {
        // The bare line comes from the console, Alex joins without a permission, and Steve's
        // unknown argument makes the command print its usage.
        String output = play("parkour", "join Alex", "chat Alex /parkour", "chat Steve /parkour dance");

        assertTrue(output, output.contains("CONSOLE message: Parkour"));
        assertTrue(output, output.contains("Only ingame!"));
        assertTrue(output, output.contains("You are not permitted to do that!"));
        assertTrue(output, output.contains("Steve message: /parkour [join <name>|end]"));
    }

    @Test
    public void blacklistedCommandRefusedOnlyInRun() throws Exception {
        // /fly outside a run is dispatched and printed as "ran". /FLY in a run is refused despite
        // its case. /parkour end is a plug-in command and is never printed as "ran", so exactly
        // one "ran" proves the refusal.
        String output = play("chat Steve /fly", "move Steve 2.5 64 0.5", "chat Steve /FLY now", "chat Steve /parkour end");

        assertEquals(output, 1, count(output, "You cant use this command while you are in a parkour!"));
        assertEquals(output, 1, count(output, "Steve ran: "));
        assertTrue(output, output.contains("You ended the parkour test!"));
    }

    @Test
    public void blacklistedItemRefusedOnlyInRun() throws Exception {
        // The same item is allowed before the run and refused once the start plate is stepped on.
        String output = play("use Steve ENDER_PEARL", "move Steve 2.5 64 0.5", "use Steve ENDER_PEARL");

        assertEquals(output, 1, count(output, "You cant interact with this while you are in a parkour!"));
    }

    @Test
    public void reloadReadsEditedFiles() throws Exception {
        // Steve's reload is refused for lack of permission, and the course list is still empty.
        StandIn server = new StandIn(freePort())
                .send("join Steve ultimateparkour.player", "chat Steve /parkours reload", "chat Steve /parkour")
                .await("No parkours found!");
        File lang = new File(server.dataFolder, "lang/lang.yml");
        // Removing the prefix line leaves "Nothing to run!" as the whole message.
        StandIn.write(lang, read(lang).replace("No parkours found!", "Nothing to run!").replaceFirst("(?m)^prefix:.*\n", ""));
        StandIn.write(new File(server.dataFolder, "effects.yml"), "parkour:\n  start: SLIME\n");
        // The console may always reload, so the edited message is shown after this reload.
        server.send("parkours reload", "chat Steve /parkour").await("Nothing to run!");
        StandIn.write(new File(server.dataFolder, "parkours.yml"), StandIn.COURSE);
        // The unknown argument from the console gets the /parkours usage. The two counted reload
        // messages are the console's two reloads, as Steve's reload was refused.
        String output = server.send("parkours dance", "parkours reload", "chat Steve /parkour").stop();

        assertTrue(output, output.contains("You are not permitted to do that!"));
        assertTrue(output, output.contains("CONSOLE message: /parkours reload"));
        assertEquals(output, 2, count(output, "rewards and parkours reloaded!"));
        assertTrue(output, output.contains("Steve inventory: Parkours [IRON_PLATE test"));
    }

    @Test
    public void updateCheckAnnouncesComparesOrFails() throws Exception {
        int newer = freePort();
        // The version service listens on the port that the server's HTTP proxy points to, so the
        // update check reads the version given here.
        VersionService.main(new String[] {String.valueOf(newer), "45542=2.0"});
        new StandIn(newer).await("New version: 2.0 Your version: 1.0").stop();

        int same = freePort();
        VersionService.main(new String[] {String.valueOf(same), "45542=1.0"});
        new StandIn(same).await("You are using the latest version of UltimateParkour!").stop();

        // A free port has nothing listening, so the check fails.
        new StandIn(freePort()).await("Failed to check updates for UltimateParkour!").stop();
        // This socket accepts the check but never answers. The command still being answered shows
        // that a hanging check does not hold up the server, and the 15-second timeout bounds the
        // wait for the connection.
        try (ServerSocket silent = new ServerSocket(0)) {
            silent.setSoTimeout(15000);
            StandIn server = new StandIn(silent.getLocalPort());
            silent.accept();
            server.send("parkour").await("Only ingame!").stop();
        }
        // With updatenotify false the check is skipped, even though the same service is still
        // listening.
        String output = new StandIn(same, "config.yml", "updatenotify: false\n").stop();
        assertTrue(output, output.contains("Don't check for updates, because you disabled it!"));
    }
}
