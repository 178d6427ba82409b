/*
 * Empty callback type that tests register in a host's registry.
 */
package core;

public class ComponentCallback {
}
