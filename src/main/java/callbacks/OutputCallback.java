/*
 * Consumes a close event for one output surface. It removes the surface's mapping from the output,
 * then drops the mapped platform surface from the config's surface list, so the surface stops
 * receiving frames.
 */
package callbacks;

import consumers.EventConsumer;
import processing.OutputSurface;
import processing.SurfaceOutputImpl;

public class OutputCallback implements EventConsumer {
	public final SurfaceOutputImpl<?> output;
	public final OutputSurface surface;

	public OutputCallback(Object output, int kind, OutputSurface surface) {
		this.output = (SurfaceOutputImpl<?>) output;
		this.surface = surface;
	}

	@Override
	public void accept(Object event) {
		output.config.outputSurfaces.remove(output.surfaces.remove(surface));
	}
}
