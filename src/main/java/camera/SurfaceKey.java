/*
 * Surface key with a string id; equals is not overridden, so two keys with equal ids are still
 * distinct map keys.
 */
package camera;

public class SurfaceKey {
	public final String id;

	public SurfaceKey(String id) {
		this.id = id;
	}
}
