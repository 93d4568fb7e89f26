/*
 * Looks up the newest released version of this plugin online and reports to the server console
 * whether the installed version matches it. A config flag can switch the check off. Otherwise the
 * request is POSTed from a delayed background task. The first line of the reply, with letters and
 * spaces removed, is compared as a string against the plugin's own version.
 */
package me.selsarel.ultimateparkour.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.selsarel.ultimateparkour.UltimateParkour;
import me.selsarel.ultimateparkour.config.ParkourConfig;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker {

	public static void checkForUpdates() {
		// When the flag is false, only a notice is printed and nothing is scheduled.
		if (!ParkourConfig.getInstance().getBoolean("updatenotify")) {
			Bukkit.getConsoleSender().sendMessage("§8[§4UPDATER§8] §cDon't check for updates, because you disabled it!");
			return;
		}
		// The task runs off the main server thread 20 ticks after scheduling, one second at the
		// normal tick rate, so a slow reply does not freeze the server.
		Bukkit.getScheduler().scheduleAsyncDelayedTask(UltimateParkour.getInstance(), new BukkitRunnable() {
			@Override
			public void run() {
				try {
					String name = UltimateParkour.getInstance().getDescription().getName();
					String version = UltimateParkour.getInstance().getDescription().getVersion();
					// Ask SpigotMC for the latest published version of the resource
					HttpURLConnection connection = (HttpURLConnection) new URL(
							"http://www.spigotmc.org/api/general.php").openConnection();
					// Output must be enabled before getOutputStream is called, or the POST body
					// cannot be written.
					connection.setDoOutput(true);
					// Connect and read each time out after 5000 ms, so a stalled network ends in
					// an exception within roughly ten seconds.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setRequestMethod("POST");
					connection.getOutputStream().write(
							("key=YOUR_API_KEY&resource=45542")
									.getBytes("UTF-8"));
					// Only the first reply line is read, and ASCII letters and spaces are
					// stripped, so "v1.2 beta" becomes "1.2". An empty reply gives null and
					// throws, which the catch below handles.
					String newVersion = new BufferedReader(new InputStreamReader(connection.getInputStream()))
							.readLine().replaceAll("[a-zA-Z ]", "");
					connection.disconnect();
					// Any textual difference shows the banner, even when the remote version is
					// older.
					if (!newVersion.equals(version)) {
						Bukkit.getConsoleSender()
								.sendMessage("§c#####################################################################");
						Bukkit.getConsoleSender()
								.sendMessage("§cThere is a new version of§a " + name + " §4available on SpigotMC");
						Bukkit.getConsoleSender()
								.sendMessage("§aDownload it here:§e https://www.spigotmc.org/resources/45542/updates");
						Bukkit.getConsoleSender().sendMessage(
								"§aNew version:§7 " + newVersion + " §cYour version:§7 " + version);
						Bukkit.getConsoleSender()
								.sendMessage("§c#####################################################################");
					} else {
						Bukkit.getConsoleSender()
								.sendMessage("§8[§2UPDATER§8] §aYou are using the latest version of " + name + "!");
					}
				} catch (Exception exception) {
					Bukkit.getConsoleSender().sendMessage(
							"§8[§4UPDATER§8] §cFailed to check updates for " + UltimateParkour.getInstance()
									.getDescription().getName() + "! §ePlease check the internet connection! Or is SpigotMC down?");
				}
			}
		}, 20L);
	}

}
