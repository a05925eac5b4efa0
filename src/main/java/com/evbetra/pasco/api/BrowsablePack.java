/*
 * Holds one search result as a fixed-value implementation of class_5369.class_5371. Name and
 * description are wrapped as literal text through class_2561.method_30163, and every boolean query
 * returns false. The action methods do nothing, so installing is driven elsewhere. The icon URL
 * and project id are not used by the interface methods; the provider reads them through the two
 * getters to load the icon and to find the pack's downloadable versions.
 */
package com.evbetra.pasco.api;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3281;
import net.minecraft.class_5352;
import net.minecraft.class_5369;

public class BrowsablePack implements class_5369.class_5371 {
    private final String name;
    private final String description;
    /**
     * Names one of the provider's reusable texture slots, so the image behind it changes when a
     * later search reuses the slot.
     */
    private final class_2960 iconId;
    private final String iconUrl;
    /**
     * ModrinthPackProvider.downloadPack puts this into its version-list URL.
     */
    private final String projectId;

    public BrowsablePack(String name, String description, class_2960 iconId, String iconUrl, String projectId) {
        this.name = name;
        this.description = description;
        this.iconId = iconId;
        this.iconUrl = iconUrl;
        this.projectId = projectId;
    }

    /**
     * CustomResourcePackEntry also draws this identifier while an install is in progress.
     */
    @Override
    public class_2960 method_30286() {
        return iconId;
    }

    @Override
    public class_3281 method_29648() {
        return class_3281.field_14224;
    }

    @Override
    public String method_48276() {
        return name;
    }

    @Override
    public class_2561 method_29650() {
        return class_2561.method_30163(name);
    }

    @Override
    public class_2561 method_29651() {
        return class_2561.method_30163(description);
    }

    @Override
    public class_5352 method_29652() {
        return class_5352.field_40048;
    }

    @Override
    public boolean method_29654() {
        return false;
    }

    @Override
    public boolean method_29655() {
        return false;
    }

    /**
     * These four callbacks do nothing; CustomPackListWidget starts installs by calling the
     * provider's downloadPack instead.
     */
    @Override
    public void method_29656() {}

    @Override
    public void method_29657() {}

    @Override
    public void method_29658() {}

    @Override
    public void method_29659() {}

    @Override
    public boolean method_29660() {
        return false;
    }

    @Override
    public boolean method_29663() {
        return false;
    }

    @Override
    public boolean method_29664() {
        return false;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getProjectId() {
        return projectId;
    }
}
