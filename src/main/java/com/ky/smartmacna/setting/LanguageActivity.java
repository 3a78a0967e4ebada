/*
 * Lets the user pick the app language from a fixed list shown in a RecyclerView and applies it at
 * once. The caller's fromAct extra decides the layout. From settings, the Next button is hidden.
 * From the start flow, the header is hidden and Next leads on to adding a device. A pick saves the
 * name under cur_language, changes the locale through I18NUtils and highlights the row. The back
 * icon hands the last pick to the caller as result data.
 */
package com.ky.smartmacna.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.smartmacna.R;
import com.ky.smartmacna.adapter.LanguageAdapter;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.main.AddDeviceActivity;
import com.ky.smartmacna.tools.I18NUtils;
import com.ky.smartmacna.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity implements View.OnClickListener, LanguageAdapter.OnItemClickListener{
    private static final String TAG = "LanguageActivity";
    Context mContext;
    RelativeLayout rlTop;
    LinearLayout llTitle, llNext;
    ImageView ivBack;
    private RecyclerView recycler;
    private LanguageAdapter mAdapter;
    List<String> mList = new ArrayList<>();
    /**
     * Sent back as the result code, not used as a request code; SettingActivity reads the returned
     * data under its own request code of the same value.
     */
    final int SELECT_LANGUAGE_CODE = 1001;
    /**
     * initView compares this with setting and start; any other value keeps the default layout and
     * leaves Next with no click listener.
     */
    String fromAct = "";
    String curLanguage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addDevActivity(this);
        setContentView(R.layout.activity_language);
        mContext = this;

        Intent it = getIntent();
        if (it != null) {
            fromAct = it.getStringExtra("fromAct");
        }
        initView();
        initData();
    }

    public void initView() {
        rlTop = findViewById(R.id.rlTop);
        llTitle = findViewById(R.id.llTitle);
        llNext = findViewById(R.id.llNext);

        if (fromAct.equals("setting")) {
            llNext.setVisibility(View.INVISIBLE);
        } else if (fromAct.equals("start")) {
            rlTop.setVisibility(View.GONE);
            llTitle.setVisibility(View.GONE);
            llNext.setOnClickListener(this);
        }

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        // Seeds cur_language with ENGLISH when nothing is stored, so later reads here and in
        // SettingActivity find a value.
        Object objLanguage = SharedPreferencesUtils.getParam(this,"cur_language","");
        if (objLanguage.toString().equals("")) {
            SharedPreferencesUtils.setParam(this,"cur_language","ENGLISH");
        }

        //创建适配器
        mAdapter = new LanguageAdapter(mContext, mList);
        //找到控件
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        //接口回调
        mAdapter.setOnItemClickListener( this);
        // The adapter is built around mList while the list is still empty; initData fills the list
        // afterwards and passes it again through setData.
        recycler.setAdapter(mAdapter);
    }

    public void initData() {
        //当前语言
        Object language =  SharedPreferencesUtils.getParam(mContext,"cur_language","ENGLISH");
        curLanguage = language.toString();

        // Row positions follow this order, so onItemClick maps position 0 to ENGLISH and 3 to
        // DEUTSCH. These names are also the exact values stored and shown as the label by
        // SettingActivity.
        mList.add("ENGLISH");
        mList.add("NEDERLANDS");
        mList.add("FRANCAIS");
        mList.add("DEUTSCH");
        mList.add("ITALIANO");
        mList.add("ESPANOL");
        mList.add("PORTUGUES");
        mList.add("POLSKI");

        mAdapter.setData(mList);
    }

    @Override
    public void onItemClick(View view,int position) {
        //保存当前语言
        SharedPreferencesUtils.setParam(mContext,"cur_language", mList.get(position));

        //设置语言
        curLanguage = mList.get(position);
        // curLanguage keeps the latest pick so the back icon can return it.
        toSetLanguage(curLanguage);

        mAdapter.setSelectedPosition(position);
    }

    /**
     * The locale is changed only when it differs from the current one, while the language type is
     * stored in both branches.
     */
    private void toSetLanguage(String language) {
        //language 与系统当前语言 不一致
        if (!I18NUtils.isSameLanguage(LanguageActivity.this,language)) {
            //设置新的语言
            I18NUtils.setLocale(LanguageActivity.this,language);
            I18NUtils.putLanguageType(LanguageActivity.this,language);
        } else {
            I18NUtils.putLanguageType(LanguageActivity.this,language);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivBack:
                // Only this path sets result data; SettingActivity compares the returned name with
                // its label to decide on a restart.
                Intent intent = new Intent();
                intent.putExtra("language", curLanguage);
                setResult(SELECT_LANGUAGE_CODE, intent);
                finish();
                break;
            case R.id.llNext:
                //下一步
                startActivity(new Intent(LanguageActivity.this, AddDeviceActivity.class));
                break;
            default:
                break;
        }
    }
}
