/*
 * Shadows Handler so that dispatchMessage records the callback it is about to run, which lets post
 * recognise a runnable that reposts itself from inside its own run. Only that case, and only on
 * the main looper, is rerouted to postDelayed. Every other post and every dispatch goes to the
 * real Handler code through the Direct reflector, so ordinary handler behaviour is unchanged.
 */
package com.lorronix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The device's frame pacing, which Robolectric's looper lacks: on a device a runnable that posts
 * itself again on the main thread waits behind the next frame's layout pass; here it runs again
 * one frame (16 ms) later instead of at once, so the desk icon's animations don't spin forever
 * at one instant.
 */
@Implements(Handler.class)
public class FramePacedHandler {
	/**
	 * Static, so it is shared by every handler. It is null outside a dispatch, and also while a
	 * message that has no callback is being dispatched.
	 */
	private static Runnable running;
	@RealObject
	private Handler realHandler;

	@Implementation
	protected void dispatchMessage(Message msg) {
		Runnable previous = running;
		running = msg.getCallback();
		try {
			reflector(HandlerReflector.class, realHandler).dispatchMessage(msg);
		} finally {
			// Restoring the saved value, rather than clearing it, keeps the outer callback
			// recognised after a nested dispatch returns.
			running = previous;
		}
	}

	@Implementation
	protected boolean post(Runnable runnable) {
		if (runnable == running && Looper.myLooper() == Looper.getMainLooper()) {
			return realHandler.postDelayed(runnable, 16);
		}
		return reflector(HandlerReflector.class, realHandler).post(runnable);
	}

	@ForType(Handler.class)
	interface HandlerReflector {
		@Direct
		void dispatchMessage(Message msg);

		@Direct
		boolean post(Runnable runnable);
	}
}
