// Stand-in for Minecraft's pack source (class_5352).
package net.minecraft;

public enum class_5352 {
    field_40048
}
