package com.obravik.kidsvideo.cubesdk;

import in.srain.cube.image.ImageReuseInfo;
import in.srain.cube.image.ImageReuseInfoManger;
import in.srain.cube.util.LocalDisplay;

/**
 * Image sizes shared by the list cells. Thumbnails of one size may reuse the cached bitmap of
 * a larger one.
 */
public class ImageSize {

    /**
     * The sGridImageSize below leaves out three 8 dp margins. On a 1080 px screen at 3x density,
     * dp2px(24) = 72, so the side is (1080 - 72) / 2 = 504 px.
     */
    private static final ImageReuseInfoManger sReuseInfoManager = new ImageReuseInfoManger(new String[]{"small", "grid"});

    /**
     * Side of a square cell in the two-column channel grid.
     */
    public static int sGridImageSize = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(8 * 3)) / 2;

    /**
     * create takes one of the names given to the manager above.
     */
    public static final ImageReuseInfo sGridImageReuseInfo = sReuseInfoManager.create("grid");
    public static final ImageReuseInfo sSmallImageReuseInfo = sReuseInfoManager.create("small");
}
