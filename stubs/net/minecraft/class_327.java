// Stand-in for Minecraft's text renderer (class_327): the draw context stand-in prints text itself.
package net.minecraft;

public class class_327 {
}
