package app.task;

public class ResetTask extends CallbackTask {

	public ResetTask(JsonSource source) {
		super(source);
	}

	@Override
	protected String doInBackground(Object... params) {
		// Clears the stored json; the null result only signals completion.
		source.setJson(null);
		return null;
	}

}
