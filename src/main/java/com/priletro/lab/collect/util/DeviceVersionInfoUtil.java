/*
 * Derives streaming settings from a Wi-Fi network name and stores them in the static FFmpegUtils
 * fields Util_IP, Util_Resolution and Util_bitRate, so any later reader of those fields sees
 * whatever the last call set. The second underscore-separated part of the name picks the settings.
 * Unknown tokens and names without an underscore fall back to the same values as 50z.
 */
package com.priletro.lab.collect.util;

public class DeviceVersionInfoUtil {

    /**
     * wifiName must not be null, because replace is called on it directly; an empty name splits
     * into one empty part and takes the fallback.
     */
    public static void resetIPandResolution(String wifiName) {
        // Android gives an SSID in quotes; they are no part of the model.
        String[] nameParts = wifiName.replace("\"", "").split("_");
        // The bit rate is reset first so that only the 65h branch ends with a different value;
        // every other branch and the fallback keep "1M".
        FFmpegUtils.Util_bitRate = "1M";
        // Example: the SSID "\"Cam_65h\"" becomes Cam_65h and splits into Cam and 65h, which gives
        // resolution 720 and bit rate 2M; the name Cam alone gives one part and the fallback.
        if (nameParts != null && nameParts.length >= 2) {
            // Only this check is case-sensitive: a token of 50Z misses it and every later branch,
            // lands in the else, and gets the same values anyway.
            if (nameParts[1].equals("50z")) {
                FFmpegUtils.Util_IP = "192.168.2.1";
                FFmpegUtils.Util_Resolution = "512";
            } else if (nameParts[1].toLowerCase().equals("50s")) {
                FFmpegUtils.Util_IP = "192.168.2.1";
                FFmpegUtils.Util_Resolution = "512";
            } else if (nameParts[1].toLowerCase().equals("65z")) {
                FFmpegUtils.Util_IP = "192.168.2.1";
                FFmpegUtils.Util_Resolution = "512";
            } else if (nameParts[1].toLowerCase().equals("65s")) {
                FFmpegUtils.Util_IP = "192.168.2.1";
                FFmpegUtils.Util_Resolution = "720";
            } else if (nameParts[1].toLowerCase().equals("65h")) {
                FFmpegUtils.Util_IP = "192.168.2.1";
                FFmpegUtils.Util_Resolution = "720";
                FFmpegUtils.Util_bitRate = "2M";
            } else if (nameParts[1].toLowerCase().equals("100z") || nameParts[1].toLowerCase().contains("1m768")) {
                FFmpegUtils.Util_IP = "192.168.0.1";
                FFmpegUtils.Util_Resolution = "768";
            } else if (nameParts[1].toLowerCase().equals("100s") || nameParts[1].toLowerCase().contains("1m1024")) {
                FFmpegUtils.Util_IP = "192.168.0.1";
                FFmpegUtils.Util_Resolution = "1024";
            } else if (nameParts[1].toLowerCase().equals("100h")) {
                FFmpegUtils.Util_IP = "192.168.43.1";
                FFmpegUtils.Util_Resolution = "1024";
            } else {
                FFmpegUtils.Util_IP = "192.168.2.1";
                FFmpegUtils.Util_Resolution = "512";
            }
        } else {
            //Default 50z
            FFmpegUtils.Util_IP = "192.168.2.1";
            FFmpegUtils.Util_Resolution = "512";
        }
    }
}
