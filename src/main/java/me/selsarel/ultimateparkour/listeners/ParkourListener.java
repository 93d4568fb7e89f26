/*
 * Routes player actions to the parkour manager. Stepping on iron or gold plates starts a run or
 * sets a checkpoint. Moving or toggling flight during parkour forces flight off, and players who
 * land too low are sent back. A click in the titled menu joins the course named by the item, and
 * quitting removes the player.
 */
package me.selsarel.ultimateparkour.listeners;

import java.util.HashMap;

import me.selsarel.ultimateparkour.UltimateParkour;
import me.selsarel.ultimateparkour.config.SoundConfig;
import me.selsarel.ultimateparkour.language.Language;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;

public class ParkourListener implements Listener {

    private HashMap<Player, Long> lastTeleport = new HashMap<Player, Long>();

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // Only PHYSICAL actions come from stepping on plates, so ordinary clicks are ignored.
        if (!e.getAction().equals(Action.PHYSICAL)) {
            return;
        }

        if (e.getClickedBlock() == null) {
            return;
        }

        Player p = e.getPlayer();
        Location loc = p.getLocation();
        // Uses the player's floored block position, so x 10.7 becomes 10 and -0.3 becomes -1, with
        // yaw and pitch dropped.
        Location blockLocation = new Location(loc.getWorld(), loc.getBlockX(), loc
            .getBlockY(), loc.getBlockZ());
        if (e.getClickedBlock().getType().equals(Material.IRON_PLATE)) {
            UltimateParkour.getParkourManager().startParkour(p, blockLocation);
        } else if (e.getClickedBlock().getType()
                .equals(Material.GOLD_PLATE)) {
            UltimateParkour.getParkourManager().checkpoint(p, blockLocation);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent e) {
        if (!UltimateParkour.getParkourManager().isInParkour(
                e.getPlayer())) {
            return;
        }

        Player p = e.getPlayer();
        // Flight is cleared on every move, so flying enabled before the run cannot carry into it.
        p.setFlying(false);
        p.setAllowFlight(false);

        // Only check the height once the player stands on a block
        if (!p.isOnGround()) {
            return;
        }
        // The comparison uses <=, so with a minimum of 60, standing at block Y 60 already triggers
        // the return.
        if (p.getLocation().getBlockY() <= UltimateParkour
                .getParkourManager().getMinHeight(p)) {
            // Teleport the player back to the last location
            UltimateParkour.getParkourManager()
                    .teleportToLastLocation(p);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Compares the title case-insensitively after turning & colour codes into § codes,
        // matching how the menu title is displayed.
        if (!e.getInventory().getName()
                .equalsIgnoreCase(
                        Language.getInstance().getMessage("inventory.title")
                                .replace("&", "§"))) {
            return;
        }
        // Cancelled before the other checks, so even clicks on empty slots cannot move items in
        // this menu.
        e.setCancelled(true);

        if (e.getCurrentItem() == null) {
            return;
        }
        if (e.getCurrentItem().getType().equals(Material.AIR)) {
            return;
        }

        if (!(e.getWhoClicked() instanceof Player)) {
            return;
        }

        Player p = (Player) e.getWhoClicked();

        SoundConfig.getInstance()
                .playSound(p, "inventory.click");

        try {
            // Lowercases the item's display name and strips its colours to get the course name; a
            // NullPointerException here or inside joinParkour is swallowed, leaving only the
            // sound.
            UltimateParkour
                    .getParkourManager()
                    .joinParkour(
                            ChatColor
                                    .stripColor(
                                            e.getCurrentItem().getItemMeta()
                                                    .getDisplayName()
                                                    .toLowerCase()), p);
        } catch (NullPointerException e1) {

        }

    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerToggleFlight(PlayerToggleFlightEvent e) {
        if (!UltimateParkour.getParkourManager().isInParkour(
                e.getPlayer())) {
            return;
        }

        // Cancelling stops the toggle itself, and the flags below also remove any existing flight.
        e.setCancelled(true);
        Player p = e.getPlayer();
        p.setFlying(false);
        p.setAllowFlight(false);

    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // Remove the player from the parkour
        try {
            // A NullPointerException from removal is ignored, so quitting never fails this
            // handler.
            UltimateParkour.getParkourManager()
                    .removePlayer(e.getPlayer());
        } catch (NullPointerException e1) {

        }
    }
}
