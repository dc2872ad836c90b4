// Stand-in for TakePhoto 4.1 (org.devio.takephoto): compression limits (bytes, longest side or width and
// height) and whether the uncompressed original is kept.
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

import java.io.Serializable;

public class CompressConfig implements Serializable {
    private int maxSize = 100 * 1024;
    private int maxWidth = 1200;
    private int maxHeight = 1200;
    private boolean enableReserveRaw = true;

    protected CompressConfig() {
    }

    /**
     * Unlike TakePhoto, which keeps the LubanOptions for Luban to compress with, this copies only
     * their limits, and an unset width or height means no limit.
     */
    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        config.maxSize = options.getMaxSize() > 0 ? options.getMaxSize() : config.maxSize;
        config.maxWidth = options.getMaxWidth() > 0 ? options.getMaxWidth() : Integer.MAX_VALUE;
        config.maxHeight = options.getMaxHeight() > 0 ? options.getMaxHeight() : Integer.MAX_VALUE;
        return config;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxWidth = maxPixel;
            config.maxHeight = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
