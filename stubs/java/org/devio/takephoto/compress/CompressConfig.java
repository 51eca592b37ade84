// Stand-in for TakePhoto 4.x's org.devio.takephoto.compress.CompressConfig.
package org.devio.takephoto.compress;

public class CompressConfig {

    /** Largest file size in bytes. */
    private int maxSize;
    /** Keep the uncompressed file beside the compressed one. */
    private boolean reserveRaw;

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isReserveRaw() {
        return reserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
