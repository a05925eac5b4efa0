// Stand-in for Minecraft's client (class_310): its one instance, texture manager, text renderer and
// resource pack folder.
package net.minecraft;

import java.nio.file.Path;

public class class_310 {
    private static class_310 instance;
    public final class_327 field_1772 = new class_327();
    private final class_1060 textureManager = new class_1060();
    private final Path resourcePackDir;

    public class_310(Path gameDir) {
        this.resourcePackDir = gameDir.resolve("resourcepacks");
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public Path method_1479() {
        return resourcePackDir;
    }
}
