package android.support.shadow.d;

import android.support.shadow.interfaces.TaskQueue;
import android.support.shadow.interfaces.TaskQueueProvider;

public class ExecutorProvider implements TaskQueueProvider {

	private static TaskQueue executor;

	/**
	 * Creates the shared RequestExecutor on first use; later calls return the same one.
	 */
	@Override
	public TaskQueue getQueue() {
		if (executor == null) {
			synchronized (this) {
				if (executor == null) {
					executor = new RequestExecutor();
				}
			}
		}
		return executor;
	}

}
