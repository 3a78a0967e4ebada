/*
 * Shows a screen with a back button and a side drawer menu for moving between the setting-area
 * screens. onCreate inflates the layout and then calls initView, which looks up every view and
 * sends all their clicks to the single onClick switch. menuState is the only state. onClick reads
 * it from the drawer and flips it as the menu icon opens or closes the drawer. The drawer's entry
 * for this screen just closes the drawer, while every other entry finishes this activity and then
 * starts its target.
 */
package com.ky.smartmacna.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.main.AddDeviceActivity;

public class AccessoriesActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "AccessoriesActivity";
    private Context mContext;
    ImageView ivBack, ivMenu;
    private DrawerLayout drawerLayout;
    private RelativeLayout rlMenuLayoutLeft;
    LinearLayout llSettings, llSetupNewProduct, llUserGuide, llAccessories, llSupport;
    /**
     * 0 while the drawer is taken as closed and 1 after the menu icon opened it; only onClick
     * changes it, not the drawer itself.
     */
    int menuState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessories);
        mContext = this;

        // initView must run before initData and before any click, because onClick uses the fields
        // it fills.
        initView();
        initData();
    }

    public void initView() {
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                // The icon works as a toggle keyed on menuState, taken from the drawer first since a
                // swipe or a tap outside also closes it: a press opens the drawer at the end edge
                // when it is closed and closes the rlMenuLayoutLeft drawer when it is open.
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
                startActivity(new Intent(AccessoriesActivity.this, SettingActivity.class));
                break;
            case R.id.llSetupNewProduct:
                finish();
                startActivity(new Intent(AccessoriesActivity.this, AddDeviceActivity.class));
                break;
            case R.id.llUserGuide:
                finish();
                startActivity(new Intent(AccessoriesActivity.this, UserGuideActivity.class));
                break;
            // Picking the current screen from its own menu does not restart it; it only closes the
            // drawer, if it is open.
            case R.id.llAccessories:
                menuState = drawerLayout.isDrawerVisible(rlMenuLayoutLeft) ? 1 : 0;
                if (menuState == 1) {
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;
                }
                break;
            case R.id.llSupport:
                finish();
                startActivity(new Intent(AccessoriesActivity.this, SupportActivity.class));
                break;
            default:
                break;
        }
    }
}
