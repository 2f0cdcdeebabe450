package callback;

/** Told on the main thread how a request ended. */
public interface TaskCallback {
	void onSuccess();

	void onFailure();
}
