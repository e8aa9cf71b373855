package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

/**
 * Stand-in for the WeChat SDK's image: either the compressed bytes of a bitmap or a file path.
 */
public class WXImageObject {

    public byte[] imageData;

    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        imageData = Util.bmpToByteArray(bitmap, false);
    }

    public void setImagePath(String path) {
        imagePath = path;
    }
}
