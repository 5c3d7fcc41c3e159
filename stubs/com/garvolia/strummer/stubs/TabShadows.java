/*
 * Stand-in for the Android host's tabs under Robolectric, which is no device: Robolectric's own
 * TabActivity, ActivityGroup and TabHost shadows never start a tab's activity. These pass-through
 * shadows let the real classes run, so each tab's activity is started and resumed as on a device.
 */
package com.garvolia.strummer.stubs;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

public class TabShadows {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /** The hidden SDK sandbox check that the real LocalActivityManager reaches on SDK 35. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Ignores both arguments and answers false, where the SDK method examines the intent.
            return false;
        }
    }
}
