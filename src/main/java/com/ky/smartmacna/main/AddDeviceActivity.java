/*
 * Entry screen for adding a device. It registers itself in the application's add-device activity
 * list and sets up two click targets. The add icon opens AddDeviceGuideActivity and the skip text
 * opens MainActivity.
 */
package com.ky.smartmacna.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.base.BaseApplication;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivAdd;
    TextView tvSkip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        BaseApplication.getInstance().addDevActivity(this);
        initView();
        initData();
    }

    public void initView() {
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setOnClickListener(this);
        tvSkip = findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(this);
    }

    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Neither branch calls finish(), so pressing back on the started screen returns here. Taps
        // from any other view id match no case and do nothing.
        switch (view.getId()) {
            case R.id.ivAdd: {
                startActivity(new Intent(this, AddDeviceGuideActivity.class));
                break;
            }
            case R.id.tvSkip:{
                startActivity(new Intent(this, MainActivity.class));
                break;
            }

        }
    }
}
