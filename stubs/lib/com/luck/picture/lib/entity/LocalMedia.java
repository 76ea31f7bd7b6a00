// Stand-in for PictureSelector (not served here): one picked picture: its file, the (compressed) file to upload and
// its MIME type.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final String compressPath;
    private final boolean compressed;
    private final String pictureType;

    public LocalMedia(String path, String compressPath, boolean compressed, String pictureType) {
        this.path = path;
        this.compressPath = compressPath;
        this.compressed = compressed;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getPictureType() {
        return pictureType;
    }
}
