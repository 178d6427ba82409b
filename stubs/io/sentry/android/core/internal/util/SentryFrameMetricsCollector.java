// Stand-in for Sentry Android's frame metrics collector: only holds the logger that it is handed.
package io.sentry.android.core.internal.util;

import io.sentry.ILogger;

public class SentryFrameMetricsCollector {
	public ILogger logger;

	public static void e(SentryFrameMetricsCollector collector, ILogger logger) {
		collector.logger = logger;
	}
}
