package android.support.shadow.d;

import com.base.lib.common.network.dispatcher.IRequest.Priority;
import android.support.shadow.interfaces.PriorityTask;
import android.support.shadow.interfaces.TaskQueue;

import com.base.lib.common.network.dispatcher.IRequest;
import com.base.lib.common.network.dispatcher.PriorityRequest;
import com.base.lib.common.network.dispatcher.RequestDispatcher;

/**
 * Adapts a PriorityTask to the shared dispatcher by wrapping it in a PriorityRequest with the
 * task's tag and mapped priority.
 */
public class RequestExecutor implements TaskQueue {

	@Override
	public void enqueue(final PriorityTask request) {
		IRequest.Priority priority = convertPriority(request.getPriority());
		RequestDispatcher.getInstance().enqueue(
				new PriorityRequest(request.getTag() ,priority ) {
					@Override
					public void run() {
						request.run();
					}
				});
	}

	/**
	 * The parameter is IRequest.Priority itself (see the import), so each case maps to itself.
	 * Only null changes, becoming NORMAL.
	 */
	IRequest.Priority convertPriority(Priority priority) {
		if (priority == null) {
			return IRequest.Priority.NORMAL;
		}
		switch (priority) {
		case IMMEDIATE:
			return IRequest.Priority.IMMEDIATE;
		case HIGH:
			return IRequest.Priority.HIGH;
		case NORMAL:
			return IRequest.Priority.NORMAL;
		case LOW:
			return IRequest.Priority.LOW;
		default:
			return IRequest.Priority.NORMAL;
		}
	}
}
