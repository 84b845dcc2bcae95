/*
 * Checks the photo picker under Robolectric. A small file is written into the device's public
 * pictures folder, and the picker's grid is searched for that file's path. Tapping that cell and
 * then the finish text must return RESULT_OK with a list holding only that path. A second picker
 * left with back must return RESULT_CANCELED and no data intent.
 */
package cn.sellavik.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.GridView;

import cn.sellavik.R;
import cn.sellavik.TestShop;
import cn.sellavik.ui.subpages.PicSelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The picture picker that the review and after-sale screens open for their photos. */
@RunWith(RobolectricTestRunner.class)
public class PicturePickTest {

	@After
	public void quiet() {
		TestShop.quiet();
	}

	@Test
	public void picksAPictureOfTheDeviceAndCancelReturnsNothing() throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		File photo = new File(pictures, "pick.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		out.close();

		PicSelActivity pick = Robolectric.buildActivity(PicSelActivity.class).setup().get();
		GridView grid = (GridView) pick.findViewById(R.id.picsel_grid);
		// Stays -1 if no grid item equals the file's path; if several match, the last one wins.
		int at = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (photo.getPath().equals(grid.getAdapter().getItem(i))) {
				at = i;
			}
		}
		// Selects the cell by position, with the position also passed as the row id and no view
		// given.
		grid.performItemClick(null, at, at);
		TestShop.clickText(pick.getWindow().getDecorView(), "完成");
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// The result carries the chosen paths as a string list under RESULT_BITMAP_ARRAY, so one
		// selection gives a one-element list.
		assertEquals(Arrays.asList(photo.getPath()), shadowOf(pick).getResultIntent().getStringArrayListExtra("RESULT_BITMAP_ARRAY"));

		// A fresh picker with nothing selected, so back has no choice to report.
		PicSelActivity cancelled = Robolectric.buildActivity(PicSelActivity.class).setup().get();
		cancelled.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertNull(shadowOf(cancelled).getResultIntent());
	}
}
