// Stand-in for Minecraft's button (class_4185): a click presses it.
package net.minecraft;

public abstract class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int width, int height, class_4241 onPress) {
        super(0, 0, width, height);
        this.onPress = onPress;
    }

    public void press() {
        onPress.onPress(this);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike the game, presses without checking position, button or active.
        press();
        return true;
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }
}
