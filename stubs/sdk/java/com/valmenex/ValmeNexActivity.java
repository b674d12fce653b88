/*
 * Stand-in for the wall screen of the ValmeNex offerwall SDK (com.valmenex, not served by any
 * registry). A plain screen built in code, opened by ValmeNex.open / openDetailsScreen.
 */
package com.valmenex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ValmeNexActivity extends Activity {

    static final String EXTRA_APP_ID = "com.valmenex.APP_ID";
    static final String EXTRA_USER_ID = "com.valmenex.USER_ID";
    static final String EXTRA_OFFER_ID = "com.valmenex.OFFER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String offerId = getIntent().getStringExtra(EXTRA_OFFER_ID);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText((offerId == null ? "Offerwall" : "Offer " + offerId)
                + "\napp: " + getIntent().getStringExtra(EXTRA_APP_ID)
                + "\nuser: " + getIntent().getStringExtra(EXTRA_USER_ID));
        setContentView(text);
        ValmeNex.getInstance().screenOpened(this);
    }

    @Override
    protected void onDestroy() {
        ValmeNex.getInstance().screenClosed(this);
        super.onDestroy();
    }
}
