/*
 * Holds one surface request and, on accept, calls the given callback with that request.
 */
package camera;

public class RequestCallback {
	public final SurfaceRequest request;

	public RequestCallback(Object output, int kind, SurfaceRequest request) {
		this.request = request;
	}

	public void accept(SurfaceCallback callback) {
		callback.onRequest(request);
	}
}
