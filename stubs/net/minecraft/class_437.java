// Stand-in for Minecraft's screen (class_437): client, size, children, and init at a size as the game does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final class_2561 title;
    public final List<class_339> children = new ArrayList<>();
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_25426() {
    }

    protected void method_48640() {
    }

    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
        method_48640();
    }
}
