package cn.sellavik;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part for the tab screens (robolectric.properties names these shadows). Robolectric's
 * own shadows give a TabActivity a TabHost of their own that shows nothing; these let the
 * platform's ActivityGroup, TabActivity, TabHost and TabSpec run as on a device, and start each
 * tab's activity the way the device's LocalActivityManager does: created and resumed, its window
 * embedded in the tab host.
 */
public final class RealTabs {

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Activity extends Group {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Manager {
		private final Map<String, android.app.Activity> started = new HashMap<String, android.app.Activity>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			android.app.Activity activity = started.get(id);
			if (activity == null) {
				Class<? extends android.app.Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
				activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
				started.put(id, activity);
			}
			current = id;
			return activity.getWindow();
		}

		@Implementation
		protected android.app.Activity getCurrentActivity() {
			return started.get(current);
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected android.app.Activity getActivity(String id) {
			return started.get(id);
		}
	}
}
