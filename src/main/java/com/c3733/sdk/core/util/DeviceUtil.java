/*
 * Small device helpers: a Wi-Fi MAC address read from the network interfaces, a random UUID,
 * today's date as text and an email compose intent.
 */
package com.c3733.sdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * @return wlan0 的 MAC 地址，读不到时为 02:00:00:00:00:00
     */
    public static String getMacAddress(Context context) {
        try {
            // The first interface named wlan0, in any letter case, that has a hardware address
            // wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two uppercase hex digits, negative bytes included, so
                        // {0x0A, (byte) 0xFF} gives "0A:FF"; a colon goes only between bytes.
                        builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // Any exception, or no matching wlan0, ends here with this fixed value.
        return "02:00:00:00:00:00";
    }

    public static String generateUuid(Context context) {
        // A new random value on every call; nothing is stored.
        return UUID.randomUUID().toString();
    }

    /**
     * @return 今天的日期，如 2026-12-16
     */
    public static String today() {
        // Fixed yyyy-MM-dd pattern, in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static void sendEmail(Context context, String email, String subject, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached, among other errors, when no app handles the mailto intent.
            ToastUtil.show("未找到相关应用");
            Logger.error(e);
        }
    }
}
