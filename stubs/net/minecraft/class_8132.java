// Stand-in for Minecraft's three-part layout (class_8132): a header and a footer band around the content.
package net.minecraft;

public class class_8132 {
    public final int headerHeight = 70;
    public final int footerHeight = 33;
    private final class_437 screen;

    public class_8132(class_437 screen) {
        this.screen = screen;
    }

    public int contentHeight() {
        return screen.field_22790 - headerHeight - footerHeight;
    }
}
