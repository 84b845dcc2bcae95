/*
 * Robolectric tests open screens from the cn.sellavik.activity layer and a few related pages,
 * using the intents their callers would pass, and check what they show and what they change in the
 * Store behind TestShop. open builds and sets up an activity from an intent. next checks the class
 * of the last started intent and opens it, so a test walks from screen to screen. Waits poll a
 * condition with TestShop.await until a view or a Store object reflects work done later. One test
 * runs an OldSocketServer on port 9123 and stops it in finally.
 */
package cn.sellavik.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.TestShop;
import cn.sellavik.activity.GagamineActivity;
import cn.sellavik.activity.MainChangeActivity;
import cn.sellavik.activity.PulllistAdapterDemoActivity;
import cn.sellavik.activity.ui.PullToRefreshListView;
import cn.sellavik.activity.MineMesageActivity;
import cn.sellavik.activity.MineMessageDetail;
import cn.sellavik.activity.SHomeActivity;
import cn.sellavik.activity.SetingActivity;
import cn.sellavik.activity.Smssend;
import cn.sellavik.activity.TopActivity;
import cn.sellavik.activity.WorthToBuy;
import cn.sellavik.activity.ZxingActivity;
import cn.sellavik.flingswipe.SwipeFlingAdapterView;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.ShareRuleActivity;
import cn.sellavik.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import shopstub.OldSocketServer;
import shopstub.Store;

