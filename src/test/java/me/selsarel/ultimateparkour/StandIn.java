/*
 * Each StandIn runs the built plug-in jar in a new JVM started on standin.Server inside its own
 * temporary folder. The constructor writes the given data files and then starts the process. send
 * writes console lines to the process's input, and a reader thread collects every output line into
 * one shared buffer. await polls that buffer, and stop must come last: it sends stop, waits for
 * the process to exit and for the reader to finish, then returns all the output.
 */
package me.selsarel.ultimateparkour;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

/**
 * The built plug-in in the stand-in server, in a process of its own: the plug-in's managers bind
 * to the data folder of the first plug-in enabled in a JVM.
 */
class StandIn {
    /**
     * The same course as the header example in parkours.yml, with the start at 2,64,0, one
     * checkpoint at 6,65,0 and the end at 12,66,0.
     */
    static final String COURSE = "test:\n  spawn: world,0.5,64,0.5\n  start: world,2,64,0\n  checkpoints:\n  - world,6,65,0\n"
            + "  end: world,12,66,0\n  minheight: 60\n";

    final File dataFolder;
    private final Process process;
    private final Thread reader;
    /**
     * A StringBuffer, since the reader thread appends to it while await and stop read it from the
     * test thread.
     */
    private final StringBuffer output = new StringBuffer();

    /** Starts with the update check sent to the proxy port and the data files given as name, text pairs. */
    StandIn(int proxyPort, String... files) throws IOException {
        File folder = Files.createTempDirectory("server").toFile();
        dataFolder = new File(folder, "plugins/UltimateParkour");
        dataFolder.mkdirs();
        Files.copy(new File("target/UltimateParkour.jar").toPath(), new File(folder, "plugins/UltimateParkour.jar").toPath());
        // The files come in name and text pairs, so the number of arguments must be even.
        for (int i = 0; i < files.length; i += 2) {
            write(new File(dataFolder, files[i]), files[i + 1]);
        }
        String classpath = jarOf(Bukkit.class) + File.pathSeparator + jarOf(Yaml.class);
        // The proxy settings route the plug-in's HTTP update check to proxyPort. Merging the error
        // stream adds stack traces to the output.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dhttp.proxyHost=127.0.0.1",
                "-Dhttp.proxyPort=" + proxyPort, "-cp", classpath, "standin.Server")
                .directory(folder).redirectErrorStream(true).start();
        reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                // Reading ends only when the process closes its output, that is when it exits.
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    output.append(line).append('\n');
                }
            } catch (IOException ex) {
                output.append(ex).append('\n');
            }
        });
        reader.start();
    }

    /** Runs the lines on the course COURSE with its plates set and Steve online, then stops. */
    static String play(String... lines) throws IOException, InterruptedException {
        // The plates are laid and Steve joins with the player permission before the test's own
        // lines run.
        return new StandIn(freePort(), "parkours.yml", COURSE)
                .send("block 2 64 0 IRON_PLATE", "block 6 65 0 GOLD_PLATE", "block 12 66 0 GOLD_PLATE",
                        "join Steve ultimateparkour.player")
                .send(lines).stop();
    }

    StandIn send(String... lines) throws IOException {
        // The writer is only flushed, never closed, because closing it would close the process's
        // input and end any later send.
        Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        for (String line : lines) {
            in.write(line + "\n");
        }
        in.flush();
        return this;
    }

    /** Waits until the output shows the text. */
    StandIn await(String text) throws InterruptedException {
        // Polls up to 300 times at 50 ms each, about 15 seconds in all, before the assertion fails
        // with the output so far.
        for (int i = 0; i < 300 && output.indexOf(text) < 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(text + " not in:\n" + output, output.indexOf(text) >= 0);
        return this;
    }

    String stop() throws IOException, InterruptedException {
        send("stop");
        process.waitFor();
        // Joining the reader after the exit makes sure every line is in the buffer before it is
        // returned.
        reader.join();
        return output.toString();
    }

    static int count(String output, String text) {
        // The -1 limit keeps trailing empty parts, so a match at the very end still counts:
        // splitting "a!b!" on "!" gives three parts, which makes 2. Pattern.quote makes the text
        // match literally.
        return output.split(Pattern.quote(text), -1).length - 1;
    }

    /** A loopback port that nothing listens on. */
    static int freePort() throws IOException {
        // The socket is closed again at once, so nothing listens on the returned port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String jarOf(Class<?> type) {
        // The jar or class folder that the type was loaded from.
        return type.getProtectionDomain().getCodeSource().getLocation().getPath();
    }
}
