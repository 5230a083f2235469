/*
 * Runnable that also carries a priority and a tag for queueing.
 */
package android.support.shadow.interfaces;

import com.base.lib.common.network.dispatcher.IRequest.Priority;

/**
 * 优先级任务接口
 */
public interface PriorityTask extends Runnable {
    Priority getPriority();
    String getTag();
}
