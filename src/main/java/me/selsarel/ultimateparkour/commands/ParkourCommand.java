/*
 * Routes the parkour command for player senders. Non-players and players who fail the "player"
 * permission check stop early. Otherwise no arguments opens the menu, and the first argument
 * chooses between ending and joining a named parkour.
 */
package me.selsarel.ultimateparkour.commands;

import me.selsarel.ultimateparkour.UltimateParkour;
import me.selsarel.ultimateparkour.managers.PermissionHelper;
import me.selsarel.ultimateparkour.language.Language;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ParkourCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Menus and joining need a Player, so any other sender gets a message and the command ends
        // with true.
        if (!(sender instanceof Player)) {
            Language.getInstance().sendMessage("\u00A7cOnly ingame!");
            return true;
        }
        Player player = (Player) sender;
        if (!PermissionHelper.getInstance().checkPermission(player, "player")) {
            return true;
        }
        if (args.length == 0) {
            UltimateParkour.getParkourManager().openMenu(player);
            return true;
        }
        // Subcommands are matched ignoring case, so "END" and "end" both leave the parkour.
        if (args[0].equalsIgnoreCase("end")) {
            UltimateParkour.getParkourManager().leaveParkour(player);
            return true;
        }
        if (args[0].equalsIgnoreCase("join")) {
            try {
                // A bare "join" makes args[1] throw ArrayIndexOutOfBoundsException, which the
                // catch below answers as an invalid parkour. The existence check sees the name as
                // typed, but joinParkour gets it lowercased.
                if (!UltimateParkour.getParkourManager().parkourExists(args[1])) {
                    Language.getInstance().sendMessage(player, Language.getInstance().getMessage("parkour.invalidparkour"));
                    return true;
                }
                UltimateParkour.getParkourManager().joinParkour(args[1].toLowerCase(), player);
            } catch (ArrayIndexOutOfBoundsException ex) {
                // no parkour name given
                Language.getInstance().sendMessage(player, Language.getInstance().getMessage("parkour.invalidparkour"));
            }
            return true;
        }
        // Returning false for any unrecognised subcommand lets Bukkit show the command's usage
        // text.
        return false;
    }
}
