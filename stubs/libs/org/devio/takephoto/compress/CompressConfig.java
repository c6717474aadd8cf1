// Replaces TakePhoto's CompressConfig (org.devio.takephoto): the size limits of a taken picture.
package org.devio.takephoto.compress;

public class CompressConfig {
    public final int maxSize;   // bytes of the written file
    public final int maxPixel;  // pixels on the long side

    private CompressConfig(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    public static class Builder {
        private int maxSize;
        private int maxPixel;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize, maxPixel);
        }
    }
}
