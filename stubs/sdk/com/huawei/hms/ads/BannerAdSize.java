// Stand-in for Huawei HMS Ads Kit (com.huawei.hms.ads), which no registry serves: written from the app's calls.
package com.huawei.hms.ads;

/** A banner's size in dp. */
public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_300_250 = new BannerAdSize(300, 250);
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize(320, 50);

    private final int width;
    private final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
