/*
 * Exercises the two ways screens reach the test shop server and checks how each reply gets back to
 * the caller. On the Handler path, post calls the activity's conMinaHttpServerPost from a worker
 * thread, and the handler copies whatever message reaches it into received. TestShop.await then
 * runs the main looper until that copy is there. On the callback path, SellaVikHttpRequestImpl
 * calls AsyncHttpResponseHandler subclasses, and ShoppingCartUtil shows its result in a view. The
 * main looper must be run in both cases before anything arrives.
 */
package cn.sellavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sellavik.bean.DemoClass;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.ShoppingCartUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/** The two ways the screens reach the shop server, and how replies come back to them. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRequestTest {

	/**
	 * Runs after every test so replies still arriving on the main looper are drained before the
	 * next test builds its activity.
	 */
	@After
	public void quiet() {
		TestShop.quiet();
	}
	private CommonActivity screen;
	/**
	 * A one-slot array, so the anonymous handler can store into it; it is null until a reply is
	 * handled, and JUnit makes a new instance for each test.
	 */
	private final Message[] received = new Message[1];
	private Handler handler;

	@Before
	public void setUp() {
		// This must come before buildActivity, because loading TestShop starts the server and sets
		// the address properties the app's classes read.
		TestShop.store();
		screen = Robolectric.buildActivity(CommonActivity.class).setup().get();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied with Message.obtain because the looper recycles the original message once
				// handleMessage returns.
				received[0] = Message.obtain(msg);
			}
		};
	}

	private void post(final String url, final Map<String, Object> params, final boolean cache) throws InterruptedException {
		Thread t = new Thread() {
			public void run() {
				// The join only waits for this call to return; the handler's message is handled
				// only when the main looper runs, which the await below does while it checks
				// received.
				screen.conMinaHttpServerPost(url, handler, params, cache);
			}
		};
		t.start();
		t.join();
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return received[0] != null;
			}
		});
	}

	@Test
	public void signedPostDeliversTheParsedReplyToTheHandlerAndKeepsItWhenAsked() throws Exception {
		TreeMap<String, String> fields = new TreeMap<String, String>();
		fields.put("mobile", "13700000001");
		// PackageSendData turns the sorted fields into the request parameters; the same map is
		// reused below as the key for reading the local copy.
		Map<String, Object> params = screen.PackageSendData(fields);
		// A cache value of true asks for the reply to be kept, so getLocalDataListHttp can return
		// it afterwards.
		post(HttprequestConstant.sendvertifycode, params, true);

		DemoClass reply = screen.getMinaDataList(received[0]);
		assertTrue(reply.getSuccess());
		// The code in the reply must be the one the store last issued for this mobile.
		assertEquals(TestShop.store().lastCode("13700000001"), reply.getData().get("verify"));
		assertEquals(reply.getData().get("verify"), screen.getLocalDataListHttp(HttprequestConstant.sendvertifycode, params).getData().get("verify"));
	}

	@Test
	public void failedPostStillReachesTheHandlerWithNoReply() throws Exception {
		Map<String, Object> params = screen.PackageSendData(new TreeMap<String, String>());
		// Nothing answers at port 1 here, so the request fails; the handler must still get a
		// message, or await times out. With cache false, nothing is stored.
		post("http://127.0.0.1:1/member/visit/login", params, false);

		assertNull(screen.getMinaDataList(received[0]));
		assertNull(screen.getLocalDataListHttp("http://127.0.0.1:1/member/visit/login", params));
	}

	@Test
	public void formPostAnswersOnTheUiThreadThroughTheCartBadge() {
		TextView badge = new TextView(screen);
		// The badge starts GONE, so turning VISIBLE shows that the reply was applied on the UI
		// thread.
		badge.setVisibility(View.GONE);
		String member = TestShop.store().memberByMobile("13900139000").id;
		// The cart is cleared and given exactly one line, so the badge must read "1".
		TestShop.store().member(member).cart.clear();
		TestShop.store().member(member).cart.add(cartLine("S100101", "A1001"));

		ShoppingCartUtil.getShopNumData(screen, member, new SellaVikHttpRequestImpl(screen), badge);
		final TextView b = badge;
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return b.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void getRequestCarriesItsQueryAndFailuresReachOnFailure() {
		final String[] content = new String[2];
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", TestShop.store().memberByMobile("13800138000").id);
		// A key with a null value goes into the query too, and the request must still succeed.
		params.put("absent", null);
		SellaVikHttpRequestImpl http = new SellaVikHttpRequestImpl(screen);
		http.requestTQMyWithDoneHandlerGet(screen, HttprequestConstant.meList, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String c) {
				content[0] = c;
			}
		});
		// Only onFailure is overridden here, so content[1] is set only if this request fails.
		http.requestTQMyWithDoneHandlerGet(screen, "http://127.0.0.1:1/x", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String c) {
				content[1] = String.valueOf(error);
			}
		});
		// Both requests run at once; the loop runs the main looper until both callbacks have
		// fired.
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return content[0] != null && content[1] != null;
			}
		});
		assertTrue(content[0], content[0].contains("\"balanceValue\":\"200.00\""));
		assertFalse(content[1].isEmpty());
		assertNotNull(content[1]);
	}

	/**
	 * Builds a store cart line of quantity 1 whose cartId is "t-" followed by the sku.
	 */
	private static shopstub.Store.CartLine cartLine(String sku, String item) {
		shopstub.Store.CartLine line = new shopstub.Store.CartLine();
		line.cartId = "t-" + sku;
		line.skuCode = sku;
		line.itemCode = item;
		line.quantity = 1;
		return line;
	}
}
