// Stand-in for Minecraft's icon button (class_8662) and its builder: draws its sprite and tooltip.
package net.minecraft;

public class class_8662 extends class_4185 {
    private final class_2960 texture;
    private final int textureWidth;
    private final int textureHeight;

    private class_8662(Builder builder) {
        super(builder.width, 20, builder.onPress);
        this.texture = builder.texture;
        this.textureWidth = builder.textureWidth;
        this.textureHeight = builder.textureHeight;
    }

    /**
     * The text and hideText arguments are ignored, unlike the game's builder.
     */
    public static Builder method_52723(class_2561 text, class_4185.class_4241 onPress, boolean hideText) {
        return new Builder(onPress);
    }

    @Override
    public void render(class_332 context) {
        context.method_25294(x, y, x + width, y + height, 0xFF6F6F6F);
        context.drawSprite(texture, x + (width - textureWidth) / 2, y + (height - textureHeight) / 2, textureWidth, textureHeight);
        // The game shows the tooltip on hover; this prints it on every render.
        context.method_25303(null, "tooltip: " + tooltip.text(), x, y + height, 0xFFFFFFFF);
    }

    public static class Builder {
        private final class_4185.class_4241 onPress;
        private int width = 150;
        private class_2960 texture;
        private int textureWidth;
        private int textureHeight;

        private Builder(class_4185.class_4241 onPress) {
            this.onPress = onPress;
        }

        public Builder method_52725(int width) {
            this.width = width;
            return this;
        }

        public Builder method_52727(class_2960 texture, int width, int height) {
            this.texture = texture;
            this.textureWidth = width;
            this.textureHeight = height;
            return this;
        }

        public class_8662 method_52724() {
            return new class_8662(this);
        }
    }
}
