/*
 * Event value carrying the output surface it concerns.
 */
package camera;

import processing.OutputSurface;

public class OutputEvent {
	public final OutputSurface surface;

	public OutputEvent(OutputSurface surface) {
		this.surface = surface;
	}
}
