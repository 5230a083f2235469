/*
 * Single entry point for submitting PriorityTask instances to be run.
 */
package android.support.shadow.interfaces;

/**
 * 任务队列接口
 */
public interface TaskQueue {
    void enqueue(PriorityTask task);
}
