/*
 * Pipeline over a graph; its closed flag sits beside a lock, and tests expect stopping a closed
 * pipeline to throw.
 */
package pipeline;

import graph.GraphComponent;

public class PipelineInstance {
	public final Object lock = new Object();
	public final GraphComponent graph;
	public boolean closed;

	public PipelineInstance(GraphComponent graph) {
		this.graph = graph;
	}
}
