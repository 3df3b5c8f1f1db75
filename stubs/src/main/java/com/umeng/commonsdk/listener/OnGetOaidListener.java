/*
 * Stand-in for Umeng's OAID listener (com.umeng.commonsdk, not served).
 */
package com.umeng.commonsdk.listener;

/**
 * Receives the device's OAID.
 */
public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
