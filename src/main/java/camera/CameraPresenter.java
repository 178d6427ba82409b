/*
 * Bundles a presence source, a handler thread and an executor. The tests expect a stop task to
 * clear the source, quit the thread and shut the executor down.
 */
package camera;

import android.os.HandlerThread;
import java.util.concurrent.Executor;
import presence.PresenceSource;

public class CameraPresenter {
	public final PresenceSource presenceSource;
	public final HandlerThread handlerThread;
	public final Executor executor;

	public CameraPresenter(PresenceSource presenceSource, HandlerThread handlerThread, Executor executor) {
		this.presenceSource = presenceSource;
		this.handlerThread = handlerThread;
		this.executor = executor;
	}
}
