package callbacks;

import consumers.EventConsumer;
import dualprocessing.DualSurfaceOutput;
import processing.OutputSurface;
import processing.SurfaceOutputImpl;

public class OutputCallback implements EventConsumer {
	public final Object output;
	public final int kind;
	public final OutputSurface surface;

	public OutputCallback(Object output, int kind, OutputSurface surface) {
		this.output = output;
		this.kind = kind;
		this.surface = surface;
	}

	@Override
	public void accept(Object event) {
		if (kind == 1) {
			SurfaceOutputImpl impl = (SurfaceOutputImpl) output;
			impl.config.outputSurfaces.remove(impl.surfaces.remove(surface));
		} else {
			DualSurfaceOutput dual = (DualSurfaceOutput) output;
			dual.config.outputSurfaces.remove(dual.surfaces.remove(surface));
		}
	}
}
