/*
 * Something that can be closed; tests close one or two of these in order.
 */
package camera;

public interface SessionHandle {
	void close();
}
