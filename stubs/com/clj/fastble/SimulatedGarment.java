/*
 * Stand-in for the heated garments themselves (a device no machine here has), used by the FastBle
 * stand-in BleManager. The garments are configured by the system property fastble.devices, a comma
 * separated list of MAC/name/battery%, e.g. 11:22:33:44:55:01/MACNA-J/85,11:22:33:44:55:02/MACNA-B/15.
 * A garment takes the app's frames AA 55 01 len cmd data... xor (xor = XOR of the bytes before it):
 * 0x02 status query, 0x03 set gear (data[5]), 0x04 set timer (data[5..6] seconds), 0x05 power off;
 * it answers each with its status report AA 55 01 06 02 battery gear timingHi timingLo xor.
 */
package com.clj.fastble;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimulatedGarment {
    public static final String DEVICES_PROPERTY = "fastble.devices";

    private static final Map<String, SimulatedGarment> garments = new LinkedHashMap<>();

    private final String mac;
    private final String name;
    private final int battery;
    private int gear;
    private int timingSeconds;
    private final List<byte[]> received = new ArrayList<>();

    private SimulatedGarment(String mac, String name, int battery) {
        this.mac = mac;
        this.name = name;
        this.battery = battery;
    }

    /** The garments the setting lists now; one keeps its state while the setting names its MAC. */
    static synchronized List<SimulatedGarment> configured() {
        List<SimulatedGarment> list = new ArrayList<>();
        String setting = System.getProperty(DEVICES_PROPERTY, "");
        for (String entry : setting.split(",")) {
            String[] parts = entry.trim().split("/");
            if (parts.length != 3) {
                continue;
            }
            SimulatedGarment garment = garments.get(parts[0]);
            if (garment == null) {
                garment = new SimulatedGarment(parts[0], parts[1], Integer.parseInt(parts[2].trim()));
                garments.put(parts[0], garment);
            }
            list.add(garment);
        }
        return list;
    }

    /** The configured garment with this MAC, or null. */
    public static SimulatedGarment find(String mac) {
        for (SimulatedGarment garment : configured()) {
            if (garment.mac.equals(mac)) {
                return garment;
            }
        }
        return null;
    }

    /** Forgets every garment's state, as when the garments are switched off and on again. */
    static synchronized void resetAll() {
        garments.clear();
    }

    /** Takes one frame from the app; returns the status report, or null for a frame it rejects. */
    synchronized byte[] receive(byte[] frame) {
        received.add(frame.clone());
        if (frame.length < 6 || (frame[0] & 0xFF) != 0xAA || (frame[1] & 0xFF) != 0x55 || frame[2] != 1
                || checksum(frame) != frame[frame.length - 1]) {
            return null;
        }
        switch (frame[4]) {
            case 0x02:
                break;
            case 0x03:
                gear = frame[5] & 0xFF;
                break;
            case 0x04:
                if (frame.length < 8) {
                    return null;
                }
                timingSeconds = ((frame[5] & 0xFF) << 8) | (frame[6] & 0xFF);
                break;
            case 0x05:
                gear = 0;
                break;
            default:
                return null;
        }
        byte[] report = new byte[]{(byte) 0xAA, 0x55, 0x01, 0x06, 0x02, (byte) battery, (byte) gear,
                (byte) (timingSeconds >> 8), (byte) timingSeconds, 0};
        report[report.length - 1] = checksum(report);
        return report;
    }

    private static byte checksum(byte[] frame) {
        byte xor = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            xor ^= frame[i];
        }
        return xor;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public synchronized int getGear() {
        return gear;
    }

    public synchronized int getTimingSeconds() {
        return timingSeconds;
    }

    /** Every frame the app wrote to this garment, in order. */
    public synchronized List<byte[]> getReceived() {
        return new ArrayList<>(received);
    }
}
