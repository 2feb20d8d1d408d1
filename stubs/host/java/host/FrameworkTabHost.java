/*
 * Part of the host: puts the phone's own TabActivity and TabHost back in place of Robolectric's
 * shadows of them, which keep a tab list of their own, never set up the tab content, and call
 * the tab listener even when the current tab does not change. With these empty shadows the
 * framework's own code runs, as on a phone.
 */
package host;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}

	@Implements(TabActivity.class)
	public static class FrameworkTabActivity extends ShadowActivityGroup {
	}
}
