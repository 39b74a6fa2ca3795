/*
 * Checks the small readers in ActivityUtils and Utils under Robolectric: resource strings and ids,
 * the version string, network state, window size, device model, and whether a Facebook app is
 * installed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.fenvania.aly.ActivityUtils;
import com.fenvania.aly.utils.Utils;

import org.junit.Test;

public class HelpersTest extends AppTestBase {

    @Test
    public void activityUtilsReadsResourcesNetworkStateAndVersion() {
        assertEquals("YOUR_ADMOB_BANNER_ID", ActivityUtils.getResourceString("admob_banner_id"));
        // An unknown name yields 0 instead of throwing.
        assertEquals(0, ActivityUtils.getId("no_such_view"));
        // Expects the version as two parts joined by an underscore.
        assertEquals("1.0_1", ActivityUtils.getVersionInfo());

        assertTrue(ActivityUtils.isNetworkConnected());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkConnected turns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(ActivityUtils.isNetworkConnected());
    }

    @Test
    public void utilsReadsTheDeviceProfileAndFindsFacebookOrItsLiteApp() {
        assertArrayEquals(new int[] {320, 470}, Utils.getWindow(activity));
        assertEquals("robolectric", Utils.getModel());

        assertFalse(Utils.isFacebookExist(activity));
        PackageInfo lite = new PackageInfo();
        lite.packageName = Utils.PACKAGE_NAME_FACEBOOK_LITE;
        // Installing only the lite package is enough for isFacebookExist to return true.
        shadowOf(activity.getPackageManager()).installPackage(lite);
        assertTrue(Utils.isFacebookExist(activity));
    }
}
