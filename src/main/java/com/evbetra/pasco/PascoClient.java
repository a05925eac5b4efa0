/*
 * Captures one directory path from class_310.method_1551().method_1479() at client start into the
 * public static RESOURCEPACK_DIR.
 */
package com.evbetra.pasco;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;

public class PascoClient implements ClientModInitializer {
    public static Path RESOURCEPACK_DIR;
    @Override
    public void onInitializeClient() {
        RESOURCEPACK_DIR = class_310.method_1551().method_1479();
  }
}
