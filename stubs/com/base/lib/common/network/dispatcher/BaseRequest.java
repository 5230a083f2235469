/*
 * Stand-in for the in-house common library's network.dispatcher.BaseRequest (the library is not
 * in the tree and no registry serves it): the base of the app's requests; execute() hands the
 * request to RequestDispatcher, which calls run() on its pool.
 */
package com.base.lib.common.network.dispatcher;

public abstract class BaseRequest extends PriorityRequest {

    public BaseRequest(String tag, Priority priority) {
        super(tag, priority);
    }

    /**
     * Queues this request on the dispatcher.
     */
    public void execute() {
        RequestDispatcher.getInstance().enqueue(this);
    }

    /**
     * Nothing to do here; subclasses put the request's work in run().
     */
    @Override
    public void run() {
    }
}
