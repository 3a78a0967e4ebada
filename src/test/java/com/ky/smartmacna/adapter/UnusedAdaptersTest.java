/*
 * Each test fills an adapter with two items and registers a listener that records tapped positions
 * into clicks. It then hands the adapter to bindAndTapSecondRow, which lays out a RecyclerView at
 * a fixed size and checks that both rows exist. The helper taps the second row's clickable view
 * and checks that only position 1 was reported. The test then reads text from that row.
 */
package com.ky.smartmacna.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.bean.GroupBean;
import com.ky.smartmacna.bean.ProductTypeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list adapters no screen uses yet: each binds its rows and reports a tap with the row's position. */
@RunWith(RobolectricTestRunner.class)
public class UnusedAdaptersTest {
    /**
     * Wrapping the application in the app theme lets row layouts resolve the theme attributes they
     * use when they are inflated.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears static state such as the event bus and the application singleton, which the
        // adapters or their rows might otherwise share with earlier tests.
        AppHarness.newProcess();
    }

    /** Lays the adapter out in a list, taps its second row's view `clickId` and returns that row. */
    private View bindAndTapSecondRow(RecyclerView.Adapter<?> adapter, int clickId) {
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        // Without an explicit measure and layout the recycler creates no child views; 320 by 480
        // pixels is enough for both rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 320, 480);
        // The count must be exactly 2, because getChildAt(1) below has to be the second item.
        assertEquals(2, recycler.getChildCount());
        View row = recycler.getChildAt(1);
        row.findViewById(clickId).performClick();
        // Requiring exactly [1] catches a listener that fires twice or reports the wrong position.
        assertEquals(Arrays.asList(1), clicks);
        return row;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void groupAdapter() {
        List<GroupBean> groups = new ArrayList<>();
        for (String name : new String[]{"Family", "Work"}) {
            GroupBean group = new GroupBean();
            group.setGroupName(name);
            groups.add(group);
        }
        GroupAdapter adapter = new GroupAdapter(context, groups);
        adapter.setOnItemClickListener((v, pos) -> clicks.add(pos));
        // Names are bound in list order, so the second row shows the second group, Work.
        assertEquals("Work", text(bindAndTapSecondRow(adapter, R.id.llItemGroup), R.id.tvGroup));
    }

    @Test
    public void groupDeviceAdapter() {
        List<DeviceBean> devices = new ArrayList<>();
        for (String mac : new String[]{"11:22:33:44:55:01", "11:22:33:44:55:02"}) {
            DeviceBean device = new DeviceBean();
            device.setDeviceName("Jacket");
            device.setDeviceMac(mac);
            devices.add(device);
        }
        GroupDeviceAdapter adapter = new GroupDeviceAdapter(context, devices);
        adapter.setOnItemClickListener((v, pos) -> clicks.add(pos));
        // This text field shows the device name and the MAC joined by a dot, as in
        // Jacket.11:22:33:44:55:02.
        assertEquals("Jacket.11:22:33:44:55:02", text(bindAndTapSecondRow(adapter, R.id.rlDevice), R.id.tvMac));
    }

    @Test
    public void productTypeAdapter() {
        List<ProductTypeBean> types = new ArrayList<>();
        for (String name : new String[]{"Left", "Right"}) {
            ProductTypeBean type = new ProductTypeBean();
            type.setTypeName(name);
            types.add(type);
        }
        ProductTypeAdapter adapter = new ProductTypeAdapter(context, types);
        adapter.setOnItemClickListener((v, pos) -> clicks.add(pos));
        assertEquals("Right", text(bindAndTapSecondRow(adapter, R.id.rlProductType), R.id.tvRightLeft));
    }

    @Test
    public void searchDeviceAdapter() {
        // This adapter takes plain name strings rather than beans.
        SearchDeviceAdapter adapter = new SearchDeviceAdapter(context, Arrays.asList("MACNA-J", "MACNA-P"));
        adapter.setOnItemClickListener((v, pos) -> clicks.add(pos));
        // The selection is set before layout, so only row 0 is bound as selected.
        adapter.setSelectedPosition(0);
        View row = bindAndTapSecondRow(adapter, R.id.rlDevice);
        assertEquals("MACNA-P", text(row, R.id.tvMac));
        // Tapping row 1 leaves its tick icon hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ivSelect).getVisibility());

        // a new scan's list replaces the old one
        adapter.setData(Arrays.asList("MACNA-G"));
        // setData replaces the list rather than appending to it, so the count is 1, not 3.
        assertEquals(1, adapter.getItemCount());
    }
}
