// Stand-in host: the main class. Boots the mods on the class path on a world file and runs the session lines
// typed on standard input (the game's launcher, server and client in one).
package net.jalremex.stubhost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * {@code java -javaagent:<stubs jar> -cp ... net.jalremex.stubhost.Runner WORLD.json}, in the game directory
 * (config/ goes under the working directory). Lines: {@code /command} as the first player,
 * {@code as NAME /command}, {@code tick N}, {@code click X Y}, {@code type TEXT}, {@code scroll V},
 * {@code shot FILE.png}, {@code # comment}.
 */
public final class Runner {
    private Runner() {}

    public static void main(String[] args) throws Exception {
        Host host = Host.boot(Files.readString(Path.of(args[0])));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                host.run(line);
            } catch (IllegalArgumentException e) {
                // A mistyped line is told and the session goes on.
                System.out.println("! " + e.getMessage());
            }
        }
    }
}
