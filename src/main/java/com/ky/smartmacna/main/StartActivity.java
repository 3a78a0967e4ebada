/*
 * Splash screen that fades its layout in over two seconds and then routes by whether any devices
 * are stored. initData queries all DeviceBean rows once, shows the ready-to-use text only when
 * that list is non-empty, and starts the animation, whose end listener calls jumpHomeMain.
 * jumpHomeMain reads the same list: with no devices it opens LanguageActivity marked as coming
 * from "start"; otherwise it clears the add-device list and opens MainActivity unless that screen
 * is already active. In both cases the splash then finishes.
 */
package com.ky.smartmacna.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DaoSession;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.setting.LanguageActivity;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {
    View view = null;
    AlphaAnimation aa = null;
    Context mContext;
    private DaoSession daoSession;

    TextView tvReadyUse;
    List<DeviceBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addDevActivity(this);
        view = View.inflate(this, R.layout.activity_start, null);
        setContentView(view);
        mContext = StartActivity.this;

        daoSession = ((BaseApplication) getApplication()).getDaoInstant();
        initView();
        initData();
    }

    protected void initView() {
        tvReadyUse = findViewById(R.id.tvReadyUse);
    }

    protected void initData() {
        mList = daoSession.queryBuilder(DeviceBean.class).list();
        // 判断list中数，进行文字提示显示
        if (mList.size() == 0) {
            tvReadyUse.setVisibility(View.GONE);
        } else {
            tvReadyUse.setVisibility(View.VISIBLE);
        }
        // Fades from 0.1 alpha to fully opaque over 2000 ms; navigation waits until the animation
        // ends.
        aa = new AlphaAnimation(0.1f, 1);
        aa.setDuration(2000);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jumpHomeMain();
            }

        });
        startAnimation();
    }

    private void startAnimation() {  // 开始动画
        view.startAnimation(aa);
    }

    private void jumpHomeMain() {
        // 表中有设备数据则跳转主界面，无则跳转到语言选择界面
        int size = mList.size();
        if (size == 0) {  // 说明 表中没有数据，跳到语言选择界面
            Intent intentLan = new Intent(StartActivity.this, LanguageActivity.class);
            // The "fromAct" extra tells LanguageActivity that the splash launched it.
            intentLan.putExtra("fromAct", "start");
            startActivity(intentLan);
            finish();
        } else {
            Intent intent = new Intent();
            // Clears the add-device activity list, which both SelectProductActivity and this
            // screen join in onCreate.
            BaseApplication.getInstance().clearAddDevActivity();

            // MainActivity is started only when its isActive flag is false; otherwise this screen
            // just finishes.
            if (!MainActivity.isActive) {
                intent.setClass(StartActivity.this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }
}
