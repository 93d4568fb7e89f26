package me.selsarel.ultimateparkour.commands;

import me.selsarel.ultimateparkour.managers.PermissionHelper;
import me.selsarel.ultimateparkour.language.Language;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ParkoursCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The console always may reload; checkPermission tells a player who may not.
        if (sender instanceof Player && !PermissionHelper.getInstance().checkPermission((Player) sender, "reload")) {
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            PermissionHelper.getInstance().loadAll();
            Language.getInstance().sendMessage(sender, "\u00A7aConfig, messages, sounds, effects, rewards and parkours reloaded!");
            return true;
        }
        // Returning false makes Bukkit print the command's usage text.
        return false;
    }
}
