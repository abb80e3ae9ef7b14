/*
 * Drives a networked device from the app over two TCP clients: one for short command/reply
 * exchanges on the control port, one for uploading files on the file port. Each public command
 * first gives its client a new SocketDoer holding that command's reply handling, then sends a
 * packet if already connected, or otherwise connects, reports DISCONNECT or shows a toast. The
 * usual exchange is: send a packet with the two-byte header 0x35 0xA4 and a command byte, clear
 * the receive buffer, read a fixed-length reply, check that it echoes the header and command, then
 * post an RxBus event or toast and set FFmpegUtils.isSocketFinish. Uploads run chunk by chunk:
 * each send-complete callback reads and sends the next chunk until the remaining length reaches
 * zero. Status values, upload lengths, the shared chunk buffer and the sending flags live in
 * static FFmpegUtils fields that these callbacks read and write.
 */
package com.priletro.lab.collect.util.socket;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.priletro.lab.R;
import com.priletro.lab.collect.model.ListItem;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.socket.helper.SocketPacket;
import com.priletro.lab.collect.util.socket.helper.SocketResponsePacket;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SocketHelper {

    private static final String TAG = "SocketHelper";

    /**
     * Passed to both clients and reapplied by resetClient when it re-points them; its unit is
     * whatever Client takes.
     */
    private static int connectTimeout = 3; //连接超时
    private static int controlPort = 8000;//发控制命令用的端口
    private static int filePort = 8002;//用于文件传输的端口

    /**
     * Monitor for the second check in getInstance, so only one thread can construct the instance.
     */
    private static Object mLock = new Object();
    /**
     * Created lazily by getInstance; resetClient does nothing until it exists.
     */
    private static SocketHelper mInstance;

    private Client fileClient;//上传文件的服务
    private Client normalClient;//发控制命令的服务
    /**
     * Opened by sendFileHeader, read by uploadFile, and closed either when an upload finishes or
     * before the resume path reopens it at a new offset.
     */
    private FileInputStream fileInputStream = null;//文件输入流，用于上传文件
    /**
     * Lets networkModeConn make exactly one automatic reconnect after the first disconnect; it is
     * reset to true on each networkModeConn call.
     */
    boolean isFirst = true;


    /**
     * Both clients take FFmpegUtils.Util_IP as it is at construction time, so a later change of
     * that IP only takes effect after resetClient.
     */
    private SocketHelper() {
        // Commands and their short replies go over this client; file uploads use the separate
        // client below so a transfer does not mix with control traffic.
        normalClient = new Client(FFmpegUtils.Util_IP, controlPort, connectTimeout);
        normalClient.InitSettings();
        fileClient = new Client(FFmpegUtils.Util_IP, filePort, connectTimeout);
        fileClient.InitSettings();
    }

    /**
     * 单例
     */
    public static SocketHelper getInstance() {
        // Double-checked creation: the unsynchronized check skips locking once the instance
        // exists, and the second check inside the lock stops two racing threads from each building
        // one.
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new SocketHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * 断开连接并重新设置地址
     */
    public static void resetClient() {
        // Does nothing if getInstance was never called or either client is missing.
        if ((mInstance != null) && (mInstance.normalClient != null) && (mInstance.fileClient != null)) {
            // Both clients are disconnected before the address is changed, so the next connect
            // goes to the new Util_IP and port rather than reusing the old socket.
            mInstance.normalClient.disconnect();
            mInstance.fileClient.disconnect();
            mInstance.normalClient.setAddress(FFmpegUtils.Util_IP, controlPort, connectTimeout);
            mInstance.fileClient.setAddress(FFmpegUtils.Util_IP, filePort, connectTimeout);
        }
    }

    /**
     * 向硬件端发送命令开启硬件设备
     */
    public void openDevice() {
        // Reply handling for this command; it applies to whatever the control client receives
        // after the send below.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                // Drops any bytes left from an earlier exchange so they are not parsed as this
                // reply, then asks for exactly three bytes: two header bytes and the echoed
                // command.
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                // The length check guards indexes 0 to 2; a reply of 35 A4 01 posts OPEN_DEVICE,
                // and any other reply posts nothing.
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x01)) {
                    RxBus.getInstance().post(new Event(RxBusConstant.OPEN_DEVICE, null));
                }
                // Set whether or not the reply matched, so the exchange always counts as finished
                // once a reply arrives.
                FFmpegUtils.isSocketFinish = true;

            }
        });//用于socket接收回调的
        // No connect is attempted here: when the socket is down the command is dropped, marked
        // finished and reported as DISCONNECT.
        if (normalClient.socketIsConnected()) {
            // Produces the six bytes 05 35 A4 01 followed by the two bytes of argument 0.
            sendControl((byte) 0x01, (short) 0);
        } else {
            FFmpegUtils.isSocketFinish = true;
            RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
        }
    }

    /**
     * 向硬件端发送命令关闭硬件设备
     */
    public void closeDevice() {
        // Same exchange as openDevice with command 0x02; only an echoed 0x02 posts CLOSE_DEVICE.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x02)) {
                    RxBus.getInstance().post(new Event(RxBusConstant.CLOSE_DEVICE, null));
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x02, (short) 0);
        } else {
            FFmpegUtils.isSocketFinish = true;
            RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
        }
    }

    /**
     * 向硬件端发送命令 暂停/播放视频音频数据
     */
    public void pausePlay(boolean pause) {
        // Pausing sends 0x07 and resuming sends 0x06; the value is final so the reply handler
        // below can compare the echo against it.
        final int resOrder;
        if (pause) {
            resOrder = 0x07;
        } else {
            resOrder = 0x06;
        }
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                // A matching echo has no branch of its own; both outcomes just mark the exchange
                // finished.
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) resOrder)) {
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) resOrder, (short) 0);
        } else {
            FFmpegUtils.isSocketFinish = true;
            RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
        }
    }

    /**
     * 向硬件端发送命令删除播放列表中的某个文件
     */
    public void deleteFile() {
        // Same exchange as openDevice with command 0x04; the argument carries the selected list
        // index.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x04)) {
                    RxBus.getInstance().post(new Event(RxBusConstant.DELETE_VIDEO, null));
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            // The index is cast to short, so it keeps its value only up to 32767.
            sendControl((byte) 0x04, (short) FFmpegUtils.Util_listSelectedIndex);
        } else {
            FFmpegUtils.isSocketFinish = true;
            RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
        }
    }

    /**
     * 向硬件端发送命令 清空播放列表
     */
    public void clearList() {
        // Same exchange as openDevice with command 0x05 and argument 0; an echoed 0x05 posts
        // CLEAR_LIST.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x05)) {
                    RxBus.getInstance().post(new Event(RxBusConstant.CLEAR_LIST, null));
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x05, (short) 0);
        } else {
            FFmpegUtils.isSocketFinish = true;
            RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
        }
    }

    /**
     * 向硬件端发送命令 播放播放列表当中的某个文件
     */
    public void startVideo() {
        // Same exchange as openDevice with command 0x08; an echoed 0x08 posts PLAYER_VIDEO.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x08)) {
                    RxBus.getInstance().post(new Event(RxBusConstant.PLAYER_VIDEO, null));
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            // Plays the entry at the currently selected list index, cast to short like in
            // deleteFile.
            sendControl((byte) 0x08, (short) FFmpegUtils.Util_listSelectedIndex);
        } else {
            FFmpegUtils.isSocketFinish = true;
            RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
        }
    }

    /**
     * 向硬件端发送目标蓝牙的mac地址
     */
    public void collectBluetooth(String btAddress) {
        // Unlike the device commands, failures here are shown as toasts rather than posted as
        // DISCONNECT.
        normalClient.setSocketDoer(new SocketDoer() {

            public void onDisconnected(SocketClient mSocketClient) {

                // The toast appears only while the client's isConnAction flag is set.
                if (normalClient.isConnAction) {
                    ToastUtils.showShort(R.string.connect_failed);
                }

            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                // On an echoed 0x30 the control client is disconnected before BT_COLLECT_SUCCESS
                // is posted; any other reply shows the failure toast.
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x30)) {
                    normalClient.disconnect();
                    RxBus.getInstance().post(new Event(RxBusConstant.BT_COLLECT_SUCCESS, null));
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            // Sends a variable-length packet built by sendBtAddress instead of the six-byte
            // control packet.
            sendBtAddress(btAddress);
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 向硬件端查询状态
     */
    public void readStatus() {
        // Reads status in up to two stages: a 36-byte block with its header, then an optional
        // extra block that comes back through this same handler.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                Log.d(TAG, "readStatus SendPacketEnd");
                // The first-stage reply must be exactly 36 bytes; the check below rejects any
                // other length as a first-stage block.
                mSocketClient.readDataToLength(36);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length == 36) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x0A)) {
                    // Bytes 3, 5 and 9 of the block are stored as is; byte 4 says whether a second
                    // block follows.
                    FFmpegUtils.is_device_on = data[3];
                    FFmpegUtils.lightSize = data[5];
                    FFmpegUtils.is_time_on = data[9];
                    byte[] time = new byte[8];
                    // Bytes 18 and 19 give the lengths of the start and end time strings that
                    // follow from byte 20. Example: 8 and 8 put the start at 20 to 27 and the end
                    // at 28 to 35, and 20+8+8 = 36 passes the bound.
                    int startLen = data[18];
                    int endLen = data[19];
                    // Each length must be 0 to 8 so it fits the eight-byte buffer, and both must
                    // fit inside the block; otherwise the stored times are left unchanged.
                    if ((startLen >= 0) && (startLen <= time.length) && (endLen >= 0) && (endLen <= time.length)
                            && (20 + startLen + endLen <= data.length)) {
                        System.arraycopy(data, 20, time, 0, startLen);
                        FFmpegUtils.startTime = new String(time);
                        System.arraycopy(data, startLen + 20, time, 0, endLen);
                        FFmpegUtils.endTime = new String(time);
                    }
                    Log.d(TAG, "readStatus onReceivePacketEnd1");

                    // A byte 4 of 6 or more asks for that many more bytes. Because the byte is
                    // signed, values 128 to 255 read as negative and go to the else branch. The
                    // extra block comes back to this handler, and unless it matches the
                    // first-stage header it is decoded by the else-if branch below.
                    if (data[4] >= 6) {
                        normalClient.clearRecvPacket();
                        mSocketClient.readDataToLength(data[4]);
                        FFmpegUtils.hasCloudFunction = true;
                    } else {
                        // With no second block announced, any bytes already waiting are read as
                        // one; only with none waiting does the exchange finish here.
                        if (normalClient.available() > 0) {
                            normalClient.clearRecvPacket();
                            mSocketClient.readDataToLength(normalClient.available());
                            FFmpegUtils.hasCloudFunction = false;
                        } else {
                            FFmpegUtils.isSocketFinish = true;
                            RxBus.getInstance().post(new Event(RxBusConstant.READ_STATUS, null));
                            FFmpegUtils.hasCloudFunction = false;
                        }
                    }


                } else if ((data != null) && (data.length >= 6)) {
                    Log.d(TAG, "readStatus onReceivePacketEnd2");
                    // Bytes 0 and 1 form a big-endian unsigned value, e.g. 0x01 0x2C gives 256 +
                    // 44 = 300.
                    FFmpegUtils.angleSize = ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
                    // Volume is capped at 10. Each flag below becomes 1 only for a byte of exactly
                    // 1, and any other value becomes 0.
                    FFmpegUtils.volumeSize = (data[2] <= 10) ? (int) data[2] : 10;
                    FFmpegUtils.is_breath_on = (data[3] == 1) ? 1 : 0;
                    FFmpegUtils.is_blueTooth_on = (data[4] == 1) ? 1 : 0;
                    FFmpegUtils.is_autoStart_on = (data[5] == 1) ? 1 : 0;
                    FFmpegUtils.isSocketFinish = true;
                    RxBus.getInstance().post(new Event(RxBusConstant.READ_STATUS, null));
                } else {
                    // Any other reply still finishes the exchange and posts READ_STATUS, so
                    // listeners are notified even when nothing was decoded.
                    FFmpegUtils.isSocketFinish = true;
                    RxBus.getInstance().post(new Event(RxBusConstant.READ_STATUS, null));
                }

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x0A, (short) 0);
        } else {
            FFmpegUtils.isSocketFinish = true;
            RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
        }
    }

    /**
     * Fetches a text payload in two reads: a 7-byte header whose last four bytes give the payload
     * length, then the payload itself. Unlike the commands above, if the socket is down it
     * connects and sends the request from onConnected.
     */
    public void readBluetooth() {
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onConnected(SocketClient mSocketClient) {
                Log.d(TAG, "connected");
                // Runs after socketGetconnected below succeeds, so a request made while
                // disconnected still goes out once the connection is up.
                sendControl((byte) 0x2F, (short) 0);
            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                Log.d(TAG, "readStatus SendPacketEnd");
                mSocketClient.readDataToLength(7);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 6) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x2F)) {
                    // Bytes 3 to 6 are turned into the payload length by
                    // FFmpegUtils.byteArrayToInt, whose byte order governs this field.
                    int length = FFmpegUtils.byteArrayToInt(new byte[]{data[3], data[4], data[5], data[6]});
                    // A negative length ends the exchange with an empty list text.
                    if (length < 0) {
                        RxBus.getInstance().post(new Event(RxBusConstant.REFRESH_BLUETOOTH_LIST, ""));
                        return;
                    }
                    normalClient.clearRecvPacket();
                    Log.d(TAG, "getFileList receiveEnd1");
                    // The payload arrives back in this handler; unless it starts with the 35 A4 2F
                    // header it falls to the else branch, which posts its message text.
                    mSocketClient.readDataToLength(length);

                } else {
                    Log.d(TAG, "getFileList receiveEnd2");
                    // A packet with no message text is posted as an empty string. This exchange
                    // never sets isSocketFinish.
                    RxBus.getInstance().post(new Event(RxBusConstant.REFRESH_BLUETOOTH_LIST, (pkt.getMessage() == null) ? "" : pkt.getMessage()));
                }
            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x2F, (short) 0);
        } else {
            normalClient.socketGetconnected();
        }
    }

    /**
     * 向硬件端查询当前播放列表
     */
    public void getFileList() {
        // Same two-read scheme as readBluetooth with command 0x0B; results are posted as
        // READ_VIDEO_LIST.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onConnected(SocketClient mSocketClient) {
                Log.d(TAG, "connected");
                sendControl((byte) 0x0B, (short) 0);
            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                Log.d(TAG, "sendPacketEnd");
                normalClient.clearRecvPacket();
                Log.d(TAG, "getFileList SendPacketEnd");
                mSocketClient.readDataToLength(7);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {
                Log.d(TAG, "onReceivePacketEnd");
                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 6) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x0B)) {
                    // Payload length from bytes 3 to 6 of the 7-byte header; a negative value
                    // posts an empty list.
                    int length = FFmpegUtils.byteArrayToInt(new byte[]{data[3], data[4], data[5], data[6]});
                    if (length < 0) {
                        RxBus.getInstance().post(new Event(RxBusConstant.READ_VIDEO_LIST, ""));
                        return;
                    }
                    normalClient.clearRecvPacket();
                    Log.d(TAG, "getFileList receiveEnd1");
                    // The payload comes back to this handler and is posted by the else branch as
                    // the message text.
                    mSocketClient.readDataToLength(length);

                } else {
                    Log.d(TAG, "getFileList receiveEnd2");
                    RxBus.getInstance().post(new Event(RxBusConstant.READ_VIDEO_LIST, (pkt.getMessage() == null) ? "" : pkt.getMessage()));
                }
            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x0B, (short) 0);
        } else {
            // Connects first; onConnected above then sends the 0x0B request.
            normalClient.socketGetconnected();
        }
    }

    /**
     * 上传当前播放列表
     * 并开启socket监听事件，监听事件发生会回调到相应的分发器中
     */
    public void upLoadPlayList() {
        // Uploads the play-list file over the file client: a header first, then chunks sent one
        // after another from the send-complete callback.
        fileClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onConnected(SocketClient mSocketClient) {
                try {
                    // The shared upload path is pointed at the play-list path before the header is
                    // built, because uploadFile and the completion step read that shared field.
                    FFmpegUtils.Util_UploadFilePath = FFmpegUtils.Util_PlayListPath;
                    sendFileHeader(FFmpegUtils.Util_UploadFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            public void onDisconnected(SocketClient mSocketClient) {

                // A drop is reported only while isSendingFile is set; this method clears that flag
                // but never sets it.
                if (FFmpegUtils.isSendingFile) {
                    RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
                }
            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {

                // Progress percent = 100 - left*100/total. Example: total 1000 and 250 left gives
                // 75.0. The header's own send completion also lands here with left equal to total,
                // posting 0 and sending the first chunk.
                RxBus.getInstance().post(new Event(RxBusConstant.UPDATE_PROGRESS, Float.valueOf((float) (100.0
                        - FFmpegUtils.Util_UploadFileLeftlength * 100.0 / FFmpegUtils.Util_UploadFileTotalLength))));
                if (0 != FFmpegUtils.Util_UploadFileLeftlength) {
                    // Each completed send starts the next chunk, so the transfer continues only as
                    // long as these callbacks keep arriving.
                    uploadFile(mSocketClient);   //需要连续执行 ！！
                } else {
                    // After the last chunk: post UPLOAD_LIST, clear the flag, drop the socket,
                    // close the stream and delete the local file that was just uploaded.
                    RxBus.getInstance().post(new Event(RxBusConstant.UPLOAD_LIST, null));
                    FFmpegUtils.isSendingFile = false;
                    mSocketClient.disconnect();  //释放掉这个socket
                    try {
                        fileInputStream.close();
                        File deleteFile = new File(FFmpegUtils.Util_UploadFilePath);
                        if (deleteFile.delete())
                            System.out.print("deleteFile.");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // When already connected the header goes out now; otherwise onConnected sends it after the
        // connect.
        if (fileClient.socketIsConnected()) {
            try {
                FFmpegUtils.Util_UploadFilePath = FFmpegUtils.Util_PlayListPath;
                sendFileHeader(FFmpegUtils.Util_UploadFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            fileClient.socketGetconnected();
        }
    }

    /**
     * 上传视频
     */
    public void upLoadVideo() {
        // Uploads a file either from the start (header, chunks, then a one-byte result) or, once
        // isSendingCutFile is set, by resuming: a 0x81 header, a four-byte count of bytes the
        // server already holds, then chunks from that offset.
        fileClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onConnected(SocketClient mSocketClient) {
                try {
                    // Resume header layout: flag byte, eight-byte name length, UTF-8 name.
                    // Example: a 5-byte name gives a 14-byte packet.
                    if (FFmpegUtils.isSendingCutFile) {
                        // Set again here so that a further drop is reported or retried by
                        // onDisconnected.
                        FFmpegUtils.isSendingFile = true;
                        File localFile = new File(FFmpegUtils.Util_UploadFilePath);
                        byte[] fileName = localFile.getName().getBytes("UTF8");
                        byte[] sendBuffer = new byte[fileName.length + 9];
                        // -127 is the signed-byte form of 0x81.
                        sendBuffer[0] = -127;     //0x81设置断点续传
                        System.arraycopy(FFmpegUtils.longToByte(fileName.length), 0, sendBuffer, 1, 8);
                        System.arraycopy(fileName, 0, sendBuffer, 9, fileName.length);
                        mSocketClient.sendData(sendBuffer);
                    } else {
                        sendFileHeader(FFmpegUtils.Util_UploadFilePath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                // A drop during a resumable transfer clears isSendingFile and reconnects once;
                // onConnected then sends the resume header and sets the flag again. If the
                // connection drops again before that, the else branch marks the transfer as
                // sending and posts DISCONNECT.
                if (FFmpegUtils.isSendingFile && FFmpegUtils.isSendingCutFile) {
                    FFmpegUtils.isSendingFile = false;
                    fileClient.socketGetconnected();
                } else {
                    if (FFmpegUtils.isSendingCutFile) {
                        FFmpegUtils.isSendingFile = true;
                    }
                    if (FFmpegUtils.isSendingFile) {
                        RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
                    }
                }

            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                // In resume mode the send that just completed is the resume header, so the next
                // thing to read is the four-byte count of bytes already received.
                if (FFmpegUtils.isSendingCutFile) {
                    fileClient.clearRecvPacket();  //清空一下socket接收缓冲区
                    fileClient.readDataToLength(4);  //接收已收到的长度
                } else {
                    // Normal mode: same progress formula and chunk chaining as upLoadPlayList.
                    RxBus.getInstance().post(new Event(RxBusConstant.UPDATE_PROGRESS, Float.valueOf((float) (100.0
                            - FFmpegUtils.Util_UploadFileLeftlength * 100.0 / FFmpegUtils.Util_UploadFileTotalLength))));

                    if (0 != FFmpegUtils.Util_UploadFileLeftlength) {
                        uploadFile(mSocketClient);   //需要连续执行 ！！
                    } else {
                        //完成文件传输
                        try {
                            // The whole file has been sent, so the stream is closed and the local
                            // file is deleted before the server's verdict is read.
                            fileInputStream.close();
                            File deleteFile = new File(FFmpegUtils.Util_UploadFilePath);
                            if (deleteFile.delete())
                                System.out.print("deleteFile.");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        fileClient.clearRecvPacket();  //清空一下socket接收缓冲区
                        // The server's verdict is a single byte, handled in onReceivePacketEnd.
                        fileClient.readDataToLength(1);  //接收上传结果
                    }
                }


            }

            @Override
            public void onSendPacketCancel(SocketClient mSocketClient, SocketPacket packet) {
                // A cancelled send switches to resume mode and drops the connection, which leads
                // onDisconnected to reconnect and resume.
                FFmpegUtils.isSendingCutFile = true;
                fileClient.disconnect();
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {
                if (FFmpegUtils.isSendingCutFile) {  //收到服务端回传的数据，开始传输！
                    byte[] data = pkt.getData();
                    if ((data != null) && (data.length == 4)) {
                        // The four bytes are little-endian, e.g. 00 10 00 00 gives 0x1000 = 4096;
                        // the top byte is widened to long before shifting.
                        long sendedLength = ((long) (data[3] & 0xFF) << 24) + ((data[2] & 0xFF) << 16)
                                + ((data[1] & 0xFF) << 8) + (data[0] & 0xFF);
                        // A count of zero or less is treated as a failed resume and reported as
                        // DISCONNECT, with no restart from the beginning.
                        if (sendedLength <= 0) {
                            RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
                            return;
                        }
                        //本地的参数控制修正如下
                        FFmpegUtils.Util_UploadFileLeftlength = FFmpegUtils.Util_UploadFileTotalLength - sendedLength;
                        try {
                            // The old stream is at some other position, so it is replaced by a
                            // fresh one that skips the bytes the server already holds.
                            fileInputStream.close();
                            fileInputStream = new FileInputStream(new File(FFmpegUtils.Util_UploadFilePath));
                            fileInputStream.skip(sendedLength);
                        } catch (IOException e) {
                            RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
                            return;
                        }
                        uploadFile(mSocketClient);   //需要连续执行 ！！
                        // Cleared after the first resumed chunk, so later send completions take
                        // the normal-mode branch and the final reply is read as the one-byte
                        // verdict.
                        FFmpegUtils.isSendingCutFile = false;
                    } else {
                        RxBus.getInstance().post(new Event(RxBusConstant.DISCONNECT, null));
                    }

                } else {
                    byte[] data = pkt.getData();
                    // A first byte of 1 counts as success and posts a ListItem of the upload name
                    // with ".mp4" appended, the formatted size and "1"; anything else posts
                    // UPLOAD_FAILED.
                    if (data[0] == 1) {     //上传成功
                        String fileSize = FFmpegUtils.getFileSize(FFmpegUtils.Util_UploadFileTotalLength);
                        RxBus.getInstance().post(new Event(RxBusConstant.UPLOAD_FILE, new ListItem(FFmpegUtils.Util_UploadFileName
                                + ".mp4",
                                fileSize, "1")));
                    } else {
                        RxBus.getInstance().post(new Event(RxBusConstant.UPLOAD_FAILED, null));
                    }
                    FFmpegUtils.isSendingFile = false;
                    mSocketClient.disconnect();  //释放掉这个socket
                }


            }
        });

        // Every fresh upload starts in normal mode so that onConnected sends the 0x01 header.
        FFmpegUtils.isSendingCutFile = false;

        if (fileClient.socketIsConnected()) {
            try {
                sendFileHeader(FFmpegUtils.Util_UploadFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            fileClient.socketGetconnected();
        }
    }


    /**
     * 开启关闭韵律模式
     */
    public void switchBreath(int onOrOff) {
        // Sends the on/off value as the control argument with command 0x15; a matching echo does
        // nothing, and any other reply shows the failure toast.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                if (normalClient.isConnAction) {
                    ToastUtils.showShort(R.string.connect_failed);
                }

            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x15)) {
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            // The int is cast to short for the two argument bytes.
            sendControl((byte) 0x15, (short) onOrOff);
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 开启关闭蓝牙
     */
    public void switchBluetooth(int onOrOff) {
        // Same exchange as switchBreath with command 0x16.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                if (normalClient.isConnAction) {
                    ToastUtils.showShort(R.string.connect_failed);
                }

            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x16)) {
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x16, (short) onOrOff);
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 开启关闭自动开机
     */
    public void switchElectric(int onOrOff) {
        // Same exchange as switchBreath with command 0x17.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                if (normalClient.isConnAction) {
                    ToastUtils.showShort(R.string.connect_failed);
                }

            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x17)) {
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x17, (short) onOrOff);
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 定时关开
     */
    public void timeSet(final int is_time_on) {
        // With 0 a plain 0x0E command goes out; any other value sends the time packet, which
        // carries command 0x0D.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                if (normalClient.isConnAction) {
                    ToastUtils.showShort(R.string.connect_failed);
                }

            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                // The expected echo is 0x0D when is_time_on is 1 and 0x0E otherwise; a match shows
                // the success toast.
                final int resOrder = (is_time_on == 1) ? 0x0D : 0x0E;
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) resOrder)) {
                    ToastUtils.showShort(R.string.setPageSetSuccess);
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });

        if (normalClient.socketIsConnected()) {
            if (is_time_on == 0) {
                sendControl((byte) 0x0E, (short) 0);
            } else {
                // Sends the current time with the stored start and end times.
                sendTime();
            }
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 音量调节
     */
    public void volumeChange(int volume) {
        // Sends the volume as the argument of command 0x14 and shows a success or failure toast
        // depending on the echo.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                if (normalClient.isConnAction) {
                    ToastUtils.showShort(R.string.connect_failed);
                }

            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x14)) {
                    ToastUtils.showShort(R.string.setPageSetSuccess);
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x14, (short) volume);
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 灯光调节
     */
    public void lightChange(int light) {
        // Sends the light level as the argument of command 0x03; the echo decides which toast is
        // shown.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                if (normalClient.isConnAction) {
                    ToastUtils.showShort(R.string.connect_failed);
                }

            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x03)) {
                    ToastUtils.showShort(R.string.setPageSetSuccess);
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x03, (short) light);
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 舵机角度调节
     */
    public void angleChange(int angle) {
        // Sends the angle as the argument of command 0x11; the angle is cast to short.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                if (normalClient.isConnAction) {
                    ToastUtils.showShort(R.string.connect_failed);
                }
            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x11)) {
                    ToastUtils.showShort(R.string.setPageSetSuccess);
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x11, (short) angle);
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 设置ssid和密码切换到局域网模式
     */
    public void setAp2Sta(String ssid, String passd) {
        // Sends the network name and password in one packet built by sendWifi; an echoed 0x12
        // disconnects the control client and shows success.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                if (normalClient.isConnAction) {
                    ToastUtils.showShort(R.string.connect_failed);
                }
            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x12)) {
                    normalClient.disconnect();
                    ToastUtils.showShort(R.string.setPageSetSuccess);
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendWifi(ssid, passd);
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 切换到热点模式
     */
    public void setSta2Ap() {
        // Sends command 0x18; an echoed 0x18 only disconnects the control client, with no toast,
        // while any other reply shows the failure toast.
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                mSocketClient.readDataToLength(3);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {

                byte[] data = pkt.getData();
                if ((data != null) && (data.length > 2) && (data[0] == 0x35)
                        && (data[1] == (byte) 0xA4) && (data[2] == (byte) 0x18)) {
                    normalClient.disconnect();
                } else {
                    ToastUtils.showShort(R.string.setPageSetFailed);
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        if (normalClient.socketIsConnected()) {
            sendControl((byte) 0x18, (short) 0);
        } else {
            FFmpegUtils.isSocketFinish = true;
            ToastUtils.showShort(R.string.connect_failed);
        }
    }

    /**
     * 新建连接
     */
    public void networkModeConn(final Activity activity) {
        // Each call allows one fresh automatic reconnect, and resetClient re-points both clients
        // at the current Util_IP before connecting.
        isFirst = true;
        resetClient();
        normalClient.setSocketDoer(new SocketDoer() {

            @Override
            public void onConnected(SocketClient mSocketClient) {
                Log.d(TAG, "connected");
                // The password exchange begins as soon as the control socket is up.
                sendPassword(activity);
            }

            @Override
            public void onDisconnected(SocketClient mSocketClient) {
                if (normalClient.isConnAction) {
                    // The first drop during connecting retries once. A second drop shows the
                    // failure toast and forgets the stored password for this device, so the next
                    // attempt prompts for it.
                    if (isFirst) {
                        isFirst = false;
                        normalClient.socketGetconnected();
                    } else {
                        ToastUtils.showShort(R.string.connect_failed);
                        SPUtils.getInstance("dseeLabSP").remove(FFmpegUtils.Util_DeviceSn);
                    }
                }

            }

            @Override
            public void onSendPacketEnd(SocketClient mSocketClient, SocketPacket packet) {
                normalClient.clearRecvPacket();
                // The device answers the password with a single byte.
                mSocketClient.readDataToLength(1);
            }

            @Override
            public void onReceivePacketEnd(SocketClient mSocketClient, SocketResponsePacket pkt) {
                Log.d(TAG, "onReceivePacketEnd");
                byte[] data = pkt.getData();
                // A missing, empty or non-0x31 reply counts as rejection and removes the stored
                // password. On acceptance REFRESH_LIST is posted and the calling activity is
                // finished.
                if ((data == null) || (data.length == 0) || (data[0] != 0x31)) {
                    ToastUtils.showShort(R.string.connect_failed);
                    SPUtils.getInstance("dseeLabSP").remove(FFmpegUtils.Util_DeviceSn);
                } else {
                    RxBus.getInstance().post(new Event(RxBusConstant.REFRESH_LIST, null));
                    activity.finish();
                }
                FFmpegUtils.isSocketFinish = true;

            }
        });
        normalClient.socketGetconnected();
    }


    /**
     * 本地联网模式发送密码
     */
    private void sendPassword(final Activity activity) {
        // Passwords are stored per device, keyed by FFmpegUtils.Util_DeviceSn.
        String prePass = SPUtils.getInstance("dseeLabSP").getString(FFmpegUtils.Util_DeviceSn);
        if (!TextUtils.isEmpty(prePass)) {
            // A stored password is sent at once, without a prompt.
            byte[] passByte = prePass.getBytes();
            normalClient.sendData(passByte);
            SPUtils.getInstance("dseeLabSP").put(FFmpegUtils.Util_DeviceSn, prePass);
        } else {
            // Without a stored password the user is asked for one in a dialog with a numeric input
            // field.
            View editView = View.inflate(activity, R.layout.dialog_file_name, null);
            final CustomDialog customDialog = new CustomDialog(activity);
            customDialog.setTitle(R.string.modeEnterPassd);
            customDialog.setView(editView);
            customDialog.builder().showDialog();
            final EditText passwordEdit = editView.findViewById(R.id.filename);
            passwordEdit.setHint("");
            passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            customDialog.setOnPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String password = passwordEdit.getText().toString();
                    // Exactly eight characters are required; otherwise only a toast is shown and
                    // nothing is sent.
                    if (FFmpegUtils.isEmpty(password) || password.length() != 8) {
                        ToastUtils.showShort( R.string.modePassdErr);
                    } else {
                        byte[] passByte = password.getBytes();
                        normalClient.sendData(passByte);
                        // Stored only after sending; networkModeConn removes it again if the
                        // device rejects it or the connection fails twice.
                        SPUtils.getInstance("dseeLabSP").put(FFmpegUtils.Util_DeviceSn, password);
                    }
                }
            });
        }
    }


    /**
     * 调用sendData发送数据，因为传输一般都需要连续的，所以传输只要发起，必须要有始有终的。
     */
    private void uploadFile(SocketClient mSocketClient) {
        int readLen;
        try {
            // Reads at most one packet: the remaining length when that is shorter, else
            // Util_Send_perLength. The cast to int is within range because the remainder is below
            // an int limit in that branch.
            if (FFmpegUtils.Util_UploadFileLeftlength < FFmpegUtils.Util_Send_perLength) {   //剩余长度不足一包
                readLen = fileInputStream.read(FFmpegUtils.Util_SendPacket, 0, (int) FFmpegUtils.Util_UploadFileLeftlength);
            } else {
                readLen = fileInputStream.read(FFmpegUtils.Util_SendPacket, 0, FFmpegUtils.Util_Send_perLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error nothing is sent, so no send-complete callback follows and the upload
            // chain stops.
            return;
        }
        // Copies exactly the bytes read into a new array, so the packet handed to sendData is not
        // overwritten when the shared buffer is refilled for the next chunk.
        byte[] sendTemp = new byte[readLen];
        System.arraycopy(FFmpegUtils.Util_SendPacket, 0, sendTemp, 0, readLen); //此处为避免出现读文件反复的问题
        // Decremented by the bytes actually read, which is what ends the chain once it reaches
        // zero.
        FFmpegUtils.Util_UploadFileLeftlength -= readLen;
        mSocketClient.sendData(sendTemp);

    }

    /**
     * 传送时间
     */
    private void sendTime() {
        // Packet layout: byte 0 = 41 (the bytes after it), the header with command 0x0D, three
        // length bytes 19, 8 and 8, then the current time at 7 to 25, the start time at 26 to 33
        // and the end time at 34 to 41; 7 + 19 + 8 + 8 = 42.
        byte[] sendBuffer = new byte[42];
        String currentTime = FFmpegUtils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        sendBuffer[0] = (byte) 41;  //包长
        sendBuffer[1] = (byte) 0x35;
        sendBuffer[2] = (byte) 0xA4;
        sendBuffer[3] = (byte) 0x0D;
        sendBuffer[4] = (byte) 19;     //当前时间的长度
        sendBuffer[5] = (byte) 8;     //开始时间的长度
        sendBuffer[6] = (byte) 8;     //结束时间的长度
        System.arraycopy(currentTime.getBytes(), 0, sendBuffer, 7, 19);
        // Requires startTime and endTime to give at least eight bytes each, or arraycopy throws.
        System.arraycopy(FFmpegUtils.startTime.getBytes(), 0, sendBuffer, 26, 8);
        System.arraycopy(FFmpegUtils.endTime.getBytes(), 0, sendBuffer, 34, 8);
        normalClient.sendData(sendBuffer);
    }

    private void sendWifi(String ssid, String passd) {
        byte[] ssidByte = ssid.getBytes();
        byte[] passdByte = passd.getBytes();
        // Six fixed bytes plus both strings. Example: a 4-byte name and an 8-byte password give 18
        // bytes, with byte 0 = 17.
        byte[] sendBuffer = new byte[ssidByte.length + 6 + passdByte.length];
        sendBuffer[0] = (byte) (sendBuffer.length - 1);  //包长
        sendBuffer[1] = (byte) 0x35;
        sendBuffer[2] = (byte) 0xA4;
        sendBuffer[3] = (byte) 0x12;
        // Both lengths are stored in single bytes.
        sendBuffer[4] = (byte) ssidByte.length;     //ssid的长度
        sendBuffer[5] = (byte) passdByte.length;     //密码的长度
        System.arraycopy(ssidByte, 0, sendBuffer, 6, ssidByte.length);
        System.arraycopy(passdByte, 0, sendBuffer, 6 + ssidByte.length, passdByte.length);
        normalClient.sendData(sendBuffer);
    }

    private void sendBtAddress(String address) {
        // Sized by the character count and copied by the same count, which holds when each
        // character encodes to one byte. Example: a 17-character address gives a 22-byte packet
        // with byte 0 = 21.
        byte[] sendBuffer = new byte[address.length() + 5];
        sendBuffer[0] = (byte) (sendBuffer.length - 1);  //包长
        sendBuffer[1] = (byte) 0x35;
        sendBuffer[2] = (byte) 0xA4;
        sendBuffer[3] = (byte) 0x30;
        sendBuffer[4] = (byte) address.length();     //地址的长度
        System.arraycopy(address.getBytes(), 0, sendBuffer, 5, address.length());
        normalClient.sendData(sendBuffer);
    }

    /**
     * 传参数  + 长度方式的消息传输
     */
    private void sendControl(byte order, short data) {
        // Fixed six-byte command: byte 0 = 5 (the bytes after it), the 35 A4 header, the command,
        // then two argument bytes in the order FFmpegUtils.shortToByteArray produces. Example:
        // volume 7 gives 05 35 A4 14 followed by 7's two bytes.
        byte[] sendBuffer = new byte[6];
        sendBuffer[0] = (byte) 5;
        sendBuffer[1] = (byte) 0x35;
        sendBuffer[2] = (byte) 0xA4;
        sendBuffer[3] = order;
        byte[] sendData = FFmpegUtils.shortToByteArray(data);
        sendBuffer[4] = sendData[0];
        sendBuffer[5] = sendData[1];
        normalClient.sendData(sendBuffer);
    }

    /**
     * 发送文件头，并准备好文件输入流
     */
    private void sendFileHeader(String filePath) throws IOException { //传文件
        // Header layout: flag 0x01, an eight-byte total, an eight-byte name length, then the UTF-8
        // name.
        File localFile = new File(filePath);
        byte[] fileName = localFile.getName().getBytes("UTF8");
        byte[] sendBuffer = new byte[fileName.length + 17];
        // The total counts the name, the two eight-byte fields (the 16) and the file body.
        // Example: a 10-byte name and a 1000-byte file give 1026, in a 27-byte header.
        long totalLength = fileName.length + 16 + localFile.length();
        // Any stream left from an earlier upload is closed before being replaced.
        if (fileInputStream != null) {
            fileInputStream.close();
        }
        fileInputStream = new FileInputStream(localFile);
        // The progress and remaining-length counters cover only the file body taken from
        // available(), not the header bytes.
        FFmpegUtils.Util_UploadFileTotalLength = fileInputStream.available();
        FFmpegUtils.Util_UploadFileLeftlength = FFmpegUtils.Util_UploadFileTotalLength;
        // A fresh chunk buffer is made for each upload, sized to one packet.
        FFmpegUtils.Util_SendPacket = new byte[FFmpegUtils.Util_Send_perLength];
        sendBuffer[0] = 0x01;     //0x01表示普通上传 0x81表示断点续传
        System.arraycopy(FFmpegUtils.longToByte(totalLength), 0, sendBuffer, 1, 8);
        System.arraycopy(FFmpegUtils.longToByte(fileName.length), 0, sendBuffer, 9, 8);
        System.arraycopy(fileName, 0, sendBuffer, 17, fileName.length);
        fileClient.sendData(sendBuffer);
    }
}
