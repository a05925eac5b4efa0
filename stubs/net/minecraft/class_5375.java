// Stand-in for Minecraft's pack screen (class_5375): a screen on one pack folder with its two lists.
package net.minecraft;

import java.nio.file.Path;

public class class_5375 extends class_437 {
    private final Path field_25474;
    private class_521 field_25472;
    private class_521 field_25473;
    private class_8132 field_49544;

    public class_5375(Path file, class_2561 title) {
        super(title);
        this.field_25474 = file;
    }

    @Override
    protected void method_25426() {
        // The game also adds done and folder buttons and fills both lists; these stay empty.
        field_49544 = new class_8132(this);
        field_25472 = method_37063(new class_521(field_22787, this, 200, field_22790, class_2561.method_30163("Available")));
        field_25473 = method_37063(new class_521(field_22787, this, 200, field_22790, class_2561.method_30163("Selected")));
    }

    @Override
    protected void method_48640() {
        field_25472.method_57712(200, field_49544);
        field_25472.method_46421(field_22789 / 2 - 15 - 200);
        field_25473.method_57712(200, field_49544);
        field_25473.method_46421(field_22789 / 2 + 15);
    }
}
