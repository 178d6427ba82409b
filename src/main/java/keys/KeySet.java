/*
 * Wraps a key set that a task copies into a config holder.
 */
package keys;

import java.util.Set;

public class KeySet {
	public final Set<Object> keys;

	public KeySet(Set<Object> keys) {
		this.keys = keys;
	}
}
