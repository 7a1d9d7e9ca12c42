package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One device found by a Bluetooth scan: its MAC and signal strength.
 */
public class BleBean implements Serializable {
	private String mac;
	private int rssi;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	/** Sorts the scan results in place, strongest signal (nearest device) first. */
	public static void arraysList(ArrayList<BleBean> bleBeen) {
		Collections.sort(bleBeen, new Comparator<BleBean>() {
			@Override
			public int compare(BleBean a, BleBean b) {
				return Integer.compare(b.rssi, a.rssi);
			}
		});
	}
}
