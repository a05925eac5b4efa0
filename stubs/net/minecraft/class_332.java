// Stand-in for Minecraft's draw context (class_332): prints a line a draw call instead of drawing.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_332 {
    public final List<String> lines = new CopyOnWriteArrayList<>();
    private final class_310 client;

    public class_332(class_310 client) {
        this.client = client;
    }

    private void print(String line) {
        lines.add(line);
        System.out.println(line);
    }

    /**
     * Nothing is drawn, unlike the game; u, v and the texture size are ignored, and only whether
     * the texture loaded is printed.
     */
    public void method_25290(class_2960 id, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        class_1043 texture = client.method_1531().get(id);
        print("texture " + id + " at " + x + "," + y + " " + width + "x" + height + ": "
                + (texture == null || texture == class_1047.method_4540() ? "missing texture" : "image " + texture.image.width + "x" + texture.image.height));
    }

    public void drawSprite(class_2960 id, int x, int y, int width, int height) {
        boolean found = class_332.class.getResource("/assets/" + id.namespace() + "/textures/gui/sprites/" + id.path() + ".png") != null;
        print("sprite " + id + " at " + x + "," + y + " " + width + "x" + height + ": " + (found ? "found" : "missing"));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        print(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        print("text \"" + text + "\" at " + x + "," + y);
    }
}
