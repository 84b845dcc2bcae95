/*
 * Runs the order and after-sale screens under Robolectric against an in-process shop store, with
 * one test per job. Each test logs a member in and seeds orders, comments or after-sale requests
 * straight into the store through the order and afterSale helpers. It then opens screens, taps
 * views, and checks both what the screens show and what the store now holds. Screens are chained
 * by opening the next one with the intent the previous one started. Helpers that read that intent
 * therefore consume it. Waits go through TestShop.await, while shown, started and click first run
 * the main looper's pending tasks.
 */
package cn.sellavik.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.sellavik.R;
import cn.sellavik.TestShop;
import cn.sellavik.activity.SalesBackActivity;
import cn.sellavik.ui.aftermarket.AfterSalesActivity;
import cn.sellavik.ui.aftermarket.AfterSalesDetailActivity;
import cn.sellavik.ui.aftermarket.AfterSalesServerActivity;
import cn.sellavik.ui.order.OrderMainActivity;
import cn.sellavik.ui.subpages.AfterSaleActivity;
import cn.sellavik.ui.subpages.ApplyAfterSale;
import cn.sellavik.ui.subpages.EvaluateActivity;
import cn.sellavik.ui.subpages.EvaluateSucceedActivity;
import cn.sellavik.ui.subpages.MyOrderEvaluateActivity;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.tab.my.UserActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import shopstub.Store;

