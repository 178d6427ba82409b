/*
 * Empty config passed in when building the background thread pool settings.
 */
package pipeline;

public class ThreadConfig {
}
