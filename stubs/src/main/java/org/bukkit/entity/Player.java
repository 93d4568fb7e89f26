// Stand-in for the Bukkit server API: a player, who prints all that it receives.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
    private final Set<String> permissions;
    private Location location;
    private boolean onGround = true;
    private boolean flying;
    private boolean allowFlight;
    private Inventory openInventory;

    public Player(String name, Location location, Collection<String> permissions) {
        super(name);
        this.location = location;
        this.permissions = new HashSet<>(permissions);
    }

    /** Only the permissions that the player was given. */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public Location getLocation() {
        return location;
    }

    /** Walks or falls there, unlike a teleport. */
    public void move(Location location, boolean onGround) {
        this.location = location;
        this.onGround = onGround;
    }

    /**
     * Always returns true and fires no teleport event, unlike Bukkit, where a cancelled
     * PlayerTeleportEvent makes it fail.
     */
    public boolean teleport(Location location) {
        this.location = location;
        show("teleport", location);
        return true;
    }

    public boolean isOnGround() {
        return onGround;
    }

    /**
     * Accepts true even when flight is not allowed, unlike Bukkit, which then throws
     * IllegalArgumentException.
     */
    public void setFlying(boolean flying) {
        if (this.flying != flying) {
            show("flying", flying);
        }
        this.flying = flying;
    }

    public void setAllowFlight(boolean allowFlight) {
        if (this.allowFlight != allowFlight) {
            show("allowflight", allowFlight);
        }
        this.allowFlight = allowFlight;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound", sound);
    }

    public void playEffect(Location location, Effect effect, int data) {
        show("effect", effect);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        show("inventory", inventory);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }
}
