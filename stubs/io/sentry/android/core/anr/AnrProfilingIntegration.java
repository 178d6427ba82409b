// Stand-in for Sentry Android's ANR profiling integration: only holds the manager that it is handed.
package io.sentry.android.core.anr;

public class AnrProfilingIntegration {
	public AnrProfileManager manager;

	public static void b(AnrProfilingIntegration integration, AnrProfileManager manager) {
		integration.manager = manager;
	}
}
