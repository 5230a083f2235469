package android.support.shadow.request;

import com.base.lib.common.network.dispatcher.IRequest;

public abstract class SimpleAdRequestTask extends AdRequestTask {

    public SimpleAdRequestTask(String tag, IRequest.Priority priority) {
        super(tag, priority);
    }

    public SimpleAdRequestTask() {
        this(null, IRequest.Priority.NORMAL);
    }

    public SimpleAdRequestTask(IRequest.Priority priority) {
        this(null, priority);
    }

    @Override
    protected void doWork() {}
}
