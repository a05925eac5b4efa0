/*
 * Extends the list widget so that entries install packs instead of toggling them. Pressing Enter
 * on the selected entry, or clicking an entry's 32-pixel icon column, calls the provider's
 * downloadPack and sets that entry's isInstalling flag. While the flag is set, the entry draws an
 * animated bar in place of its normal row. The download callback clears the flag from the download
 * thread, and the row goes back to normal drawing on the next frame.
 */
package com.evbetra.pasco.gui.screen;

import com.evbetra.pasco.Pasco;
import com.evbetra.pasco.api.BrowsablePack;
import com.evbetra.pasco.api.BrowsablePackProvider;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_521;
import net.minecraft.class_5375;

import org.jetbrains.annotations.Nullable;

public class CustomPackListWidget extends class_521 {
    /**
     * Entries reach this through their widget field to start downloads.
     */
    public final BrowsablePackProvider provider;

    public CustomPackListWidget(class_310 client, class_5375 screen, BrowsablePackProvider provider,
                                int width, int height, class_2561 title) {
        super(client, screen, width, height, title);
        this.provider = provider;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 257 is the Enter key
        if (keyCode == 257) {
            // The cast assumes every entry in this list is a CustomResourcePackEntry.
            var selectedOrNull = (CustomResourcePackEntry) method_25334();
            // The flag stops a second download of the same entry while one is running.
            if (selectedOrNull != null && !selectedOrNull.isInstalling) {
                selectedOrNull.isInstalling = true;
                provider.downloadPack(selectedOrNull.pack, () -> {
                    Pasco.LOGGER.info("set is installing to false");
                    selectedOrNull.isInstalling = false;
                });
            }
            // Enter is consumed even with nothing selected, so the parent handler never receives
            // it.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public @Nullable class_364 method_25399() {
        return super.method_25336();
    }

    @Environment(value = EnvType.CLIENT)
    public static class CustomResourcePackEntry
            extends class_521.class_4271 {
        /**
         * volatile because the download thread clears it while the render thread reads it.
         */
        public volatile boolean isInstalling = false;
        /**
         * Fraction of the bar that is filled; it starts at 0.1 and then cycles between 0.2 and
         * about 0.8.
         */
        private float progress = 0.1f;
        public final BrowsablePack pack;
        private final CustomPackListWidget widget;

        public CustomResourcePackEntry(class_310 client, CustomPackListWidget widget, BrowsablePack pack) {
            super(client, widget, pack);
            this.widget = widget;
            this.pack = pack;
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Clicks within 32 pixels right of widget.method_25342() start an install; other
            // clicks get the inherited handling.
            if (mouseX - widget.method_25342() <= 32.0) {
                if (!isInstalling) {
                    isInstalling = true;
                    widget.provider.downloadPack(pack, () -> isInstalling = false);
                }
                return true;
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            if (isInstalling) {
                context.method_25290(pack.method_30286(), x, y, 0.0f, 0.0f, 32, 32, 32, 32);
                // Three pixels are kept free at the right, plus 7 more when widget.method_57717()
                // is true.
                int endX = x + entryWidth - 3 - (widget.method_57717() ? 7 : 0);
                int startX = x + 32 + 4;
                // e.g. x=0, entryWidth=200, no extra margin: endX=197, startX=36, and progress 0.5
                // gives fillX=36+(int)(157*0.5)=114.
                int fillX = startX + (int) ((endX - 4 - startX) * progress);
                // A grey box is drawn first, then the white fill 2 pixels inside it.
                context.method_25294(x + 32 + 2, y + 10 + 2, endX - 2, y + entryHeight - 2, 0xFFAAAAAA);
                context.method_25294(startX, y + 10 + 2 + 2, fillX, y + entryHeight - 2 - 2, 0xFFFFFFFF);
                context.method_25303(this.field_19128.field_1772, "Installing...", x + 32 + 2, y + 2, 0xFFFFFFFF);
                // The bar moves 0.01 per drawn frame, not with the download, and wraps to 0.2 once
                // it reaches 0.8.
                if (progress >= 0.8f) progress = 0.2f;
                progress += 0.01f;
            }
            else super.method_25343(context, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
        }
    }
}
