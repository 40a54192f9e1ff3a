/*
 * Stores its three strings in the constructor's order: name, imagePath, assetPath. Callers must
 * keep that order, since all three are strings and a swap still compiles; the getters return the
 * values as given.
 */
package com.weldatro.ringtonesranking.picture;

/**
 * One bundled picture: its file name, the URI Glide loads it from (file:///android_asset/...)
 * and its path inside the assets.
 */
public class Picture {
    String name, imagePath, assetPath;

    public Picture(String name, String imagePath, String assetPath) {
        this.name = name;
        this.imagePath = imagePath;
        this.assetPath = assetPath;
    }

    public String getName() {
        return name;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
