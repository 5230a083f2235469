package com.base.business.share;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What to share: a picture (its file, or the bitmap itself) and where to (shareType 1 the WeChat
 * moments, otherwise a WeChat chat).
 */
public class ShareInfo {

    private boolean shareImage;
    private File imageFile;
    private Bitmap bitmap;
    private int shareType;

    public boolean isShareImage() {
        return shareImage;
    }

    public void setShareImage(boolean shareImage) {
        this.shareImage = shareImage;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
