/*
 * Runs the app's launch path under Robolectric with native graphics. It touches the test shop,
 * starts the welcome screen and lets it start the main screen from the intent it leaves. It then
 * prints the main screen's tab tags and visible texts and draws the screen into target/start.png.
 * collect walks a view tree depth first and is also used by TestShop.texts.
 */
package cn.sellavik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sellavik.ui.guide.WelcomeActivity;
import cn.sellavik.ui.tab.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, as the host does it (README: the start command): the shop stand-in, the launcher
 * screen, its hand-over to the main screen; prints the main screen's texts and saves it as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		TestShop.store();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advances the main looper by one second, so work the welcome screen posted within that
		// time runs; getNextStartedActivity then returns the intent it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		// Thirty rounds of 100 ms of looper time plus 50 ms of real sleep give about three looper
		// seconds and 1.5 real seconds. In that time, replies from other threads can arrive and be
		// handled.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		View root = main.getWindow().getDecorView();
		// Fixed 480 by 1200 sizes give every view a size before the tabs are read; the same layout
		// is done again after switching tabs, because the content changed.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1200);
		StringBuilder tabs = new StringBuilder();
		// Selecting each tab in turn reads its tag and makes it current; tab 0 is selected again
		// afterwards for the texts and the picture.
		for (int i = 0; i < main.getTabWidget().getTabCount(); i++) {
			main.getTabHost().setCurrentTab(i);
			tabs.append(i == 0 ? "" : " | ").append(main.getTabHost().getCurrentTabTag());
		}
		main.getTabHost().setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1200);
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("Main screen, with the shop at " + TestShop.SERVER.baseUrl() + ":");
		System.out.println("  tabs: " + tabs);
		for (String t : texts) {
			System.out.println("  " + t);
		}
		Bitmap shot = Bitmap.createBitmap(480, 1200, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/start.png");
	}

	/**
	 * Depth first, in child order; an INVISIBLE or GONE view is skipped with its whole subtree,
	 * and empty texts are left out.
	 */
	static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
