/*
 * Wraps a platform surface and the listener to call when that surface closes.
 */
package processing;

import android.view.Surface;
import consumers.EventConsumer;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class OutputSurface {
	public final Surface surface;
	public final AtomicReference<EventConsumer> listener = new AtomicReference<>();

	public OutputSurface(Surface surface) {
		this.surface = surface;
	}

	/**
	 * Stores the listener, replacing any earlier one, and then returns the wrapped surface; the
	 * executor is not kept.
	 */
	public Surface getSurface(Executor executor, EventConsumer listener) {
		this.listener.set(listener);
		return surface;
	}
}
