/*
 * Makes the test Application create and attach every content provider its manifest declares when
 * its onCreate runs, as a device does before the app starts.
 */
package app.privalor.cash.earning;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does the device's part that Robolectric leaves out: a device creates the manifest's content providers
 * (FirebaseInitProvider, the lifecycle initializer, ...) before Application.onCreate runs.
 */
@Implements(Application.class)
public class DeviceProvidersShadow extends ShadowApplication {
    @RealObject private Application application;

    @Implementation
    public void onCreate() throws Exception {
        // GET_PROVIDERS is needed for the providers array to be filled in.
        PackageInfo info = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS);
        // The array is null when the manifest declares no provider.
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            // Each provider needs a public no-argument constructor; attachInfo also runs the
            // provider's own onCreate.
            ContentProvider instance = (ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance();
            instance.attachInfo(application, provider);
        }
    }
}
