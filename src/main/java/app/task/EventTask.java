package app.task;

import java.util.HashSet;

import org.json.JSONObject;

import registry.SessionRegistry;
import ad.omid.AdSessionImpl;

public class EventTask extends ParamTask {

	public EventTask(CallbackTask.JsonSource source, HashSet<String> ids, JSONObject json,
			long timestamp) {
		super(source, ids, json, timestamp);
	}

	private void sendEvent(String event) {
		SessionRegistry registry = SessionRegistry.getInstance();
		if (registry != null) {
			for (AdSessionImpl session : registry.getSessions()) {
				// Only sessions whose id is in this task's copy of the id set get the event.
				if (ids.contains(session.getId())) {
					session.getPublisher().publishState(event, timestamp);
				}
			}
		}
	}
	
	@Override
	protected void deliver(String result) {
		// Publishes before notifying the listener, so the queue starts the next task only after
		// this one has sent.
		sendEvent(result);
		super.deliver(result);
	}

	@Override
	protected String doInBackground(Object... params) {
		// Always sends the json, with no comparison to the stored one.
		return json.toString();
	}
	
}
