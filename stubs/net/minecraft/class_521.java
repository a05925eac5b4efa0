// Stand-in for Minecraft's pack list (class_521) and its entry (class_4271): rows of 36 px under a
// title; a click goes to the row under it, and a vanilla entry selects itself.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_521 extends class_339 {
    private final class_2561 title;
    private final List<class_4271> children = new CopyOnWriteArrayList<>();
    private class_4271 selected;

    public class_521(class_310 client, class_5375 screen, int width, int height, class_2561 title) {
        super(0, 0, width, height);
        this.title = title;
    }

    public List<class_4271> method_25396() {
        return children;
    }

    public class_4271 method_25334() {
        return selected;
    }

    /**
     * Returns the selected entry; the game's list tracks focus separately.
     */
    public class_4271 method_25336() {
        return selected;
    }

    public class_364 method_25399() {
        return method_25336();
    }

    public int method_25342() {
        return x;
    }

    public int method_25337(int index) {
        return y + 12 + index * 36;
    }

    public boolean method_57717() {
        return method_25337(children.size()) > y + height;
    }

    public void method_57712(int width, class_8132 layout) {
        this.width = width;
        this.height = layout.contentHeight();
        this.y = layout.headerHeight;
    }

    @Override
    public void render(class_332 context) {
        context.method_25303(null, title.text(), x, y, 0xFFFFFFFF);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).method_25343(context, i, method_25337(i), method_25342(), width, 32, 0, 0, false, 0);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Picks the row from y alone; unlike the game's list, x, scroll, scrollbar and the mouse
        // button are not checked.
        int index = (int) Math.floor((mouseY - method_25337(0)) / 36);
        return index >= 0 && index < children.size() && children.get(index).method_25402(mouseX, mouseY, button);
    }

    public static class class_4271 implements class_364 {
        protected final class_310 field_19128;
        private final class_521 widget;
        private final class_5369.class_5371 pack;

        public class_4271(class_310 client, class_521 widget, class_5369.class_5371 pack) {
            this.field_19128 = client;
            this.widget = widget;
            this.pack = pack;
        }

        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            context.method_25290(pack.method_30286(), x, y, 0.0f, 0.0f, 32, 32, 32, 32);
            context.method_25303(field_19128.field_1772, pack.method_29650().text(), x + 34, y + 1, 0xFFFFFFFF);
            context.method_25303(field_19128.field_1772, pack.method_29651().text(), x + 34, y + 12, 0xFF808080);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            widget.selected = this;
            return true;
        }
    }
}
