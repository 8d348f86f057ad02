// Stand-in for Paper's org.bukkit.plugin.java.JavaPlugin: a plug-in's data folder, resources, config.yml and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.spongepowered.configurate.ConfigurateException;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

public abstract class JavaPlugin {

    private Server server;
    private String name;
    private File dataFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private ConfigurationSection config;

    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.print("[" + name + "] " + record.getLevel() + ": " + record.getMessage()
                        + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public Command getCommand(String name) {
        return server.getCommand(name);
    }

    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        if (target.exists() && !replace) {
            // Returns silently, whereas Paper logs a warning that the file already exists.
            return;
        }
        try (var resource = getClass().getResourceAsStream("/" + path)) {
            if (resource == null) {
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            }
            Files.createDirectories(dataFolder.toPath());
            Files.copy(resource, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Reads only the file in the data folder, whereas Paper also uses the jar's config.yml as
     * defaults and logs a load failure instead of throwing.
     */
    public void reloadConfig() {
        try {
            config = new ConfigurationSection(YamlConfigurationLoader.builder().file(new File(dataFolder, "config.yml")).build().load());
        } catch (ConfigurateException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
