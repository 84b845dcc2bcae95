/*
 * Runs browsing journeys under Robolectric against TestShop's stub store. Most tests begin with
 * start(), which lets the launcher screen hand over and builds the main screen from the intent it
 * started. Tests click tabs, views or shown text, then follow the next started intent. They either
 * check its component and extras or build that screen with open(). Screen text is read through
 * shown(), which idles the main looper and lays the window out 480 by 6000 pixels so list rows
 * exist. The await helpers poll TestShop.await until a condition holds.
 */
package cn.sellavik.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.TestShop;
import cn.sellavik.ui.guide.WelcomeActivity;
import cn.sellavik.ui.special.SpecialActivity;
import cn.sellavik.ui.subpages.CommodityListActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.subpages.SearchActionActivity;
import cn.sellavik.ui.subpages.ShareRuleActivity;
import cn.sellavik.ui.subpages.ShoActivity;
import cn.sellavik.ui.subpages.SingleWebViw;
import cn.sellavik.ui.subpages.TimeListActivity;
import cn.sellavik.ui.subpages.ToBeShActivity;
import cn.sellavik.ui.tab.MainActivity;
import cn.sellavik.ui.tab.house.NewHouseActivity;
import cn.sellavik.ui.user.LoginActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Browsing and finding products and content, driven from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	@After
	public void quiet() {
		TestShop.quiet();
	}

	@Test
	public void j1_startLoadsHomeEveryTabAndTheForcedUpdate() {
		// Saves the version fields, then sets latestVersion 2 with versionRefresh 1 so the update
		// dialog comes up forced. The finally block restores both so later tests see the seed's
		// values.
		shopstub.Store s = TestShop.store();
		String version = s.latestVersion, refresh = s.versionRefresh;
		s.latestVersion = "2";
		s.versionRefresh = "1";
		try {
			MainActivity main = start();
			awaitText(main, "省心体贴");
			awaitDialog(main);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(s.versionText, shadowOf(dialog).getMessage().toString());
			assertFalse(shadowOf(dialog).isCancelable());
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// A full back press, down then up, must leave the forced dialog showing. With its
			// negative button gone, the positive button is the only way out.
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(dialog.isShowing());
			assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The positive button starts an activity whose data is the server base URL joined with
			// the store's package URL.
			assertEquals(TestShop.SERVER.baseUrl() + s.packageUrl, shadowOf(main.getCurrentActivity()).getNextStartedActivity().getDataString());
			// Entry 0 stays empty because the loop starts at tab 1. Each later entry is the text
			// that tab must show after its click.
			String[] shows = {"", "轻薄羽绒外套", "一件白T的五种穿法", "服装", "登录"};
			for (int i = 1; i < 5; i++) {
				main.getTabWidget().getChildAt(i).performClick();
				assertEquals(i, main.getTabHost().getCurrentTab());
				awaitText(main, shows[i]);
			}
		} finally {
			s.latestVersion = version;
			s.versionRefresh = refresh;
		}
	}

	@Test
	public void j1_updateOnlyForANewerVersionAndCancelableUnlessForced() {
		shopstub.Store s = TestShop.store();
		awaitText(start(), "省心体贴");
		// With the seeded version, no dialog appears at all.
		assertEquals(null, ShadowDialog.getLatestDialog());
		String version = s.latestVersion;
		// Appending .1 makes the latest version differ from, and sort after, the seeded one, so
		// only the second start offers an update.
		s.latestVersion = version + ".1";
		try {
			awaitDialog(start());
		} finally {
			s.latestVersion = version;
		}
		// Read after the restore. ShadowDialog keeps the latest dialog, so the version can be put
		// back before the checks.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).isCancelable());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void j3_homeModulesPullToRefreshAndLoadMore() throws Exception {
		// The live seed list under key 1 is edited in place. A copy taken first is written back in
		// finally.
		List<Object> recommended = TestShop.store().seed.getJSONObject("specialItems").getJSONArray("1");
		List<Object> seeded = new ArrayList<Object>(recommended);
		try {
			Activity home = start().getCurrentActivity();
			awaitText(home, "一件白T的五种穿法");
			assertTrue(shown(home).contains("省心体贴"));
			final ListView list = (ListView) ((PullToRefreshLayout) home.findViewById(R.id.refresh_view)).getPullableView();
			// the first page of recommendations follows the modules in a second reply
			final Field page = home.getClass().getDeclaredField("currentPage");
			// The private currentPage field is read by reflection. Reaching 2 is the sign the test
			// takes that the first page of recommendations has come in.
			page.setAccessible(true);
			final Activity shownHome = home;
			TestShop.await(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return page.getInt(shownHome) == 2;
				}
			});
			final int first = list.getCount();
			// Twenty-one extra A1002 entries give later pages rows to load.
			for (int i = 0; i < 21; i++) {
				recommended.add("A1002");
			}
			TestShop.scrollToEnd(list, 1);
			TestShop.drag(home.findViewById(R.id.refresh_view), -400);
			// A drag up of 400 at the list's end loads more, and the list must grow by exactly 4
			// rows.
			awaitCount(list, first + 4);
			assertTrue(shown(home).contains("条纹短袖T恤"));
			// the load-more view shows its result a moment, then closes; a pull starts after that
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			TestShop.scrollToEnd(list, -1);
			// Back at the top, a drag down of 400 refreshes, and the count must settle at first +
			// 17.
			TestShop.drag(home.findViewById(R.id.refresh_view), 400);
			awaitCount(list, first + 17);
			// the sixth 行头 button opens the category of the sixth sort entry of the seed's module
			String sixth = null;
			// Takes sortList index 5, the sixth entry, from the first item of module M13. If
			// several modules carry M13 the last wins; if none does, sixth stays null.
			for (Object module : TestShop.store().seed.getJSONObject("modules").getJSONArray("1")) {
				if ("M13".equals(((JSONObject) module).getString("moduleCode"))) {
					sixth = ((JSONObject) module).getJSONArray("items").getJSONObject(0).getJSONArray("sortList").getString(5);
				}
			}
			tap(home, TestShop.store().categories.get(sixth).name);
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(CommodityListActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals(sixth, opened.getStringExtra("categoryId"));
		} finally {
			// Restores the recommendations even when an assertion above failed.
			recommended.clear();
			recommended.addAll(seeded);
		}
	}

	@Test
	public void j4_worthBuyingTabOpensAThemedList() {
		MainActivity main = start();
		main.getTabWidget().getChildAt(1).performClick();
		Activity worth = main.getCurrentActivity();
		awaitText(worth, "麦饭石不粘锅");
		// the cells show names from the first reply: the later replies land before the tap
		TestShop.quiet();
		// Lays the page out once more before the click, so the more button has a size.
		shown(worth);
		worth.findViewById(R.id.weekis_more_layout).performClick();
		Activity list = open(worth);
		assertEquals("本周上新", ((TextView) list.findViewById(R.id.t1)).getText().toString());
		awaitText(list, "水洗棉四件套");
	}

	@Test
	public void j5_themedProductListFromHomeOpensAProduct() {
		Activity home = start().getCurrentActivity();
		awaitText(home, "省心体贴");
		// a category cell of the grid shows its name and opens its list
		TestShop.clickText(home.findViewById(R.id.grid_view), "外套");
		Intent category = shadowOf(home).getNextStartedActivity();
		assertEquals(CommodityListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("12", category.getStringExtra("categoryId"));
		tap(home, "查看更多");
		Activity list = open(home);
		assertEquals("新人专享", ((TextView) list.findViewById(R.id.t1)).getText().toString());
		awaitText(list, "纯棉圆领T恤");
		tap(list, "纯棉圆领T恤");
		Intent product = shadowOf(list).getNextStartedActivity();
		assertEquals(ParticularsActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("A1001", product.getStringExtra("itemCode"));
	}

	@Test
	public void j6_specialTopicsOpenTheirPage() {
		Activity home = start().getCurrentActivity();
		home.findViewById(R.id.home_qrcode_img).performClick();
		Activity special = open(home);
		assertTrue(special instanceof SpecialActivity);
		awaitText(special, "春季上新");
		special.findViewById(R.id.special).performClick();
		tap(special, "居家专题");
		Intent page = shadowOf(special).getNextStartedActivity();
		assertEquals(SingleWebViw.class.getName(), page.getComponent().getClassName());
		// The extras double as the failure message, so a miss shows what was actually passed.
		assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("h5/topic/2.html"));
	}

	@Test
	public void j7_categoriesSideMenuSubCategoryAndBanner() {
		MainActivity main = start();
		main.getTabWidget().getChildAt(3).performClick();
		Activity search = main.getCurrentActivity();
		awaitText(search, "外套");
		tap(search, "外套");
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("12", list.getStringExtra("categoryId"));
		// The banner's first view with a click listener stands for a finger on the first slide.
		firstClickable(search.findViewById(R.id.convenientBanner)).performClick();
		Intent product = shadowOf(search).getNextStartedActivity();
		assertEquals(ParticularsActivity.class.getName(), product.getComponent().getClassName());
		tap(search, "省心汇");
		AdapterView<?> tiles = (AdapterView<?>) search.findViewById(R.id.menu_list_content);
		// Taps the first tile with its own view, position 0 and id 0. The started intent must
		// carry recommend code Z7.
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		Intent group = shadowOf(search).getNextStartedActivity();
		assertEquals("Z7", group.getStringExtra(TimeListActivity.RECOMMENDCODE));
		tap(search, "过家家");
		awaitText(search, "家居生活");
		tap(search, "百宝箱");
		assertEquals(View.VISIBLE, search.findViewById(R.id.layout).getVisibility());
	}

	@Test
	public void j8_searchByKeywordAndTheTagCloudWhenNothingIsFound() {
		Activity home = start().getCurrentActivity();
		home.findViewById(R.id.home_search_edt).performClick();
		Activity search = open(home);
		assertTrue(search instanceof SearchActionActivity);
		EditText word = (EditText) search.findViewById(R.id.action_search_edt);
		word.setText("T恤");
		search.findViewById(R.id.action_search_but).performClick();
		awaitText(search, "条纹短袖T恤");
		assertTrue(shown(search).contains("纯棉圆领T恤"));
		shopstub.Store s = TestShop.store();
		// the time-limited item shows the price it sells at
		assertTrue(shown(search).contains("限时价：" + shopstub.Store.money(s.promotions.get(s.items.get("A1002").timePromotionId).price) + "元 "));
		tap(search, "条纹短袖T恤");
		assertEquals("A1002", shadowOf(search).getNextStartedActivity().getStringExtra("itemCode"));
		word.setText("没有这种东西");
		// The keyboard's search action runs a search too. A keyword with no results brings up the
		// tag cloud, whose 厨具 tag opens category 22.
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitText(search, "厨具");
		tap(search, "厨具");
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("22", list.getStringExtra("categoryId"));
	}

	@Test
	public void searchRefusesAnEmptyKeywordFromButtonAndKeyboard() {
		// Called for its effect alone; the returned store is dropped.
		TestShop.store();
		SearchActionActivity.push(RuntimeEnvironment.getApplication());
		// push() starts the search screen from the application, and that started intent is built
		// into the activity under test.
		Activity search = Robolectric.buildActivity(SearchActionActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		EditText word = (EditText) search.findViewById(R.id.action_search_edt);
		search.findViewById(R.id.action_search_but).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		// Resetting the toast record proves the keyboard path shows its own toast rather than the
		// button's.
		ShadowToast.reset();
		word.setText("   ");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		// A second of main looper time lets delayed work run before checking that neither results
		// nor the empty view appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, search.findViewById(R.id.search_view).getVisibility());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.search_null_view).getVisibility());
	}

	@Test
	public void j9_productListOfACategory() {
		// Builds the list directly with category 1 and its name, without going through the tabs.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityListActivity.class);
		TestShop.store();
		intent.putExtra("categoryId", "1");
		intent.putExtra("categoryName", "服装");
		Activity list = Robolectric.buildActivity(CommodityListActivity.class, intent).setup().visible().get();
		awaitText(list, "纯棉圆领T恤");
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.commodity_qingsong_list)).getRefreshableView();
		// Selecting row 3 scrolls the list so later rows, such as the coat, are laid out and
		// found.
		rows.setSelection(3);
		assertTrue(shown(list).contains("外套"));
		tap(list, "轻薄羽绒外套");
		assertEquals("A1003", shadowOf(list).getNextStartedActivity().getStringExtra("itemCode"));
	}

	@Test
	public void j41_lifestyleTabTopAndBottom() {
		MainActivity main = start();
		main.getTabWidget().getChildAt(2).performClick();
		Activity house = main.getCurrentActivity();
		awaitText(house, "不粘锅的正确用法");
		tap(house, "一件白T的五种穿法");
		Intent card = shadowOf(house).getNextStartedActivity();
		assertEquals(ShareRuleActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("C1", card.getStringExtra("contentId"));
		house.findViewById(R.id.view).performClick();
		awaitText(house, "家居生活");
		tap(house, "家居生活");
		awaitText(house, "床品的清洗与保养");
		// the other types' lists may still be answering: the shown list is the one that came last
		TestShop.settle();
		awaitText(house, "床品的清洗与保养");
		// Logs in only after the tab has loaded, so the like below counts for this member.
		TestShop.loginAs("13720000041");
		final shopstub.Store.Content c = TestShop.store().contents.get("C3");
		final int likes = c.likes;
		tap(house, "床品的清洗与保养");
		// The article is started for a result, which is how the cell gets the new like count back.
		Intent read = shadowOf(house).getNextStartedActivityForResult().intent;
		assertEquals("C3", read.getStringExtra("contentId"));
		final ShareRuleActivity article = Robolectric.buildActivity(ShareRuleActivity.class, read).setup().get();
		// The like tap waits until the article's isLike field is set, that is, until its like
		// state has come in.
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return article.isLike != null;
			}
		});
		tap(article, "赞");
		tap(article, "返回");
		// Back ends with result code 20, not RESULT_OK. The house screen is handed that same code
		// with the result intent.
		assertEquals(20, shadowOf(article).getResultCode());
		// the new count goes back to the tapped cell
		assertEquals(String.valueOf(article.count), shadowOf(article).getResultIntent().getStringExtra("itemContent"));
		shadowOf(house).receiveResult(read, 20, shadowOf(article).getResultIntent());
		awaitLikes(c, likes + 1);

		// opened on the articles of a type from the search tab, a pull down on them shows the top part alone
		main.getTabWidget().getChildAt(3).performClick();
		Activity search = main.getCurrentActivity();
		tap(search, "过家家");
		awaitText(search, "家居生活");
		tap(search, "家居生活");
		// The intent the search tab started is built into a new MainActivity, whose current tab is
		// the house screen opened on that type.
		Activity typeHouse = Robolectric.buildActivity(MainActivity.class, shadowOf(search).getNextStartedActivity()).setup().visible().get().getCurrentActivity();
		awaitText(typeHouse, "床品的清洗与保养");
		View articles = typeHouse.findViewById(R.id.pullable_gridview);
		TestShop.drag(articles, 400);
		awaitText(typeHouse, "不粘锅的正确用法");
		assertFalse(articles.isShown());
		// made again, as after a turn of the device, it holds one part
		ActivityController<NewHouseActivity> again = Robolectric.buildActivity(NewHouseActivity.class).setup();
		again.recreate();
		// Recreation must not stack a second fragment in the container, so the count stays 1.
		assertEquals(1, ((ViewGroup) again.get().findViewById(R.id.fragment_container)).getChildCount());
	}

	@Test
	public void j42_readAnArticleAndLikeIt() {
		final shopstub.Store.Content c = TestShop.store().contents.get("C3");
		TestShop.loginAs("13720000042");
		final int likes = c.likes;
		// the home page's 过家家 articles
		Activity home = start().getCurrentActivity();
		awaitText(home, c.title);
		tap(home, c.title);
		Activity article = open(home);
		awaitText(article, String.valueOf(likes));
		tap(article, "赞");
		// Liking once raises the count by 1; 10 likes become 11.
		awaitLikes(c, likes + 1);
		assertTrue(shown(article).contains(String.valueOf(likes + 1)));
		tap(article, "赞");
		// A second tap leaves it at 11, so one member's likes do not add up.
		assertTrue(shown(article).contains(String.valueOf(likes + 1)));
	}

	@Test
	public void j42_likingNeedsALoginAndLikesOnReturn() {
		shopstub.Store.Content c = TestShop.store().contents.get("C4");
		int likes = c.likes;
		MainActivity main = start();
		main.getTabWidget().getChildAt(2).performClick();
		Activity house = main.getCurrentActivity();
		awaitText(house, c.title);
		tap(house, c.title);
		Activity article = open(house);
		awaitText(article, String.valueOf(likes));
		tap(article, "赞");
		// The like tap starts LoginActivity for a result and leaves the store's count untouched.
		Intent login = shadowOf(article).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(likes, c.likes);
		TestShop.loginAs("13720000043");
		// Only after the login and a RESULT_OK return is the pending like applied.
		shadowOf(article).receiveResult(login, Activity.RESULT_OK, null);
		awaitLikes(c, likes + 1);
		assertTrue(shown(article).contains(String.valueOf(likes + 1)));
	}

	@Test
	public void j43_applyToJoinAsAContributor() {
		MainActivity main = start();
		main.getTabWidget().getChildAt(2).performClick();
		Activity house = main.getCurrentActivity();
		house.findViewById(R.id.views).performClick();
		Activity sho = open(house);
		assertTrue(sho instanceof ShoActivity);
		sho.findViewById(R.id.copy).performClick();
		Activity toBe = open(sho);
		assertTrue(toBe instanceof ToBeShActivity);
		toBe.findViewById(R.id.copy).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) toBe.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button puts the shop name on the clipboard, read back through the system
		// clipboard service.
		assertEquals("示例商店", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	// ---------------------------------------------------------------- helpers

	/** The start: the launcher screen hands over to the main screen. */
	private static MainActivity start() {
		TestShop.store();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// One second of main looper time lets the launcher's delayed hand-over start MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
	}

	/** The screen that from last started. */
	private static Activity open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		try {
			// Resolves the class named in the intent and builds it with setup and visible. A null
			// intent fails as "nothing started", and an unknown class name becomes an
			// AssertionError.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** What the screen shows, laid out tall enough for every row of its lists (twice: some lists size themselves after a pass). */
	private static List<String> shown(Activity a) {
		View root = a.getWindow().getDecorView();
		// Idles the main looper first so posted updates reach the views before they are measured.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 2; i++) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 6000);
		}
		return TestShop.texts(root);
	}

	/**
	 * Polls until the text appears, laying the screen out again on every poll through shown().
	 */
	private static void awaitText(final Activity a, final String text) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return shown(a).contains(text);
			}
		});
	}

	/**
	 * Reads the store's count, not the screen, so it checks what the like request changed.
	 */
	private static void awaitLikes(final shopstub.Store.Content c, final int likes) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return c.likes == likes;
			}
		});
	}

	private static void awaitDialog(Activity a) {
		TestShop.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private static void awaitCount(final ListView list, final int count) {
		try {
			TestShop.await(new Callable<Boolean>() {
				public Boolean call() {
					return list.getCount() == count;
				}
			});
		} catch (AssertionError e) {
			// Adds the count actually seen to the timeout, as in "rows: 12, not 14".
			throw new AssertionError("rows: " + list.getCount() + ", not " + count, e);
		}
	}

	/** A finger taps the shown text: the nearest view that takes clicks, else the click target of the list row holding it, else the row. */
	private static void tap(Activity a, String text) {
		// Lays the screen out first so rows beyond the default size exist to be found.
		shown(a);
		TestShop.clickText(a.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first, parent before children, it returns the first view with a click listener, or
	 * null when the subtree has none. Non-group views skip the loop because the instanceof check
	 * fails.
	 */
	private static View firstClickable(View v) {
		if (v.hasOnClickListeners()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = firstClickable(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
