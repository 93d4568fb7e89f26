package me.selsarel.ultimateparkour.listeners;

import me.selsarel.ultimateparkour.UltimateParkour;
import me.selsarel.ultimateparkour.config.ParkourConfig;
import me.selsarel.ultimateparkour.language.Language;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Refuses the commands and items blacklisted in the config to players in a run.
 */
public class PlayerListener implements Listener {

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
        if (!UltimateParkour.getParkourManager().isInParkour(e.getPlayer())) {
            return;
        }
        // The command's name is its first word without the slash, in lower case like the list.
        String command = e.getMessage().split(" ")[0].substring(1).toLowerCase();
        if (ParkourConfig.getInstance().getCommandBlacklist().contains(command)) {
            e.setCancelled(true);
            Language.getInstance().sendMessage(e.getPlayer(), Language.getInstance().getMessage("parkour.cmdblacklist"));
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (e.getItem() == null || !UltimateParkour.getParkourManager().isInParkour(e.getPlayer())) {
            return;
        }
        // Material names are in upper case, like the list.
        if (ParkourConfig.getInstance().getInteractBlacklist().contains(e.getItem().getType().name())) {
            e.setCancelled(true);
            Language.getInstance().sendMessage(e.getPlayer(), Language.getInstance().getMessage("parkour.interactblacklist"));
        }
    }
}
