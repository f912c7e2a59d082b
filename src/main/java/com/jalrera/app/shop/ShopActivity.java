/*
 * Activity that shows the shop layout under its title string; it holds no state and loads nothing
 * beyond that layout resource.
 */
package com.jalrera.app.shop;

import android.app.Activity;
import android.os.Bundle;

import com.jalrera.app.R;

/**
 * 商城 tab of MainActivity.
 */
public class ShopActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_layout);
        setTitle(R.string.shop_title);
    }

}
