// Stand-in for the Firebase messaging plugin's background service and Flutter engine: keeps the intents.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FlutterFirebaseMessagingBackgroundService {
	public static final FlutterFirebaseMessagingBackgroundService d0 = new FlutterFirebaseMessagingBackgroundService();
	public final List<Intent> intents = new ArrayList<>();

	public synchronized void J(Intent intent, CountDownLatch latch) {
		intents.add(intent);
		latch.countDown();
	}
}
