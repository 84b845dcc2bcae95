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
import cn.sellavik.ui.subpages.CommonAddresActivity;
import cn.sellavik.ui.subpages.EditAddresActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import shopstub.Store;

/** J30..J33: addresses, coupons, collections and history, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AddressCouponJobsTest {

	@Test
	public void j30_manageDeliveryAddresses() {
		final Store.Member m = TestShop.loginAs("13750000030");
		m.addresses.clear();
		ActivityController<CommonAddresActivity> c = Robolectric.buildActivity(CommonAddresActivity.class,
				new Intent().putExtra("istrue", "istrue")).setup().visible();
		final CommonAddresActivity list = c.get();
		final ListView rows = (ListView) ((PullToRefreshLayout) list.findViewById(R.id.add_list)).getPullableView();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		// the empty list's entry: a new address (it goes as a save without id)
		clickText(root(list), "新建地址");
		EditAddresActivity edit = fillAddress(next(list, EditAddresActivity.class), "张三", "13750000030", "科技园1号");
		clickText(root(edit), "保存");
		awaitFinished(edit);
		assertEquals(1, m.addresses.size());
		assertEquals("张三", m.addresses.get(0).receiver);
		assertTrue(m.addresses.get(0).defaulted);

		c.pause().resume();
		awaitRows(rows, 1);
		assertTrue(texts(root(list)).contains("张三"));
		// edit it
		clickText(root(list), "管理");
		clickText(root(list), "编辑");
		final EditAddresActivity change = next(list, EditAddresActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "张三".equals(text(change, R.id.reciver));
			}
		});
		((EditText) change.findViewById(R.id.reciver)).setText("李四");
		clickText(root(change), "保存");
		awaitFinished(change);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李四", m.addresses.get(0).receiver);
		// a second address, then make it the default
		c.pause().resume();
		awaitRows(rows, 1);
		clickText(root(list), "完成");
		clickText(root(list), "新增地址");
		EditAddresActivity add = fillAddress(next(list, EditAddresActivity.class), "王五", "13750000031", "滨江路2号");
		clickText(root(add), "保存");
		awaitFinished(add);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, m.addresses.size());
		c.pause().resume();
		awaitRows(rows, 2);
		clickText(root(list), "管理");
		View second = rows.getChildAt(1);
		second.findViewById(R.id.maps).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return m.addresses.get(1).defaulted;
			}
		});
		assertTrue(!m.addresses.get(0).defaulted);
		// delete the first (the default comes first in the list)
		awaitRows(rows, 2);
		rows.getChildAt(1).findViewById(R.id.delete).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要删除这个地址吗？", shadowOf(ask).getMessage().toString());
		press(ask);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return m.addresses.size() == 1;
			}
		});
		assertEquals("王五", m.addresses.get(0).receiver);
	}

	@Test
	public void addressWithoutReceiverOrWithABadPhoneIsRefused() {
		Store.Member m = TestShop.loginAs("13750000032");
		m.addresses.clear();
		EditAddresActivity edit = fillAddress(Robolectric.buildActivity(EditAddresActivity.class,
				new Intent().putExtra("id", "xxxx")).setup().visible().get(), "", "13750000032", "科技园1号");
		assertEquals("新增地址", text(edit, R.id.t1));
		clickText(root(edit), "保存");
		assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.reciver)).setText("张三");
		((EditText) edit.findViewById(R.id.mobile)).setText("1375000");
		clickText(root(edit), "保存");
		assertEquals("请输入正确电话号码", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.mobile)).setText("");
		clickText(root(edit), "保存");
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		assertTrue(!edit.isFinishing());
		assertEquals(0, m.addresses.size());
	}

	// ------------------------------------------------------------------ helpers

	/** Waits for the delivery-time list, types the form and picks the region on the wheel. */
	private static EditAddresActivity fillAddress(final EditAddresActivity edit, String receiver, String phone, String detail) {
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
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	static View root(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2400);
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
				root((Activity) rows.getContext());
				return rows.getAdapter() != null && rows.getAdapter().getCount() == n && rows.getChildCount() == n;
			}
		});
	}
}
