/*
 * Downloads an image, converts it pixel by pixel into a class_1011 inside a class_1043, and
 * registers that under the given id through the client's method_1531.
 */
package com.evbetra.pasco.utils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class TextureHelper {
    public static void identifyToTextureFromUrl(class_2960 id, String urlString, class_310 client) throws IOException {
        URL url = new URL(urlString);
        class_1043 texture = nativeImageFromBufferedImage(ImageIO.read(url));
        // ImageIO.read returns null when no reader fits; the converter then throws inside its try,
        // returns null, and nothing gets registered.
        if(texture == null) { return; }
        client.method_1531().method_4616(id, texture);
    }

    /**
     * Any exception during conversion yields null instead of being thrown; each getRGB ARGB value
     * passes through ColorHelper.argbToAbgr before it is stored.
     */
    public static class_1043 nativeImageFromBufferedImage(BufferedImage image) {
        try {
            class_1011 nativeImage = new class_1011(image.getWidth(), image.getHeight(), false);

            for(int x = 0; x < image.getWidth(); x++) {
                for(int y = 0; y < image.getHeight(); y++) {
                    nativeImage.method_4305(x, y, ColorHelper.argbToAbgr(image.getRGB(x, y)));
                }
            }

            return new class_1043(nativeImage);
        } catch(Exception ignore) {}
        return null;
    }
}
