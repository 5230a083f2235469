/*
 * Base for RewardAdapter callbacks that hold a RewardStateListener in a public field, set at
 * construction and replaceable through setListener, for subclasses to forward events to.
 */
package android.support.shadow.rewardvideo.listener;

public abstract class BaseRewardListener implements android.support.shadow.rewardvideo.adapter.RewardAdapter.Callback {
    public RewardStateListener listener;

    public BaseRewardListener(RewardStateListener rewardStateListener){
        this.listener = rewardStateListener;
    }

    public void setListener(RewardStateListener rewardStateListener){
        this.listener = rewardStateListener;
    }
}
