// Stand-in for Minecraft itself, and the project's start: creates the client on a game folder, runs
// the loader stand-in, then takes commands on standard input to open pack screens and use them.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_5375;

public class Game {
    public final class_310 client;
    public class_5375 screen;
    private class_364 focused;

    public Game(Path gameDir) throws Exception {
        client = new class_310(gameDir);
        Files.createDirectories(client.method_1479());
        Loader.load();
    }

    /** Opens a pack screen on "resourcepacks" (the client's folder) or on any other folder, at 480x270. */
    public void open(String folder) throws Exception {
        Path path = folder.equals("resourcepacks") ? client.method_1479() : Path.of(folder);
        Files.createDirectories(path);
        screen = new class_5375(path, class_2561.method_30163("Select Packs"));
        focused = null;
        screen.init(client, 480, 270);
    }

    /** Resizes the window, which runs the screen's init again at the new size. */
    public void resize(int width, int height) {
        screen.init(client, width, height);
    }

    public void type(String text) {
        screen.children.stream().filter(w -> w instanceof class_342).forEach(w -> ((class_342) w).setText(text));
    }

    public void press(String tooltip) {
        screen.children.stream().filter(w -> w instanceof class_4185 && w.tooltip.text().text().startsWith(tooltip))
                .findFirst().ifPresent(w -> ((class_4185) w).press());
    }

    public void click(double x, double y) {
        for (class_339 widget : screen.children) {
            if (widget.contains(x, y) && widget.method_25402(x, y, 0)) {
                focused = widget;
                return;
            }
        }
    }

    public void key(int keyCode) {
        // Keys go straight to the element clicked last, whereas Minecraft's screen handles keys
        // such as Escape and Tab itself before passing them on.
        if (focused != null) focused.method_25404(keyCode, 0, 0);
    }

    public class_332 render() {
        class_332 context = new class_332(client);
        // Draws only the children into a fresh context, whereas Minecraft's screens also draw
        // their background and title each frame.
        screen.children.forEach(widget -> widget.render(context));
        return context;
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.strip().split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "open" -> game.open(arg);
                case "resize" -> game.resize(Integer.parseInt(arg.split(" ")[0]), Integer.parseInt(arg.split(" ")[1]));
                case "type" -> game.type(arg);
                case "press" -> game.press(arg);
                case "click" -> game.click(Double.parseDouble(arg.split(" ")[0]), Double.parseDouble(arg.split(" ")[1]));
                case "key" -> game.key(Integer.parseInt(arg));
                case "render" -> game.render();
                case "wait" -> Thread.sleep(Long.parseLong(arg));
                case "quit" -> System.exit(0);
                default -> System.out.println("commands: open <resourcepacks|folder>, resize <width> <height>, type [text], press <tooltip>, click <x> <y>, key <code>, render, wait <ms>, quit");
            }
        }
        System.exit(0);
    }
}
