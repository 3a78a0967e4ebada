/*
 * Shows a popup message screen on a transparent window that turns the screen on and can appear
 * over the lock screen, filling a title, body text, button label and image from the launching
 * Intent's extras. onCreate sets the window flags, loads the layout, then runs initView to wire
 * the close and start clicks and initData to copy the extras into the static fields and fill the
 * views. Tapping the start area passes the static link to goWeb, which opens it with an
 * ACTION_VIEW intent. Resources are forced to a default configuration so the system font size does
 * not apply, while attachBaseContext and onConfigurationChanged apply the language stored through
 * I18NUtils.
 */
package com.ky.smartmacna.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DaoSession;
import com.ky.smartmacna.tools.I18NUtils;

public class MessageActivity extends Activity {
    TextView tvTitle;
    ImageView ivClose;
    TextView tvContent;
    ImageView ivProductImg;
    TextView tvBtnConfirm;
    LinearLayout llStart;
    Activity mActivity;
    private String TAG = "MessageActivity";
    private Context mContext;
    /**
     * These static fields are shared by every instance and hold the values from the latest
     * initData call; they start as empty strings, but getStringExtra returns null for any extra
     * the Intent lacks.
     */
    public static String content = "";
    public static String title = "";
    public static String link = "";   // 跳转链接
    public static String imgUrl = ""; // 图片链接
    public static String btnTitle = "";  // 按键内容

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    private DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Together these flags keep the screen on, switch it on, and let the window show over and
        // dismiss the keyguard, so the message can appear while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // A transparent window background lets the screen underneath show around the layout's own
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_message);
        mActivity = MessageActivity.this;
        mContext = MessageActivity.this;
        daoSession = BaseApplication.getInstance().getDaoInstant();

        initView();
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored language after a configuration change so the text stays in the
        // chosen locale.
        I18NUtils.setLocale(mContext);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // If a language was saved, the base context is wrapped with that locale before it is
        // attached; an empty result keeps the system context unchanged.
        String language = I18NUtils.getLanguageType(newBase);
        if (!TextUtils.isEmpty(language)) {
            super.attachBaseContext(I18NUtils.attachBaseContext(newBase, language));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        tvContent = findViewById(R.id.tvContent);
        ivProductImg = findViewById(R.id.ivProductImg);
        tvBtnConfirm = findViewById(R.id.tvBtnConfirm);

        llStart = findViewById(R.id.llStart);
        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static link that initData set from the "link" extra.
                goWeb(link);
            }
        });
    }

    public void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        link = intent.getStringExtra("link");
        imgUrl = intent.getStringExtra("imgUrl");
        btnTitle = intent.getStringExtra("btnTitle");

        tvTitle.setText(title);
        tvContent.setText(content);
        tvBtnConfirm.setText(btnTitle);
        // SIZE_ORIGINAL makes Glide load the image at its full pixel size, with loading_bg shown
        // until the image arrives.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.loading_bg).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        RequestManager requestManager = Glide.with(mContext);
        requestManager.load(imgUrl).apply(requestOptions).into(ivProductImg);
    }

    public void goWeb(String link) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);    //动作
        // The browsable and default categories limit matches to activities that can open a link,
        // such as a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);  //类目
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri url = Uri.parse(link);    //要打开的网页地址
        intent.setData(url);
        startActivity(intent);
    }
}
