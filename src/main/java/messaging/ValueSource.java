/*
 * Loads a value and may throw; tasks turn the outcome into a completion.
 */
package messaging;

public interface ValueSource {
	Object load() throws Exception;
}
