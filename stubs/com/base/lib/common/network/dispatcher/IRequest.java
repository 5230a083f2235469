/*
 * Stand-in for the in-house common library's network.dispatcher.IRequest (the library is not in
 * the tree and no registry serves it): a tagged job that RequestDispatcher runs by priority.
 */
package com.base.lib.common.network.dispatcher;

public interface IRequest extends Runnable {

    /**
     * Order in which waiting requests are started: IMMEDIATE first, LOW last.
     */
    enum Priority {
        IMMEDIATE, HIGH, NORMAL, LOW
    }

    String getTag();

    Priority getPriority();
}
