/*
 * Callback notified with a surface request once one is delivered.
 */
package camera;

public interface SurfaceCallback {
	void onRequest(SurfaceRequest request);
}
