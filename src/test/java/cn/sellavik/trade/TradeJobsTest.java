/*
 * Drives the shop's buying flows under Robolectric against the test store that TestShop holds.
 * Each test logs a member in and seeds store data such as addresses, cart lines, a voucher or
 * stock. It then opens a screen and follows the intents it starts, building each next screen from
 * them: product page, spec panel, cart or buy-now, checkout, then payment. Store replies arrive
 * later, so tests poll conditions through waitFor and drain the main looper after clicks. Results
 * of child screens are handed back with receiveResult. Store records are read back afterwards to
 * check what the app sent. SKU stock is shared between tests, while each test logs in with its own
 * mobile number.
 */
package cn.sellavik.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.TestShop;
import cn.sellavik.bean.ShoppingCart;
import cn.sellavik.ui.order.OrderMainActivity;
import cn.sellavik.ui.subpages.CommonAddresActivity;
import cn.sellavik.ui.subpages.DCouponActivity;
import cn.sellavik.ui.subpages.DiscountRulesActivity;
import cn.sellavik.ui.subpages.FightGroupDetailActivity;
import cn.sellavik.ui.subpages.ImmediatePayActivity;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.PayActivity;
import cn.sellavik.ui.subpages.PaySucceedActivity;
import cn.sellavik.ui.subpages.SelectActivity;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.subpages.SingleWebViw;
import cn.sellavik.ui.subpages.VerifyOrderActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.ui.webview.BridgeWebView;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;
import cn.sellavik.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopstub.Store;

