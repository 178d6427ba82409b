/*
 * Tracks whether camera id collection is running and the job doing it.
 */
package presence;

import java.util.concurrent.atomic.AtomicBoolean;
import jobs.CancelableJob;

public class CameraIdFlow {
	public final AtomicBoolean collecting = new AtomicBoolean();
	public CancelableJob job;
}
