/*
 * Completable future that tasks complete with the state object they were given.
 */
package core;

import java.util.concurrent.CompletableFuture;

public class SurfaceCompleter extends CompletableFuture<Object> {
}
