// Stand-in for PictureSelector (com.luck.picture.lib.entity.LocalMedia): one picked picture, its original
// (a file path or content URI) and its compressed copy on local storage.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
