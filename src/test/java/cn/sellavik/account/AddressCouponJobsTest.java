/*
 * Drives the address, coupon, collection and browsing-history screens end to end against the test
 * shop's Store, checking both what the screens show and what the store holds afterwards. Each test
 * logs a member in with TestShop.loginAs, seeds that member's data in the store and builds the
 * first screen. It follows started activities with next or nextAwaited, which build the activity
 * the intent names. Replies come from other threads, so checks go through await-based helpers that
 * run the main looper until a text, toast, dialog, row count or finishing state appears.
 */
package cn.sellavik.account;

import static cn.sellavik.TestShop.await;
import static cn.sellavik.TestShop.clickText;
import static cn.sellavik.TestShop.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.TestShop;
import cn.sellavik.bean.CouponBean;
import cn.sellavik.bean.DeliveryListBean;
import cn.sellavik.ui.subpages.CommonAddresActivity;
import cn.sellavik.ui.subpages.CouponActivity;
import cn.sellavik.ui.subpages.CouponMuchActivity;
import cn.sellavik.ui.subpages.CouponParticularsActivity;
import cn.sellavik.ui.subpages.CouponPriceActivity;
import cn.sellavik.ui.subpages.CouponSelectActivity;
import cn.sellavik.ui.subpages.DCouponActivity;
import cn.sellavik.ui.subpages.ShoppingCartActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.VerifyOrderActivity;
import cn.sellavik.ui.tab.my.UserActivity;
import cn.sellavik.ui.user.MineCollotionActivity;
import cn.sellavik.ui.user.NewMessaegCenterActivity;
import cn.sellavik.ui.subpages.EditAddresActivity;
import cn.sellavik.view.add.WheelView;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import shopstub.Store;

