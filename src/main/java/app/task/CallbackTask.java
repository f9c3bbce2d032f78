package app.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class CallbackTask extends AsyncTask<Object, Void, String> {
	
	public static interface JsonSource {
		public JSONObject getJson();
		public void setJson(JSONObject json);
	}
	
	public static interface TaskListener {
		public void onTaskDone(CallbackTask task);
	}

	protected final JsonSource source;
	private TaskListener listener;

	public CallbackTask(JsonSource source) {
		this.source = source;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/**
	 * The result string is not passed on; the listener only learns which task finished.
	 */
	protected void deliver(String result) {
		if (listener != null) {
			listener.onTaskDone(this);
		}
	}

	public void execute(ThreadPoolExecutor pool) {
		executeOnExecutor(pool);		
	}

	/**
	 * Runs on the main thread after doInBackground; subclasses return a String or null here.
	 */
	@Override
	protected void onPostExecute(String result) {
		deliver(result);
	}

}