/** Jobs J10-J17, J39, J40: product page, specs, cart, checkout, payment, share, H5 page. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

	@After
	public void quiet() {
		TestShop.quiet();
	}

	/**
	 * Fetches the store before the activity is built and run through setup (create, start,
	 * resume), then returns the live activity.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		TestShop.store();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Drains the main looper first so that starts posted by handlers have happened. It then takes
	 * the oldest started intent and checks its target class. Each call consumes one intent, and if
	 * none was started the null intent fails the test with a NullPointerException.
	 */
	private static Intent next(Activity from, Class<?> expected) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void waitFor(Callable<Boolean> done) {
		TestShop.await(done);
	}

	/**
	 * Condition for waitFor: true once the latest toast reads exactly text. Calling
	 * ShadowToast.reset beforehand keeps an older identical toast from passing it early.
	 */
	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** The page's message to the bridge, posted as the page's script posts it. */
	private static void pageSends(BridgeWebView web, String json) throws Exception {
		// Fetches the object the web view registered under this JavaScript name and calls its
		// postMessage by reflection, because its class is not named in this test.
		Object bridge = shadowOf(web).getJavascriptInterface("SellavikJavaBridge");
		Method post = bridge.getClass().getMethod("postMessage", String.class);
		post.invoke(bridge, json);
		// The bridge's handlers run on the main looper, so it is drained before the caller looks
		// for what they started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page calls handler with data, as its bridge script sends it. */
	private static void pageCalls(BridgeWebView web, String handler, String data) throws Exception {
		// Wraps the call as {"handlerName": handler, "data": data}. data is a string, so
		// structured data must arrive already encoded, as in the topic clicks of j40.
		pageSends(web, new org.json.JSONObject().put("handlerName", handler).put("data", data).toString());
	}

	/**
	 * Ready once itemTitle is set, which happens after the product reply has been handled; tests
	 * read title and URL only after this wait.
	 */
	private static ParticularsActivity product(String itemCode) {
		final ParticularsActivity p = open(ParticularsActivity.class, new Intent().putExtra("itemCode", itemCode));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return p.itemTitle != null;
			}
		});
		return p;
	}

	@Test
	public void j10_viewProductDetailAndItsBridge() throws Exception {
		Store.Member m = TestShop.loginAs("13730000010");
		ParticularsActivity p = product("A1001");
		BridgeWebView web = (BridgeWebView) p.findViewById(R.id.web_view);
		// The assertion message is the URL itself, so a failure shows what was loaded.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("A1001"));
		assertEquals("纯棉圆领T恤", p.itemTitle);
		// Viewing the page records the item in the member's browse history in the store.
		assertTrue(TestShop.store().browseHistory(m.id).contains("A1001"));

		// fastSubmit from the page opens the spec panel in pay mode for the same item.
		pageCalls(web, "fastSubmit", "");
		Intent select = next(p, SelectActivity.class);
		assertEquals("paybtn", select.getStringExtra("btntype"));
		assertEquals("A1001", select.getStringExtra("itemCode"));
		pageCalls(web, "eventListOnItemGroupDetailClick", "");
		next(p, FightGroupDetailActivity.class);
		// The page's my_btn control leads to the cart screen.
		click(p, R.id.my_btn);
		next(p, ShoppingCartActivity.class);
	}

	private static void logOut() throws Exception {
		// Opening in MODE_PRIVATE and closing at once leaves memberId.txt empty; afterwards the
		// screens send the user to login, as j11 and j40 check.
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("memberId.txt", Context.MODE_PRIVATE);
		out.close();
	}

	private static Object field(Object o, String name) {
		// getDeclaredField looks only at the runtime class itself, so inherited fields are not
		// found; any reflection failure becomes an AssertionError.
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void click(Activity a, int id) {
		// Drains the main looper after the click so that work it posted runs. Store replies may
		// still be pending, which is why results are awaited with waitFor.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The spec panel as the product page opens it with its add-to-cart button, loaded. */
	private static SelectActivity specs(String itemCode) {
		ParticularsActivity p = product(itemCode);
		// The add-to-cart button opens the spec panel, and the panel is built from the very intent
		// the page started.
		click(p, R.id.add_shoppingcart);
		final SelectActivity s = open(SelectActivity.class, next(p, SelectActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// skuCode is filled once the panel's spec reply has arrived.
				return s.skuCode != null;
			}
		});
		return s;
	}

	/** Taps position in the grid (colour or size list), waits for the SKU that the choice gives. */
	private static void pick(final SelectActivity s, int grid, int position, final String sku) {
		((GridView) s.findViewById(grid)).performItemClick(null, position, position);
		// performItemClick above passes no view and uses the position as row id. The wait ends
		// only when the resulting SKU equals sku, so a wrong grid index times out.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sku.equals(s.skuCode);
			}
		});
	}

	private static void addToCart(String item, int size, String sku, String quantity) {
		SelectActivity s = specs(item);
		pick(s, R.id.size_list, size, sku);
		((EditText) s.findViewById(R.id.quantity)).setText(quantity);
		// Cleared so that only a toast raised by this confirm can end the wait.
		ShadowToast.reset();
		click(s, R.id.confrim);
		waitFor(toast("添加成功"));
		// A successful add finishes the panel.
		assertTrue(s.isFinishing());
	}

	private static Store.CartLine line(Store.Member m, String sku) {
		// Scans the member's cart in the store and returns the first line with this SKU, or null
		// if there is none.
		for (Store.CartLine l : TestShop.store().cart(m.id)) {
			if (l.skuCode.equals(sku)) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void j11_collectAndUncollect() throws Exception {
		Store.Member m = TestShop.loginAs("13730000011");
		ParticularsActivity p = product("A1002");
		// The same control toggles: the first tap collects, the second removes the item again.
		click(p, R.id.ll_collectadd);
		waitFor(toast("添加收藏成功"));
		assertTrue(TestShop.store().collections(m.id).contains("A1002"));
		click(p, R.id.ll_collectadd);
		waitFor(toast("取消收藏成功"));
		assertTrue(TestShop.store().collections(m.id).isEmpty());

		// With the member file emptied, both collecting and adding to the cart open the login
		// screen instead.
		logOut();
		click(p, R.id.ll_collectadd);
		next(p, LoginActivity.class);
		click(p, R.id.add_shoppingcart);
		next(p, LoginActivity.class);
	}

	@Test
	public void j12_chooseSpecsAndAddToCart() {
		Store.Member m = TestShop.loginAs("13730000012");
		SelectActivity s = specs("A1001");
		// Size index 1 must resolve to S100102; pick waits for exactly that SKU.
		pick(s, R.id.size_list, 1, "S100102");
		((EditText) s.findViewById(R.id.quantity)).setText("2");
		// Typed 2 plus one tap on the plus control gives 3, the quantity the cart line ends with.
		click(s, R.id.addquantity);
		assertEquals("3", ((EditText) s.findViewById(R.id.quantity)).getText().toString());
		click(s, R.id.confrim);
		waitFor(toast("添加成功"));
		assertTrue(s.isFinishing());
		addToCart("A2001", 1, "S200102", "2");
		assertEquals(3, line(m, "S100102").quantity);
		assertEquals(2, line(m, "S200102").quantity);
		// Two different SKUs give two separate lines.
		assertEquals(2, TestShop.store().cart(m.id).size());
	}

	@Test
	public void j12_specChecks() {
		TestShop.loginAs("13730000112");
		SelectActivity s = specs("A1001");
		EditText q = (EditText) s.findViewById(R.id.quantity);
		// Typing 0 is corrected to 1 at once, with a toast.
		q.setText("0");
		assertEquals("1", q.getText().toString());
		assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
		// 80 is cut down to the stock of S100101, and a further plus tap at that limit reports too
		// little stock.
		q.setText("80");
		assertEquals(String.valueOf(TestShop.store().skus.get("S100101").stock), q.getText().toString());
		click(s, R.id.addquantity);
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		// An empty quantity is refused on confirm.
		q.setText("");
		click(s, R.id.confrim);
		assertEquals("请填写商品数量", ShadowToast.getTextOfLatestToast());
		// Colour index 1 gives S100103; size index 1 with that colour cannot be added, and the
		// panel says so in a toast.
		pick(s, R.id.color_list, 1, "S100103");
		((GridView) s.findViewById(R.id.size_list)).performItemClick(null, 1, 1);
		waitFor(toast("该商品无法添加到购物车"));
	}

	@Test
	public void j39_shareProductToWeChatAndCopyLink() {
		TestShop.loginAs("13730000039");
		final ParticularsActivity p = product("A1001");
		// The share actions are used only after the page has set its url field.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return field(p, "url") != null;
			}
		});
		click(p, R.id.sharebtn);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.iv_share_wx).performClick();
		// The first share choice closes the sheet.
		assertTrue(!sheet.isShowing());
		click(p, R.id.sharebtn);
		sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.iv_share_copy).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
		// The copied text is the title, a space, then the link, and the link carries
		// shareMemberId.
		assertTrue(copied, copied.startsWith("纯棉圆领T恤 http") && copied.contains("shareMemberId="));
		// The store keeps shares in order; the newest one must be of content type "1".
		assertEquals("1", TestShop.store().shares.get(TestShop.store().shares.size() - 1).getString("shareContentType"));
	}

	/** Puts quantity of sku into m's cart, unselected, as an earlier visit left it. */
	private static void inCart(Store.Member m, String sku, int quantity) {
		Store.CartLine l = new Store.CartLine();
		// The cart id joins the member's mobile and the SKU, so each seeded line is distinct per
		// member and SKU.
		l.cartId = "c" + m.mobile + sku;
		l.skuCode = sku;
		l.itemCode = TestShop.store().skus.get(sku).itemCode;
		l.quantity = quantity;
		// Written straight into the store, so the app only sees the line when the cart screen
		// loads it.
		TestShop.store().member(m.id).cart.add(l);
	}

	/** The cart screen with its rows laid out. */
	private static ShoppingCartActivity cart() {
		final ShoppingCartActivity c = open(ShoppingCartActivity.class, new Intent());
		final ListView list = (ListView) c.findViewById(R.id.shopping_cart_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A set adapter means the cart reply has been handled. layout then gives rows
				// child views, which row() reads.
				return list.getAdapter() != null;
			}
		});
		layout(c);
		return c;
	}

	/**
	 * Lays the screen out 2000 px tall, so that every row has a view, once what is pending has run:
	 * a layout pass of the 470-px window (after a reply or a picture) would keep only the first rows.
	 */
	private static void layout(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2000);
	}

	/** The screen's address row opens the address book of n addresses; the finger picks receiver's. */
	private static void chooseAddress(Activity screen, String receiver, final int n) {
		click(screen, R.id.addressadd);
		Intent pick = next(screen, CommonAddresActivity.class);
		CommonAddresActivity book = open(CommonAddresActivity.class, pick);
		// The address list sits inside a pull-to-refresh wrapper; its inner ListView holds the
		// rows.
		final ListView list = (ListView) ((PullToRefreshLayout) book.findViewById(R.id.add_list)).getPullableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting for exactly n rows makes sure the whole book is listed before the
				// receiver is sought by text.
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
		layout(book);
		TestShop.clickText(list, receiver);
		// The book's result code and data are handed back to the screen by hand as the answer to
		// the intent that opened the book.
		shadowOf(screen).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
	}

	/** The texts of every row of the list, as its adapter makes them. */
	private static List<String> listed(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter with no recycled view, so rows off screen are
			// read too.
			texts.addAll(TestShop.texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	/** A finger taps the text shown on the laid-out screen. */
	private static void tap(Activity a, String text) {
		layout(a);
		TestShop.clickText(a.getWindow().getDecorView(), text);
	}

	private static View row(Activity a, int i) {
		// getChildAt counts from the first visible row, so it matches adapter positions only after
		// layout has shown the list from its top.
		return ((ListView) a.findViewById(R.id.shopping_cart_list)).getChildAt(i);
	}

	private static void clickIn(View row, int id) {
		row.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Callable<Boolean> quantityIs(final Store.Member m, final String sku, final int q) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Store.CartLine l = line(m, sku);
				// A missing line counts as not yet, so the wait keeps polling.
				return l != null && l.quantity == q;
			}
		};
	}

	@Test
	public void j14_manageTheCart() {
		final Store.Member m = TestShop.loginAs("13730000014");
		ShoppingCartActivity empty = cart();
		tap(empty, "去逛逛");
		// The empty cart's browse link opens the main screen at tab index 1.
		assertEquals(1, next(empty, MainActivity.class).getIntExtra("tagIndx", -1));
		// other tests buy these SKUs too: the shop restocks them first
		TestShop.store().skus.get("S200101").stock = 15;
		TestShop.store().skus.get("S200102").stock = 15;
		inCart(m, "S200101", 2);
		inCart(m, "S200102", 3);
		final ShoppingCartActivity c = cart();
		assertTrue(listed((ListView) c.findViewById(R.id.shopping_cart_list)).contains("水洗棉四件套"));
		View first = row(c, 0);
		// The first row's SKU is read from the adapter, because the row order is the app's choice.
		final String sku = ((ShoppingCart) ((ListView) c.findViewById(R.id.shopping_cart_list)).getItemAtPosition(0)).getSkuCode();
		int q = line(m, sku).quantity;
		// Plus, then minus, brings the line back to its starting quantity q.
		TestShop.clickText(first, "+");
		waitFor(quantityIs(m, sku, q + 1));
		TestShop.clickText(first, "-");
		waitFor(quantityIs(m, sku, q));
		TestShop.settle();
		// Checking only the first row makes the pay button count q pieces.
		clickIn(row(c, 0), R.id.shopping_checkbox);
		waitFor(shows(c, R.id.shoping_cart_pay, "去结算(" + q + ")"));
		assertTrue(line(m, sku).selected);
		// Select all then counts both seeded lines: 2 + 3 = 5.
		click(c, R.id.shoping_cart_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return c.shoping_cart_pay.getText().toString().equals("去结算(5)");
			}
		});
		assertTrue(line(m, "S200101").selected && line(m, "S200102").selected);
		assertEquals("¥1085.00", c.shoping_cart_money_textview.getText().toString());

		ListView list = (ListView) c.findViewById(R.id.shopping_cart_list);
		layout(c);
		// Swipes row 1 to uncover its delete action, taps that action at the row's right end, then
		// confirms in the dialog; one line is left.
		TestShop.swipeLeft(list, row(c, 1));
		TestShop.tapRightEnd(list, row(c, 1));
		TestShop.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor(toast("删除成功"));
		assertEquals(1, TestShop.store().cart(m.id).size());
	}

	@Test
	public void j14_cartChecks() {
		Store.Member m = TestShop.loginAs("13730000114");
		inCart(m, "S200101", 1);
		ShoppingCartActivity c = cart();
		// The minus control on a line of quantity 1 is refused with a toast.
		clickIn(row(c, 0), R.id.cart_text);
		assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
		// Paying with nothing selected is refused, and no screen starts.
		click(c, R.id.shoping_cart_pay);
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void j15_topUpToAPromotionRule() {
		final Store.Member m = TestShop.loginAs("13730000015");
		inCart(m, "S100101", 1);
		ShoppingCartActivity c = cart();
		// A line that does not yet meet a promotion rule offers the top-up link.
		assertTrue(listed((ListView) c.findViewById(R.id.shopping_cart_list)).contains("去凑单"));
		TestShop.clickText(row(c, 0), "去凑单");
		// The controller is kept so that the rules screen can be taken through pause, stop and
		// destroy at the end.
		ActivityController<DiscountRulesActivity> rc = Robolectric.buildActivity(DiscountRulesActivity.class, next(c, DiscountRulesActivity.class)).setup();
		final DiscountRulesActivity rules = rc.get();
		final ListView list = (ListView) rules.findViewById(R.id.rules_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		layout(rules);
		// The second row of the rules list holds the item added below.
		assertTrue(TestShop.texts(list.getChildAt(1)).contains("麦饭石不粘锅"));
		clickIn(list.getChildAt(1), R.id.shopping);
		final SelectActivity s = open(SelectActivity.class, next(rules, SelectActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.skuCode != null;
			}
		});
		((EditText) s.findViewById(R.id.quantity)).setText("2");
		click(s, R.id.confrim);
		waitFor(toast("添加成功"));
		assertEquals(2, line(m, "S200201").quantity);
		// Two of S200201 are added, yet the rule still shows as unmet.
		assertEquals("(未满足)", ((TextView) rules.findViewById(R.id.rules_istrue)).getText().toString());
		// closed, the screen takes no more rule broadcasts
		rc.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("test")).isEmpty());
	}

	private static void address(Store.Member m, String receiver, boolean defaulted) {
		Store.Address a = new Store.Address();
		// The id is the mobile, then the receiver's length, then the current address count. For
		// 13730000016, 张三 (length 2, no addresses yet) gives 1373000001620, and 李四 next gives
		// 1373000001621.
		a.id = m.mobile + receiver.length() + m.addresses.size();
		a.memberId = m.id;
		a.receiver = receiver;
		a.phone = m.mobile;
		a.address = "北京 北京市 朝阳区";
		a.detail = "建国路" + m.addresses.size() + "号";
		a.deliveryCode = "1";
		a.createTime = "2026-01-01 10:00:00";
		a.defaulted = defaulted;
		TestShop.store().member(m.id).addresses.add(a);
	}

	private static void voucher(Store.Member m, String no) {
		Store.Coupon c = new Store.Coupon();
		c.no = no;
		c.type = 2;
		c.title = "满50减10";
		// Amounts are in fen: value 1000 is ¥10.00 off and threshold 5000 is ¥50, shown later as
		// 抵用券:-¥ 10.00 and stored on the order as 1000.
		c.value = 1000;
		c.threshold = 5000;
		c.endTime = "2099-12-31";
		c.rule = "订单满50元可用";
		c.describe = "全场通用";
		c.owner = m.id;
		TestShop.store().coupons.put(no, c);
	}

	private static Callable<Boolean> shows(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		};
	}

	private static Callable<Boolean> started(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Peeks without taking the intent, so next() can still consume and check it.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		};
	}

	/** Hands the started Ping++ stand-in its charge and the screen its answer (always unpaid). */
	/** Pay while the SKU is sold out orders nothing; back in stock, the next tap on pay sends the order. */
	private static void soldOutThenPayAgain(Activity screen, Store.Sku k, Store.Member m) {
		int stock = k.stock;
		// Zero stock makes the pay tap order nothing. TestShop.quiet is called before checking
		// that no order exists, and the saved stock is put back so that the second tap succeeds.
		k.stock = 0;
		click(screen, R.id.pay);
		TestShop.quiet();
		assertTrue(TestShop.store().orders(m.id).isEmpty());
		k.stock = stock;
		click(screen, R.id.pay);
	}

	private static void payWithPingpp(Activity screen) {
		waitFor(started(screen));
		// The payment screen must be the one started, and its charge extra must hold a "charge"
		// key.
		Intent charge = next(screen, WXPayEntryActivity.class);
		assertTrue(charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"charge\""));
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup().get();
		// The payment screen's result is handed back to the paying screen, which then reports the
		// payment as failed.
		shadowOf(screen).receiveResult(charge, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The checkout screen as the cart opens it, all lines selected. */
	private static ActivityController<VerifyOrderActivity> checkout() {
		final ShoppingCartActivity c = cart();
		click(c, R.id.shoping_cart_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the select-all reply has made the count nonzero; paying earlier
				// would be refused for an empty selection.
				return !c.shoping_cart_pay.getText().toString().equals("去结算(0)");
			}
		});
		click(c, R.id.shoping_cart_pay);
		return Robolectric.buildActivity(VerifyOrderActivity.class, next(c, VerifyOrderActivity.class)).setup();
	}

	/** Buy now from the product page: specs with the pay button (showing button), then the buy-now screen. */
	private static ImmediatePayActivity buyNow(String item, String button, int size, String sku, String quantity) {
		ParticularsActivity p = product(item);
		// The buy button's text differs by item: the time-limited A1002 shows 抢劫啊!, and A2001
		// shows 立即购买.
		tap(p, button);
		Intent i = next(p, SelectActivity.class);
		assertEquals("paybtn", i.getStringExtra("btntype"));
		final SelectActivity s = open(SelectActivity.class, i);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.skuCode != null;
			}
		});
		pick(s, R.id.size_list, size, sku);
		((EditText) s.findViewById(R.id.quantity)).setText(quantity);
		click(s, R.id.confrim);
		waitFor(started(s));
		return open(ImmediatePayActivity.class, next(s, ImmediatePayActivity.class));
	}

	@Test
	public void j13_buyNow() {
		Store.Member m = TestShop.loginAs("13730000013");
		address(m, "王五", true);
		// a time-limited item: the preview shows the promotion price and the SKU's size and colour
		Store s = TestShop.store();
		Store.Sku k = s.skus.get("S100202");
		ImmediatePayActivity pay = buyNow("A1002", "抢劫啊!", 1, k.code, "2");
		waitFor(shows(pay, R.id.pay_money, "商品合计:¥ 29.80元"));
		// Size and colour texts come from the chosen SKU's type values in the store.
		assertEquals(s.typeValues.get(k.sizeId).title, ((TextView) pay.findViewById(R.id.size)).getText().toString());
		assertEquals(s.typeValues.get(k.colourId).title, ((TextView) pay.findViewById(R.id.color)).getText().toString());
		assertEquals("王五", ((TextView) pay.findViewById(R.id.Verify_name)).getText().toString());
		// This control raises the count from 2 to 3; the order then carries 3 pieces.
		click(pay, R.id.cart_texts);
		waitFor(shows(pay, R.id.pay_money, "商品合计:¥ 39.70元"));
		soldOutThenPayAgain(pay, k, m);
		payWithPingpp(pay);
		Intent detail = next(pay, OrderDetailActivity.class);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		Store.Order o = s.order(Long.parseLong(detail.getStringExtra("orderCode")));
		// The order is created unpaid (status 1), at the time promotion's price.
		assertEquals(1, o.status);
		assertEquals(k.code, o.items.get(0).skuCode);
		assertEquals(3, o.items.get(0).quantity);
		assertEquals(s.promotions.get(s.items.get("A1002").timePromotionId).price, o.items.get(0).price);
		// The shown total equals the order's payable amount as Store.money formats it.
		assertEquals("商品合计:¥ " + Store.money(o.payable) + "元", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
		assertEquals("王五", o.deliveryName);
	}

	@Test
	public void j13_buyNowChecks() {
		Store.Member m = TestShop.loginAs("13730000113");
		ImmediatePayActivity pay = buyNow("A2001", "立即购买", 1, "S200102", "2");
		waitFor(shows(pay, R.id.pay_money, "商品合计:¥ 458.00元"));
		// a typed count above 100 is held at 100, in the field as well
		EditText count = (EditText) pay.findViewById(R.id.shoping_cart_number);
		count.setText("150");
		// Both the field and the screen's quantity are held at 100.
		assertEquals("100", count.getText().toString());
		assertEquals("100", pay.quantity);
		count.setText("2");
		TestShop.quiet();
		waitFor(shows(pay, R.id.pay_money, "商品合计:¥ 458.00元"));
		click(pay, R.id.pay);
		// Without a default address the order is refused and none is stored.
		assertEquals("请增加默认地址", ShadowToast.getTextOfLatestToast());
		assertTrue(TestShop.store().orders(m.id).isEmpty());
		// an address chosen on the screen, the next tap sends the order
		address(m, "王五", true);
		chooseAddress(pay, "王五", 1);
		click(pay, R.id.pay);
		waitFor(started(pay));
		next(pay, WXPayEntryActivity.class);
		assertEquals(1, TestShop.store().orders(m.id).size());
		click(pay, R.id.backbtncomm);
		// Back asks for confirmation, and choosing to leave finishes the screen.
		TestShop.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去意已决");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void j17_payAnUnpaidOrder() {
		Store.Member m = TestShop.loginAs("13730000017");
		address(m, "赵六", true);
		// 100000 fen, i.e. ¥1000 of balance.
		m.balance = 100000;
		ImmediatePayActivity buy = buyNow("A2001", "立即购买", 1, "S200102", "2");
		waitFor(shows(buy, R.id.pay_money, "商品合计:¥ 458.00元"));
		click(buy, R.id.pay);
		payWithPingpp(buy);
		final OrderDetailActivity detail = open(OrderDetailActivity.class, next(buy, OrderDetailActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// freightSubtatal is set once the order detail reply is in, so the pay button can
				// be used.
				return field(detail, "freightSubtatal") != null;
			}
		});
		tap(detail, "立即支付");
		Intent order = next(detail, PayActivity.class);
		long code = Long.parseLong(order.getStringExtra("orderCode"));

		PayActivity pay = open(PayActivity.class, order);
		// Cleared so that the failure toast checked below comes from this payment.
		ShadowToast.reset();
		click(pay, R.id.pay);
		payWithPingpp(pay);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, TestShop.store().order(code).status);

		// after the failure the same screen's button pays again
		tap(pay, "立即支付");
		waitFor(started(pay));
		Intent charge = next(pay, WXPayEntryActivity.class);
		// A successful answer is given directly, as the payment screen would return it, and the
		// pay screen then opens the success page.
		shadowOf(pay).receiveResult(charge, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		PaySucceedActivity done = open(PaySucceedActivity.class, next(pay, PaySucceedActivity.class));
		tap(done, "查看订单");
		next(done, OrderMainActivity.class);
		tap(done, "继续购物");
		assertEquals(1, next(done, MainActivity.class).getIntExtra("tagIndx", -1));

		// A new pay screen for the same, still unpaid order; the balance row offers the full
		// ¥458.00.
		pay = open(PayActivity.class, order);
		waitFor(shows(pay, R.id.balance_text, "使用余额:￥458.00"));
		click(pay, R.id.mCheckSwithcButton);
		click(pay, R.id.mCheckSwithcButton);
		// After the two switch taps, paying uses the balance: 100000 − 45800 = 54200 fen remain
		// and the order reaches status 3.
		click(pay, R.id.pay);
		final Store.Order o = TestShop.store().order(code);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return o.status == 3;
			}
		});
		assertEquals(54200, TestShop.store().member(m.id).balance);
	}

	@Test
	public void j16_checkOutTheCartAndSubmitTheOrder() {
		Store.Member m = TestShop.loginAs("13730000016");
		address(m, "张三", true);
		address(m, "李四", false);
		voucher(m, "CASH137316");
		addToCart("A1001", 1, "S100102", "2");
		addToCart("A2001", 1, "S200102", "2");
		List<String> listed = listed((ListView) cart().findViewById(R.id.shopping_cart_list));
		assertTrue(listed.contains("纯棉圆领T恤") && listed.contains("水洗棉四件套"));
		ActivityController<VerifyOrderActivity> vc = checkout();
		VerifyOrderActivity v = vc.get();
		// Two pieces of each of two SKUs: 共计4件.
		assertEquals("共计4件", ((TextView) v.findViewById(R.id.item)).getText().toString());
		waitFor(shows(v, R.id.Verify_name, "张三"));
		// Total before the voucher.
		assertEquals("¥566.00", ((TextView) v.findViewById(R.id.sumprice)).getText().toString());

		// The book holds two addresses; choosing the second replaces the default on the checkout.
		chooseAddress(v, "李四", 2);
		waitFor(shows(v, R.id.Verify_name, "李四"));
		TestShop.quiet();

		click(v, R.id.dcoupon_layout);
		final DCouponActivity coupons = open(DCouponActivity.class, next(v, DCouponActivity.class));
		final ListView cl = (ListView) coupons.findViewById(R.id.dcoupon_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cl.getAdapter() != null;
			}
		});
		layout(coupons);
		clickIn(cl.getChildAt(0), R.id.dcoupon_radio);
		click(coupons, R.id.submit);
		// The checkout reads the chosen voucher back on resume, then shows ¥10.00 off.
		vc.pause().resume();
		waitFor(shows(v, R.id.dcoupon_text, "抵用券:-¥ 10.00"));

		soldOutThenPayAgain(v, TestShop.store().skus.get("S200102"), m);
		payWithPingpp(v);
		Intent detail = next(v, OrderDetailActivity.class);
		assertEquals("1", detail.getStringExtra("orderStatus"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		Store.Order o = TestShop.store().order(Long.parseLong(detail.getStringExtra("orderCode")));
		assertEquals(1, o.status);
		// Both cart lines become order items; the second is A2001's two pieces.
		assertEquals(2, o.items.size());
		assertEquals(2, o.items.get(1).quantity);
		assertEquals("李四", o.deliveryName);
		assertEquals(1000, o.voucher);
		// Submitting the order empties the member's cart in the store.
		assertTrue(TestShop.store().cart(m.id).isEmpty());
	}

	@Test
	public void j16_noAddressIsRefused() {
		Store.Member m = TestShop.loginAs("13730000116");
		inCart(m, "S200101", 2);
		VerifyOrderActivity v = checkout().get();
		// Two of S200101 come to ¥398.00.
		waitFor(shows(v, R.id.sumprice, "¥398.00"));
		click(v, R.id.pay);
		assertEquals("请增加默认地址", ShadowToast.getTextOfLatestToast());
		assertTrue(TestShop.store().orders(m.id).isEmpty());
	}

	@Test
	public void j40_h5PageWithTheJsBridge() throws Exception {
		final Store.Member m = TestShop.loginAs("13730000040");
		inCart(m, "S200101", 2);
		String page = TestShop.SERVER.baseUrl() + "h5/topic/1.html";
		final SingleWebViw h5 = open(SingleWebViw.class, new Intent().putExtra("contextLinkUrl", page)
				.putExtra("shareTitle", "春季上新").putExtra("shareSubTitle", "新品抢先看").putExtra("shareUrl", page));
		BridgeWebView web = (BridgeWebView) h5.findViewById(R.id.web_view);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// The cart badge shows 1, the single seeded line.
		waitFor(shows(h5, R.id.goshopnum, "1"));

		pageCalls(web, "eventListOnItemClick", "A1002");
		assertEquals("A1002", next(h5, ParticularsActivity.class).getStringExtra("itemCode"));
		// The topic data is a JSON object sent as a string; it opens the spec panel for A2002.
		pageCalls(web, "eventListOnSpecialTopicClick", "{\"itemCode\":\"A2002\",\"limitType\":\"0\",\"timePromotionId\":\"0\",\"promotionId\":\"0\"}");
		final SelectActivity s = open(SelectActivity.class, next(h5, SelectActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.skuCode != null;
			}
		});
		((EditText) s.findViewById(R.id.quantity)).setText("2");
		click(s, R.id.confrim);
		waitFor(toast("添加成功"));
		assertEquals(2, line(m, "S200201").quantity);

		// Data that is not JSON opens nothing.
		pageCalls(web, "eventListOnSpecialTopicClick", "not json");
		assertEquals(null, shadowOf(h5).getNextStartedActivity());
		click(h5, R.id.my_btn);
		next(h5, ShoppingCartActivity.class);
		logOut();
		// Once logged out, the topic click opens the login screen.
		pageCalls(web, "eventListOnSpecialTopicClick", "{}");
		next(h5, LoginActivity.class);
	}
}
