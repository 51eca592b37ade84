// Stand-in for TakePhoto 4.x's org.devio.takephoto.model.TImage: one picture of a result.
package org.devio.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The file after rotation and compression (the taken file itself when neither was needed). */
    public String getCompressPath() {
        return compressPath;
    }
}
