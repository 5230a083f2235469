package android.support.shadow.rewardvideo.player;

import android.view.View;

/**
 * Shows and hides the player screen's close button and arms its click area.
 */
public class RewardPresenter {
    private View closeView;

    /** Shows the given close view (none in most layouts: null hides nothing and shows nothing). */
    public void bindCloseView(View closeView) {
        this.closeView = closeView;
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    public void hide() {
        if (closeView != null) {
            closeView.setVisibility(View.INVISIBLE);
        }
    }
}
