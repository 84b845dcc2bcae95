/*
 * Drives group buying end to end under Robolectric against the shared stub store from TestShop.
 * Each test logs a member in and walks from the deal page for promotion G1 through the specs and
 * purchase screens. It then answers the pay screen's result by hand and checks both the screens
 * shown and the store's orders and groups. select() reaches a loaded specs screen, and buyGroup()
 * builds on it: it confirms, pays through the store and returns the group progress screen.
 * groupOrder() then finds what was bought. Before each test, every G1 group with status 1 is
 * expired.
 */
package cn.sellavik.account;

import static cn.sellavik.TestShop.await;
import static cn.sellavik.TestShop.clickText;
import static cn.sellavik.TestShop.texts;
import static cn.sellavik.account.AddressCouponJobsTest.awaitText;
import static cn.sellavik.account.AddressCouponJobsTest.nextAwaited;
import static cn.sellavik.account.AddressCouponJobsTest.nextIntent;
import static cn.sellavik.account.AddressCouponJobsTest.root;
import static cn.sellavik.account.AddressCouponJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.TestShop;
import cn.sellavik.ui.subpages.CommonAddresActivity;
import cn.sellavik.ui.subpages.FightGroupActivity;
import cn.sellavik.ui.subpages.FightGroupDetailActivity;
import cn.sellavik.ui.subpages.FightGroupSelectActivity;
import cn.sellavik.ui.subpages.GroupListActivity;
import cn.sellavik.ui.subpages.OrderDetailActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.PurchaseActivity;
import cn.sellavik.ui.webview.BridgeWebView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import shopstub.Store;

