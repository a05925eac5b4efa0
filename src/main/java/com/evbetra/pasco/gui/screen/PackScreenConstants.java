/*
 * Holds the directory into which downloadPack writes pack files.
 */
package com.evbetra.pasco.gui.screen;

import java.nio.file.Path;

public class PackScreenConstants {
    public static Path file;
}
