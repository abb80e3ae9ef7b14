package com.priletro.lab.collect.util;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.priletro.lab.collect.model.ListItem;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.ClearCacheUtil;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State of the connected device and of the current upload, kept in statics, plus the helpers
 * the collect screens and SocketHelper share. Multi-byte numbers on the device link are
 * little-endian.
 */
public class FFmpegUtils {

    public static FFmpeg ffmpeg;

    // Device address and model (DeviceVersionInfoUtil sets them from the Wi-Fi name)
    public static String Util_IP = "192.168.2.1";
    public static String Util_Resolution = "512";
    public static String Util_bitRate = "1M";
    public static String Util_DeviceSn = "";

    // Upload
    public static String Util_PlayListPath;
    public static String Util_UploadFileName;
    public static String Util_UploadFileOriPath;
    public static String Util_UploadFilePath;
    public static int Util_Send_perLength = 8 * 1024;// bytes sent per packet
    public static byte[] Util_SendPacket;
    public static long Util_UploadFileTotalLength;
    public static long Util_UploadFileLeftlength;
    public static int Util_listSelectedIndex;

    // Device status (read by readStatus)
    public static int is_device_on;
    public static int is_time_on;
    public static int is_breath_on;
    public static int is_blueTooth_on;
    public static int is_autoStart_on;
    public static int lightSize;
    public static int volumeSize;
    public static int angleSize;
    public static String startTime = "00:00:00";
    public static String endTime = "00:00:00";
    public static boolean hasCloudFunction;

    // Busy flags
    public static boolean isSocketFinish = true;// no command awaits its answer
    public static boolean isSendingFile;
    public static boolean isSendingCutFile;// resuming a broken upload
    // The next pausePlay call pauses when true; the device plays after power on.
    public static boolean isPause = true;

    private static final String PLAY_LIST_NAME = "playlist.txt";

    /**
     * Little-endian: b[0] is the lowest byte.
     */
    public static int byteArrayToInt(byte[] b) {
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    public static byte[] longToByte(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * e.g. 1536 gives "1.50KB".
     */
    public static String getFileSize(long size) {
        return ClearCacheUtil.getFormatSize(size);
    }

    public static String getDateToString(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Angle in degrees (0 to 180) at origin between the lines to start and to end.
     */
    public static double angle(Point origin, Point start, Point end) {
        double x1 = start.x - origin.x;
        double y1 = start.y - origin.y;
        double x2 = end.x - origin.x;
        double y2 = end.y - origin.y;
        double lengths = Math.sqrt(x1 * x1 + y1 * y1) * Math.sqrt(x2 * x2 + y2 * y2);
        if (lengths == 0) {
            return 0;
        }
        double cos = (x1 * x2 + y1 * y2) / lengths;
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
    }

    /**
     * Transcodes the picked file to Util_UploadFileName.mp4 in the cache dir, square at the
     * device's resolution and bit rate; a picture becomes a 10 s video. Sets Util_UploadFilePath
     * and posts TRANS_CODE_OVER or TRANS_CODE_FAILED.
     */
    public static void transCodeVideo(String filepath, boolean isVideo) {
        File outFile = new File(Utils.getApp().getCacheDir(), Util_UploadFileName + ".mp4");
        Util_UploadFilePath = outFile.getPath();
        String size = Util_Resolution + "x" + Util_Resolution;
        String[] cmd;
        if (isVideo) {
            cmd = new String[]{"-y", "-i", filepath, "-s", size, "-b:v", Util_bitRate, "-pix_fmt", "yuv420p",
                    Util_UploadFilePath};
        } else {
            cmd = new String[]{"-y", "-loop", "1", "-i", filepath, "-t", "10", "-r", "25", "-s", size,
                    "-b:v", Util_bitRate, "-pix_fmt", "yuv420p", Util_UploadFilePath};
        }
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    RxBus.getInstance().post(new Event(RxBusConstant.TRANS_CODE_OVER, null));
                }

                @Override
                public void onFailure(String message) {
                    RxBus.getInstance().post(new Event(RxBusConstant.TRANS_CODE_FAILED, null));
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Posted later, so the caller has set its busy flags before the failure resets them.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    RxBus.getInstance().post(new Event(RxBusConstant.TRANS_CODE_FAILED, null));
                }
            });
        }
    }

    /**
     * Writes the play list the device reads, one "name,size,time," record a line, to
     * Util_PlayListPath (playlist.txt in the cache dir).
     */
    public static void outPlayList(List<ListItem> list) {
        Util_PlayListPath = new File(Utils.getApp().getCacheDir(), PLAY_LIST_NAME).getPath();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(Util_PlayListPath), "UTF-8")) {
            for (ListItem item : list) {
                writer.write(item.getString() + "\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Suggested upload name: the file's name without extension, without the characters the
     * name filters refuse.
     */
    public static String autoFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (isNameChar(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Blocks spaces.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
            }
        });
    }

    /**
     * Blocks special characters: only letters, digits, '_' and '-' are kept.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (isNameChar(source.charAt(i))) {
                        sb.append(source.charAt(i));
                    }
                }
                return sb.length() == end - start ? null : sb.toString();
            }
        });
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-';
    }

    // Keeps the filters already set, so both filters above can work together.
    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
