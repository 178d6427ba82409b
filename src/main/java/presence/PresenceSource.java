/*
 * Groups a stop flag, a presence tracker and a camera id flow with a pipeline. The pipeline is
 * built through a Kotlin lazy over the given factory, so the factory runs only when the pipeline
 * is first requested.
 */
package presence;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import pipeline.PipelineInstance;

public class PresenceSource {
	public final AtomicBoolean stopped = new AtomicBoolean();
	public final PresenceTracker tracker = new PresenceTracker();
	public final CameraIdFlow cameraIdFlow = new CameraIdFlow();
	public final Lazy<PipelineInstance> lazyPipeline;

	public PresenceSource(Function0<PipelineInstance> pipelineFactory) {
		lazyPipeline = LazyKt.lazy(pipelineFactory);
	}
}
