package cn.sellavik;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.view.pullToRefresh.Pullable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopstub.ShopServer;
import shopstub.Store;

/**
 * The shop stand-in for the tests: started once, before the app's classes read its address.
 * Touch it (store()) before anything else of the app in a test class.
 */
public final class TestShop {
	public static final ShopServer SERVER = start();

	private static ShopServer start() {
		ShopServer server = ShopServer.start();
		System.setProperty("sellavik.httpurl", server.baseUrl());
		System.setProperty("sellavik.uploadhost", "127.0.0.1:" + server.port());
		return server;
	}

	public static Store store() {
		return SERVER.store();
	}

	/** Logs mobile's member in (made when new) as the login screen leaves it: the files the app reads. */
	public static Store.Member loginAs(String mobile) {
		Store.Member m = store().memberFor(mobile);
		Context app = RuntimeEnvironment.getApplication();
		write(app, "memberId.txt", m.id);
		write(app, "session.txt", m.session == null ? "" : m.session);
		write(app, "loginaccount.txt", mobile);
		return m;
	}

	private static void write(Context context, String file, String content) {
		try {
			FileOutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts shown under v, in order. */
	public static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		Start.collect(v, texts);
		return texts;
	}

	/**
	 * A finger taps the shown text: the nearest clickable view that holds it (a list's row when none
	 * in the row is), which must have a size after layout.
	 */
	public static void clickText(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + texts(root));
		}
		while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			throw new AssertionError("\"" + text + "\" is in a view of no size: " + v);
		}
		if (v.isClickable() || v.hasOnClickListeners()) {
			v.performClick();
		} else if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			throw new AssertionError("nothing takes a tap on \"" + text + "\"");
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The finger scrolls the list to its end (1) or its top (-1), where a pull starts. */
	public static void scrollToEnd(ListView list, int direction) {
		Pullable pullable = (Pullable) list;
		for (int i = 0; i < 50 && !(direction > 0 ? pullable.canPullUp() : pullable.canPullDown()); i++) {
			list.scrollListBy(direction * list.getHeight() / 2);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drags the view by dy (down when positive) and lets go. */
	public static void drag(View v, float dy) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		long t = SystemClock.uptimeMillis();
		// the finger goes down inside the view: near its top for a pull down, near its end for a pull up
		float y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 20; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 20, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y + dy, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger swipes the row to the left, which opens its menu. */
	public static void swipeLeft(ListView list, View row) {
		float y = row.getTop() + row.getHeight() / 2f;
		int w = list.getWidth();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 5 / 6, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 5 / 8, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 5 / 16, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w * 5 / 16, y, 0));
	}

	/** A finger taps the right end of the row, where its swiped-open menu shows. */
	public static void tapRightEnd(ListView list, View row) {
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, list.getWidth() - 10, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets replies still on their way (the shop has answered) reach the screen: half a second. */
	public static void settle() {
		final long until = System.currentTimeMillis() + 500;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
	}

	/**
	 * Runs what reaches the main looper until nothing has come for 300 ms (10 s at most). A test
	 * ends with this: replies still on their way would otherwise reach the next test while
	 * Robolectric sets it up, and lay out the old screen with no application there.
	 */
	public static void quiet() {
		ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
		long now = System.currentTimeMillis();
		long calm = now;
		long end = now + 10000;
		try {
			while (now - calm < 300 && now < end) {
				if (!main.isIdle()) {
					main.idle();
					calm = System.currentTimeMillis();
				}
				Thread.sleep(10);
				now = System.currentTimeMillis();
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until done holds (replies come from other threads); fails after 10 s. */
	public static void await(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
