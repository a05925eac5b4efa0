package host;

import java.nio.file.Files;

import modrinth.ModrinthApi;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the game once, before any test class touches a game class (one loaded earlier would stay
 * unmixed), with the mod's API address pointed at the Modrinth stand-in on a free loopback port.
 */
public class Boot implements LauncherSessionListener {
    static Game game;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        if (game != null) return;
        try {
            System.setProperty("pasco.api", new ModrinthApi(0).url());
            game = new Game(Files.createTempDirectory("pasco"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
