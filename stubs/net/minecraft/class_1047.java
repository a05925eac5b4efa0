// Stand-in for Minecraft's missing sprite (class_1047): one shared missing texture.
package net.minecraft;

public class class_1047 {
    private static final class_1043 MISSING = new class_1043(new class_1011(16, 16, false));

    public static class_1043 method_4540() {
        return MISSING;
    }
}
