// Replaces TakePhoto's CropOptions (org.devio.takephoto): the aspect a taken picture is cropped to.
// The crop is always done here (centred), so withOwnCrop changes nothing.
package org.devio.takephoto.model;

public class CropOptions {
    public final int aspectX;
    public final int aspectY;

    private CropOptions(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public static class Builder {
        private int aspectX;
        private int aspectY;

        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions(aspectX, aspectY);
        }
    }
}
