/*
 * Holds two int arrays and index constants into them; GifViewUtils passes GifView to
 * obtainStyledAttributes and reads entries 0 and 1 through the GifView_ indexes.
 */
package app.gif;

public final class GifAttributeIds {

    public static final int[] GifView = {

        2130968983, 2130969175
    };

    public static final int[] GifTextureView = {

        2130968986, 2130969047
    };

    public static final int GifView_freezesAnimation = 0;

    public static final int GifView_loopCount = 1;

    public static final int GifTextureView_gifSource = 0;

    public static final int GifTextureView_isOpaque = 1;
}
