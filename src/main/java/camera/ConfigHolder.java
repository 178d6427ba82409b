/*
 * Holds a mutable key set that tasks overwrite from a key set or empty.
 */
package camera;

import java.util.Set;

public class ConfigHolder {
	public Set<Object> keys;
}
