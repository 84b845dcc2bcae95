/*
 * Robolectric tests drive the member's screens against the shop stub reached through TestShop,
 * checking both what the screens show (toasts, dialogs, texts, finishing) and what the stub's
 * Store recorded. Each test logs a member in, either through the login screen or with
 * TestShop.loginAs, and then builds a screen and taps its views. Screens are chained by reading
 * the intent the previous activity started and building the next activity from it. Results are
 * handed back with receiveResult, as the framework would deliver them. Slow outcomes are polled
 * with await on a Callable, and idleFor advances the main looper by a fixed time.
 */
package cn.sellavik.member;

import static cn.sellavik.TestShop.await;
import static cn.sellavik.TestShop.clickText;
import static cn.sellavik.TestShop.texts;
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
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.TestShop;
import cn.sellavik.ui.subpages.AgreementActivity;
import cn.sellavik.ui.subpages.MyBalanceActivity;
import cn.sellavik.ui.subpages.PicSelActivity;
import cn.sellavik.ui.subpages.SellavikActivity;
import cn.sellavik.ui.tab.home.TabHomeActivity;
import cn.sellavik.ui.tab.my.FeedBackActivity;
import cn.sellavik.ui.tab.my.SettingActivity;
import cn.sellavik.ui.tab.my.UserActivity;
import cn.sellavik.ui.user.AccountInfoActivity;
import cn.sellavik.ui.user.ChangeNicknameActivity;
import cn.sellavik.ui.user.ChanggenderActiviey;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.ui.user.Making_AppointmentActivity;
import cn.sellavik.ui.user.Server_FeedBackActivity;
import cn.sellavik.ui.user.SubmitRecordActivity;
import cn.sellavik.util.SharedPreferencesUtil;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopstub.Store;

