/*
 * Shows the rename layout and registers this activity as the click listener for its back and next
 * views; only a tap on back has an effect, which finishes the screen.
 */
package com.ky.smartmacna.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseActivity;

public class RenameActivity extends BaseActivity implements View.OnClickListener {
    TextView tvBack;
    TextView tvNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename);
        initView();
    }
    public void initView() {
        tvNext = findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Both views send their taps here, and the view id selects the branch.
        int i = v.getId();
        if (i == R.id.tvBack) {  // 返回
            finish();
        }
    }
}
