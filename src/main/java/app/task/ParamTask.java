package app.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ParamTask extends CallbackTask {
	protected final HashSet<String> ids;
	protected final JSONObject json;
	protected final long timestamp;

	public ParamTask(CallbackTask.JsonSource source, HashSet<String> ids, JSONObject json,
			long timestamp) {
		super (source);
		// Copies the set, so later changes to the caller's set do not reach this task.
		this.ids = new HashSet<>(ids);
		this.json = json;
		this.timestamp = timestamp;
	}
}
