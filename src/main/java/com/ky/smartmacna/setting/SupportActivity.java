/*
 * Shows the support page in an embedded WebView with JavaScript on, under the same back button and
 * side drawer menu as the other setting screens. onCreate calls initView, which sets up the
 * WebView and sends all clicks to onClick, and then initData loads the page. onClick uses
 * menuState to toggle the drawer. The drawer's Support entry only closes it, and every other entry
 * finishes this screen and opens its target.
 */
package com.ky.smartmacna.setting;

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

public class SupportActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivBack, ivMenu;
    private DrawerLayout drawerLayout;
    private RelativeLayout rlMenuLayoutLeft;
    LinearLayout llSettings, llSetupNewProduct, llUserGuide, llAccessories, llSupport;
    /**
     * 0 while the drawer is taken as closed and 1 after the menu icon opened it; only onClick
     * changes it.
     */
    int menuState = 0;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        initView();
        initData();
    }

    public void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivMenu = findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(this);
        webView = findViewById(R.id.webView);
        // JavaScript is turned on before any page loads, since initData runs only after initView.
        webView.getSettings().setJavaScriptEnabled(true);

        //不使用 Android WebView 的默认行为
        webView.setWebViewClient(new WebViewClient());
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
        // The page address is fixed in code and loaded each time the activity is created. ivBack
        // closes the screen rather than stepping back through pages.
        url = "https://www.brand.example/";
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                // The drawer can also be closed by a swipe or a tap outside it.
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
                // finish is called before startActivity, so back from the target does not return
                // to this screen.
                finish();
                startActivity(new Intent(SupportActivity.this, SettingActivity.class));
                break;
            case R.id.llSetupNewProduct:
                finish();
                startActivity(new Intent(SupportActivity.this, AddDeviceActivity.class));
                break;
            case R.id.llUserGuide:
                finish();
                startActivity(new Intent(SupportActivity.this, UserGuideActivity.class));
                break;
            case R.id.llAccessories:
                finish();
                startActivity(new Intent(SupportActivity.this, AccessoriesActivity.class));
                break;
            // Selecting this screen from its own menu does not reload the page; it only closes the
            // drawer, if it is open.
            case R.id.llSupport:
                menuState = drawerLayout.isDrawerVisible(rlMenuLayoutLeft) ? 1 : 0;
                if (menuState == 1) {
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;
                }
                break;
            default:
                break;
        }
    }
}
