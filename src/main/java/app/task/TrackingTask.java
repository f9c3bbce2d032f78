package app.task;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import registry.SessionRegistry;
import ad.omid.AdSessionImpl;
import util.JsonUtil;

public class TrackingTask extends ParamTask {

	public TrackingTask(CallbackTask.JsonSource source, HashSet<String> ids, JSONObject json,
			long timestamp) {
		super(source, ids, json, timestamp);
	}

	private void sendTrackingEvent(String event) {
		SessionRegistry registry = SessionRegistry.getInstance();
		if (registry != null) {
			for (AdSessionImpl session : registry.getSessions()) {
				if (ids.contains(session.getId())) {
					session.getPublisher().publishStateChange(event, timestamp);
				}
			}
		}
	}

	@Override
	protected void deliver(String result) {
		// A null or empty result means nothing changed, so nothing is published, but the listener
		// still runs so the queue moves on.
		if (!TextUtils.isEmpty(result)) {
			sendTrackingEvent(result);
		}
		super.deliver(result);
	}

	@Override
	protected String doInBackground(Object... params) {
		// nothing to send when the stored json has not changed
		if (JsonUtil.sameJson(json, source.getJson())) {
			return null;
		}
		// Stores the new json so a later task with the same json is skipped.
		source.setJson(json);
		return json.toString();
	}

}
