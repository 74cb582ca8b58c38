package net.jalremex.mespawn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import net.fabricmc.loader.api.FabricLoader;
import net.jalremex.stubhost.Host;

/** The stand-in host booted on a world given as JSON text, with its game directory in a test's folder. */
public final class TestHost {
    public final Host host;

    /** {@code config} is written as config/mespawn.json before the mod loads; null leaves none. */
    public TestHost(Path gameDir, String config, String world) throws Exception {
        FabricLoader.setGameDir(gameDir);
        if (config != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/mespawn.json"), config);
        }
        host = Host.boot(world);
    }

    /** Runs session lines as the start does; returns what players were told, a message a line. */
    public String run(String... lines) {
        StringBuilder told = new StringBuilder();
        for (String line : lines) {
            for (String message : host.run(line)) told.append(message).append('\n');
        }
        return told.toString();
    }

    /** Runs session lines; returns what was logged meanwhile. */
    public String logged(String... lines) throws Exception {
        return logOf(() -> run(lines));
    }

    /** What was logged while {@code work} ran (slf4j-simple writes to System.err). */
    public static String logOf(Callable<?> work) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            work.call();
        } finally {
            System.setErr(err);
        }
        return log.toString(StandardCharsets.UTF_8);
    }
}