/** The member's own jobs: log in, profile, settings, about, feedback, appointments, balance. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

	@After
	public void quiet() {
		TestShop.quiet();
	}

	@Before
	public void setUp() {
		TestShop.store();
		// as when the app starts: no tap on the home's 省心 modules (another test's) waits for a login
		TabHomeActivity.IS_SAVEWORRY = false;
	}

	@Test
	public void j2_logInWithPhoneAndSmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Passing a null code makes logIn type the code the stub recorded for this mobile.
		logIn(login, "13710000021", null);
		Store.Member first = TestShop.store().memberByMobile("13710000021");
		assertTrue(login.isFinishing());
		assertEquals(first.id, login.readUsername("memberId.txt"));
		assertEquals(first.session, login.readUsername("session.txt"));
		// The nickname file holds the mobile masked to its first three and last four digits, so
		// 13710000021 becomes 137****0021.
		assertEquals("137****0021", login.readUsername("nickname.txt"));

		// the login gate: settings want a member; after logging in they open
		login.fileClean();
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		user.findViewById(R.id.setting).performClick();
		Intent gate = shadowOf(user).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
		// The second login screen is built from the exact intent UserActivity started, as the
		// framework would launch it.
		LoginActivity second = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
		logIn(second, "13710000022", null);
		// user reads the same memberId file that the second login wrote, so it now holds the new
		// member's id.
		assertEquals(TestShop.store().memberByMobile("13710000022").id, user.readUsername("memberId.txt"));
		// Robolectric does not deliver the login's result on its own; handing RESULT_OK back here
		// is what lets user go on to SettingActivity.
		shadowOf(user).receiveResult(gate, Activity.RESULT_OK, null);
		next(user, SettingActivity.class);
	}

	@Test
	public void loginRefusesEmptyFieldsABadMobileAndAWrongCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The checks run from the emptiest form to a full one: an empty mobile on login gives a
		// toast, while the code button gives a dialog for an empty or a seven-digit mobile.
		login.findViewById(R.id.gaga_login).performClick();
		assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.vertifycode).performClick();
		assertEquals("请输入电话", dialogMessage());
		type(login, R.id.gaga_login_account_edit, "1371000");
		login.findViewById(R.id.vertifycode).performClick();
		assertEquals("请填写正确的手机号码", dialogMessage());
		type(login, R.id.gaga_login_account_edit, "13710000023");
		login.findViewById(R.id.gaga_login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// The wrong code is whichever of 000000 and 111111 differs from the sent one. sentCode
		// requests a code only when none is stored, so logIn receives the same code the check saw.
		logIn(login, "13710000023", "000000".equals(sentCode(login, "13710000023")) ? "111111" : "000000");
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A failed login writes no memberId file and creates no member in the store.
		assertNull(login.readUsername("memberId.txt"));
		assertNull(TestShop.store().memberByMobile("13710000023"));
	}

	@Test
	public void j36_editNicknameGenderAndAvatar() throws Exception {
		Store.Member m = TestShop.loginAs("13710000031");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Puts the member's current nickname into nickname.txt, the same file the login test
		// checks for the masked nickname.
		setting.writeInfo(m.nickname, "nickname.txt");
		setting.findViewById(R.id.headpicrela).performClick();
		Intent open = next(setting, AccountInfoActivity.class);
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, open).setup().get();

		info.findViewById(R.id.nickrela).performClick();
		Intent nickIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		ChangeNicknameActivity nick = Robolectric.buildActivity(ChangeNicknameActivity.class, nickIntent).setup().get();
		type(nick, R.id.nickname_edit, "阿林");
		nick.findViewById(R.id.save).performClick();
		// The save reaches the store later, so the test polls until the screen finishes before
		// reading the member.
		awaitFinishing(nick);
		assertEquals("阿林", TestShop.store().member(m.id).nickname);
		// The nickname screen's own result intent is passed back to info, which then shows the new
		// name.
		shadowOf(info).receiveResult(nickIntent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
		assertEquals("阿林", ((TextView) info.findViewById(R.id.nickname)).getText().toString());

		info.findViewById(R.id.layout_gender).performClick();
		Intent genderIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		ChanggenderActiviey gender = Robolectric.buildActivity(ChanggenderActiviey.class, genderIntent).setup().get();
		// Choosing 女 is stored as gender "2" and shown back on info as 女.
		clickText(gender.getWindow().getDecorView(), "女");
		gender.findViewById(R.id.saveinfo).performClick();
		awaitFinishing(gender);
		assertEquals("2", TestShop.store().member(m.id).gender);
		shadowOf(info).receiveResult(genderIntent, Activity.RESULT_OK, shadowOf(gender).getResultIntent());
		assertEquals("女", ((TextView) info.findViewById(R.id.gender)).getText().toString());

		// avatar: album, crop, then the upload host and the profile
		info.findViewById(R.id.headimg).performClick();
		// Item 0 of the dialog opened by the avatar tap is the album choice, which starts an
		// ACTION_PICK.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's uri makes info start the crop. The crop's result then carries a
		// 250x250 bitmap under "data".
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		final String id = m.id;
		// The upload and the profile update finish later, so the test polls until the stored
		// gravatar ends in .jpg.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return TestShop.store().member(id).gravatar.endsWith(".jpg");
			}
		});
		String gravatar = TestShop.store().member(id).gravatar;
		assertTrue(gravatar, gravatar.startsWith(TestShop.SERVER.baseUrl() + "files/"));
		// the upload is named by the crop's time and the member
		assertTrue(gravatar, gravatar.matches(".*/files/[0-9]+" + id + "\\.jpg"));
		// The stub keeps the uploaded file under the part of the url after the last slash.
		assertNotNull(TestShop.store().file(gravatar.substring(gravatar.lastIndexOf('/') + 1)));
		// Changing the avatar leaves the nickname set earlier in this test unchanged.
		assertEquals("阿林", TestShop.store().member(id).nickname);
		final AccountInfoActivity screen = info;
		// headimg.txt is written separately from the store update, so it gets its own wait.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.readUsername("headimg.txt") != null;
			}
		});
		assertEquals(gravatar, info.readUsername("headimg.txt"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyNicknameIsRefused() {
		Store.Member m = TestShop.loginAs("13710000032");
		// The nickname screen is opened directly, with the current nickname in the nickname_str
		// extra.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChangeNicknameActivity.class).putExtra("nickname_str", m.nickname);
		ChangeNicknameActivity nick = Robolectric.buildActivity(ChangeNicknameActivity.class, open).setup().get();
		type(nick, R.id.nickname_edit, "");
		nick.findViewById(R.id.save).performClick();
		// An empty name gives 修改失败, keeps the screen open and leaves the store's masked nickname
		// as it was.
		await(toastIs("修改失败"));
		assertFalse(nick.isFinishing());
		assertEquals("137****0032", TestShop.store().member(m.id).nickname);
	}

	@Test
	public void j37_clearCacheAndLogOut() throws Exception {
		TestShop.loginAs("13710000041");
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		user.findViewById(R.id.setting).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next(user, SettingActivity.class)).setup().get();
		// A file placed in the cache directory shows whether clearing removes the cache contents.
		File cached = new File(setting.getCacheDir(), "page.json");
		assertTrue(cached.createNewFile());

		setting.findViewById(R.id.clear_layout).performClick();
		assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());

		// memberStatus is set to true first. Because getData's default is also true, the check
		// passes only if logging out actually writes false.
		SharedPreferencesUtil.saveData(setting, "memberStatus", true);
		clickText(setting.getWindow().getDecorView(), "退出登录");
		assertTrue(setting.isFinishing());
		assertNull(setting.readUsername("memberId.txt"));
		assertNull(setting.readUsername("session.txt"));
		assertEquals(false, SharedPreferencesUtil.getData(setting, "memberStatus", true));
		assertFalse(setting.isUserLogin());
	}

	@Test
	public void j38_aboutLikeAndServiceAgreement() throws Exception {
		final Store.Member m = TestShop.loginAs("13710000051");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.we_sellavik).performClick();
		SellavikActivity about = Robolectric.buildActivity(SellavikActivity.class, next(setting, SellavikActivity.class)).setup().get();
		// Opening the about screen records a share of content type "3" for this member. The scan
		// holds the store's lock, as the other reads of store lists here do.
		await(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (TestShop.store()) {
					for (JSONObject s : TestShop.store().shares) {
						if (m.id.equals(s.getString("shareMemberId")) && "3".equals(s.getString("shareContentType"))) {
							return true;
						}
					}
					return false;
				}
			}
		});

		about.findViewById(R.id.dianzan).performClick();
		// The like button opens a dialog, and only its title is checked.
		assertEquals("感谢您对别人家的支持", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

		about.findViewById(R.id.agreement_layout).performClick();
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next(about, AgreementActivity.class)).setup().get();
		assertTrue(texts(agreement.getWindow().getDecorView()).contains("软件许可与服务协议"));
		// The agreement screen loads the bundled asset into its WebView. The asset is then read
		// directly; a Scanner delimited by \A returns the whole stream as one token.
		assertEquals("file:///android_asset/agreement.html", shadowOf((android.webkit.WebView) agreement.findViewById(R.id.agreement_web)).getLastLoadedUrl());
		InputStream in = agreement.getAssets().open("agreement.html");
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(page.contains("软件许可与服务协议"));
	}

	@Test
	public void j29_sendFeedback() throws Exception {
		final Store.Member m = TestShop.loginAs("13710000061");
		// The feedback screen is built from the intent its row on the server page starts, the way
		// a member reaches it.
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, fromServerPage(R.id.feed_layout)).setup().get();
		choose(feedback, R.id.feed_back_type, 1);
		type(feedback, R.id.phone, "13710000061");
		type(feedback, R.id.shopping_proble_edt, "商品页打不开");
		// The counter shows characters left out of 300: 商品页打不开 is 6 characters, so it reads
		// 294/300.
		assertEquals("294/300", ((TextView) feedback.findViewById(R.id.text_size)).getText().toString());
		attachPhoto(feedback);
		int before = TestShop.store().feedback.size();
		feedback.findViewById(R.id.submit).performClick();
		await(toastIs("提交成功"));
		assertTrue(feedback.isFinishing());
		// The main looper is advanced 300 ms so that posted work runs before the feedback list is
		// counted.
		idleFor(300);
		assertEquals(before + 1, TestShop.store().feedback.size());
		JSONObject sent = last(TestShop.store().feedback);
		// The attached photo is uploaded under a name ending in the member id and .jpg, and that
		// name is sent in imgUrls.
		assertTrue(sent.getString("imgUrls"), sent.getString("imgUrls").endsWith(m.id + ".jpg"));
		assertEquals(m.id, sent.getString("memberId"));
		// Spinner position 1, chosen above, is sent as feedbackType "2".
		assertEquals("2", sent.getString("feedbackType"));
		assertEquals("商品页打不开", sent.getString("feedbackContent"));
		assertEquals("13710000061", sent.getString("contactInformation"));
	}

	@Test
	public void feedbackNeedsADescription() {
		TestShop.loginAs("13710000062");
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		choose(feedback, R.id.feed_back_type, 0);
		int before = TestShop.store().feedback.size();
		// A description of only spaces counts as empty.
		type(feedback, R.id.shopping_proble_edt, "   ");
		feedback.findViewById(R.id.submit).performClick();
		assertEquals("问题描述内容不能为空", ShadowToast.getTextOfLatestToast());
		idleFor(300);
		assertEquals(before, TestShop.store().feedback.size());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void j27_bookAHomeServiceAppointment() throws Exception {
		final Store.Member m = TestShop.loginAs("13710000071");
		// The booking screen is reached from its row on the server page.
		Making_AppointmentActivity booking = Robolectric.buildActivity(Making_AppointmentActivity.class, fromServerPage(R.id.phone_layout)).setup().get();
		choose(booking, R.id.Reservation_time, 1);
		type(booking, R.id.phone_number, "13710000071");
		type(booking, R.id.shopping_proble_edt, "空调不制冷");
		attachPhoto(booking);
		booking.findViewById(R.id.ReserVation_submit).performClick();
		await(toastIs("提交成功"));
		assertTrue(booking.isFinishing());
		JSONObject booked = last(TestShop.store().reservations);
		assertTrue(booked.getString("imgUrls"), booked.getString("imgUrls").endsWith(m.id + ".jpg"));
		// The store holds the uploaded file under exactly the imgUrls value.
		assertNotNull(TestShop.store().file(booked.getString("imgUrls")));
		assertEquals(m.id, booked.getString("memberId"));
		// Time position 1 is sent as reservationTime "2".
		assertEquals("2", booked.getString("reservationTime"));
		assertEquals("空调不制冷", booked.getString("message"));
		assertEquals("13710000071", booked.getString("contactInformation"));
	}

	@Test
	public void appointmentNeedsAPhoneAndADescription() {
		TestShop.loginAs("13710000072");
		Making_AppointmentActivity booking = Robolectric.buildActivity(Making_AppointmentActivity.class).setup().get();
		choose(booking, R.id.Reservation_time, 0);
		int before = TestShop.store().reservations.size();
		// An empty phone gives a dialog. 2371000007 has ten digits and starts with 2, so it is
		// refused as a bad mobile. A good mobile without a description gives a toast instead.
		type(booking, R.id.phone_number, "");
		booking.findViewById(R.id.ReserVation_submit).performClick();
		assertEquals("请输入电话", dialogMessage());
		type(booking, R.id.phone_number, "2371000007");
		booking.findViewById(R.id.ReserVation_submit).performClick();
		assertEquals("请填写正确的手机号码", dialogMessage());
		type(booking, R.id.phone_number, "13710000072");
		booking.findViewById(R.id.ReserVation_submit).performClick();
		assertEquals("问题描述内容不能为空", ShadowToast.getTextOfLatestToast());
		idleFor(300);
		// None of the refused attempts added a reservation.
		assertEquals(before, TestShop.store().reservations.size());
		// the corrected form goes
		type(booking, R.id.shopping_proble_edt, "空调不制冷");
		booking.findViewById(R.id.ReserVation_submit).performClick();
		await(toastIs("提交成功"));
		assertEquals(before + 1, TestShop.store().reservations.size());
	}

	@Test
	public void j28_viewAndDeleteAppointmentRecords() {
		Store.Member m = TestShop.loginAs("13710000081");
		// Two records for this member: one the shop finished (status 1) and one still pending
		// (status 0).
		JSONObject done = reservation(m, "1");
		JSONObject pending = reservation(m, "0");
		Making_AppointmentActivity booking = Robolectric.buildActivity(Making_AppointmentActivity.class).setup().get();
		clickText(booking.getWindow().getDecorView(), "提交记录");
		final SubmitRecordActivity records = Robolectric.buildActivity(SubmitRecordActivity.class, next(booking, SubmitRecordActivity.class)).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.submit_record_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both rows to be laid out as list children, not just for the adapter to
				// arrive.
				return list.getAdapter() != null && list.getChildCount() == 2;
			}
		});
		List<String> shown = texts(list);
		// texts gives each row's strings in order, three per row here. Row 0 is the pending
		// record, with its time at index 1 and status at 2; row 1's status sits at 5.
		assertEquals("待处理", shown.get(2));
		assertEquals("处理完毕", shown.get(5));
		// reservationTime "2" is shown as the afternoon slot, 下午 13:00-18:00.
		assertEquals("预约时间: 下午 13:00-18:00", shown.get(1));

		// Deleting the pending row 0 is refused with 请等待处理. Deleting the finished row 1 succeeds
		// and removes only that record from the store.
		deleteRow(list, 0);
		assertEquals("请等待处理", ShadowToast.getTextOfLatestToast());
		deleteRow(list, 1);
		await(toastIs("删除成功"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 1;
			}
		});
		assertTrue(TestShop.store().reservations.contains(pending));
		assertFalse(TestShop.store().reservations.contains(done));
	}

	@Test
	public void j34_viewAccountBalance() {
		Store.Member m = TestShop.loginAs("13710000091");
		// The member's balance and log are changed under the store's lock before any screen reads
		// them.
		synchronized (TestShop.store()) {
			// Amounts are in cents: 8800 shows as 余额￥ 88.00 and 88.00, 10000 as +100.00, and -1200
			// as -12.00.
			m.balance = 8800;
			m.balanceLog.add(balanceRecord("充值", 10000));
			m.balanceLog.add(balanceRecord("订单消费", -1200));
		}
		final UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return texts(user.getWindow().getDecorView()).contains("余额￥ 88.00");
			}
		});
		user.findViewById(R.id.browse_layout).performClick();
		final MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class, next(user, MyBalanceActivity.class)).setup().get();
		final ListView list = (ListView) balance.findViewById(R.id.balace_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 2;
			}
		});
		assertEquals("88.00", ((TextView) balance.findViewById(R.id.balance_text)).getText().toString());
		List<String> rows = texts(list);
		assertTrue(rows.toString(), rows.contains("订单消费") && rows.contains("-12.00") && rows.contains("+100.00"));
	}

	// ---------------------------------------------------------------- helpers

	/** Types mobile, asks for a code, types code (the SMS's when null) and logs in; waits for the reply. */
	private static void logIn(final LoginActivity login, String mobile, String code) {
		// Typing the mobile and getting the stub's code come first, so the typed code can default
		// to the SMS one.
		String sms = sentCode(login, mobile);
		type(login, R.id.more_regist_email_edit, code == null ? sms : code);
		// The toast count is taken before the tap so the wait ends on either outcome: the screen
		// finishing on success, or a new toast on failure.
		final int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.gaga_login).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() || ShadowToast.shownToastCount() > toasts;
			}
		});
	}

	private static String sentCode(LoginActivity login, final String mobile) {
		type(login, R.id.gaga_login_account_edit, mobile);
		// A code is requested only when the stub holds none for this mobile. Repeat calls for the
		// same mobile therefore reuse the first code without tapping the button again.
		if (TestShop.store().lastCode(mobile) == null) {
			login.findViewById(R.id.vertifycode).performClick();
			await(new Callable<Boolean>() {
				public Boolean call() {
					return TestShop.store().lastCode(mobile) != null;
				}
			});
		}
		return TestShop.store().lastCode(mobile);
	}

	/**
	 * Builds the server page, taps the given row and returns the intent that tap started, for
	 * building the next screen from it.
	 */
	private static Intent fromServerPage(int row) {
		Server_FeedBackActivity page = Robolectric.buildActivity(Server_FeedBackActivity.class).setup().get();
		page.findViewById(row).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	/** The screen from started, checked to be of class screen. */
	private static Intent next(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Taps the add-picture button and hands back one picture as the picker would. */
	private static void attachPhoto(Activity a) throws Exception {
		a.findViewById(R.id.add_after_img).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PicSelActivity.class.getName(), pick.getComponent().getClassName());
		// A real 40x30 PNG is written to the cache so the screen has a file on disk to read. Its
		// path comes back under RESULT_BITMAP_ARRAY, as PicSelActivity's result would.
		File photo = new File(a.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo.getPath());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_BITMAP_ARRAY", picked));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the spinner's choices from the server, then picks one. */
	private static void choose(Activity a, int id, final int position) {
		final AdapterView<?> spinner = (AdapterView<?>) a.findViewById(id);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return spinner.getAdapter() != null;
			}
		});
		// The selection is set only after the server's choices fill the adapter. The 100 ms idle
		// lets the posted selection callback run.
		spinner.setSelection(position);
		idleFor(100);
	}

	private static void idleFor(long ms) {
		// Moves the main looper's clock forward by ms, running whatever is posted within that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String dialogMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/**
	 * A condition for await that compares the given text with the latest toast only.
	 */
	private static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	private static void awaitFinishing(final Activity a) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** A finger swipes the row open and taps its delete button, then 确定 in the dialog. */
	private static void deleteRow(ListView list, int position) {
		// The swipe and the tap both target the same child view, so position is a laid-out child
		// index rather than an adapter index.
		TestShop.swipeLeft(list, list.getChildAt(position));
		TestShop.tapRightEnd(list, list.getChildAt(position));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要删除吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted before the caller checks
		// toasts or rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JSONObject last(List<JSONObject> list) {
		// Reads under the store's lock so size and get see the same list.
		synchronized (TestShop.store()) {
			return list.get(list.size() - 1);
		}
	}

	/** A reservation as the shop holds it; status "1" is one the shop has finished. */
	private static JSONObject reservation(Store.Member m, String status) {
		JSONObject r = new JSONObject();
		// The id joins "r", the member id and the status, so the two records in j28 get different
		// ids.
		r.put("reservationId", "r" + m.id + status);
		r.put("memberId", m.id);
		r.put("contactInformation", m.mobile);
		r.put("reservationTime", "2");
		r.put("message", "修水管");
		r.put("imgUrls", "");
		// A fixed commit time keeps the record independent of the clock.
		r.put("commitTime", "2026-12-01 10:00:00");
		r.put("reservationStatusCode", status);
		synchronized (TestShop.store()) {
			TestShop.store().reservations.add(r);
		}
		return r;
	}

	private static Store.BalanceRecord balanceRecord(String type, long cents) {
		Store.BalanceRecord r = new Store.BalanceRecord();
		r.type = type;
		// value is in cents, and the balance screen shows it divided by 100 with a sign.
		r.value = cents;
		r.time = "2026-12-01 10:00:00";
		return r;
	}
}