/** Jobs J18-J26: my orders, their detail, receipt, buying again, reviews and after-sale. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@After
	public void quiet() {
		// Runs after every test. Tests also call the same method themselves, right after a wait
		// ends.
		TestShop.quiet();
	}
	/**
	 * Shared by every order built in this class and never reset, so codes stay unique across tests
	 * in one run. From 913740000000000, an order gets item id OI913740000000000 and code
	 * 913740000000000, and the next order starts at 913740000000001.
	 */
	private static long nextCode = 913740000000000L;

	@Before
	public void shop() {
		// Fetches the store before each test. The instance is not kept here; helpers call
		// TestShop.store() again whenever they need it.
		TestShop.store();
	}

	/** An order of one piece of sku for m, moved along to status as the shop would. */
	private static Store.Order order(Store.Member m, String sku, int status) {
		Store s = TestShop.store();
		Store.Order o = new Store.Order();
		// Builds the item line and the order and puts them in the maps while holding the store's
		// monitor, as the other direct edits in this class do. The state moves below are store
		// calls made after the lock is released.
		synchronized (s) {
			// sku must be a key of the store's skus map. An unknown code leaves k null, and the
			// next line throws.
			Store.Sku k = s.skus.get(sku);
			Store.Item it = s.items.get(k.itemCode);
			Store.OrderItem i = new Store.OrderItem();
			// The item id reads nextCode before it is advanced below, so it is OI followed by this
			// order's code.
			i.id = "OI" + nextCode;
			i.skuCode = sku;
			i.itemCode = it.code;
			i.name = it.title;
			// The type name joins the size title and the colour title with a comma.
			i.typeName = s.typeValues.get(k.sizeId).title + "," + s.typeValues.get(k.colourId).title;
			i.image = it.image;
			i.quantity = 1;
			// The order has one piece, so the line's price, its original price and the order's
			// goods and payable amounts all equal the sku price.
			i.price = i.originalPrice = k.price;
			o.code = nextCode++;
			o.memberId = m.id;
			// The day digit is 1 + code % 9, so it always stays within 1 to 9. For code
			// 913740000000000 the digits sum to 24, code % 9 is 6, and the digit is 7.
			o.createTime = "2026-01-0" + (1 + o.code % 9) + " 10:00:00";
			o.items.add(i);
			o.goods = o.payable = k.price;
			// Takes one piece off the sku's stock for this order.
			k.stock--;
			o.deliveryName = "张三";
			o.deliveryMobile = m.mobile;
			o.deliveryAddress = "上海市长宁区1号";
			s.orders.put(o.code, o);
		}
		// status selects the transitions. 0 cancels, 3 pays, and 4 pays then ships. 5 or more pays
		// and ships, then overwrites the status field with the given value. 1 and 2 run no
		// transition and keep whatever status a new Order starts with.
		if (status == 0) {
			s.cancel(o.code);
		}
		if (status >= 3) {
			s.pay(o.code);
		}
		if (status >= 4) {
			s.ship(o.code);
		}
		if (status >= 5) {
			o.status = status;
		}
		return o;
	}

	/**
	 * intent may be null. setup() and visible() bring the screen up and attach its window, so
	 * views are laid out and isShown can be true.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().visible().get();
	}

	private static Intent started(Activity from) {
		// Idles first, so a click whose effect was posted has started its screen before the intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns. A second call yields the next
		// intent, or null, which fails the assert.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i;
	}

	private static List<String> shown(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		// Idles first, so posted updates reach the views before their texts are collected.
		return TestShop.texts(a.getWindow().getDecorView());
	}

	private static void until(final Activity a, final String text) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				// Polled by TestShop.await until the text is among the screen's texts.
				return shown(a).contains(text);
			}
		});
	}

	/** The fragment page the order screen shows now. */
	private static View page(OrderMainActivity a) {
		// Idles first, so a tab click has moved the pager. The view then belongs to the fragment
		// at the pager's current index.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	private static ListView rows(OrderMainActivity a) {
		// The rows live in the pullable view inside the current page's pull-to-refresh layout, so
		// after a tab switch this returns the new tab's list.
		return (ListView) ((PullToRefreshLayout) page(a).findViewById(R.id.pulltorefreshView)).getPullableView();
	}

	private static void untilPage(final OrderMainActivity a, final String text) {
		try {
			TestShop.await(new Callable<Boolean>() {
				public Boolean call() {
					// Reads only the current page, so a label in the tab bar or on another tab
					// does not end the wait.
					return TestShop.texts(page(a)).contains(text);
				}
			});
		} catch (AssertionError e) {
			// An AssertionError from the wait is rethrown with the page's texts at that moment
			// appended, keeping the first error as its cause.
			throw new AssertionError("no " + text + " in " + TestShop.texts(page(a)), e);
		}
	}

	private static OrderMainActivity myOrders(int button) {
		// The member page button decides which tab the order screen opens on. The screen is opened
		// with the intent that tap started.
		UserActivity user = open(UserActivity.class, null);
		user.findViewById(button).performClick();
		return open(OrderMainActivity.class, started(user));
	}

	private static void untilCount(final ListView list, final int n) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				// True only once an adapter is set and its count equals n exactly. A list that
				// loads past n never matches.
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
	}

	@Test
	public void j18_listMyOrdersByState() throws Exception {
		Store.Member m = TestShop.loginAs("13740000018");
		OrderMainActivity none = myOrders(R.id.my_order);
		// With no orders, the page offers a link. Its tap must start a screen with tagIndx 1; the
		// default -1 makes a missing extra fail.
		untilPage(none, "去值得买逛逛");
		TestShop.clickText(page(none), "去值得买逛逛");
		assertEquals(1, started(none).getIntExtra("tagIndx", -1));
		// Seeds twelve orders: one at status 1, one shipped and ten cancelled. The first load
		// shows ten of them.
		order(m, "S100101", 1);
		order(m, "S100201", 4);
		for (int i = 0; i < 10; i++) {
			order(m, "S100102", 0);
		}
		// the finger that taps its way here puts the window in touch mode: the list selects no row
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		OrderMainActivity orders = myOrders(R.id.my_order);
		untilPage(orders, "重新购买");
		ListView all = rows(orders);
		untilCount(all, 10);
		// A paid order is added after the first load. The drag at one end is a refresh: the new
		// order's 待发货 appears and the count stays at ten.
		order(m, "S100301", 3);
		TestShop.scrollToEnd(all, -1);
		TestShop.drag((View) all.getParent(), 400);
		untilPage(orders, "待发货");
		assertEquals(10, all.getAdapter().getCount());

		// Moves the main looper's clock a second forward, running tasks delayed within it, before
		// the next drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestShop.scrollToEnd(all, 1);
		// The drag at the other end loads more rows: 13 in all, counting the paid order.
		TestShop.drag((View) all.getParent(), -400);
		untilCount(all, 13);
		// Collects every row's orderCode. Thirteen distinct codes show the next page repeated none
		// of the first, though an order was added in between.
		Set<Object> codes = new HashSet<Object>();
		for (int i = 0; i < 13; i++) {
			codes.add(((Map<?, ?>) all.getAdapter().getItem(i)).get("orderCode"));
		}
		assertEquals(13, codes.size());
		TestShop.scrollToEnd(all, 1);
		assertTrue(TestShop.texts(page(orders)).contains("待付款"));

		// Tabs are clicked through the whole window, since their labels sit outside the page. Each
		// of these two tabs holds exactly one seeded order.
		TestShop.clickText(orders.getWindow().getDecorView(), "待收货");
		untilPage(orders, "确认收货");
		assertEquals(1, rows(orders).getAdapter().getCount());
		TestShop.clickText(orders.getWindow().getDecorView(), "待付款");
		untilPage(orders, "立即支付");
		assertEquals(1, rows(orders).getAdapter().getCount());

		// turning the phone makes the screen anew, and its tab pages come back from the saved state
		ActivityController<OrderMainActivity> turned = Robolectric.buildActivity(OrderMainActivity.class, orders.getIntent()).setup().visible();
		// A fresh screen is filled first. recreate() then rebuilds it, and the list is looked up
		// on the activity itself, not through the pager.
		untilCount(rows(turned.get()), 10);
		turned.recreate();
		ListView restored = (ListView) ((PullToRefreshLayout) turned.get().findViewById(R.id.pulltorefreshView)).getPullableView();
		untilCount(restored, 10);
		// isShown proves the restored list is attached and visible, not only filled.
		assertTrue(restored.isShown());
	}

	@Test
	public void j19_orderDetailAndLogistics() {
		Store.Member m = TestShop.loginAs("13740000019");
		Store.Order o = order(m, "S100301", 4);
		Store.Order other = order(m, "S100201", 4);
		// The second order leaves the store, and its item joins the first. The result is one
		// shipped order with two goods rows of different items.
		synchronized (TestShop.store()) {
			TestShop.store().orders.remove(other.code);
			o.items.addAll(other.items);
		}
		OrderMainActivity orders = myOrders(R.id.my_order);
		untilPage(orders, "确认收货");
		// Tapping the row's mainLayout opens the detail. The status extra is a string, "4" for a
		// shipped order.
		page(orders).findViewById(R.id.mainLayout).performClick();
		Intent i = started(orders);
		assertEquals("4", i.getStringExtra("orderStatus"));
		Activity detail = open(OrderDetailActivity.class, i);
		// Waits for the logistics text before reading the rest of the screen.
		until(detail, "快件运输中");
		List<String> shown = shown(detail);
		// The courier number expected is SF plus the code's last eight digits read as a number, so
		// leading zeros drop: code 913740000000005 gives SF5.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(String.valueOf(o.code), "张三", "轻薄羽绒外套",
				"SF" + o.code % 100000000L, "商家已发货，快递已揽收", "确认收货", "已发货")));
		// each goods row is as wide as the list; the second opens its own item
		ViewGroup goods = (ViewGroup) detail.findViewById(R.id.orderdetaillist);
		assertEquals(2, goods.getChildCount());
		for (int k = 0; k < 2; k++) {
			assertEquals(goods.getWidth(), goods.getChildAt(k).getWidth());
		}
		// Clicks the second row by its item name. The started screen must carry that item's code.
		TestShop.clickText(goods, other.items.get(0).name);
		Intent item = started(detail);
		assertEquals(ParticularsActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(other.items.get(0).itemCode, item.getStringExtra("itemCode"));
	}

	@Test
	public void j20_confirmReceipt() {
		// memberFor gets the member without logging in, so the tap below is sent through login
		// first.
		Store.Member m = TestShop.store().memberFor("13740000020");
		Store.Order o = order(m, "S100101", 4);
		// logged out: 待收货 goes through the login gate, then opens its own tab
		UserActivity user = open(UserActivity.class, null);
		user.findViewById(R.id.wait_receive).performClick();
		// The login screen is started for a result. After loginAs, RESULT_OK goes back to the
		// member page, which then starts the order screen.
		Intent gate = shadowOf(user).getNextStartedActivityForResult().intent;
		TestShop.loginAs(m.mobile);
		shadowOf(user).receiveResult(gate, Activity.RESULT_OK, null);
		OrderMainActivity orders = open(OrderMainActivity.class, started(user));
		untilPage(orders, "确认收货");
		TestShop.clickText(page(orders), "确认收货");
		// Confirming asks through an AlertDialog. Its positive button sends the receipt, and a
		// toast reports success.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否确认收货?", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return "订单确认成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(5, o.status);

		// on the 全部 tab the list reloaded after 确认收货 still holds the other orders
		Store.Order third = order(m, "S100201", 4);
		// After the switch, 全部 lists o, already at status 5, and third, still shipped.
		TestShop.clickText(orders.getWindow().getDecorView(), "全部");
		untilPage(orders, "确认收货");
		TestShop.clickText(page(orders), "确认收货");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		untilPage(orders, "待评价");
		TestShop.settle();
		assertEquals(5, third.status);
		// o and third are the member's only orders at this point, so the reloaded list holds
		// exactly these two.
		assertEquals(2, rows(orders).getAdapter().getCount());

		Store.Order other = order(m, "S100102", 4);
		// Opened straight from an intent built like the list's. Here the confirm needs no dialog,
		// shows a different toast and then offers 评价.
		Activity detail = open(OrderDetailActivity.class, detailIntent(other));
		until(detail, "确认收货");
		TestShop.clickText(detail.getWindow().getDecorView(), "确认收货");
		until(detail, "评价");
		assertEquals("确认订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(5, other.status);
	}

	/**
	 * Extras are all strings, as the order list passes them; groupOrder is "0".
	 */
	private static Intent detailIntent(Store.Order o) {
		return new Intent().putExtra("orderCode", String.valueOf(o.code)).putExtra("orderStatus", String.valueOf(o.status))
				.putExtra("groupOrder", "0");
	}

	@Test
	public void j21_buyCancelledOrderAgain() {
		Store.Member m = TestShop.loginAs("13740000021");
		order(m, "S100202", 0);
		OrderMainActivity orders = myOrders(R.id.my_order);
		untilPage(orders, "重新购买");
		TestShop.clickText(page(orders), "重新购买");
		// Waits with peek, so the intent stays for started() to take below.
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(orders).peekNextStartedActivity() != null;
			}
		});
		assertEquals(ShoppingCartActivity.class.getName(), started(orders).getComponent().getClassName());
		// The first cart line is now the cancelled order's sku.
		assertEquals("S100202", TestShop.store().cart(m.id).get(0).skuCode);
	}

	private static void untilStarted(final Activity a) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				// Peeks without consuming, so a later started() still gets the intent.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
	}

	private static void untilToast(final String text) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts; a match followed by another toast no longer ends
				// the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void click(Activity a, int id) {
		// Idles after the click, so posted work and toasts are done before the caller checks.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void j22_evaluateOrder() throws Exception {
		Store.Member m = TestShop.loginAs("13740000022");
		Store.Order o = order(m, "S100101", 5);
		// wait_evaluate opens the order screen on the tab that lists the status-5 order.
		OrderMainActivity orders = myOrders(R.id.wait_evaluate);
		untilPage(orders, "评价");
		TestShop.clickText(page(orders), "评价");
		Activity evaluate = open(EvaluateActivity.class, started(orders));
		// "1件" shows once the order's goods have loaded, before any field is filled.
		until(evaluate, "1件");
		click(evaluate, R.id.radio1);
		((RatingBar) evaluate.findViewById(R.id.evaluaterating1)).setRating(5);
		((RatingBar) evaluate.findViewById(R.id.evaluaterating2)).setRating(4);
		((RatingBar) evaluate.findViewById(R.id.evaluaterating3)).setRating(3);
		((EditText) evaluate.findViewById(R.id.command)).setText("做工很好");
		pickPhoto(evaluate);
		click(evaluate, R.id.submit);
		untilStarted(evaluate);
		assertEquals(EvaluateSucceedActivity.class.getName(), started(evaluate).getComponent().getClassName());
		// Submitting moves the order to status 6 and adds a comment at the end of the store's
		// list.
		assertEquals(6, o.status);
		final Store.Comment c = TestShop.store().comments.get(TestShop.store().comments.size() - 1);
		assertEquals("做工很好", c.text);
		// The ratings land in order on service, quality and delivery, and radio1 gives sum 1, so
		// both sides read "5 4 3 1".
		assertEquals(5 + " " + 4 + " " + 3 + " " + 1, c.service + " " + c.quality + " " + c.delivery + " " + c.sum);
		// The store may receive the picture after the success screen opens, so the test waits
		// until it holds the file that c.images names.
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return TestShop.store().file(c.images) != null;
			}
		});
	}

	/** Taps the upload button and picks one new photo in the picture screen that opens. */
	private static void pickPhoto(Activity a) throws Exception {
		// The upload button starts a picture screen. Its result is answered below with a real
		// file.
		click(a, R.id.uploadpic);
		Intent pick = started(a);
		File photo = new File(a.getFilesDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		// Writes a 40 by 40 PNG into the app's files directory.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> picked = new ArrayList<String>(Arrays.asList(photo.getPath()));
		// Returns RESULT_OK with the path list under RESULT_BITMAP_ARRAY to the screen that asked.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_BITMAP_ARRAY", picked));
	}

	@Test
	public void j22_evaluateNeedsOverallRatingsAndText() {
		Store.Member m = TestShop.loginAs("13740000122");
		Store.Order o = order(m, "S100101", 5);
		Activity evaluate = open(EvaluateActivity.class, new Intent().putExtra("orderCode", String.valueOf(o.code)));
		// Each submit with something missing toasts the first missing field. The order is overall
		// choice, then the three ratings, then the text.
		click(evaluate, R.id.submit);
		assertEquals("请选择总体评价", ShadowToast.getTextOfLatestToast());
		click(evaluate, R.id.radio3);
		click(evaluate, R.id.submit);
		assertEquals("请选择描述相符", ShadowToast.getTextOfLatestToast());
		((RatingBar) evaluate.findViewById(R.id.evaluaterating1)).setRating(2);
		click(evaluate, R.id.submit);
		assertEquals("请选择产品质量", ShadowToast.getTextOfLatestToast());
		((RatingBar) evaluate.findViewById(R.id.evaluaterating2)).setRating(2);
		click(evaluate, R.id.submit);
		assertEquals("请选择物流速度", ShadowToast.getTextOfLatestToast());
		((RatingBar) evaluate.findViewById(R.id.evaluaterating3)).setRating(0.5f);
		click(evaluate, R.id.submit);
		assertEquals("请填写评价", ShadowToast.getTextOfLatestToast());
		// No submit went through, so the order stays at status 5.
		assertEquals(5, o.status);
	}

	@Test
	public void j23_myReviews() {
		Store.Member m = TestShop.loginAs("13740000023");
		Store.Order o = order(m, "S100201", 6);
		// A comment is put straight into the store for a status-6 order, with no images.
		Store.Comment c = new Store.Comment();
		c.memberId = m.id;
		c.memberName = m.nickname;
		c.orderCode = o.code;
		c.itemCode = "A1002";
		c.itemName = o.items.get(0).name;
		c.text = "颜色正";
		c.createTime = "2026-01-02 10:00:00";
		c.service = c.quality = c.delivery = 4;
		c.sum = 1;
		c.images = "";
		synchronized (TestShop.store()) {
			TestShop.store().comments.add(c);
		}
		OrderMainActivity orders = myOrders(R.id.wait_evaluate);
		// The 已评价 entry on the review tab opens the member's review list.
		untilPage(orders, "已评价");
		TestShop.clickText(page(orders), "已评价");
		Activity reviews = open(MyOrderEvaluateActivity.class, started(orders));
		until(reviews, "颜色正");
		assertTrue(shown(reviews).contains(c.itemName));
	}

	/** An after-sale request for the order's item as the app files it, decided by the shop when status is not 1. */
	private static Store.AfterSale afterSale(Store.Member m, Store.Order o, int status) {
		Store s = TestShop.store();
		Store.AfterSale a = new Store.AfterSale();
		synchronized (s) {
			// Both ids derive from the order code: 913740000000000 gives refundId R913740000000000
			// and refundCode RF913740000000000.
			a.refundId = "R" + o.code;
			a.refundCode = "RF" + o.code;
			a.memberId = m.id;
			a.orderCode = o.code;
			a.orderItemId = o.items.get(0).id;
			a.type = "1";
			a.remarks = "开线了";
			a.imgUrls = "";
			a.createTime = "2026-01-03 10:00:00";
			// Asks back the order's whole goods amount for its one piece.
			a.applyAmount = o.goods;
			a.quantity = 1;
			// Adds one log entry with the create time, and marks the first order line with
			// refundStatus "1".
			a.logs.add(new String[] {a.createTime, "1", "-1", "已提交售后申请，等待审核"});
			o.items.get(0).refundStatus = "1";
			s.afterSales.add(a);
		}
		// Status 1 leaves the request undecided. Any other status goes to decideAfterSale with the
		// note 请寄回商品, which one test expects on screen.
		if (status != 1) {
			s.decideAfterSale(a.refundCode, status, "请寄回商品");
		}
		return a;
	}

	/** The after-sale list from the member page, after its rows arrived. */
	private static Activity afterSales(int rows) {
		UserActivity user = open(UserActivity.class, null);
		click(user, R.id.after_sale);
		Activity list = open(AfterSalesServerActivity.class, started(user));
		final ListView l = (ListView) ((PullToRefreshLayout) list.findViewById(R.id.after_sales_list)).getPullableView();
		// Waits for exactly rows rows, then clicks row 0. The intent that click starts is left for
		// the caller's started().
		untilCount(l, rows);
		l.performItemClick(l.getChildAt(0), 0, 0);
		return list;
	}

	@Test
	public void j24_applyForAfterSale() {
		Store.Member m = TestShop.loginAs("13740000024");
		order(m, "S100201", 5);
		// One status-5 order gives one row.
		Activity list = afterSales(1);
		Intent i = started(list);
		Activity apply = open(AfterSalesActivity.class, i);
		((EditText) apply.findViewById(R.id.after_money_edit)).setText("20");
		((EditText) apply.findViewById(R.id.shopping_proble_edt)).setText("尺码不合适");
		click(apply, R.id.submit_text);
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return apply.isFinishing();
			}
		});
		// The form closes with RESULT_OK once the store has accepted the request.
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		Store.AfterSale a = TestShop.store().afterSales(m.id).get(0);
		// The entered 20 is stored as 2000, a hundred times the typed amount. type is "1".
		assertEquals("尺码不合适 2000 1", a.remarks + " " + a.applyAmount + " " + a.type);
	}

	@Test
	public void j24_applyOnTheOlderScreens() throws Exception {
		Store.Member m = TestShop.loginAs("13740000224");
		Store.Order o = order(m, "S100201", 5);
		Activity apply = open(ApplyAfterSale.class, new Intent().putExtra("orderItemId", o.items.get(0).id)
				.putExtra("orderCode", String.valueOf(o.code)).putExtra("refundAmount", "39.00").putExtra("itemRefundQuantity", "1"));
		// ApplyAfterSale's 申请退款 starts the SalesBackActivity form.
		TestShop.clickText(apply.getWindow().getDecorView(), "申请退款");
		final SalesBackActivity form;
		// a tap on either row before its list has come (the shop held meanwhile) does nothing
		synchronized (TestShop.store()) {
			form = open(SalesBackActivity.class, started(apply));
			TestShop.clickText(form.getWindow().getDecorView(), "服务类型");
			TestShop.clickText(form.getWindow().getDecorView(), "退货原因");
		}
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				// spinner_area is set once the form's lists have arrived.
				return form.spinner_area != null;
			}
		});
		TestShop.quiet();
		View root = form.getWindow().getDecorView();
		// an exchange asks for no amount; a refund asks for it again
		chooseService(form, "换货");
		assertFalse(form.findViewById(R.id.retrunprice).isShown());
		chooseService(form, "退款");
		assertTrue(form.findViewById(R.id.retrunprice).isShown());
		TestShop.clickText(root, "退货原因");
		ListPopupWindow reasons = ShadowListPopupWindow.getLatestListPopupWindow();
		// Picks the reason at index 1 of the list that pops up.
		assertEquals("未按时发货", reasons.getListView().getAdapter().getItem(1));
		reasons.performItemClick(1);
		((EditText) form.findViewById(R.id.retrunprice)).setText("20");
		((EditText) form.findViewById(R.id.returninstruction)).setText("迟迟未到");
		pickPhoto(form);
		// the preview is decoded at a quarter of the photo's size
		assertEquals(10, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.id_item_image)).getDrawable()).getBitmap().getWidth());
		TestShop.clickText(root, "提交");
		untilToast("提交成功");
		Store.AfterSale a = TestShop.store().afterSales(m.id).get(0);
		// Stores type 1, reason 12, 2000 for the typed 20, and the typed remarks.
		assertEquals("1 12 2000 迟迟未到", a.type + " " + a.reason + " " + a.applyAmount + " " + a.remarks);
		// the request names the one picture, sent after its upload was stored
		assertNotNull(TestShop.store().file(a.imgUrls.substring(a.imgUrls.lastIndexOf('/') + 1)));
		// The form keeps exactly one uploaded picture url.
		assertEquals(1, form.picurlList.size());
	}

	/** Opens the 服务类型 row's list, picks name, and waits until that type's reason replies have all landed. */
	private static void chooseService(final SalesBackActivity form, String name) {
		// Keeps the current reasons adapter object, so the wait below can see it replaced.
		final Object reasons = form.adapter_spinner_area;
		TestShop.clickText(form.getWindow().getDecorView(), "服务类型");
		ListPopupWindow types = ShadowListPopupWindow.getLatestListPopupWindow();
		assertTrue(types.isShowing());
		ListAdapter names = types.getListView().getAdapter();
		// Clicks every entry equal to name. If none matches, nothing is clicked and the wait
		// fails.
		for (int k = 0; k < names.getCount(); k++) {
			if (name.equals(names.getItem(k))) {
				types.performItemClick(k);
			}
		}
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				// Compares identity, so any new adapter object ends the wait, even one with the
				// same contents.
				return form.adapter_spinner_area != reasons;
			}
		});
		TestShop.quiet();
	}

	@Test
	public void j24_afterSaleFormChecks() {
		Store.Member m = TestShop.loginAs("13740000124");
		order(m, "S100201", 5);
		Activity apply = open(AfterSalesActivity.class, started(afterSales(1)));
		// The quantity starts at 1 and the order line has one piece, so both steppers refuse.
		click(apply, R.id.cut_text);
		assertEquals("最少为1件商品", ShadowToast.getTextOfLatestToast());
		click(apply, R.id.add_text);
		assertEquals("退换商品不能超过1", ShadowToast.getTextOfLatestToast());
		click(apply, R.id.submit_text);
		assertEquals("想退款金额不能为空", ShadowToast.getTextOfLatestToast());
		EditText money = (EditText) apply.findViewById(R.id.after_money_edit);
		money.setText("100");
		// 100 exceeds the line's amount and is cut down in the box to 39.0.
		assertEquals("39.0", money.getText().toString());
		click(apply, R.id.submit_text);
		assertEquals("商品描述内容不能为空", ShadowToast.getTextOfLatestToast());
		// a lone decimal point is no amount: the form says so and stays open
		money.setText(".");
		((EditText) apply.findViewById(R.id.shopping_proble_edt)).setText("尺码不合适");
		TestShop.clickText(apply.getWindow().getDecorView(), "提交申请");
		assertEquals("想退款金额不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
		// No request reached the store.
		assertTrue(TestShop.store().afterSales(m.id).isEmpty());
	}

	@Test
	public void j25_trackAfterSaleAndSendCourierNumber() {
		Store.Member m = TestShop.loginAs("13740000025");
		// Decided with status 6, which the detail shows as approved. That state offers no 修改申请,
		// only the courier number box.
		Store.AfterSale a = afterSale(m, order(m, "S100202", 5), 6);
		Activity detail = open(AfterSalesDetailActivity.class, started(afterSales(1)));
		until(detail, "申请状态 : 申请通过了");
		assertFalse(shown(detail).contains("修改申请"));
		((EditText) detail.findViewById(R.id.courierNumber_edit)).setText("SF13740025");
		TestShop.clickText(detail.getWindow().getDecorView(), "提交");
		until(detail, "快递单号 : SF13740025");
		// The number is written onto the store's request object.
		assertEquals("SF13740025", a.courierNumber);
	}

	@Test
	public void j26_cancelRefundRequest() {
		Store.Member m = TestShop.loginAs("13740000026");
		Store.Order o = order(m, "S100102", 5);
		// An undecided request, status 1, is one the cancel screen can withdraw.
		afterSale(m, o, 1);
		Intent i = new Intent().putExtra("orderItemId", o.items.get(0).id).putExtra("orderCode", String.valueOf(o.code))
				.putExtra("refundAmount", "59.00").putExtra("itemRefundQuantity", "1");
		Activity cancel = open(AfterSaleActivity.class, i);
		TestShop.clickText(cancel.getWindow().getDecorView(), "撤销申请");
		untilStarted(cancel);
		// The success text travels to the next screen under the str extra.
		assertEquals("撤销成功!", started(cancel).getStringExtra("str"));
		assertTrue(TestShop.store().afterSales(m.id).isEmpty());
		// Withdrawing clears the line's refund status to an empty string.
		assertEquals("", o.items.get(0).refundStatus);
	}

	@Test
	public void j21_changedOrderUpdatesTheCartAndSaysSo() {
		Store.Member m = TestShop.loginAs("13740000121");
		// Sets the cancelled line's quantity to 999 after the order is built.
		order(m, "S100103", 0).items.get(0).quantity = 999;
		OrderMainActivity orders = myOrders(R.id.my_order);
		untilPage(orders, "重新购买");
		TestShop.clickText(page(orders), "重新购买");
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		assertEquals("您订单中的商品状态有变化，已为您更新了购物车", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// Only the dialog shows; no screen starts, yet the cart still gets the sku.
		assertNull(shadowOf(orders).getNextStartedActivity());
		assertEquals("S100103", TestShop.store().cart(m.id).get(0).skuCode);
	}

	@Test
	public void j25_j26_rejectedRequestOffersReapplyAndFinishedOneCannotBeCancelled() {
		Store.Member m = TestShop.loginAs("13740000125");
		// Decided with status 7: the detail shows the note and no 提交, and 修改申请 reopens the form
		// with the same refundId.
		Store.AfterSale rejected = afterSale(m, order(m, "S100202", 5), 7);
		Activity detail = open(AfterSalesDetailActivity.class, started(afterSales(1)));
		until(detail, "处理说明 : 请寄回商品");
		assertFalse(shown(detail).contains("提交"));
		TestShop.clickText(detail.getWindow().getDecorView(), "修改申请");
		Intent again = started(detail);
		assertEquals(AfterSalesActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(rejected.refundId, again.getStringExtra("refundId"));

		Store.Order o = order(m, "S100101", 5);
		// A request decided with status 3 cannot be withdrawn.
		afterSale(m, o, 3);
		final AfterSaleActivity cancel = open(AfterSaleActivity.class, new Intent().putExtra("orderItemId", o.items.get(0).id)
				.putExtra("orderCode", String.valueOf(o.code)));
		TestShop.clickText(cancel.getWindow().getDecorView(), "撤销申请");
		// canclebtnflg is false right after the tap and true again once the reply is handled. No
		// screen starts, and both requests remain.
		assertFalse(cancel.canclebtnflg);
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return cancel.canclebtnflg;
			}
		});
		assertNull(shadowOf(cancel).getNextStartedActivity());
		assertEquals(2, TestShop.store().afterSales(m.id).size());
	}
}
