package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks one at a time: the next task starts only when the current one calls onTaskDone.
 */
public class TaskQueue implements CallbackTask.TaskListener {

	private final ArrayDeque<CallbackTask> pending = new ArrayDeque<>();
	private CallbackTask current = null;
	
	private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
			workQueue);

	private void runNext() {
		current = pending.poll();
		if (current != null) {
			current.execute(executor);
		}
	}

	@Override
	public void onTaskDone(CallbackTask task) {
		// Clearing current first means an empty queue leaves the queue idle, so the next enqueue
		// starts at once.
		current = null;
		runNext();
	}

	public void enqueue(CallbackTask task) {
		task.setListener(this);
		pending.add(task);
		if (current == null) {
			runNext();
		}
	}

}
