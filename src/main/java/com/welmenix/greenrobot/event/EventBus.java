package com.welmenix.greenrobot.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers each posted event to the public onEventMainThread(EventType) methods of the registered
 * subscribers (ThreadMode.MainThread): at once when posted on the main thread, else through the
 * main looper. A subscriber without such a method may register; it just gets nothing.
 */
public class EventBus {

	private static final String TAG = "EventBus";
	private static final EventBus defaultInstance = new EventBus();
	private final List<Object> subscribers = new ArrayList<Object>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return defaultInstance;
	}

	public synchronized void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(event);
				}
			});
		}
	}

	private void deliver(Object event) {
		Object[] targets;
		synchronized (this) {
			targets = subscribers.toArray();
		}
		for (Object subscriber : targets) {
			if (!subscribers.contains(subscriber)) {
				continue;
			}
			for (Method method : subscriber.getClass().getMethods()) {
				if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0] == event.getClass()) {
					try {
						method.invoke(subscriber, event);
					} catch (Exception e) {
						Log.e(TAG, "Could not deliver " + event.getClass().getName() + " to " + subscriber.getClass().getName(), e);
					}
				}
			}
		}
	}
}
