/*
 * Empty class; tests expect a task to complete a completer with an instance.
 */
package camera;

public class SurfaceState {
}
