/*
 * Holds the provider through which the graph session is obtained.
 */
package graph;

import inject.ValueProvider;

public class GraphComponent {
	public final ValueProvider sessionProvider;

	public GraphComponent(ValueProvider sessionProvider) {
		this.sessionProvider = sessionProvider;
	}
}
