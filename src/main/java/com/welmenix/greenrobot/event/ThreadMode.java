package com.welmenix.greenrobot.event;

/** Each subscriber method has a thread mode, which determines in which thread the method is to be called by EventBus.
 * EventBus takes care of threading independently from the posting thread.
 * 
 * @see EventBus#register(Object) */
 public enum ThreadMode {
    /** Subscriber will be called in the same thread, which is posting the event. */
     PostThread,

    /** Subscriber will be called in Android's main thread (sometimes referred to as UI thread). */
     MainThread,

    /** Subscriber will be called in a background thread. */
     BackgroundThread,

    /** Event is processed asynchronously. Subscriber will be called in a separate thread. */
     Async;
}
