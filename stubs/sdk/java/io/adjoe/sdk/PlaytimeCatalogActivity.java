/*
 * Stand-in for the catalog screen of the rewarded-games offerwall SDK (package io.adjoe.sdk, not
 * served by any registry). A plain screen built in code; it tells the catalog listener set through
 * Playtime.setCatalogListener when it opens and when it is closed.
 */
package io.adjoe.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PlaytimeCatalogActivity extends Activity {

    static final String CATALOG_TYPE = "OFFERWALL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("Games catalog"
                + "\nuser: " + getIntent().getStringExtra(Playtime.EXTRA_USER_ID)
                + "\ngender: " + getIntent().getStringExtra(Playtime.EXTRA_GENDER)
                + "\nplacement: " + getIntent().getStringExtra(Playtime.EXTRA_PLACEMENT)
                + "\nnetwork: " + getIntent().getStringExtra(Playtime.EXTRA_UA_NETWORK)
                + " / " + getIntent().getStringExtra(Playtime.EXTRA_UA_CHANNEL));
        setContentView(text);
        if (savedInstanceState == null) {
            PlaytimeCatalogListener listener = Playtime.getCatalogListener();
            if (listener != null) {
                listener.onCatalogOpened(CATALOG_TYPE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            PlaytimeCatalogListener listener = Playtime.getCatalogListener();
            if (listener != null) {
                listener.onCatalogClosed(CATALOG_TYPE);
            }
        }
        super.onDestroy();
    }
}
