/*
 * Boots the app under Robolectric and checks that its manifest gives the expected package name,
 * the app_name string as label and the launcher mipmap as icon.
 */
package com.melmemex.glass;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void hostStartsTheAppFromItsManifest() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.melmemex.glass", app.getPackageName());
        // loadLabel resolves the manifest label through the package manager, so this ties the
        // manifest's label to the string table.
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.mipmap.ic_launcher, info.icon);
    }
}
