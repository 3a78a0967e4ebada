/*
 * Lets the user choose which product type a batch of new device MAC addresses belongs to, then
 * stores one DeviceBean per address and opens StartActivity. onCreate reads the "addsStr" array
 * from the Intent, initView sets up the RecyclerView with ProductAdapter, and initData loads the
 * stored devices, builds eight fixed products and sorts them by their sort field. onItemClick
 * either stores the devices for the tapped product or, for the more icon, opens resetName.
 * resetName changes the product's name in mList and refreshes the adapter, and that edited name is
 * the one later stored on each device.
 */
package com.ky.smartmacna.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.smartmacna.R;
import com.ky.smartmacna.adapter.ProductAdapter;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DaoSession;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.bean.ProductBean;
import com.ky.smartmacna.tools.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectProductActivity extends BaseActivity implements View.OnClickListener, ProductAdapter.OnItemClickListener {
    private static final String TAG = "SelectProductActivity";
    Context mContext;
    private RecyclerView recycler;
    private ProductAdapter mAdapter;
    /**
     * MAC addresses from the caller; initData wraps this with Arrays.asList, so it must be set
     * before initData runs.
     */
    String[] addsStr;
    private DaoSession daoSession;
    List<DeviceBean> myDeviceList = new ArrayList<>();
    List<String> macList = new ArrayList<>();
    List<DeviceBean> addDeviceList = new ArrayList<>();
    private List<ProductBean> mList = new ArrayList<>();
    int curSelectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application's add-device list, which StartActivity clears
        // once devices exist.
        BaseApplication.getInstance().addDevActivity(this);
        setContentView(R.layout.activity_select_product);
        mContext = SelectProductActivity.this;

        daoSession = ((BaseApplication) getApplication()).getDaoInstant();
        Intent intent = getIntent();
        if (intent != null) {
            addsStr = intent.getStringArrayExtra("addsStr");
        }

        initView();
        initData();
    }

    public void initView() {
        mAdapter = new ProductAdapter(mContext, mList);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager((mContext)));
        Drawable divider = ContextCompat.getDrawable(mContext, R.drawable.dividing_line);
        recycler.addItemDecoration(new SimpleDividerItemDecoration(SelectProductActivity.this, divider, 5));
        mAdapter.setOnItemClickListener(SelectProductActivity.this);
        recycler.setAdapter(mAdapter);
        recycler.setItemAnimator(new DefaultItemAnimator());
    }

    public void initData() {
        // 查询本地表 deviceBeans
        myDeviceList = daoSession.queryBuilder(DeviceBean.class).list();
        // Fixed-size list view over the array; indexOf on it gives each address's position within
        // the batch.
        macList = Arrays.asList(addsStr);  // new device adds
        // 第一款产品"战斗服"
        ProductBean productBeanJacket = new ProductBean();
        productBeanJacket.setProductName(mContext.getResources().getString(R.string.jacket));
        productBeanJacket.setProductPhoto(R.mipmap.setup_icon_jacket);
        productBeanJacket.setProductType(1);
        productBeanJacket.setSort(2);
        mList.add(productBeanJacket);

        // 第二款产品"战斗裤"
        ProductBean productBeanPants = new ProductBean();
        productBeanPants.setProductName(mContext.getResources().getString(R.string.pants));
        productBeanPants.setProductPhoto(R.mipmap.setup_icon_pants);
        productBeanPants.setProductType(2);
        productBeanPants.setSort(3);
        mList.add(productBeanPants);

        // 第三款产品"战斗手套-右手"
        ProductBean productBeanGlove1 = new ProductBean();
        productBeanGlove1.setProductName(mContext.getResources().getString(R.string.glove));
        productBeanGlove1.setProductPhoto(R.mipmap.setup_icon_glove_r);
        productBeanGlove1.setProductType(3);
        productBeanGlove1.setSort(4);
        mList.add(productBeanGlove1);

        // 第四款产品"战斗手套-左手"
        ProductBean productBeanGlove2 = new ProductBean();
        // The left glove shares the right glove's name string; only the icon and the type (4
        // versus 3) tell them apart.
        productBeanGlove2.setProductName(mContext.getResources().getString(R.string.glove));
        productBeanGlove2.setProductPhoto(R.mipmap.setup_icon_glove_l);
        productBeanGlove2.setProductType(4);
        productBeanGlove2.setSort(5);
        mList.add(productBeanGlove2);

        // 第五款产品"战斗靴-右脚"
        ProductBean productBeanSock1 = new ProductBean();
        productBeanSock1.setProductName(mContext.getResources().getString(R.string.sock));
        productBeanSock1.setProductPhoto(R.mipmap.setup_icon_sock_r);
        productBeanSock1.setProductType(5);
        productBeanSock1.setSort(6);
        mList.add(productBeanSock1);

        // 第六款产品"战斗靴-左脚"
        ProductBean productBeanSock2 = new ProductBean();
        productBeanSock2.setProductName(mContext.getResources().getString(R.string.sock));
        productBeanSock2.setProductPhoto(R.mipmap.setup_icon_sock_l);
        productBeanSock2.setProductType(6);
        productBeanSock2.setSort(7);
        mList.add(productBeanSock2);

        // 第七款产品"战斗服上衣"
        ProductBean productBeanVest = new ProductBean();
        productBeanVest.setProductName(mContext.getResources().getString(R.string.vest));
        productBeanVest.setProductPhoto(R.mipmap.setup_icon_vest);
        productBeanVest.setProductType(7);
        // Sort 1 puts the vest first even though it is added seventh, so the sorted order is vest,
        // jacket, pants, right glove, left glove, right sock, left sock, battery.
        productBeanVest.setSort(1);
        mList.add(productBeanVest);

        // 第八款产品"电池仓"
        ProductBean productBeanBT = new ProductBean();
        productBeanBT.setProductName(mContext.getResources().getString(R.string.bt_battery));
        productBeanBT.setProductPhoto(R.mipmap.setup_icon_battery);
        productBeanBT.setProductType(8);
        productBeanBT.setSort(8);
        mList.add(productBeanBT);
        // 按排序字段，重新排列
        Collections.sort(mList, new Comparator<ProductBean>() {
            @Override
            public int compare(ProductBean lhs, ProductBean rhs) {
                // Ascending by sort; subtracting is enough for the small values 1 to 8 used here.
                return lhs.getSort() - rhs.getSort();
            }
        });
        // The adapter receives the same list object, so its row positions match the sorted mList.
        mAdapter.setData(mList);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the sorted mList, which is also the list the adapter shows.
        ProductBean cur_bean = mList.get(position);
        int i = view.getId();
        if (i == R.id.rlProduct) {
            // Writes one row per address in the batch, each using the tapped product's type and
            // current name.
            for (String mac: macList) {
                DeviceBean deviceBean = new DeviceBean();
                deviceBean.setDeviceMac(mac);
                deviceBean.setDeviceType(cur_bean.getProductType());
                deviceBean.setDeviceName(cur_bean.getProductName());
                deviceBean.setConnectionStatu(2);  // 默认未连接状态
                deviceBean.setViewState(1);  // 可显示页面
                deviceBean.setGroupId(0L);
                // Example: with 3 devices already stored and the batch [A, B], A gets sortId 3 and
                // B gets 4, so the new devices follow the old ones. indexOf returns the first
                // match, so a repeated address in the batch gets the same sortId each time.
                if (myDeviceList != null) {
                    deviceBean.setSortId(myDeviceList.size() + macList.indexOf(mac));
                } else {
                    deviceBean.setSortId(macList.indexOf(mac));
                }
                daoSession.insert(deviceBean);
            }
            // StartActivity will then find a non-empty table and route to the main screen.
            startActivity(new Intent(SelectProductActivity.this, StartActivity.class));
        } else if (i == R.id.ivMore) {
            // Renaming only changes the in-memory bean, so it affects devices stored by a later
            // tap, not rows already saved.
            resetName(cur_bean);
        }
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }
    // 修改产品别名
    public void resetName(final ProductBean productObj) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_edittext, null);
        final EditText etNumber = view.findViewById(R.id.etNumber);
        etNumber.setHint(R.string.hint_rename);
        // The field starts with the product's current name so the user can edit it in place.
        etNumber.setText(productObj.getProductName());
        etNumber.setFocusable(true);
        //设置控件可获得焦点
        etNumber.setFocusableInTouchMode(true);
        etNumber.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard right away, so the user can type without first tapping
        // the field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

        LinearLayout llConfirm = view.findViewById(R.id.llConfirm);
        llConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs on the raw text, so input made only of spaces passes and is
                // then trimmed to an empty name.
                if (etNumber.getText().toString().equals("")) {
                    showLongToast(getResources().getString(R.string.not_null));
                } else {
                    Log.i(TAG, "" + etNumber.getText().toString());
                    productObj.setProductName(etNumber.getText().toString().trim());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard was forced open, so it is hidden explicitly before the dialog
                    // closes.
                    imm.hideSoftInputFromWindow(etNumber.getWindowToken(), 0);
                    dialog.cancel();
                    // Rebinds the same list so the renamed row shows its new name.
                    mAdapter.setData(mList);
                }
            }
        });
        // The dialog gets a separate, freshly inflated copy of the layout; after show() builds the
        // window, setContentView replaces it with view, which carries the listener attached above.
        dialog.setView(((Activity) mContext).getLayoutInflater().inflate(R.layout.alert_dialog_edittext, null));

        dialog.show();
        dialog.getWindow().setContentView(view);
    }
}
