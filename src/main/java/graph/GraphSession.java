/*
 * Session whose release sets a flag that stays true; releasing again changes nothing.
 */
package graph;

public class GraphSession {
	public boolean released;

	public void release() {
		released = true;
	}
}
