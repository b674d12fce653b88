/*
 * Stand-in for the wall screen of the offerwall SDK in package com.pubscale.sdkone.offerwall (not
 * served to this build). A plain screen built in code, opened by OfferWall.launch; it shows the
 * configured loader bitmaps and ids, honours setFullscreenEnabled, and tells the launch listener
 * onOfferWallShowed once shown and onOfferWallClosed once closed (onFailed if the wall was destroyed
 * before the screen came up).
 */
package com.pubscale.sdkone.offerwall;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pubscale.sdkone.offerwall.models.OfferWallListener;

public class OfferWallActivity extends Activity {

    private int launchId;
    private boolean shownReported;
    private OfferWallListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchId = getIntent().getIntExtra(OfferWall.EXTRA_LAUNCH_ID, 0);
        shownReported = savedInstanceState != null;
        listener = OfferWall.screenOpened(this, launchId);
        OfferWallConfig config = OfferWall.currentConfig();
        if (config == null) {
            if (listener != null) listener.onFailed("OfferWall is not initialised");
            listener = null;
            finish();
            return;
        }
        if (config.fullscreenEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (config.loaderBackgroundBitmap != null) {
            root.setBackground(new BitmapDrawable(getResources(), config.loaderBackgroundBitmap));
        }
        if (config.loaderForegroundBitmap != null) {
            ImageView icon = new ImageView(this);
            icon.setImageBitmap(config.loaderForegroundBitmap);
            root.addView(icon);
        }
        TextView text = new TextView(this);
        text.setText("Offerwall\napp: " + config.appId + "\nuser: " + config.uniqueId);
        root.addView(text);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shownReported) {
            shownReported = true;
            if (listener != null) listener.onOfferWallShowed();
        }
    }

    @Override
    protected void onDestroy() {
        OfferWall.screenClosed(this, launchId, isFinishing());
        if (isFinishing() && listener != null) {
            listener.onOfferWallClosed();
        }
        super.onDestroy();
    }
}
