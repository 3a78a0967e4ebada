/*
 * Shows the user guide page in an embedded WebView with JavaScript on, under the same back button
 * and side drawer menu as the other setting screens. onCreate calls initView, which sets up the
 * WebView and sends every click to onClick, and then initData loads the page. onClick uses
 * menuState to toggle the drawer. The guide's own menu entry only closes the drawer, and each
 * other entry finishes this screen before opening its target.
 */
package com.ky.smartmacna.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.main.AddDeviceActivity;

public class UserGuideActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    ImageView ivBack, ivMenu;
    private DrawerLayout drawerLayout;
    private RelativeLayout rlMenuLayoutLeft;
    LinearLayout llSettings, llSetupNewProduct, llUserGuide, llAccessories, llSupport;
    /**
     * 0 while the drawer is taken as closed and 1 after the menu icon opened it; only onClick
     * changes it.
     */
    int menuState = 0;
    WebView wvUserGuide;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        mContext = this;

        initView();
        initData();
    }

    public void initView() {
        wvUserGuide = findViewById(R.id.wvUserGuide);
        // Set up before the listeners and before initData, so the page always loads with
        // JavaScript already on.
        wvUserGuide.getSettings().setJavaScriptEnabled(true);
        //不使用 Android WebView 的默认行为
        wvUserGuide.setWebViewClient(new WebViewClient());


        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivMenu = findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        rlMenuLayoutLeft = findViewById(R.id.rlMenuLayoutLeft);

        llSettings = findViewById(R.id.llSettings);
        llSettings.setOnClickListener(this);
        llSetupNewProduct = findViewById(R.id.llSetupNewProduct);
        llSetupNewProduct.setOnClickListener(this);
        llUserGuide = findViewById(R.id.llUserGuide);
        llUserGuide.setOnClickListener(this);
        llAccessories = findViewById(R.id.llAccessories);
        llAccessories.setOnClickListener(this);
        llSupport = findViewById(R.id.llSupport);
        llSupport.setOnClickListener(this);
    }

    public void initData() {
        // Loads the same fixed address as SupportActivity. ivBack finishes the screen instead of
        // stepping back through visited pages.
        url = "https://www.brand.example/";
        wvUserGuide.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                // A press opens the drawer at the end edge when it is closed and closes
                // rlMenuLayoutLeft when it is open; menuState is taken from the drawer, since a
                // swipe or a tap outside also closes it.
                menuState = drawerLayout.isDrawerVisible(rlMenuLayoutLeft) ? 1 : 0;
                if (menuState == 0) {
                    drawerLayout.openDrawer(GravityCompat.END);
                    menuState = 1;
                } else {
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.llSettings:
                // The other entries finish this screen first, so back from the target skips the
                // guide.
                finish();
                startActivity(new Intent(UserGuideActivity.this, SettingActivity.class));
                break;
            case R.id.llSetupNewProduct:
                finish();
                startActivity(new Intent(UserGuideActivity.this, AddDeviceActivity.class));
                break;
            case R.id.llUserGuide:
                // The guide's own menu entry does not restart the guide; it only closes the drawer,
                // if it is open.
                menuState = drawerLayout.isDrawerVisible(rlMenuLayoutLeft) ? 1 : 0;
                if (menuState == 1) {
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;
                }
                break;
            case R.id.llAccessories:
                finish();
                startActivity(new Intent(UserGuideActivity.this, AccessoriesActivity.class));
                break;
            case R.id.llSupport:
                finish();
                startActivity(new Intent(UserGuideActivity.this, SupportActivity.class));
                break;
            default:
                break;
        }
    }
}
