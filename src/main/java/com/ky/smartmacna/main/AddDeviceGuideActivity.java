/*
 * Guide screen in the add-device flow, with a drawer menu on the END edge. onClick handles every
 * tap: the back icon finishes, and the menu icon toggles the drawer. Each drawer entry finishes
 * this screen and then opens its target. The Next button and the guide text open
 * ConnectDeviceActivity or UserGuideActivity but keep this screen on the back stack. Like
 * AddDeviceActivity, it registers itself in the application's add-device activity list.
 */
package com.ky.smartmacna.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.setting.AccessoriesActivity;
import com.ky.smartmacna.setting.SettingActivity;
import com.ky.smartmacna.setting.SupportActivity;
import com.ky.smartmacna.setting.UserGuideActivity;

public class AddDeviceGuideActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivBack, ivMenu;
    LinearLayout llSettings, llSetupNewProduct, llUserGuide, llAccessories, llSupport, llNext;
    TextView tvGuide;
    /**
     * Last known drawer state, 0 for closed and 1 for open. It is read again from the drawer
     * before each toggle instead of being trusted.
     */
    int menuState = 0;
    private RelativeLayout rlMenuLayoutLeft;
    private DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addDevActivity(this);
        setContentView(R.layout.activity_add_device_guide);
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
        llNext = findViewById(R.id.llNext);
        llNext.setOnClickListener(this);
        tvGuide = findViewById(R.id.tvGuide);
        tvGuide.setOnClickListener(this);
    }

    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack: {
                finish();
                break;
            }
            case R.id.ivMenu: {
                // Re-reads visibility because the drawer can also close by swiping or tapping
                // outside, which would leave menuState stale. For example, the icon opens it
                // (menuState 1), then a swipe shuts it. The next tap sees it hidden, gets 0, and
                // opens it again instead of sending a useless close.
                menuState = drawerLayout.isDrawerVisible(rlMenuLayoutLeft) ? 1 : 0; //抽屉也可滑动或点外部关闭
                if (menuState == 0) {
                    // Opening goes by the END gravity, while closing passes the panel view. Both
                    // must point at the same drawer for the toggle to stay consistent.
                    drawerLayout.openDrawer(GravityCompat.END);
                    menuState = 1;
                } else {
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;
                }
                break;
            }
            case R.id.llSettings: {
                // The target still launches even though finish() is called first. This screen
                // simply leaves the back stack, so pressing back from Settings does not return
                // here. The other drawer entries work the same way.
                finish();
                startActivity(new Intent(this, SettingActivity.class));
                break;
            }
            case R.id.llSetupNewProduct: {
                finish();
                startActivity(new Intent(this, AddDeviceActivity.class));
                break;
            }
            case R.id.llUserGuide: {
                finish();
                startActivity(new Intent(this, UserGuideActivity.class));

                break;
            }
            case R.id.llAccessories: {
                finish();
                startActivity(new Intent(this, AccessoriesActivity.class));
                break;
            }
            case R.id.llSupport: {
                finish();
                startActivity(new Intent(this, SupportActivity.class));

                break;
            }
            case R.id.llNext: {
                // Unlike the drawer entries, Next and the guide text do not finish this screen, so
                // pressing back returns to it.
                startActivity(new Intent(this, ConnectDeviceActivity.class));
                break;
            }
            case R.id.tvGuide: {

                startActivity(new Intent(this, UserGuideActivity.class));
                break;
            }

        }
    }
}
