// Stand-in for Minecraft's native image (class_1011): pixels held in an int array.
package net.minecraft;

public class class_1011 {
    public final int width;
    public final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public void method_4305(int x, int y, int color) {
        pixels[y * width + x] = color;
    }

    public int getColor(int x, int y) {
        return pixels[y * width + x];
    }
}
