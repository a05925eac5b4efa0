// Stand-in for Minecraft's widget base (class_339): position, size, tooltip and a render that prints.
package net.minecraft;

public abstract class class_339 implements class_364 {
    public int x;
    public int y;
    public int width;
    public int height;
    public class_7919 tooltip;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public int method_46426() {
        return x;
    }

    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void method_53533(int height) {
        this.height = height;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * Hit test on bounds alone; the game's widget check also needs the widget visible and active,
     * which this stub lacks.
     */
    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public abstract void render(class_332 context);
}