/** J30..J33: addresses, coupons, collections and history, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AddressCouponJobsTest {

	/**
	 * Drains replies still on their way after each test, so none reach the next test while it is
	 * being set up.
	 */
	@After
	public void quiet() {
		TestShop.quiet();
	}

	@Test
	public void j30_manageDeliveryAddresses() {
		// Each test logs in with its own mobile, so its member's data does not clash with other
		// tests in the shared static store.
		final Store.Member m = TestShop.loginAs("13750000030");
		m.addresses.clear();
		ActivityController<CommonAddresActivity> c = Robolectric.buildActivity(CommonAddresActivity.class,
				new Intent().putExtra("istrue", "istrue")).setup().visible();
		final CommonAddresActivity list = c.get();
		// The list sits inside a PullToRefreshLayout; the rows are in its pullable ListView.
		final ListView rows = (ListView) ((PullToRefreshLayout) list.findViewById(R.id.add_list)).getPullableView();
		// The adapter is only set once the first reply is handled, and the empty list's entry is
		// clicked only after that.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		// the empty list's entry: a new address (it goes as a save without id)
		clickText(root(list), "新建地址");
		EditAddresActivity edit = fillAddress(next(list, EditAddresActivity.class), "张三", "13750000030", "科技园1号");
		clickText(root(edit), "保存");
		// The edit screen finishes only after the save reply, so the store checks below come after
		// this wait.
		awaitFinished(edit);
		assertEquals(1, m.addresses.size());
		assertEquals("张三", m.addresses.get(0).receiver);
		// The first address is stored as the default without being asked for.
		assertTrue(m.addresses.get(0).defaulted);

		// The pause and resume make the list load its rows again, which then show the new address.
		c.pause().resume();
		awaitRows(rows, 1);
		assertTrue(texts(root(list)).contains("张三"));
		// Kept so the cancelled wheel below can be shown to leave the region unchanged.
		String county = m.addresses.get(0).countyId;
		// edit it
		clickText(root(list), "管理");
		clickText(root(list), "编辑");
		final EditAddresActivity change = next(list, EditAddresActivity.class);
		// The edit screen fills its fields from a reply; typing before that would be overwritten
		// when the reply arrives.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "张三".equals(text(change, R.id.reciver));
			}
		});
		((EditText) change.findViewById(R.id.reciver)).setText("李四");
		// on the wheel: 广州's third county, then another province; cancelled, the region stays
		change.findViewById(R.id.region_layout).performClick();
		// The region click shows the wheel as the latest dialog.
		AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.wheelcity_city)).setCurrentItem(0);
		((WheelView) wheel.findViewById(R.id.wheelcity_ccity)).setCurrentItem(2);
		((WheelView) wheel.findViewById(R.id.wheelcity_country)).setCurrentItem(2);
		// The negative button cancels, so the three wheel moves must not reach the stored county.
		wheel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		clickText(root(change), "保存");
		awaitFinished(change);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李四", m.addresses.get(0).receiver);
		assertEquals(county, m.addresses.get(0).countyId);
		// a second address, set as the default by one tap on its icon
		c.pause().resume();
		awaitRows(rows, 1);
		// Leaves manage mode, so the list shows its add entry again.
		clickText(root(list), "完成");
		clickText(root(list), "新增地址");
		EditAddresActivity add = fillAddress(next(list, EditAddresActivity.class), "王五", "13750000031", "滨江路2号");
		View icon = add.findViewById(R.id.my_btn);
		// The icon is tapped directly, so the size check that clickText would make is made here.
		assertTrue(icon.getWidth() > 0 && icon.getHeight() > 0);
		icon.performClick();
		assertEquals("已经设为默认", ShadowToast.getTextOfLatestToast());
		// The tap shows a dialog as well as the toast; saving waits until it is closed.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		clickText(root(add), "保存");
		awaitFinished(add);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, m.addresses.size());
		// Only the new address may be the default.
		assertTrue(m.addresses.get(1).defaulted && !m.addresses.get(0).defaulted);
		// the list shows the default first; make the other the default again
		c.pause().resume();
		awaitRows(rows, 2);
		// After the reload, adapter item 0 is the default address.
		assertEquals("王五", ((DeliveryListBean) rows.getAdapter().getItem(0)).getReceiver());
		clickText(root(list), "管理");
		View second = rows.getChildAt(1);
		// Row 1 is the address that is not the default; its maps view makes it the default.
		second.findViewById(R.id.maps).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return m.addresses.get(0).defaulted;
			}
		});
		assertTrue(!m.addresses.get(1).defaulted);
		// the list reloads with the new default first; delete the other
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll lays the list out again, so rows from the reload become children; it
				// waits for the new order and two laid-out rows.
				root(list);
				return "李四".equals(((DeliveryListBean) rows.getAdapter().getItem(0)).getReceiver()) && rows.getChildCount() == 2;
			}
		});
		rows.getChildAt(1).findViewById(R.id.delete).performClick();
		// Deleting first asks for confirmation; press takes its positive button.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要删除这个地址吗？", shadowOf(ask).getMessage().toString());
		press(ask);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return m.addresses.size() == 1;
			}
		});
		assertEquals("李四", m.addresses.get(0).receiver);
	}

	@Test
	public void addressWithoutReceiverOrWithABadPhoneIsRefused() {
		Store.Member m = TestShop.loginAs("13750000032");
		m.addresses.clear();
		EditAddresActivity edit = fillAddress(Robolectric.buildActivity(EditAddresActivity.class,
				new Intent().putExtra("id", "xxxx")).setup().visible().get(), "", "13750000032", "科技园1号");
		// With this id extra the screen opens with the add title, so the saves below would be new
		// addresses.
		assertEquals("新增地址", text(edit, R.id.t1));
		// Each refusal is read from the latest toast, in order: no receiver, a short phone number,
		// then an empty one.
		clickText(root(edit), "保存");
		assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.reciver)).setText("张三");
		((EditText) edit.findViewById(R.id.mobile)).setText("1375000");
		clickText(root(edit), "保存");
		assertEquals("请输入正确电话号码", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.mobile)).setText("");
		clickText(root(edit), "保存");
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		// After all three refusals the screen is still open and the store has no address.
		assertTrue(!edit.isFinishing());
		assertEquals(0, m.addresses.size());
	}


	@Test
	public void j31_listRedeemViewAndClaimCoupons() {
		Store.Member m = TestShop.loginAs("13750000033");
		// A gift coupon and a cash coupon owned by the member, and a gift coupon with no owner,
		// which can still be claimed.
		coupon("G13750331", 1, m.id, "A1001");
		coupon("C13750331", 2, m.id);
		Store.Coupon free = coupon("G13750332", 1, null, "A2001", "A2002");
		final CouponActivity list = Robolectric.buildActivity(CouponActivity.class).setup().visible().get();
		// This is the cash coupon's title, so the list has loaded when it shows.
		awaitText(list, "(满50减10)");
		assertTrue(texts(root(list)).contains("礼品券G13750331"));
		// view: a gift coupon, then a cash coupon (row 0 is the pull header)
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.coupon_list)).getRefreshableView();
		// The pull header takes position 0, so positions 1 and 2 are the first two coupons.
		rows.performItemClick(null, 1, 1);
		CouponParticularsActivity gift = next(list, CouponParticularsActivity.class);
		awaitText(gift, "纯棉圆领T恤");
		assertEquals("立即使用", text(gift, R.id.pay_coupon));
		rows.performItemClick(null, 2, 2);
		// A value of 1000 shows as ￥10.00 on the cash coupon's page.
		awaitText(next(list, CouponPriceActivity.class), "￥10.00");
		// redeem a code, then claim it
		((EditText) list.findViewById(R.id.input_recommendcode)).setText("G13750332");
		clickText(root(list), "兑换");
		// Redeeming opens the detail page only after a reply, so the intent is waited for.
		CouponParticularsActivity claim = nextAwaited(list, CouponParticularsActivity.class);
		assertEquals("添加至我的抵用券", text(claim, R.id.pay_coupon));
		clickText(root(claim), "添加至我的抵用券");
		// Claiming sends the user back to the coupon list and sets the member as the coupon's
		// owner.
		Intent back = nextIntent(claim);
		assertEquals(CouponActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(m.id, free.owner);
		final ListView now = ((PullToRefreshListView) Robolectric.buildActivity(CouponActivity.class, back).setup().visible().get()
				.findViewById(R.id.coupon_list)).getRefreshableView();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Header and footer rows are not counted; the member now has three coupons, and
				// the claimed one is third.
				return now.getAdapter().getCount() - now.getHeaderViewsCount() - now.getFooterViewsCount() == 3;
			}
		});
		assertEquals("G13750332", ((CouponBean) now.getAdapter().getItem(now.getHeaderViewsCount() + 2)).getCouponNo());
	}

	@Test
	public void wrongUsedExpiredOrTakenCouponCodesAreRefused() {
		TestShop.loginAs("13750000035");
		// One cash coupon is used and has no owner; the other belongs to a different member.
		coupon("C13750351", 2, null).used = true;
		coupon("C13750352", 2, TestShop.store().memberFor("13750000036").id);
		CouponActivity list = Robolectric.buildActivity(CouponActivity.class).setup().visible().get();
		awaitText(list, "暂无抵用券");
		redeem(list, "NOSUCH1375");
		assertEquals("兑换失败", shadowOf(awaitDialog("券码不存在")).getTitle().toString());
		redeem(list, "C13750351");
		awaitToast("优惠券已使用");
		// A code the store already holds; the expected refusal is that it has expired.
		redeem(list, "CASH3001");
		awaitToast("优惠券已过期");
		redeem(list, "C13750352");
		// A coupon owned by someone else still opens its page; it is refused only when claimed,
		// and no screen is started.
		CouponParticularsActivity taken = nextAwaited(list, CouponParticularsActivity.class);
		clickText(root(taken), "添加至我的抵用券");
		awaitDialog("这张券已被领取");
		assertEquals(null, shadowOf(taken).getNextStartedActivity());
	}

	@Test
	public void j32_useGiftCouponsIntoTheCartAndACashCouponAtCheckout() {
		final Store.Member m = TestShop.loginAs("13750000034");
		m.cart.clear();
		// The first coupon has two gifts and takes the multiple-choice path; the second has one
		// and goes straight to the specs.
		coupon("G13750341", 1, m.id, "A2001", "A2002");
		coupon("G13750342", 1, m.id, "A1001");
		// a coupon of several gifts: tick one, choose its specs, into the cart
		CouponParticularsActivity much = Robolectric.buildActivity(CouponParticularsActivity.class, new Intent()
				.putExtra("couponNo", "G13750341").putExtra("start", 0).putExtra("couponConvert", "convertss")).setup().visible().get();
		awaitText(much, "水洗棉四件套");
		clickText(root(much), "立即使用");
		CouponMuchActivity pick = next(much, CouponMuchActivity.class);
		// The counter shows ticked gifts out of all gifts, here 0 of 2.
		assertTrue(texts(root(pick)).contains("确认兑换(0/2)"));
		((ListView) pick.findViewById(R.id.coupon_much_list)).getChildAt(0).findViewById(R.id.coupon_much_check).performClick();
		assertTrue(texts(root(pick)).contains("确认兑换(1/2)"));
		// Ticking a gift opens the spec screen; confirming puts one cart line that carries the
		// coupon number.
		chooseSpecs(next(pick, CouponSelectActivity.class));
		assertEquals(1, m.cart.size());
		assertEquals("G13750341", m.cart.get(0).couponNo);
		assertEquals("A2001", m.cart.get(0).itemCode);
		clickText(root(pick), "确认兑换(1/2)");
		assertEquals(ShoppingCartActivity.class.getName(), nextIntent(pick).getComponent().getClassName());
		// a coupon of one gift goes straight to the specs, then the cart
		CouponParticularsActivity one = Robolectric.buildActivity(CouponParticularsActivity.class, new Intent()
				.putExtra("couponNo", "G13750342").putExtra("start", 0).putExtra("couponConvert", "convertss")).setup().visible().get();
		awaitText(one, "纯棉圆领T恤");
		clickText(root(one), "立即使用");
		CouponSelectActivity select = next(one, CouponSelectActivity.class);
		chooseSpecs(select);
		// On the single-gift path, the specs lead to the cart after a reply.
		ShoppingCartActivity cart = nextAwaited(select, ShoppingCartActivity.class);
		assertEquals("G13750342", m.cart.get(1).couponNo);
		// in the cart a gift line's coupon opens its page, whose "已添加至购物车" takes a tap and opens nothing
		awaitText(cart, "规则");
		clickText(root(cart), "规则");
		CouponParticularsActivity added = next(cart, CouponParticularsActivity.class);
		clickText(root(added), "已添加至购物车");
		assertEquals(null, shadowOf(added).getNextStartedActivity());

		// a cash coupon at checkout
		m.cart.clear();
		// The cart is rebuilt with one selected line, so checkout has a single item.
		Store.CartLine line = new Store.CartLine();
		line.cartId = "j32-" + m.id;
		line.itemCode = "A1001";
		line.skuCode = TestShop.store().items.get("A1001").skus.get(0).code;
		line.quantity = 1;
		line.selected = true;
		m.cart.add(line);
		// Checkout needs an address, so one is added when the member has none.
		if (m.addresses.isEmpty()) {
			m.addresses.add(address(m));
		}
		coupon("C13750341", 2, m.id);
		ActivityController<VerifyOrderActivity> vc = Robolectric.buildActivity(VerifyOrderActivity.class,
				new Intent().putExtra("counts", "1").putExtra("tocken", m.session)).setup().visible();
		final VerifyOrderActivity verify = vc.get();
		awaitText(verify, "1张可用");
		verify.findViewById(R.id.dcoupon_layout).performClick();
		final DCouponActivity vouchers = next(verify, DCouponActivity.class);
		final ListView rows = (ListView) vouchers.findViewById(R.id.dcoupon_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				root(vouchers);
				return rows.getChildCount() == 1;
			}
		});
		// Submitting with no coupon ticked leaves the screen open; once the radio is ticked, it
		// finishes.
		clickText(root(vouchers), "提交");
		assertTrue(!vouchers.isFinishing());
		rows.getChildAt(0).findViewById(R.id.dcoupon_radio).performClick();
		clickText(root(vouchers), "提交");
		assertTrue(vouchers.isFinishing());
		// The order screen reads the chosen coupon again on resume and shows the discount; the
		// store keeps it as the cart coupon.
		vc.pause().resume();
		awaitText(verify, "抵用券:-¥ 10.00");
		assertEquals("C13750341", m.cartCoupon);
	}


	@Test
	public void j33_collectionsAndBrowsingHistory() {
		final Store.Member m = TestShop.loginAs("13750000037");
		// The store's lock is held here, as it is in coupon().
		synchronized (TestShop.store()) {
			m.collects.clear();
			m.collects.put("A1001", "2026-01-01 10:00:00");
			m.browse.clear();
			m.browse.put("A2001", "2026-01-01 10:00:00");
		}
		final MineCollotionActivity mine = Robolectric.buildActivity(MineCollotionActivity.class,
				new Intent().putExtra("type", "collect")).setup().visible().get();
		awaitText(mine, "纯棉圆领T恤");
		ListView collected = (ListView) ((PullToRefreshLayout) mine.findViewById(R.id.listViewCol)).getPullableView();
		// Tapping row 0 opens the item's detail screen with its item code.
		collected.performItemClick(collected.getChildAt(0), 0, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(ParticularsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("A1001", open.getStringExtra("itemCode"));
		// the history tab, once its list has come (the tab shows what was loaded when tapped), then clear it
		final ListView browsed = (ListView) ((PullToRefreshLayout) mine.findViewById(R.id.listViewBrow)).getPullableView();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return browsed.getAdapter() != null && !browsed.getAdapter().isEmpty();
			}
		});
		clickText(root(mine), "浏览");
		awaitText(mine, "水洗棉四件套");
		mine.findViewById(R.id.delete_browse).performClick();
		// Confirms the delete; the history is emptied and the collection is left as it was.
		press(awaitDialog("确定要删除吗？"));
		awaitToast("删除成功");
		assertTrue(m.browse.isEmpty());
		assertEquals(1, m.collects.size());

		// from the member page's message icon: the history page shows the items of the store's history, not
		// category tags; clearing reloads the shown page (a tag for each top category)
		m.browse.put("A2001", "2026-01-01 10:00:00");
		m.browse.put("A1002", "2026-01-02 10:00:00");
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().visible().get();
		user.findViewById(R.id.message).performClick();
		NewMessaegCenterActivity center = nextAwaited(user, NewMessaegCenterActivity.class);
		clickText(root(center), "浏览");
		// Every item in the store's history must show with its title.
		for (String code : TestShop.store().browseHistory(m.id)) {
			awaitText(center, TestShop.store().items.get(code).title);
		}
		center.findViewById(R.id.delete_browse).performClick();
		press(awaitDialog("确定要删除吗？"));
		// After clearing, the page loads again and shows the category tags.
		awaitText(center, "零食");
		assertTrue(m.browse.isEmpty());
	}

	// ------------------------------------------------------------------ helpers

	private static Store.Coupon coupon(String no, int type, String owner, String... items) {
		// Builds a coupon and registers it under the store lock, replacing any coupon with the
		// same number. Type 1 is a gift titled with its number and has no value. Any other type is
		// a cash coupon with a value of 1000 and a threshold of 5000. The coupon is returned so a
		// test can change it further.
		Store.Coupon c = new Store.Coupon();
		c.no = no;
		c.type = type;
		c.title = type == 1 ? "礼品券" + no : "满50减10";
		c.value = type == 1 ? 0 : 1000;
		c.threshold = type == 1 ? 0 : 5000;
		c.endTime = "2099-12-31";
		c.rule = "规则";
		c.describe = "说明";
		c.owner = owner;
		c.items.addAll(java.util.Arrays.asList(items));
		synchronized (TestShop.store()) {
			TestShop.store().coupons.put(no, c);
		}
		return c;
	}

	private static Store.Address address(Store.Member m) {
		// A default address for the member, whose id is "j32-" followed by the member id.
		Store.Address a = new Store.Address();
		a.id = "j32-" + m.id;
		a.memberId = m.id;
		a.receiver = "张三";
		a.phone = "13750000034";
		a.address = "广东省深圳市南山区";
		a.detail = "科技园1号";
		a.deliveryCode = "1";
		a.defaulted = true;
		return a;
	}

	private static void chooseSpecs(final CouponSelectActivity select) {
		// The select text starts as shown only once the specs have loaded; the method then
		// confirms and waits for the screen to finish.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(select, R.id.select).startsWith("选择");
			}
		});
		clickText(root(select), "确定");
		awaitFinished(select);
	}

	private static void redeem(CouponActivity list, String code) {
		((EditText) list.findViewById(R.id.input_recommendcode)).setText(code);
		clickText(root(list), "兑换");
	}

	private static void awaitToast(final String toast) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void awaitText(final Activity a, final String text) {
		try {
			await(new Callable<Boolean>() {
				public Boolean call() {
					return texts(root(a)).contains(text);
				}
			});
		} catch (AssertionError e) {
			// Rethrown with the texts that are shown, so a failure reports what was there.
			throw new AssertionError("no \"" + text + "\" in " + texts(root(a)));
		}
	}

	/** The shown alert whose title or message is text, once it is shown. */
	private static AlertDialog awaitDialog(final String text) {
		// Every shown dialog is checked and the last match is kept; String.valueOf makes a null
		// title or message compare as "null".
		final AlertDialog[] found = new AlertDialog[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
					if (d instanceof AlertDialog && d.isShowing() && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
							|| text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))) {
						found[0] = (AlertDialog) d;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	static Intent nextIntent(final Activity from) {
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent off the queue, so a later call on the
				// same activity sees the next one started.
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	static <T extends Activity> T nextAwaited(Activity from, Class<T> type) {
		// Unlike next, this waits for the start, for screens started only after a reply.
		Intent intent = nextIntent(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/** Waits for the delivery-time list, types the form and picks the region on the wheel. */
	private static EditAddresActivity fillAddress(final EditAddresActivity edit, String receiver, String phone, String detail) {
		// The applyservice view becomes visible once the delivery-time list has arrived. The
		// wheel's positive button is then pressed at the wheel's first position, which must give a
		// region starting with the checked text.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return edit.findViewById(R.id.applyservice).getVisibility() == View.VISIBLE;
			}
		});
		((EditText) edit.findViewById(R.id.reciver)).setText(receiver);
		((EditText) edit.findViewById(R.id.mobile)).setText(phone);
		((EditText) edit.findViewById(R.id.detail_addres)).setText(detail);
		edit.findViewById(R.id.region_layout).performClick();
		AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
		press(wheel);
		assertTrue(text(edit, R.id.region_addres), text(edit, R.id.region_addres).startsWith("广东省"));
		return edit;
	}

	static void press(AlertDialog dialog) {
		// Idling afterwards runs what the button's listener posted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// This reads the queue at once, so it is only for screens started synchronously; with
		// nothing started, the intent is null and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	static View root(Activity a) {
		// A height of 6000 lays out all rows of a long list; the layout is redone on every call
		// because content changes between calls.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 6000);
		return root;
	}

	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	static void awaitFinished(final Activity a) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	private static void awaitRows(final ListView rows, final int n) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The list's context is its activity; laying it out on each poll keeps the child
				// count in step with the adapter.
				root((Activity) rows.getContext());
				return rows.getAdapter() != null && rows.getAdapter().getCount() == n && rows.getChildCount() == n;
			}
		});
	}
}
