/*
 * Two lists drive the screen: pictures holds the paths shown in the grid, in cell order, and
 * selected holds the ticked paths in the order they were ticked. The grid cells, the tap handler
 * and the result all read these same lists. onCreate fills selected from the extras, and
 * loadPictures then builds pictures from it, MediaStore and the two public folders. A tap toggles
 * one path in selected and redraws. A granted permission rebuilds pictures.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片: lists the pictures on the device (MediaStore, then the Pictures and DCIM folders) and lets
 * the user tick several. The paths given in "RESULT_PICS_ARRAY" start ticked. "完成" returns the
 * ticked paths as "RESULT_BITMAP_ARRAY" (and "rescode" "true"); back returns no data.
 */
public class PicSelActivity extends CommonActivity {
	/**
	 * Request code that ties onRequestPermissionsResult to this screen's request; answers with any
	 * other code are ignored.
	 */
	private static final int PERMISSION_CODE = 8982;
	private GridView picsel_grid;
	private TextView picsel_empty;
	private ArrayList<String> pictures = new ArrayList<String>();
	/**
	 * Holds each path at most once. The starting paths are kept even when their files are gone, so
	 * they are returned although no cell shows them.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private PicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picsel_layout);
		titleButtonManage(this, true, true, "选择图片", "完成");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getStringArrayList("RESULT_PICS_ARRAY") != null) {
			for (String path : bundle.getStringArrayList("RESULT_PICS_ARRAY")) {
				// Skipping nulls and repeats keeps each path once. Otherwise remove(path) on a tap
				// would drop only one copy, and the cell would stay ticked.
				if (path != null && !selected.contains(path)) {
					selected.add(path);
				}
			}
		}
		picsel_grid = (GridView) findViewById(R.id.picsel_grid);
		picsel_empty = (TextView) findViewById(R.id.picsel_empty);
		adapter = new PicAdapter();
		picsel_grid.setAdapter(adapter);
		picsel_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes pictures, which loadPictures may rebuild; the adapter is
				// notified after every rebuild, so positions match the cells.
				String path = pictures.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else {
					selected.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.my_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The live list is handed over, so the result keeps the ticking order; for
				// example, tapping b then a returns [b, a].
				bundle.putStringArrayList("RESULT_BITMAP_ARRAY", selected);
				bundle.putString("rescode", "true");
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Runs before the permission check, so the grid shows what can already be read; a later
		// grant reads everything again.
		loadPictures();
		// Without the read permission only the pictures this app may see are listed; once it is
		// granted the list is read again.
		String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
				: "android.permission.READ_EXTERNAL_STORAGE";
		// Before API 23 permissions are granted at install, so no request is made; from API 33 the
		// images permission replaces the storage one.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, PERMISSION_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only one permission is asked for, so only the first result counts; an empty result
		// leaves the list as it is.
		if (requestCode == PERMISSION_CODE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadPictures();
		}
	}

	/** The ticked pictures first (those still on the device), then the newest pictures. */
	private void loadPictures() {
		// Clearing first lets the second call after a grant rebuild the list without doubling
		// entries.
		pictures.clear();
		for (String path : selected) {
			// Ticked paths lead the grid only while their file exists: with selected [a, b] and b
			// deleted, pictures starts as [a].
			if (new File(path).isFile()) {
				pictures.add(path);
			}
		}
		Cursor cursor = null;
		try {
			// Only the file path column is read, newest first by DATE_ADDED; a failing query is
			// logged and leaves cursor null, and the folder scans still run.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				addPicture(cursor.getString(0));
			}
			cursor.close();
		}
		// The folder scans add files that MediaStore did not list, after its entries; paths it
		// already gave are skipped in addPicture.
		addFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		addFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		picsel_empty.setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private void addFolder(File folder) {
		// listFiles gives null for a missing or unreadable folder, which adds nothing; subfolders
		// are walked at every depth.
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				addFolder(file);
			} else {
				// The extension test ignores case: "IMG_1.JPG" becomes "img_1.jpg" and matches.
				String name = file.getName().toLowerCase();
				if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
						|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
					addPicture(file.getAbsolutePath());
				}
			}
		}
	}

	private void addPicture(String path) {
		// Keeps every path once and drops nulls and non-files, so each cell maps to one picture.
		if (path != null && !pictures.contains(path) && new File(path).isFile()) {
			pictures.add(path);
		}
	}

	/**
	 * Reads the activity's pictures and selected lists directly, so every notifyDataSetChanged
	 * shows their current state.
	 */
	class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(PicSelActivity.this).inflate(R.layout.picsel_item, null);
				holder = new ViewHolder();
				holder.picsel_image = (ImageView) convertView.findViewById(R.id.picsel_image);
				holder.picsel_check = (CheckBox) convertView.findViewById(R.id.picsel_check);
				// The tick only shows the state; a tap on the cell toggles it.
				holder.picsel_check.setClickable(false);
				holder.picsel_check.setFocusable(false);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled cell still shows its old picture and tick, so both are set again on every
			// bind.
			String path = pictures.get(position);
			ImageLoadUtil.setImageViewBitmap(holder.picsel_image, "file://" + path);
			holder.picsel_check.setChecked(selected.contains(path));
			return convertView;
		}
	}

	class ViewHolder {
		private ImageView picsel_image;
		private CheckBox picsel_check;
	}
}
