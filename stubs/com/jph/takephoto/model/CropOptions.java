// Stand-in for TakePhoto 4.0 (com.jph.takephoto): crop aspect and output size (the crop is a centre crop).
package com.jph.takephoto.model;

public class CropOptions {
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    /**
     * withOwnCrop can't be read back in this stub, unlike the library's CropOptions, which has
     * isWithOwnCrop.
     */
    private boolean withOwnCrop;

    public int[] toArray() {
        return new int[]{aspectX, aspectY, outputX, outputY};
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
