/*
 * Shares a base64-encoded image passed in a JSON request: the constructor reads the request, share
 * checks that the type is supported, WeChat is installed and external storage is mounted, decodes
 * the image, writes it to a fixed file on a background thread and then, back on the main thread,
 * either shares it to WeChat or just opens WeChat. The outcome goes to the bridge as a JSON object
 * whose code is 0 for success and 1 for failure.
 */
package com.selritro.busniess.water.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.base.business.common.utils.ToastUtils;
import com.base.business.share.ImageShareManager;
import com.base.business.share.ShareInfo;
import com.base.business.utils.wechat.WxApi;
import com.base.lib.common.utils.BitmapUtils;
import com.base.lib.common.utils.MainHandler;
import com.base.lib.common.utils.NumberUtils;
import com.base.lib.common.utils.ThreadUtils;
import com.selritro.busniess.nativeh5.dsbridge.ResultCallback;
import com.selritro.busniess.nativeh5.helper.NavigationHelper;
import com.selritro.shuibaobao.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {
    public interface ShareCallback {
        void onSuccess();

        void onFailure();
    }

    private ResultCallback bridge;
    private String  callbackId;
    private Activity activity;
    private int shareType;
    private int wxType;
    private String content;
    private String activityId ;
    private String source ;
    private String extra ;

    /**
     * getImageFile rebuilds the path from this name and the "wbb_invite_code" directory, so the
     * saved and shared files match only while both use these values.
     */
    private String fileName = "wbb_share_water_pic.jpg" ;


    public ShareHelper(JSONObject params , Activity activity, ResultCallback bridge) {
        this.bridge = bridge;
        this.activity = activity;

        // If the request has no "params" object the exception is caught and the remaining fields
        // keep their defaults: content stays null, so share later ends with code 1.
        try {
            callbackId = params.optString("callback");
            JSONObject data = (JSONObject) (params.get("params"));
            content = data.optString("content");
            activityId = data.optString("actid");
            source = data.optString("from");
            extra = data.optString("");
            // An absent or non-numeric type becomes -1, which canShare rejects.
            shareType = NumberUtils.parseInt(data.optString("type"), -1);
            wxType = data.optInt("wx_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void share() {
        if (!canShare(shareType)) {
            sendResult(1);
            return;
        }

        final Bitmap bitmap = createBitmap();
        if (bitmap == null) {
            sendResult(1);
            ToastUtils.show(R.string.h4);
            return;
        }

        // Sharing starts only after the file is written, because type 0 passes the file path as
        // well as the bitmap.
        saveBitmapAsync(bitmap, activity, "wbb_invite_code", fileName, new ShareCallback() {
            @Override
            public void onSuccess() {
                shareByType(bitmap);
                sendResult(0);
            }

            @Override
            public void onFailure() {
                sendResult(1);
                ToastUtils.show(R.string.h4);
            }
        });
    }

    private void shareByType(Bitmap bitmap) {
        switch (shareType) {
            case 0: {
                ImageShareManager imgMo = new ImageShareManager();
                ShareInfo shareInfo = buildShareInfo(bitmap);
                shareInfo.setShareImage(true);
                // Type 0 sends the image through ImageShareManager to WeChat; type 1 only opens
                // the WeChat app without passing the image.
                imgMo.share(activity, shareInfo, "weChat");
                break;
            }

            case 1: {
                NavigationHelper.openWeChat(activity);
                break;
            }
        }
    }

    /**
     * Results are dropped silently when no bridge was given.
     */
    private void sendResult(int ret) {
        if (bridge == null) {
            return;
        }

        JSONObject result = new JSONObject();
        try {
            result.put("code", ret);
            bridge.onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean canShare(int shareIntent) {
        boolean can = false;

        // 仅支持类型 0 和 1，且需要已安装微信
        if (shareIntent == 0 || shareIntent == 1) {
            can = true;
            if (!WxApi.getInstance(activity).isWxInstalled()) {
                can = false;
                ToastUtils.show(R.string.fl);
            }
        }

        if (can) {
            // Saving writes to external storage, so an unmounted card fails the request before any
            // decoding.
            can = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        return can;
    }

    public Bitmap createBitmap()
    {
        String base64Data = stripBase64Prefix(content);
        if (!TextUtils.isEmpty(base64Data)) {
            return BitmapUtils.base64ToBitmap(base64Data);
        }

        return null;
    }

    private String stripBase64Prefix(String content) {
        if (!TextUtils.isEmpty(content) && content.contains("base64,")) {
            // Seven is the length of "base64,", so "data:image/jpeg;base64,XYZ" becomes "XYZ";
            // strings without the marker are returned unchanged.
            int offset = content.indexOf("base64,") + 7;
            content = content.substring(offset);
        }

        return content;
    }

    private void saveBitmapAsync(final Bitmap bitmap, final Context context,
                                 final String path, final String name, final ShareCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                saveBitmap(bitmap, context, path, name, callback);
            }
        });
    }

    private void saveBitmap(Bitmap bitmap, Context context, String path,
                            String name, final ShareCallback callback) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG is encoded in memory at quality 100 before the file is opened.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);


        File sdCardDir = Environment.getExternalStorageDirectory();
        File dir = new File(sdCardDir, path);
        // mkdir creates only this last directory level under the external storage root.
        if (!dir.exists()) {
            dir.mkdir();
        }
        File f = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(baos.toByteArray());

            if (null != callback) {
                // Callbacks are posted to the main thread because they show toasts and start the
                // share, which touch the UI.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();

            if (null != callback) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        } finally {
            if (out != null) {
                try {
                    // The stream is closed on both paths; a close failure is only logged, after
                    // the callback has already been posted.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File getImageFile() {
        File sdCardDir = Environment.getExternalStorageDirectory();
        File dir = new File(sdCardDir, "wbb_invite_code");
        return new File(dir, fileName);
    }

    private ShareInfo buildShareInfo(Bitmap bitmap) {
        File imgFile = getImageFile();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageFile(imgFile);
        shareInfo.setBitmap(bitmap);
        shareInfo.setShareType(2);
        return shareInfo;
    }
}
