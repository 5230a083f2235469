/*
 * A dialog that ignores the back key and reports its lifecycle to an optional PlaybackListener:
 * onShow after the window is shown, and onClose before it is dismissed.
 */
package android.support.shadow.rewardvideo.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.shadow.rewardvideo.listener.PlaybackListener;
import android.view.KeyEvent;

public class RewardDialog extends Dialog {
       private PlaybackListener listener;

       public RewardDialog(Context context, int themeResId) {
              super(context, themeResId);
       }

       @Override
       public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
              // Returning true for the back key stops it from reaching the default handling that
              // would close the dialog; other keys get the usual handling.
              if (keyCode == KeyEvent.KEYCODE_BACK) {
                     return true;
              }
              return super.onKeyDown(keyCode, event);
       }

       public void setListener(PlaybackListener listener) {
              this.listener = listener;
       }

       @Override
       public void show() {
              super.show();

              if(listener != null) {
                     listener.onShow();
              }

       }

       @Override
       public void dismiss() {

              // The listener gets onClose before super.dismiss runs, while the dialog is still
              // showing.
              if(listener != null) {
                     listener.onClose();
              }

              super.dismiss();
       }
}
