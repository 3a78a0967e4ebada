package com.ky.smartmacna;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.main.MainActivity;
import com.ky.smartmacna.service.LGNotification;
import com.ky.smartmacna.tools.BluetoothManage;
import com.ky.smartmacna.tools.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: clears the process-wide state that a real app would lose with its process between
 * tests, and sets up the phone's Bluetooth and the garments around it.
 */
public final class AppHarness {
    private AppHarness() {
    }

    /** A new process: no event subscribers or sticky events, no singletons kept from before, no garment around. */
    public static void newProcess() {
        System.clearProperty("fastble.devices");
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(BaseApplication.class, "instance", null);
        setStatic(BluetoothManage.class, "instance", null);
        setStatic(MainActivity.class, "isActive", false);
        setStatic(LGNotification.class, "mNitfCount", 0);
    }

    /**
     * The phone with Bluetooth on and its permissions granted, and these garments in range
     * (the stand-in's setting: MAC/name/battery%,...).
     */
    public static void garmentsAround(String devices) {
        System.setProperty("fastble.devices", devices);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.BLE_LOCATION_ANDROID13);
    }

    /** Saves a garment as product choice does: type and name, shown in the main view, no group. */
    public static DeviceBean saveGarment(String mac, String name, int type, int sortId) {
        DeviceBean bean = new DeviceBean();
        bean.setDeviceMac(mac);
        bean.setDeviceName(name);
        bean.setDeviceType(type);
        bean.setViewState(1);
        bean.setSortId(sortId);
        bean.setGroupId(0L);
        BaseApplication.getInstance().getDaoInstant().insert(bean);
        return bean;
    }

    /** What the event bus's subscribers throw: the bus only logs it, the screen or service goes on half done. */
    public static class Faults {
        public final List<Throwable> thrown = new ArrayList<>();

        public static Faults listen() {
            Faults faults = new Faults();
            EventBus.getDefault().register(faults);
            return faults;
        }

        @Subscribe
        public void onFault(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    /** A private field's value, for state the app keeps to itself. */
    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
