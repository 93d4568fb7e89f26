// Stand-in for the Bukkit server API: loads plug-ins, holds their commands and passes events to their handlers.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Method> handlers = new ArrayList<>();
    private final Map<Method, Listener> listeners = new HashMap<>();

    /** Loads a jar by its plugin.yml; the plug-in's data folder is the folder of its name beside the jar. */
    public JavaPlugin loadPlugin(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(new Yaml().load(in));
        }
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            Object usage = command.getValue() == null ? null : command.getValue().get("usage");
            commands.put(command.getKey(), new PluginCommand(command.getKey(), String.valueOf(usage)));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(new File(jar.getParentFile(), description.getName()), description);
        plugins.add(plugin);
        return plugin;
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** A declared command, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(method);
                listeners.put(method, listener);
            }
        }
        // A stable sort: lowest priority first, in the order of registration within one priority.
        handlers.sort((a, b) -> a.getAnnotation(EventHandler.class).priority().compareTo(b.getAnnotation(EventHandler.class).priority()));
    }

    /** Passes the event to each handler of its type; one that ignores cancelled events is skipped once it is cancelled. */
    public void callEvent(Event event) {
        for (Method handler : handlers) {
            if (!handler.getParameterTypes()[0].isInstance(event)
                    || event.isCancelled() && handler.getAnnotation(EventHandler.class).ignoreCancelled()) {
                continue;
            }
            try {
                handler.invoke(listeners.get(handler), event);
            } catch (ReflectiveOperationException ex) {
                ex.printStackTrace();
            }
        }
    }
}
