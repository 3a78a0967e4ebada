/*
 * Shows the connection-success screen. Its Next button opens product selection and forwards,
 * unchanged, the "addsStr" MAC array this screen was started with.
 */
package com.ky.smartmacna.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseActivity;

/**
 * 链接成功页面
 * */
public class ConnectionSuccessfulActivity extends BaseActivity implements  View.OnClickListener {
    TextView tvNext;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_successful);
        mContext = this;
        initView();
        initData();
    }

    public void initView(){
        tvNext = findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.tvNext:
                startActivity(new Intent(this, SelectProductActivity.class)
                        .putExtra("addsStr", getIntent().getStringArrayExtra("addsStr")));
                break;
        }
    }

    public void initData(){}

}
