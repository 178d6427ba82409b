/*
 * Runnable that hands its surface callback to the request callback when run, so the callback
 * receives that callback's request.
 */
package camera;

public class CallbackTask implements Runnable {
	public final RequestCallback listener;
	public final SurfaceCallback callback;

	public CallbackTask(RequestCallback listener, SurfaceCallback callback, int kind) {
		this.listener = listener;
		this.callback = callback;
	}

	@Override
	public void run() {
		listener.accept(callback);
	}
}
