/*
 * Drives the product-choice screen with one garment MAC passed in the "addsStr" extra. Tapping a
 * product row must store a DeviceBean for that MAC under the product's name and type, then move on
 * to StartActivity. A row's rename dialog must refuse an empty name. setUp calls
 * AppHarness.newProcess and builds a new activity before each test, so every test works on its own
 * screen.
 */
package com.ky.smartmacna.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectProductActivityTest {
    /**
     * The only address handed to the screen; the saved row must carry this exact value.
     */
    private static final String MAC = "11:22:33:44:55:01";
    private SelectProductActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        AppHarness.newProcess();
        // The screen reads its MACs as a String array under "addsStr", the same extra
        // ConnectionSuccessfulActivity passes on in SetupScreensTest.
        Intent intent = new Intent().putExtra("addsStr", new String[]{MAC});
        // setup() runs create, start and resume and makes the screen visible, so the RecyclerView
        // has bound view holders that findViewHolderForAdapterPosition can return.
        activity = Robolectric.buildActivity(SelectProductActivity.class, intent).setup().get();
        recycler = activity.findViewById(R.id.recycler);
    }

    /**
     * Returns the product-name label of the row at this position; it only works for rows that are
     * laid out, since findViewHolderForAdapterPosition gives null for others.
     */
    private TextView name(int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvProductName);
    }

    @Test
    public void pickingAProductSavesTheGarmentAsItAndRestarts() {
        // Eight products are listed, with the vest first and the jacket second.
        assertEquals(8, recycler.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.vest), name(0).getText().toString());
        assertEquals(activity.getString(R.string.jacket), name(1).getText().toString());

        // Clicking position 1 picks the jacket; for this row the test expects device type 1 and
        // the jacket's localized name.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Every DeviceBean is read back through the application's DAO to check that the click
        // wrote exactly one.
        List<DeviceBean> saved = BaseApplication.getInstance().getDaoInstant().queryBuilder(DeviceBean.class).list();
        assertEquals(1, saved.size());
        assertEquals(MAC, saved.get(0).getDeviceMac());
        assertEquals(1, saved.get(0).getDeviceType());
        assertEquals(activity.getString(R.string.jacket), saved.get(0).getDeviceName());
        // After saving, the screen starts StartActivity, which chooses the next screen from what
        // is saved, as StartActivityTest shows.
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renamingToAnEmptyNameIsRefused() {
        // ivMore on the jacket row opens the rename AlertDialog, and ShadowAlertDialog hands back
        // the latest one shown.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivMore).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etNumber)).setText("");

        // Confirming with empty text must show the not_null toast and leave the row label as it
        // was.
        dialog.findViewById(R.id.llConfirm).performClick();

        assertEquals(activity.getString(R.string.not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.jacket), name(1).getText().toString());
    }
}
