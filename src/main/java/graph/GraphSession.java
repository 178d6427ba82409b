package graph;

public class GraphSession {
	public volatile boolean released;

	public void release() {
		released = true;
	}
}
