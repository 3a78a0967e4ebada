/*
 * Shows the settings screen: sound and vibrate switches, the chosen language, the app version and
 * the same side drawer menu as the other setting screens. onCreate builds the tap-reset task. Then
 * initView wires the views, and initData loads the saved switch states, language name and version
 * text into them. Choosing a language opens LanguageActivity for a result; if it returns a name
 * different from the label, the app saves it and restarts from the main activity. Three quick taps
 * on the version row subscribe the device to a push test topic.
 */
package com.ky.smartmacna.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DaoSession;
import com.ky.smartmacna.main.AddDeviceActivity;
import com.ky.smartmacna.tools.I18NUtils;
import com.ky.smartmacna.tools.SharedPreferencesUtils;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "SettingActivity";
    private Context mContext;
    private DaoSession daoSession;
    ImageView ivBack, ivMenu;

    private DrawerLayout drawerLayout;
    private RelativeLayout rlMenuLayoutLeft;
    LinearLayout llSettings, llSetupNewProduct, llUserGuide, llAccessories, llSupport, llSelect;
    TextView tvLanguage, tvVersion, tvBuild;
    RelativeLayout rlVersion;
    Switch swSound, swVibrate;
    /**
     * 0 while the drawer is taken as closed and 1 after the menu icon opened it; only onClick
     * changes it.
     */
    int menuState = 0;

    /**
     * Counts taps on the version row. It is zeroed on the third tap, or by resetClickCountRunnable
     * one second after the latest tap.
     */
    private int clickCount = 0;
    /**
     * Created when the activity is constructed on the main thread, so the delayed reset runs there
     * too and clickCount is touched from one thread only.
     */
    private Handler handler = new Handler();
    private Runnable resetClickCountRunnable;

    /**
     * Request code for LanguageActivity; onActivityResult matches on this value and ignores the
     * result code.
     */
    final int SELECT_LANGUAGE_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        daoSession = ((BaseApplication) getApplication()).getDaoInstant();
        // Built before initView so the version-row listener always has a runnable to cancel and
        // post.
        resetClickCountRunnable = new Runnable() {
            @Override
            public void run() {
                clickCount = 0;
            }
        };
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

        swSound = findViewById(R.id.swSound);
        // initData calls setChecked after this listener is attached; the isPressed check keeps
        // those calls from writing the preference back.
        swSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 只处理用户手动切换开关的情况
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    // 开关打开时的处理
                    Log.i(TAG, "开启Sound");
                    // Stored as int 1 or 0; initData parses it back through toString and treats
                    // anything but 1 as off.
                    SharedPreferencesUtils.setParam(mContext,"Sound", 1);
                } else {
                    // 开关关闭时的处理
                    Log.i(TAG, "关闭Sound");
                    SharedPreferencesUtils.setParam(mContext,"Sound", 0);
                }
            }
        });

        swVibrate = findViewById(R.id.swVibrate);
        swVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 只处理用户手动切换开关的情况
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    // 开关打开时的处理
                    Log.i(TAG, "开启Vibrate");
                    // Same 1 or 0 int encoding as Sound, read back the same way by initData.
                    SharedPreferencesUtils.setParam(mContext,"Vibrate", 1);
                } else {
                    // 开关关闭时的处理
                    Log.i(TAG, "关闭Vibrate");
                    SharedPreferencesUtils.setParam(mContext,"Vibrate", 0);
                }
            }
        });

        tvLanguage = findViewById(R.id.tvLanguage);
        llSelect = findViewById(R.id.llSelect);
        llSelect.setOnClickListener(this);

        tvVersion = findViewById(R.id.tvVersion);
        tvBuild = findViewById(R.id.tvBuild);

        rlVersion = findViewById(R.id.rlVersion);
        rlVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap cancels the pending reset first. Example: taps at 0 s, 0.5 s and 1.2 s
                // give counts 1, 2 and 3, because no gap reaches one second, so subTest runs. A
                // gap longer than one second lets the reset fire, and the next tap counts as 1
                // again.
                clickCount++;
                handler.removeCallbacks(resetClickCountRunnable);
                if (clickCount == 3) {
                    // 连续点击三次，订阅测试推送
                    subTest();
                    clickCount = 0;
                } else {
                    // 设置延迟任务，在1秒后重置点击次数
                    handler.postDelayed(resetClickCountRunnable, 1000);
                }
            }
        });
    }

    public void subTest() {
        // The subscription completes asynchronously; the listener shows a success or failure toast
        // and logs the outcome.
        FirebaseMessaging.getInstance().subscribeToTopic("testDevices")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = "";
                        if (!task.isSuccessful()) {
                            msg = "Subscription to testDevices failed";
                            showShortToast(mContext.getResources().getString(R.string.push_test_started_failed));
                        } else {
                            msg = "Subscribed to testDevices";
                            showShortToast(mContext.getResources().getString(R.string.push_test_started_successfully));
                        }
                        Log.d(TAG, msg);
                    }
                });
    }

    public void initData() {
        //Sound
        Object objSound = SharedPreferencesUtils.getParam(mContext,"Sound", 0);
        // A missing key falls back to 0, which leaves the switch unchecked.
        int nSound = Integer.parseInt(objSound.toString());
        if (nSound == 1) {
            swSound.setChecked(true);
        } else {
            swSound.setChecked(false);
        }

        //Vibrate
        Object objVibrate = SharedPreferencesUtils.getParam(mContext,"Vibrate", 0);
        int nVibrate = Integer.parseInt(objVibrate.toString());
        if (nVibrate == 1) {
            swVibrate.setChecked(true);
        } else {
            swVibrate.setChecked(false);
        }

        //当前语言
        Object language =  SharedPreferencesUtils.getParam(mContext,"cur_language","ENGLISH");
        tvLanguage.setText(language.toString());

        //App Version
        String strVersionName = getVersionName();
        int versionCode = getVersionCode();
        // Renders name(code); for example, name 1.2 with code 5 gives 1.2(5). If the package
        // lookup fails, the text becomes (0).
        tvVersion.setText(strVersionName + "(" + versionCode + ")");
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
            // Tagging the request with fromAct setting makes LanguageActivity hide its Next
            // button.
            case R.id.llSelect:
                Intent intent = new Intent(SettingActivity.this, LanguageActivity.class);
                intent.putExtra("fromAct", "setting");
                startActivityForResult(intent, SELECT_LANGUAGE_CODE);
                break;
            case R.id.llSettings:
                // Selecting this screen from its own menu only closes the drawer, if it is open.
                menuState = drawerLayout.isDrawerVisible(rlMenuLayoutLeft) ? 1 : 0;
                if (menuState == 1) {
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;
                }
                break;
            case R.id.llSetupNewProduct:
                // The other entries finish this screen before starting their target, so back from
                // the target does not return here.
                finish();
                startActivity(new Intent(SettingActivity.this, AddDeviceActivity.class));
                break;
            case R.id.llUserGuide:
                finish();
                startActivity(new Intent(SettingActivity.this, UserGuideActivity.class));
                break;
            case R.id.llAccessories:
                finish();
                startActivity(new Intent(SettingActivity.this, AccessoriesActivity.class));
                break;
            case R.id.llSupport:
                finish();
                startActivity(new Intent(SettingActivity.this, SupportActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case SELECT_LANGUAGE_CODE:
                //当前语言
                try {
                    String strLanguage = data.getStringExtra("language");
                    // A null intent or a missing extra throws here and is absorbed by the catch,
                    // leaving the label unchanged; an empty name is ignored.
                    if (strLanguage.length() > 0) {
                        String strText = tvLanguage.getText().toString().trim();
                        // The label holds the language in force when this screen loaded, so only a
                        // changed pick goes on. The new name is saved, every tracked activity is
                        // finished, and then I18NUtils starts the main activity again.
                        if (!strText.equals(strLanguage)) {
                            tvLanguage.setText(strLanguage);
                            SharedPreferencesUtils.setParam(mContext,"cur_language", strLanguage);
                            BaseApplication.getInstance().finishAllActivity();
                            I18NUtils.toRestartMainActvity(SettingActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns 0 when the package lookup fails; the exception is only printed.
     */
    private int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns an empty string on the same failure, so initData can still build a version label.
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
