/*
 * Exercises the home screen with three garments in range: jacket at 85%, pants at 60% and sock at
 * 15%. Each test saves garments to the database with a type and sortId, opens the screen, and
 * connects garments through BluetoothManage. Helpers find views inside a row by adapter position
 * and idle the main looper for 50 ms after each click or connect, so posted UI and BLE callbacks
 * run. Results are read from the row views, from the saved DeviceBean, and from what the garment
 * received: its frames, gear and timer.
 */
package com.ky.smartmacna.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.SimulatedGarment;
import com.ky.smartmacna.AppHarness;
import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.bean.GroupDeviceBean;
import com.ky.smartmacna.setting.SettingActivity;
import com.ky.smartmacna.tools.AlarmDialog;
import com.ky.smartmacna.tools.BluetoothManage;
import com.ky.smartmacna.tools.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String JACKET = "11:22:33:44:55:01";
    private static final String PANTS = "11:22:33:44:55:02";
    private static final String SOCK = "11:22:33:44:55:03";
    private static final String GLOVES = "11:22:33:44:55:04";
    /**
     * Set by openHome; every helper that touches views needs openHome to have run first.
     */
    private MainActivity home;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        AppHarness.newProcess();
        AppHarness.garmentsAround(JACKET + "/MACNA-J/85," + PANTS + "/MACNA-P/60," + SOCK + "/MACNA-S/15");
    }

    private void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        recycler = home.findViewById(R.id.recycler);
        // Lets the first load of saved garments, posted after setup, fill the list.
        idle();
    }

    private void openHomeWithJacketConnected() {
        // sortId 0 puts the jacket in row 0.
        AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        openHome();
        connect(JACKET);
    }

    private void openHomeWithJacketAndPantsConnected() {
        AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        // sortId 1 puts the pants in row 1, after the jacket.
        AppHarness.saveGarment(PANTS, "Pants", 2, 1);
        openHome();
        connect(JACKET);
        connect(PANTS);
    }

    /** Connects a saved garment as BleService does, through BluetoothManage. */
    private void connect(String mac) {
        // This is the same call the app's reconnect path makes; the idle after it lets the
        // connection and the garment's first report arrive.
        BluetoothManage.getInstance().connectBle(mac, 1);
        idle();
    }

    private static void idle() {
        // Only tasks due within 50 ms run, so longer timers stay pending until a test waits for
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private View view(int position, int id) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the row
        // must be on screen; that is why one test uses a taller screen for four rows.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void click(int position, int id) {
        view(position, id).performClick();
        idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private static byte[] lastFrame(String mac) {
        // Frames are kept in the order they were sent, so the last one is the newest; a garment
        // that received nothing makes get(-1) throw.
        List<byte[]> frames = SimulatedGarment.find(mac).getReceived();
        return frames.get(frames.size() - 1);
    }

    private static DeviceBean saved(String mac) {
        // Scans every saved row; null means the garment is no longer saved, which the delete test
        // relies on.
        for (DeviceBean bean : BaseApplication.getInstance().getDaoInstant().queryBuilder(DeviceBean.class).list()) {
            if (bean.getDeviceMac().equals(mac)) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void savedGarmentsAreListedInSortIdOrderNotConnectedAtFirst() {
        // Saved in reverse sortId order, so the order on screen can only come from sortId and not
        // from insert order.
        AppHarness.saveGarment(PANTS, "Pants", 2, 1);
        AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        openHome();

        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("Jacket", ((TextView) view(0, R.id.tvC0Name)).getText().toString());
        assertEquals("Pants", ((TextView) view(1, R.id.tvC0Name)).getText().toString());
        // A garment that is not connected shows only its first cell; the control cell appears once
        // it connects.
        assertEquals(View.VISIBLE, view(0, R.id.llCell0).getVisibility());
        assertEquals(View.GONE, view(0, R.id.llCell1).getVisibility());
    }

    @Test
    public void aHeatTapSendsTheNextGearAndTheGarmentReportsIt() {
        openHomeWithJacketConnected();
        assertEquals(View.VISIBLE, view(0, R.id.llCell1).getVisibility());

        click(0, R.id.ivHeat);

        // The whole frame is compared byte for byte, so any change to how the heat command is
        // encoded must change this expected value too.
        byte[] heat1 = {(byte) 0xAA, 0x55, 0x01, 0x02, 0x03, 0x01, (byte) 0xFE};
        assertArrayEquals(heat1, lastFrame(JACKET));
        // From gear 0 one tap gives gear 1, both on the garment and in the saved row.
        assertEquals(1, SimulatedGarment.find(JACKET).getGear());
        assertEquals(1, saved(JACKET).getHeatGear());
    }

    /** The finger leaves the timer bar. */
    private static void letGo(SeekBar seekBar) {
        // The listener is called directly, because setProgress alone never reports a finger
        // lifting, and only that call saves and sends the timer.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
    }

    @Test
    public void theTimerSeekBarSavesTheMinutesAndSendsTheTimerFrame() {
        openHomeWithJacketConnected();
        click(0, R.id.llMore);
        click(0, R.id.ivC2Timer);
        SeekBar seekBar = (SeekBar) view(0, R.id.sbSetTimer);

        // 30 minutes gives 30 × 60 = 1800 seconds, as asserted below.
        seekBar.setProgress(30);
        letGo(seekBar);

        assertEquals(1800, saved(JACKET).getTimingTime());
        byte[] frame = lastFrame(JACKET);
        // Only the first seven bytes are compared; the time value is checked through what the
        // garment reports.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x01, 0x03, 0x04, 0x07, 0x08}, Arrays.copyOf(frame, 7));
        assertEquals(1800, SimulatedGarment.find(JACKET).getTimingSeconds());

        // opened again and let go where it stands, it keeps the minutes
        click(0, R.id.llC3Back);
        click(0, R.id.ivC2Timer);
        seekBar = (SeekBar) view(0, R.id.sbSetTimer);
        // Letting go without moving must keep 1800 and not reset the timer to 0.
        letGo(seekBar);
        assertEquals(1800, saved(JACKET).getTimingTime());
        assertEquals(1800, SimulatedGarment.find(JACKET).getTimingSeconds());
    }

    @Test
    public void aGroupTimerLetGoWhereItStandsKeepsTheMinutesOfTheGroup() {
        openHomeWithJacketAndPantsConnected();
        // The two rows merge into one group row at position 0, so the group's controls are in row
        // 0 from here on.
        group(0, 1);
        click(0, R.id.llGC1More);
        click(0, R.id.ivGC2Timer);
        SeekBar seekBar = (SeekBar) view(0, R.id.sbGC3SetTimer);
        // 20 minutes gives 1200 seconds.
        seekBar.setProgress(20);
        letGo(seekBar);

        click(0, R.id.llGC3Back);
        click(0, R.id.ivGC2Timer);
        seekBar = (SeekBar) view(0, R.id.sbGC3SetTimer);
        letGo(seekBar);

        // The time is saved on the jacket and sent to the pants, so one release on the group row
        // reaches every member.
        assertEquals(1200, saved(JACKET).getTimingTime());
        assertEquals(1200, SimulatedGarment.find(PANTS).getTimingSeconds());
    }

    @Test
    public void theBottomBarPausesTimesAndPowersOffAllGarments() {
        openHomeWithJacketAndPantsConnected();

        // One press of the bottom bar's status button brings every connected garment to gear 1.
        click(R.id.ivStatu);
        assertEquals(1, SimulatedGarment.find(JACKET).getGear());
        assertEquals(1, SimulatedGarment.find(PANTS).getGear());

        click(R.id.ivTimer);
        // The timer button opens the timer cell on every row, not just one.
        assertEquals(View.VISIBLE, view(0, R.id.llCell3).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.llCell3).getVisibility());

        click(R.id.ivOnOff);
        // Byte 4 is where the heat frame above carried 0x03; here both garments got the frame with
        // 0x05 there, and both then report gear 0.
        assertEquals(0x05, lastFrame(JACKET)[4]);
        assertEquals(0x05, lastFrame(PANTS)[4]);
        assertEquals(0, SimulatedGarment.find(JACKET).getGear());
        assertEquals(0, SimulatedGarment.find(PANTS).getGear());
    }

    @Test
    public void groupingTwoGarmentsMergesThemAndDeletingTheGroupSplitsThem() {
        openHomeWithJacketAndPantsConnected();

        // The row's arrange button turns on grouping mode, which shows the merge button.
        click(0, R.id.ivArrange);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvGroup).getVisibility());
        ((CheckBox) view(0, R.id.chkSelect)).setChecked(true);
        ((CheckBox) view(1, R.id.chkSelect)).setChecked(true);
        click(R.id.tvGroup);

        assertEquals(1, recycler.getAdapter().getItemCount());
        // A group id of 0 means no group, as saveGarment sets it, so a merge must give a positive
        // id shared by both members.
        long groupId = saved(JACKET).getGroupId();
        assertTrue(groupId > 0);
        assertEquals(groupId, (long) saved(PANTS).getGroupId());

        click(0, R.id.llGC1More);
        // Close, then Yes, deletes the group; its members go back to separate rows with groupId 0.
        click(0, R.id.ivGC2Close);
        click(0, R.id.tvGC4Yes);
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(0L, (long) saved(JACKET).getGroupId());
    }

    /** Ticks these rows in grouping mode, opened on the first of them, and merges them. */
    private void group(int... positions) {
        // Grouping mode is opened from the first listed row.
        click(positions[0], R.id.ivArrange);
        for (int position : positions) {
            ((CheckBox) view(position, R.id.chkSelect)).setChecked(true);
        }
        click(R.id.tvGroup);
    }

    @Test
    @Config(qualifiers = "h1500dp") // four rows in view
    public void aSecondGroupGetsAnIdOfItsOwn() {
        // Replaces the setUp list so that the gloves, at 50%, are in range too.
        AppHarness.garmentsAround(JACKET + "/MACNA-J/85," + PANTS + "/MACNA-P/60," + SOCK + "/MACNA-S/15," + GLOVES + "/MACNA-G/50");
        // sortIds 3 and 2 put the sock in row 2 and the gloves in row 3.
        AppHarness.saveGarment(GLOVES, "Gloves", 4, 3);
        AppHarness.saveGarment(SOCK, "Sock", 5, 2);
        openHomeWithJacketAndPantsConnected();
        connect(SOCK);
        connect(GLOVES);

        // Rows 2 and 3 are grouped first, so the second merge must not reuse the first group's id.
        group(2, 3);
        group(0, 1);

        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(saved(SOCK).getGroupId(), saved(GLOVES).getGroupId());
        assertTrue(saved(JACKET).getGroupId() != (long) saved(SOCK).getGroupId());
    }

    @Test
    public void groupingASingleGarmentIsRefused() {
        AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        AppHarness.saveGarment(PANTS, "Pants", 2, 1);
        openHome();
        // Only the jacket is connected; the pants stay unconnected.
        connect(JACKET);
        click(0, R.id.ivArrange);
        ((CheckBox) view(0, R.id.chkSelect)).setChecked(true);

        // With one row ticked, the merge is refused with a toast, and nothing is saved or merged.
        click(R.id.tvGroup);

        assertEquals(home.getString(R.string.choose_multiple_merge), ShadowToast.getTextOfLatestToast());
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(0L, (long) saved(JACKET).getGroupId());
    }

    @Test
    public void deleteAsksThenRemovesTheGarment() {
        openHomeWithJacketConnected();
        click(0, R.id.llMore);
        click(0, R.id.ivC2Close);
        // No closes the prompt and leaves the row in place with its more cell still open.
        click(0, R.id.tvC4No);
        assertEquals(View.VISIBLE, view(0, R.id.llCell2).getVisibility());

        click(0, R.id.ivC2Close);
        // Yes removes the garment from the database and from the list, and disconnects it.
        click(0, R.id.tvC4Yes);

        assertEquals(null, saved(JACKET));
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertFalse(BleManager.getInstance().isConnected(JACKET));
    }

    @Test
    public void draggingARowSavesTheNewOrderAndItsControlsFollowIt() {
        openHomeWithJacketAndPantsConnected();
        // The connected row's control cell serves as the drag handle.
        View handle = view(0, R.id.llCell1);
        int[] at = new int[2];
        // Window coordinates are used because the events are sent to the decor view.
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        float rowHeight = recycler.findViewHolderForAdapterPosition(0).itemView.getHeight();

        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y + 1); // taken by the recycler's intercept, as on a phone
        // Moving 1.2 row heights carries the dragged row past the middle of the next row, so the
        // two rows swap.
        touch(MotionEvent.ACTION_MOVE, x, y + rowHeight * 1.2f);
        touch(MotionEvent.ACTION_UP, x, y + rowHeight * 1.2f);
        // One second lets the drop animation finish and the new order be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The jacket and pants swap sortIds, 0 to 1 and 1 to 0.
        assertEquals(1, saved(JACKET).getSortId());
        assertEquals(0, saved(PANTS).getSortId());
        // The jacket's frame count is taken before the tap, so the check can show it receives
        // nothing.
        int jacketFrames = SimulatedGarment.find(JACKET).getReceived().size();
        // After the swap, row 0 belongs to the pants, so its heat tap must reach only the pants.
        click(0, R.id.ivHeat);
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x01, 0x02, 0x03, 0x01, (byte) 0xFE}, lastFrame(PANTS));
        assertEquals(jacketFrames, SimulatedGarment.find(JACKET).getReceived().size());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatching through the decor view lets the recycler intercept the gesture, just as it
        // does on a device.
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    @Test
    public void lowBatteryShowsTheAlarmOnceWithTheSetSoundUntilConfirmed() {
        // The alarm settings are read from preferences; with Vibrate at 0 the test expects no
        // vibration.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "Vibrate", 0);
        // The sock reports 15% battery, which is low enough to bring up the alarm once it
        // connects.
        AppHarness.saveGarment(SOCK, "Sock", 5, 0);
        openHome();
        connect(SOCK);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlarmDialog && dialog.isShowing());
        assertEquals(15, saved(SOCK).getElectricQuantity());
        // Two seconds lets the alarm sound be played; the sound pool is a private field of
        // MainActivity.connectedSound, read by reflection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf((SoundPool) AppHarness.field(MainActivity.connectedSound, "soundPool")).wasResourcePlayed(R.raw.heartbeat));
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());

        dialog.findViewById(R.id.tvAlarmConfirm).performClick();
        // Confirming clears the saved alarm flag to 0, so later reports from the sock do not alarm
        // again.
        assertEquals(0, saved(SOCK).getAlarmFlag());
        click(0, R.id.ivHeat);
        // The latest dialog is still the same closed one, so the heat tap's report opened no new
        // alarm.
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
    }

    @Test
    public void lowBatteryInTheBackgroundPostsANotification() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // A cached process importance makes the app look as if it is in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        AppHarness.saveGarment(SOCK, "Sock", 5, 0);
        openHome();
        // Set after openHome, so the screen opens normally and only the connect sees the app in
        // the background.
        shadowOf(am).setProcesses(List.of(process));

        connect(SOCK);

        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and no alarm dialog is shown.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theOrientationEntryAsksForLandscape() {
        openHome();
        click(R.id.llOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.getRequestedOrientation());
        // The label then offers the other mode, portrait.
        assertEquals("PORTRAIT", ((TextView) home.findViewById(R.id.tvOrientation)).getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheGarmentsRunAcross() {
        AppHarness.saveGarment(JACKET, "Jacket", 1, 0);
        openHome();
        // In landscape the list lays out horizontally and hides the entry for adding a new device.
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) recycler.getLayoutManager()).getOrientation());
        assertEquals(View.GONE, home.findViewById(R.id.llNewDev).getVisibility());
        assertEquals("Jacket", ((TextView) view(0, R.id.tvC0Name)).getText().toString());
    }

    @Test
    public void backOnceWarnsTheMenuOpensSettingsAndBackAgainExits() {
        openHome();
        home.onBackPressed();
        // The first back press only warns with a toast and leaves the screen open.
        assertEquals(home.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        click(R.id.ivMenu);
        click(R.id.llSettings);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        assertTrue(home.isFinishing());
        // The second back press finishes the screen and also kills the app's process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void garmentsAreListedSingleOrByGroupInSortOrder() {
        openHome();
        List<DeviceBean> beans = new ArrayList<>();
        // Each pair is {groupId, sortId}; two beans share group 5, and two have no group.
        long[][] groupAndSort = {{0, 2}, {5, 1}, {5, 0}, {0, 3}};
        for (long[] gs : groupAndSort) {
            DeviceBean bean = new DeviceBean();
            bean.setGroupId(gs[0]);
            bean.setSortId((int) gs[1]);
            beans.add(bean);
        }
        // One member of group 5 is marked with connection status 2, which the group row must
        // carry.
        beans.get(1).setConnectionStatu(2);

        // getMyList builds one row per group and one per single garment, with members and rows
        // ordered by sortId: group 5 (members with sortIds 0 and 1) first, then the singles with
        // sortIds 2 and 3.
        List<GroupDeviceBean> rows = home.getMyList(beans);

        assertEquals(3, rows.size());
        assertEquals(5L, (long) rows.get(0).getGroupId());
        assertEquals(Arrays.asList(beans.get(2), beans.get(1)), rows.get(0).getGroupDevList());
        assertEquals(2, rows.get(0).getConnectionStatu());
        assertEquals(beans.get(0), rows.get(1).getGroupDevList().get(0));
        assertEquals(beans.get(3), rows.get(2).getGroupDevList().get(0));
    }

    @Test
    public void aSwitchReportTurnsHeatOffAndOnForAll() {
        openHomeWithJacketAndPantsConnected();
        click(0, R.id.ivHeat);
        // Two taps leave the jacket at gear 2, which the switch-on report below must bring back.
        click(0, R.id.ivHeat);

        // The jacket's switch report with the off value is fed straight into the parser, and it
        // turns off every connected garment, not just the jacket.
        home.analyticalData(JACKET, new byte[]{(byte) 0xAA, 0x55, 0x01, 0x02, 0x06, 0x00, (byte) 0xFA});
        idle();
        assertEquals(0, SimulatedGarment.find(JACKET).getGear());
        assertEquals(0, SimulatedGarment.find(PANTS).getGear());

        // The switch report with the on value brings the jacket back to gear 2, and the pants get
        // gear 1.
        home.analyticalData(JACKET, new byte[]{(byte) 0xAA, 0x55, 0x01, 0x02, 0x06, 0x01, (byte) 0xFB});
        idle();
        assertEquals(2, SimulatedGarment.find(JACKET).getGear());
        assertEquals(1, SimulatedGarment.find(PANTS).getGear());
    }
}
