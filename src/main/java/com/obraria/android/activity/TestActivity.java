/*
 * Shows the activity_test layout and does nothing else.
 */
package com.obraria.android.activity;

import android.os.Bundle;

import com.obraria.android.R;

public class TestActivity extends Base375Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
