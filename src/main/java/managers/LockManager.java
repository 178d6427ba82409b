/*
 * Holds an untyped config that tasks cast to a config holder, failing otherwise.
 */
package managers;

public class LockManager {
	public Object config;
}