/** The older version's screens that nothing in the program starts, opened as their old callers did. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

	@After
	public void quiet() {
		TestShop.quiet();
	}

	@Before
	public void setUp() {
		TestShop.store();
	}

	/**
	 * setup() creates, starts and resumes the activity before it is returned.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Fails if the last started intent is not for screen, then builds that screen from the same
	 * intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/**
	 * Adds a message with a fixed time to the member's own list; the detail test checks that same
	 * time string.
	 */
	private static Store.Message message(Store.Member m, String id, String title, String text) {
		Store.Message x = new Store.Message();
		x.id = id;
		x.title = title;
		x.text = text;
		x.time = "2026-01-01 10:00:00";
		m.messages.add(x);
		return x;
	}

	/**
	 * Waits until the adapter reports exactly n items and then returns that count.
	 */
	private static int count(final ListView list, final int n) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
		return list.getAdapter().getCount();
	}

	@Test
	public void j35_readMessagesAndMarkAllRead() {
		Store.Member m = TestShop.loginAs("13760000035");
		final Store.Message first = message(m, "MS1376A", "发货通知", "您的订单已发货");
		final Store.Message second = message(m, "MS1376B", "活动通知", "周末满减");
		GagamineActivity mine = open(GagamineActivity.class, null);
		mine.findViewById(R.id.message).performClick();
		MineMesageActivity list = next(mine, MineMesageActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.message_list);
		count(rows, 2);
		assertTrue(TestShop.texts(rows).contains("周末满减"));
		assertTrue(TestShop.texts(rows).contains("您的订单已发货"));

		// the newest first: the second message is the top row
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		MineMessageDetail detail = next(list, MineMessageDetail.class);
		assertTrue(TestShop.texts(detail.getWindow().getDecorView()).contains("周末满减"));
		assertEquals("2026-01-01 10:00:00", ((TextView) detail.findViewById(R.id.messagetime)).getText().toString());
		// Opening the detail marks only the tapped message as read; first stays unread.
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return second.read;
			}
		});
		assertFalse(first.read);

		// my_btn marks the remaining message as read, and the list still holds both messages
		// afterwards.
		list.findViewById(R.id.my_btn).performClick();
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return first.read;
			}
		});
		count(rows, 2);
	}

	@Test
	public void j46_scanQrCodeFromTheOldHome() {
		TestShop.loginAs("13760000046");
		TopActivity top = open(TopActivity.class, null);
		// The scanner shows whatever is in the sellavik.scancode property. It is cleared in
		// finally so it cannot leak into later tests.
		System.setProperty("sellavik.scancode", "https://m.example/item/1376");
		try {
			top.findViewById(R.id.btn_zxing).performClick();
			ZxingActivity scanner = next(top, ZxingActivity.class);
			assertTrue(TestShop.texts(scanner.getWindow().getDecorView()).contains("扫描结果：https://m.example/item/1376"));
			assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		} finally {
			System.clearProperty("sellavik.scancode");
		}
	}

	@Test
	public void j47_swipeCardsLikeAndUnlike() {
		TestShop.loginAs("13760000047");
		SHomeActivity home = Robolectric.buildActivity(SHomeActivity.class).setup().visible().get();
		final SwipeFlingAdapterView cards = (SwipeFlingAdapterView) home.findViewById(R.id.frame);
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return cards.getAdapter() != null && cards.getAdapter().getCount() > 1;
			}
		});
		// The front card's texts are matched to a Store content by title, and its like count is
		// noted before any button is pressed.
		Store.Content liked = content(TestShop.texts(cards.getSelectedView()));
		int likes = liked.likes;
		// a tap on the front card opens its article
		assertTrue(cards.getSelectedView().getHeight() > 0);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap on the front card.
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		ShareRuleActivity article = next(home, ShareRuleActivity.class);
		String url = shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertTrue(url, url.endsWith(liked.url));
		// right acts on the front card and brings the next one forward; left then acts on that
		// one. The wait expects one more like on the first card and one more dislike on the
		// second.
		home.findViewById(R.id.right).performClick();
		Store.Content disliked = content(TestShop.texts(cards.getSelectedView()));
		int dislikes = disliked.dislikes;
		home.findViewById(R.id.left).performClick();
		awaitCount(liked, likes + 1, disliked, dislikes + 1);
	}

	@Test
	public void oldMineScreenSendsALoggedOutMemberToLoginFirst() {
		TestShop.loginAs("13760000036");
		final SetingActivity settings = open(SetingActivity.class, null);
		// Waits until the settings screen shows the masked mobile, i.e. it has loaded the
		// logged-in member.
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return TestShop.texts(settings.getWindow().getDecorView()).contains("137****0036");
			}
		});
		// Logging out here finishes the screen and leaves the app logged out for the next screen
		// built below.
		TestShop.clickText(settings.getWindow().getDecorView(), "退出登录");
		assertTrue(settings.isFinishing());
		assertFalse(settings.isUserLogin());

		GagamineActivity mine = Robolectric.buildActivity(GagamineActivity.class).setup().visible().get();
		mine.findViewById(R.id.message).performClick();
		Intent login = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Each protected entry starts LoginActivity for a result with its own request code: 7 for
		// 我的订单, 8 for 购物车 and 9 for 收货地址.
		String[] taps = {"我的订单", "购物车", "收货地址"};
		for (int i = 0; i < taps.length; i++) {
			TestShop.clickText(mine.getWindow().getDecorView(), taps[i]);
			ShadowActivity.IntentForResult next = shadowOf(mine).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
			assertEquals(7 + i, next.requestCode);
		}
	}

	@Test
	public void oldHomeAndWorthToBuyShowTheShopsGoodsAndOpenOne() {
		final TopActivity top = open(TopActivity.class, null);
		final ViewGroup week = (ViewGroup) top.findViewById(R.id.week_list);
		awaitRows(week);
		tapLastRow(top, week);
		final WorthToBuy worth = open(WorthToBuy.class, null);
		final ViewGroup posters = (ViewGroup) worth.findViewById(R.id.poster_list);
		awaitRows(posters);
		// a pull-down on the scroll view loads the list again
		final View first = posters.getChildAt(0);
		TestShop.drag(worth.findViewById(R.id.worth_buy_scrollView), 400);
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				// A reload is detected by the first row being a new view, not by the row count.
				return posters.getChildCount() > 1 && posters.getChildAt(0) != first;
			}
		});
		tapLastRow(worth, posters);
	}

	private static void awaitRows(final ViewGroup list) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 1;
			}
		});
	}

	/** Scrolls the list's last row onto the screen, taps its name, and sees that item's page open. */
	private static void tapLastRow(Activity screen, ViewGroup list) {
		// The last row is chosen so the scroll into view is actually exercised.
		View row = list.getChildAt(list.getChildCount() - 1);
		// Asks the scrolling parent to bring the row into view, then idles the looper so the
		// scroll lands before visibility is checked.
		row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(row.getGlobalVisibleRect(new Rect()));
		String title = ((TextView) row.findViewById(R.id.page_day_text)).getText().toString();
		TestShop.clickText(row, title);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ParticularsActivity.class.getName(), detail.getComponent().getClassName());
		// The store item is found by title; if several share it, the last match is kept.
		Store.Item item = null;
		for (Store.Item it : TestShop.store().items.values()) {
			item = title.equals(it.title) ? it : item;
		}
		assertEquals(item.code, detail.getStringExtra("itemCode"));
	}

	/**
	 * Returns the first store content whose title is among the shown texts, and throws
	 * AssertionError if none matches.
	 */
	private static Store.Content content(List<String> shown) {
		for (Store.Content c : TestShop.store().contents.values()) {
			if (shown.contains(c.title)) {
				return c;
			}
		}
		throw new AssertionError("no content card in " + shown);
	}

	private static void awaitCount(final Store.Content liked, final int likes, final Store.Content disliked, final int dislikes) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return liked.likes == likes && disliked.dislikes == dislikes;
			}
		});
	}

	@Test
	public void oldSocketScreensSendTextsAndStoreAProfileField() {
		final Store store = TestShop.store();
		OldSocketServer socket = OldSocketServer.start(9123, store);
		try {
			// The count taken before the screen opens lets the checks look only at this screen's
			// texts: the student's at index sent, the teacher's at sent + 1, each stored as
			// [number, text].
			final int sent = store.sms.size();
			final Smssend sms = open(Smssend.class, new Intent().putExtra("telstu", "13760000011").putExtra("textstu", "上课提醒")
					.putExtra("teltea", "13760000012").putExtra("texttea", "新学生"));
			TestShop.await(new Callable<Boolean>() {
				public Boolean call() {
					return sms.isFinishing();
				}
			});
			assertEquals("13760000012", store.sms.get(sent + 1)[0]);
			assertEquals("上课提醒", store.sms.get(sent)[1]);

			final Store.Member m = TestShop.loginAs("13760000013");
			// colume names the profile field and id names the member. Saving writes 教师 into that
			// member's profile under job.
			MainChangeActivity job = open(MainChangeActivity.class, new Intent().putExtra("colume", "job").putExtra("id", m.id));
			((TextView) job.findViewById(R.id.user_info_edit)).setText("教师");
			TestShop.clickText(job.getWindow().getDecorView(), "保存");
			TestShop.await(new Callable<Boolean>() {
				public Boolean call() {
					return "教师".equals(m.profile.get("job"));
				}
			});
			TestShop.await(new Callable<Boolean>() {
				public Boolean call() {
					return "修改成功".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			socket.stop();
		}
	}

	@Test
	public void demoOrderListLoadsMoreRowsWhenPulledUp() {
		PulllistAdapterDemoActivity demo = Robolectric.buildActivity(PulllistAdapterDemoActivity.class, new Intent()).setup().visible().get();
		PullToRefreshListView pull = (PullToRefreshListView) demo.findViewById(R.id.pulltorefreshView);
		ListView list = pull.getRefreshableView();
		// Rows before the pull. The list is scrolled to its end and then dragged up by 400, which
		// should add four rows.
		int rows = list.getAdapter().getCount();
		assertTrue(list.getHeight() > 0);
		TestShop.scrollToEnd(list, 1);
		TestShop.drag(pull, -400);
		count(list, rows + 4);
	}
}