/** J44, J45: group buying, from the group deal page to the group's progress. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyJobsTest {

	/**
	 * Hands teardown to TestShop.quiet(), the same call the browse tests make after each test.
	 */
	@After
	public void quiet() {
		TestShop.quiet();
	}

	/** No open group of the deal is left from elsewhere, so the first buyer here opens one. */
	@Before
	public void closeOpenGroups() {
		Store store = TestShop.store();
		// The store is one shared object, so the scan and the expiries run while holding its
		// monitor.
		synchronized (store) {
			// Loops over a snapshot of the group values, so the loop is not disturbed if expiring
			// a group changes the map.
			for (Store.Group g : new ArrayList<Store.Group>(store.groups.values())) {
				// Status 1 is what j44 expects of a group still one member short. Leaving such a
				// G1 group would let the first buyer here join it instead of leading a new one.
				if (g.status == 1 && "G1".equals(g.promotionId)) {
					store.expireGroup(g.code);
				}
			}
		}
	}

	@Test
	public void j44_twoMembersOpenAndJoinOneGroupAndPay() {
		// The first buyer leads a new two-person group. With one order in it, the status stays 1
		// and the page reports one person missing.
		FightGroupActivity first = buyGroup("13750000044");
		Store.Order opened = groupOrder("13750000044");
		Store.Group group = TestShop.store().groups.get(opened.groupCode);
		assertEquals(TestShop.store().memberByMobile("13750000044").id, group.leader);
		assertEquals(1, group.status);
		awaitText(first, "还差1人参");

		// The second buyer lands in the same group, filling it: two orders and status 2. The page
		// masks mobiles, so 13750000045 shows as 137***045 and the leader as 137***044.
		FightGroupActivity second = buyGroup("13750000045");
		assertEquals(opened.groupCode, groupOrder("13750000045").groupCode);
		assertEquals(2, group.orders.size());
		assertEquals(2, group.status);
		awaitText(second, "137***045参团");
		assertTrue(texts(root(second)).contains("团长137***044"));
	}

	@Test
	public void j45_followMyGroupInviteFriendsAndBrowseOtherGroups() {
		// A lone buyer's group stays one short, which is why the invite button's label names one
		// missing person.
		FightGroupActivity mine = buyGroup("13750000046");
		Store.Order order = groupOrder("13750000046");
		awaitText(mine, "邀请好友(差1人)");
		assertTrue(texts(root(mine)).contains("拼团购价(2人团) : 199.00"));
		// invite friends: the share panel
		clickText(root(mine), "邀请好友(差1人)");
		// The invite button opens a share dialog. It is dismissed so the next clicks reach the
		// activity rather than the dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// my order
		clickText(root(mine), "查看订单");
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The order code is numeric in the store but travels as a string extra, hence
		// String.valueOf.
		assertEquals(String.valueOf(order.code), detail.getStringExtra("orderCode"));
		// other groups, and one of them opened
		clickText(root(mine), "继续拼团");
		GroupListActivity others = nextAwaited(mine, GroupListActivity.class);
		awaitText(others, "轻薄羽绒外套");
		ListView rows = ((PullToRefreshListView) others.findViewById(R.id.group_list_list)).getRefreshableView();
		// Clicks position 1 with id 1 and no row view. The intent it starts is expected to name
		// item A1003.
		rows.performItemClick(null, 1, 1);
		Intent item = shadowOf(others).getNextStartedActivity();
		assertEquals(ParticularsActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("A1003", item.getStringExtra("itemCode"));
	}

	@Test
	public void groupBuyWithoutQuantityOrAddressOrPaymentIsRefused() {
		Store.Member m = TestShop.loginAs("13750000047");
		m.addresses.clear();
		// No address and a balance of 3000, which the payment step treats as 30.00 against the
		// 199.00 price.
		m.balance = 3000;
		final FightGroupSelectActivity select = select();
		EditText quantity = (EditText) select.findViewById(R.id.quantity);
		// An empty quantity is refused with a toast, and no purchase screen is started.
		quantity.setText("");
		clickText(root(select), "确定");
		assertEquals("请填写商品数量", ShadowToast.getTextOfLatestToast());
		quantity.setText("1");
		clickText(root(select), "确定");
		PurchaseActivity buy = nextAwaited(select, PurchaseActivity.class);
		clickText(root(buy), "立即支付");
		assertEquals("请增加默认地址", ShadowToast.getTextOfLatestToast());
		// The pay tap without a default address only toasts. No order reaches the store.
		assertTrue(TestShop.store().orders(m.id).isEmpty());

		// an address chosen on the screen and the wallet's 30.00 put to the 199.00: the next tap
		// sends the order, and an unpaid charge leaves it unpaid and out of any group
		m.addresses.add(address(m));
		clickText(root(buy), "收货地址");
		Intent pick = nextIntent(buy);
		CommonAddresActivity book = Robolectric.buildActivity(CommonAddresActivity.class, pick).setup().visible().get();
		awaitText(book, "张三");
		clickText(root(book), "张三");
		// Robolectric does not carry results between separately built activities. The address
		// book's result code and intent are handed to the purchase screen explicitly.
		shadowOf(buy).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
		buy.findViewById(R.id.mCheckSwithcButton).performClick();
		// The switch is clicked twice. The unpaid order below records balancePaid 3000, so the
		// balance ends up applied.
		buy.findViewById(R.id.mCheckSwithcButton).performClick();
		clickText(root(buy), "立即支付");
		Intent pay = nextIntent(buy);
		assertEquals("cn.sellavik.wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
		// Unlike buyGroup, the store's pay() is never called here. The fail answer leaves the
		// order at status 1 with an empty groupCode.
		shadowOf(buy).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		Intent detail = shadowOf(buy).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("orderStatus"));
		// the unpaid order's detail offers to pay, not the group's page
		Activity shown = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().visible().get();
		awaitText(shown, "立即支付");
		assertFalse(shown.findViewById(R.id.group_detail).isShown());
		Store.Order unpaid = TestShop.store().orders(m.id).get(0);
		assertEquals(1, unpaid.status);
		assertEquals(3000, unpaid.balancePaid);
		assertEquals("", unpaid.groupCode);
	}

	// ------------------------------------------------------------------ helpers

	/** The deal page, its "开团" button on the page, the specs screen with the price loaded. */
	private static FightGroupSelectActivity select() {
		final FightGroupDetailActivity deal = Robolectric.buildActivity(FightGroupDetailActivity.class,
				new Intent().putExtra("promotionId", "G1")).setup().visible().get();
		final BridgeWebView web = (BridgeWebView) deal.findViewById(R.id.web_view);
		// Waits until the web view's last loaded URL holds the G1 group path before posting to the
		// bridge.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("h5/group/G1");
			}
		});
		((BridgeWebView.JavaBridge) shadowOf(web).getJavascriptInterface("SellavikJavaBridge"))
				.postMessage("{\"handlerName\":\"eventListOnGroupItemSkuClick\"}");
		shadowOf(Looper.getMainLooper()).idle();
		final FightGroupSelectActivity select = nextAwaited(deal, FightGroupSelectActivity.class);
		// Returns only once the price text names the two-person group, so callers tap 确定 on loaded
		// data.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(select, R.id.selectprice).contains("(2人团)");
			}
		});
		return select;
	}

	/** mobile's member buys into the group deal and pays; the screen of the group's progress. */
	private static FightGroupActivity buyGroup(String mobile) {
		Store.Member m = TestShop.loginAs(mobile);
		// Adds the default address only when the member has none, so repeated purchases by one
		// member do not stack duplicates.
		if (m.addresses.isEmpty()) {
			m.addresses.add(address(m));
		}
		FightGroupSelectActivity select = select();
		clickText(root(select), "确定");
		PurchaseActivity buy = nextAwaited(select, PurchaseActivity.class);
		clickText(root(buy), "立即支付");
		Intent pay = nextIntent(buy);
		assertEquals("cn.sellavik.wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
		// the payment service reports the charge paid, and the pay screen answers success
		TestShop.store().pay(groupOrder(mobile).code);
		shadowOf(buy).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		return nextAwaited(buy, FightGroupActivity.class);
	}

	/**
	 * Returns the member's G1 order with the highest code; for codes 7 and 9 it returns 9. It
	 * returns null when the member has no G1 order, so callers must have bought first.
	 */
	private static Store.Order groupOrder(String mobile) {
		Store.Order last = null;
		for (Store.Order o : TestShop.store().orders(TestShop.store().memberByMobile(mobile).id)) {
			if ("G1".equals(o.promotionId) && (last == null || o.code > last.code)) {
				last = o;
			}
		}
		return last;
	}

	/**
	 * Builds a default address whose id comes from the member id; id 5 gives g-5. Its receiver 张三
	 * is the text the address book test taps.
	 */
	private static Store.Address address(Store.Member m) {
		Store.Address a = new Store.Address();
		a.id = "g-" + m.id;
		a.memberId = m.id;
		a.receiver = "张三";
		a.phone = m.mobile;
		a.address = "广东省深圳市南山区";
		a.detail = "科技园1号";
		a.deliveryCode = "1";
		a.defaulted = true;
		return a;
	}
}
