// Stand-in for Minecraft's text field (class_342): its text and the listener told of each change.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_2561 message;
    private String text = "";
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_342 copyFrom, class_2561 message) {
        super(x, y, width, height);
        this.message = message;
        if (copyFrom != null) text = copyFrom.text;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void setText(String text) {
        // Unlike the game's field, no text predicate or length limit is applied before storing.
        this.text = text;
        if (changedListener != null) changedListener.accept(text);
    }

    @Override
    public void render(class_332 context) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_25303(null, text.isEmpty() ? message.text() : text, x + 4, y + 4, 0xFFE0E0E0);
    }
}
