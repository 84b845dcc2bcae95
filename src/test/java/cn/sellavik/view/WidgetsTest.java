/*
 * Robolectric tests that drive two of the app's views inside their real layouts. One swipes a
 * pull-to-refresh list with synthetic touch drags and checks its listener and the list's position.
 * The other plays the page side of the web view's JavaScript bridge and checks that a registered
 * handler's answer comes back as evaluated script. Each test builds a FragmentActivity, sets a
 * layout, and advances the main looper so that posted and delayed work runs before the asserts.
 */
package cn.sellavik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.ui.webview.BridgeHandler;
import cn.sellavik.ui.webview.BridgeWebView;
import cn.sellavik.ui.webview.CallBackFunction;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gestures of the app's own views, in the app's layouts. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * Sends one down event, ten evenly spaced moves 30 ms apart, then an up event at 400 ms, all
	 * at x = 100; dragging from 50 to 500 puts the moves at 95, 140, and so on up to 500.
	 */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullingTheOrderListDownRefreshesAndUpLoadsMoreThenCloses() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.setContentView(R.layout.orderlistview);
		final PullToRefreshLayout layout = (PullToRefreshLayout) a.findViewById(R.id.pulltorefreshView);
		ListView list = (ListView) layout.getPullableView();
		list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		// Runs pending main-looper work after the adapter is set, so the list is ready before it
		// is dragged.
		shadowOf(Looper.getMainLooper()).idle();
		// Slot 0 counts refreshes and slot 1 counts load-mores; an array is used because the
		// anonymous listener can only capture effectively final locals.
		final int[] calls = new int[2];
		layout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			public void onRefresh(PullToRefreshLayout p) {
				calls[0]++;
			}

			public void onLoadMore(PullToRefreshLayout p) {
				calls[1]++;
			}
		});
		// A 450 px downward drag must fire onRefresh exactly once.
		drag(layout, 50, 500);
		assertEquals(1, calls[0]);
		// After 100 ms the header must still push the list down, so its top is above zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue("the header shows while refreshing", list.getTop() > 0);
		// Once refreshFinish is called, two seconds of looper time must bring the list back to top
		// 0.
		layout.refreshFinish(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, list.getTop());

		// The reverse drag, 500 to 50, on the two-row list must fire onLoadMore once.
		drag(layout, 500, 50);
		assertEquals(1, calls[1]);
		layout.loadmoreFinish(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, list.getTop());
	}

	@Test
	public void aBridgeHandlerGetsThePageMessageAndItsAnswerReachesThePageCallback() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.setContentView(R.layout.singlewebview);
		BridgeWebView web = (BridgeWebView) a.findViewById(R.id.web_view);
		final List<String> got = new ArrayList<String>();
		web.registerHandler("fastSubmit", new BridgeHandler() {
			public void handler(String data, CallBackFunction function) {
				got.add(data);
				function.onCallBack("ok:" + data);
			}
		});
		// The shadow keeps the JavaScript interfaces added to the view and the last script it
		// evaluated, so the test can act as the page.
		ShadowWebView page = shadowOf(web);
		((BridgeWebView.JavaBridge) page.getJavascriptInterface("SellavikJavaBridge"))
				.postMessage("{\"handlerName\":\"fastSubmit\",\"data\":\"A1001\",\"callbackId\":\"cb_1\"}");
		// Runs any work the bridge posted to the main thread before the handler's input and answer
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("A1001"), got);
		String answer = page.getLastEvaluatedJavascript();
		// The answer must carry both the callback id and the handler's reply, so the page can
		// route the reply to its callback.
		assertTrue(answer, answer.contains("cb_1") && answer.contains("ok:A1001"));
	}
}
