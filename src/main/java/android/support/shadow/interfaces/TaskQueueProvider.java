/*
 * Hands out the TaskQueue that PriorityTask instances are submitted to.
 */
package android.support.shadow.interfaces;

public interface TaskQueueProvider {
    TaskQueue getQueue();
}
