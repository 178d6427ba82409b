/*
 * Single-method consumer of an untyped event, used as a surface-close listener.
 */
package consumers;

public interface EventConsumer {
	void accept(Object event);
}
