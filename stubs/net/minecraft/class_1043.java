// Stand-in for Minecraft's image-backed texture (class_1043).
package net.minecraft;

public class class_1043 {
    public final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }
}
