/*
 * Stand-in for the in-house common library's network.dispatcher.PriorityRequest (the library is
 * not in the tree and no registry serves it): an IRequest that holds its tag and priority; the
 * work is the subclass's run().
 */
package com.base.lib.common.network.dispatcher;

public abstract class PriorityRequest implements IRequest {

    private final String tag;
    private final Priority priority;

    public PriorityRequest(String tag, Priority priority) {
        this.tag = tag;
        this.priority = priority == null ? Priority.NORMAL : priority;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
