package com.base.business.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.base.business.utils.wechat.WxApi;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Shares a picture through the WeChat SDK.
 */
public class ImageShareManager {

    private static final int THUMB_SIZE = 120;

    /**
     * Sends the picture of shareInfo to WeChat ("weChat"); other platforms and a share without a
     * picture send nothing. Answers whether WeChat took the request.
     */
    public boolean share(Activity activity, ShareInfo shareInfo, String platform) {
        Bitmap bitmap = shareInfo.getBitmap();
        if (!"weChat".equals(platform) || !shareInfo.isShareImage() || bitmap == null) {
            return false;
        }
        WXImageObject image = new WXImageObject();
        if (shareInfo.getImageFile() != null && shareInfo.getImageFile().exists()) {
            image.setImagePath(shareInfo.getImageFile().getAbsolutePath());
        } else {
            image = new WXImageObject(bitmap);
        }
        WXMediaMessage message = new WXMediaMessage(image);
        int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = shareInfo.getShareType() == 1 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        return WxApi.getInstance(activity).getApi().sendReq(req);
    }
}
