package com.obravik.kidsvideo.cubesdk;

import in.srain.cube.image.impl.DefaultImageReSizer;

/**
 * The image resizer the application sets as Cube's default: sample sizes follow the view, and
 * the remote address is used as it is.
 */
public class DemoDuiTangImageReSizer extends DefaultImageReSizer {

    /**
     * Created once when the class loads, and getInstance always returns this same object.
     */
    private static final DemoDuiTangImageReSizer sInstance = new DemoDuiTangImageReSizer();

    public static DemoDuiTangImageReSizer getInstance() {
        return sInstance;
    }
}
