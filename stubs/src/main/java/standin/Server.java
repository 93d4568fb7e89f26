// Stand-in for a Bukkit server: loads and enables each jar in plugins/, then does one action a line
// of standard input on its own thread, until "stop" disables the plug-ins. See README.md.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public class Server {
    private static final Map<String, Player> players = new HashMap<>();
    private static final World world = Bukkit.getWorld("world");
    private static final PluginManager pluginManager = Bukkit.getPluginManager();

    public static void main(String[] args) throws Exception {
        for (File jar : new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"))) {
            onServerThread(() -> {
                pluginManager.loadPlugin(jar).onEnable();
                return null;
            });
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split(" +");
            onServerThread(() -> act(words));
        }
        onServerThread(() -> {
            pluginManager.disablePlugins();
            return null;
        });
        System.exit(0);
    }

    private static void onServerThread(Callable<?> task) {
        try {
            Bukkit.getScheduler().callSyncMethod(null, task).get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static Object act(String[] words) {
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            // Fires no join event, unlike a Bukkit server, where joining fires PlayerJoinEvent.
            case "join":
                players.put(words[1], new Player(words[1], new Location(world, 0, 64, 0), Arrays.asList(words).subList(2, words.length)));
                break;
            case "block":
                world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])).setType(Material.valueOf(words[4]));
                break;
            case "chat":
                String text = String.join(" ", Arrays.asList(words).subList(2, words.length));
                // Plain chat fires no chat event, unlike a Bukkit server, which fires
                // AsyncPlayerChatEvent.
                if (!text.startsWith("/")) {
                    System.out.println("<" + words[1] + "> " + text);
                    break;
                }
                PlayerCommandPreprocessEvent command = new PlayerCommandPreprocessEvent(player, text);
                pluginManager.callEvent(command);
                if (!command.isCancelled()) {
                    Bukkit.dispatchCommand(player, text.substring(1));
                }
                break;
            case "move":
                Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                // Moves the player before the event and keeps the move if it is cancelled, unlike
                // Bukkit, which sends a cancelled mover back.
                player.move(to, words.length < 6);
                pluginManager.callEvent(new PlayerMoveEvent(player));
                Block block = world.getBlockAt(to.getBlockX(), to.getBlockY(), to.getBlockZ());
                if (block.getType().name().endsWith("_PLATE")) {
                    pluginManager.callEvent(new PlayerInteractEvent(player, Action.PHYSICAL, null, block));
                }
                break;
            case "use":
                pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, new ItemStack(Material.valueOf(words[2])), null));
                break;
            case "click":
                pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2])));
                break;
            case "fly":
                PlayerToggleFlightEvent flight = new PlayerToggleFlightEvent(player);
                pluginManager.callEvent(flight);
                if (!flight.isCancelled()) {
                    player.setFlying(true);
                }
                break;
            case "quit":
                pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
                break;
            default:
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.join(" ", words));
        }
        return null;
    }
}
