/*
 * Describes a requested surface by resolution and a primary flag. It also holds the pending
 * callback, listener, executors and provided surface that attach tasks fill in.
 */
package camera;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;

public class SurfaceRequest {
	public final Size resolution;
	public final boolean primary;
	public final Object lock = new Object();
	public RequestCallback listener;
	public Executor listenerExecutor;
	public SurfaceCallback pendingCallback;
	public Surface surface;
	public Executor surfaceExecutor;
	public Object surfaceListener;

	public SurfaceRequest(Size resolution, boolean primary) {
		this.resolution = resolution;
		this.primary = primary;
	}

	/**
	 * Sets the surface, its executor and its listener together under the lock, so a reader holding
	 * the same lock sees all three from one call.
	 */
	public void provideSurface(Surface surface, Executor executor, Object listener) {
		synchronized (lock) {
			this.surface = surface;
			surfaceExecutor = executor;
			surfaceListener = listener;
		}
	}
}
