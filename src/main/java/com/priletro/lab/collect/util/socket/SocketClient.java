/*
 * Runs one TCP connection at a time across two single-thread executors and the main looper.
 * connect and sendData queue work on the send thread, readDataToLength queues exact-length reads
 * on the read thread, and each result is posted back to the main thread. Every post carries the
 * Socket it came from and runs only while that socket is still the current one, so disconnect,
 * which clears the field, silences all late events of the old connection. The state field gates
 * the public calls, and any I/O failure on either thread ends in disconnect.
 */
package com.priletro.lab.collect.util.socket;

import android.os.Handler;
import android.os.Looper;

import com.priletro.lab.collect.util.socket.helper.SocketClientAddress;
import com.priletro.lab.collect.util.socket.helper.SocketClientDelegate;
import com.priletro.lab.collect.util.socket.helper.SocketClientReceivingDelegate;
import com.priletro.lab.collect.util.socket.helper.SocketClientSendingDelegate;
import com.priletro.lab.collect.util.socket.helper.SocketConfigure;
import com.priletro.lab.collect.util.socket.helper.SocketPacket;
import com.priletro.lab.collect.util.socket.helper.SocketPacketHelper;
import com.priletro.lab.collect.util.socket.helper.SocketResponsePacket;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP client: connecting and sending run on one background thread, reading on another, and every
 * delegate is called on the main thread. Call connect, disconnect, sendData and readDataToLength
 * from the main thread.
 */
public class SocketClient {

    /**
     * Disconnected goes to Connecting on connect, Connecting goes to Connected when Socket.connect
     * succeeds, and either goes back to Disconnected on disconnect or on any connect, send or read
     * failure.
     */
    public enum State {
        Disconnected, Connecting, Connected
    }

    /**
     * Every delegate callback and every state change after connect goes through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The caller fills in the address and packet helper through the getters before connect, which
     * passes them to runningConfigure.
     */
    private final SocketClientAddress address = new SocketClientAddress();
    private final SocketPacketHelper socketPacketHelper = new SocketPacketHelper();
    /**
     * Passed to the configure at connect; a response's message is decoded with the charset held
     * there, and a null charset leaves the message null.
     */
    private String charsetName;

    /**
     * Each callback loop iterates over a copy of its list, so a delegate may register another one
     * during a callback without a ConcurrentModificationException.
     */
    private final List<SocketClientDelegate> clientDelegates = new ArrayList<>();
    private final List<SocketClientSendingDelegate> sendingDelegates = new ArrayList<>();
    private final List<SocketClientReceivingDelegate> receivingDelegates = new ArrayList<>();

    /**
     * Written only on the main thread, by connect, disconnect and a posted runnable; volatile so
     * available() sees the latest value from any thread.
     */
    private volatile State state = State.Disconnected;
    // Settings copied at connect, so changes made meanwhile wait for the next connection.
    private SocketConfigure runningConfigure;
    // The socket of the current connection; events of an older one are dropped.
    private Socket socket;
    /**
     * Each connection gets new executors, which disconnect shuts down. Connects and sends run in
     * order on one thread and reads on the other, so a send never waits behind a blocking read.
     */
    private ExecutorService sendExecutor;
    private ExecutorService readExecutor;
    /**
     * The packet of the latest readDataToLength. A finished read reaches onReceivePacketEnd and
     * onResponse only if its packet is still held here.
     */
    private SocketResponsePacket receivingResponsePacket;

    public SocketClientAddress getAddress() {
        return address;
    }

    public SocketPacketHelper getSocketPacketHelper() {
        return socketPacketHelper;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public State getState() {
        return state;
    }

    public void registerSocketClientDelegate(SocketClientDelegate delegate) {
        clientDelegates.add(delegate);
    }

    public void registerSocketClientSendingDelegate(SocketClientSendingDelegate delegate) {
        sendingDelegates.add(delegate);
    }

    public void registerSocketClientReceiveDelegate(SocketClientReceivingDelegate delegate) {
        receivingDelegates.add(delegate);
    }

    /**
     * Sets the packet whose read is awaited; null drops the result of a read still under way.
     */
    public void setReceivingResponsePacket(SocketResponsePacket packet) {
        // Example: after readDataToLength(4), a call with null before the 4 bytes arrive lets the
        // bytes still be consumed from the stream, but no end or response callback runs.
        this.receivingResponsePacket = packet;
    }

    /**
     * Starts connecting unless already connected or connecting. Ends in onConnected, or in
     * onDisconnected when the connection fails.
     */
    public void connect() {
        if (state != State.Disconnected) {
            return;
        }
        // The state moves to Connecting before the background task starts, so a second connect
        // call returns early.
        state = State.Connecting;
        runningConfigure = new SocketConfigure().setCharsetName(charsetName).setAddress(address)
                .setSocketPacketHelper(socketPacketHelper);
        final SocketClientAddress target = runningConfigure.getAddress();
        // The system property dsee.device (e.g. 127.0.0.1) points every connection at a device
        // stand-in; unset, the address set by the code is used.
        final String ip = System.getProperty("dsee.device", target.getRemoteIP());
        // A new Socket for each connection; postIfCurrent compares against its identity.
        final Socket s = new Socket();
        socket = s;
        sendExecutor = newExecutor();
        readExecutor = newExecutor();
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks the send thread until the socket connects or the timeout in ms
                    // passes; for Socket.connect a timeout of 0 means no limit.
                    s.connect(new InetSocketAddress(ip, target.getRemotePort()), target.getConnectionTimeout());
                } catch (IOException e) {
                    // A failed connect reports itself only through onDisconnected. The post is
                    // skipped if the caller has already disconnected this socket.
                    postIfCurrent(s, SocketClient.this::disconnect);
                    return;
                }
                postIfCurrent(s, new Runnable() {
                    @Override
                    public void run() {
                        // Connected is set on the main thread just before the delegates run, so a
                        // sendData call made from onConnected is accepted.
                        state = State.Connected;
                        for (SocketClientDelegate delegate : new ArrayList<>(clientDelegates)) {
                            delegate.onConnected(SocketClient.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Closes the connection (or the attempt) and calls onDisconnected at once. Does nothing when
     * already disconnected.
     */
    public void disconnect() {
        // The second call returns here. That includes a disconnect posted by a failing send and
        // another posted by a failing read on the same socket.
        if (state == State.Disconnected) {
            return;
        }
        state = State.Disconnected;
        // The field is cleared before the socket is closed, so postIfCurrent discards every event
        // already queued for this socket.
        Socket s = socket;
        socket = null;
        receivingResponsePacket = null;
        // shutdownNow drops queued sends and reads. A thread blocked in socket I/O is released by
        // the close below, which makes its call throw.
        sendExecutor.shutdownNow();
        readExecutor.shutdownNow();
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (SocketClientDelegate delegate : new ArrayList<>(clientDelegates)) {
            delegate.onDisconnected(this);
        }
    }

    /**
     * Queues data for sending, in segments when enabled. Ends in onSendPacketEnd, or in
     * onSendPacketCancel when the send timeout passes first. Ignored when not connected.
     */
    public void sendData(final byte[] data) {
        if (state != State.Connected) {
            return;
        }
        // The socket and helper are captured on the main thread; the task never reads the fields,
        // which a later connect replaces.
        final Socket s = socket;
        final SocketPacketHelper helper = runningConfigure.getSocketPacketHelper();
        // Each call gets a new empty packet, which only ties together the begin, progress, end and
        // cancel callbacks of this one send.
        final SocketPacket packet = new SocketPacket();
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Begin is posted before the first write, so it reaches the main queue ahead of
                // this packet's progress posts.
                postIfCurrent(s, new Runnable() {
                    @Override
                    public void run() {
                        for (SocketClientSendingDelegate delegate : new ArrayList<>(sendingDelegates)) {
                            delegate.onSendPacketBegin(SocketClient.this, packet);
                        }
                    }
                });
                // Example: 2500 bytes with segments on and a length of 1024 are written as 1024,
                // 1024 and 452 bytes, with progress 0.4096, 0.8192 and 1.0. With segments off the
                // whole array is one write. An empty array skips the loop and ends at once.
                int segment = helper.isSendSegmentEnabled() ? helper.getSendSegmentLength() : data.length;
                // The timeout counts from when the task starts on the send thread, not from the
                // sendData call, and a write already under way is not cut short.
                long start = System.currentTimeMillis();
                int sent = 0;
                try {
                    OutputStream out = s.getOutputStream();
                    while (sent < data.length) {
                        // Checked between segments: a packet still unsent after the timeout is
                        // given up.
                        if (helper.isSendTimeoutEnabled() && System.currentTimeMillis() - start > helper.getSendTimeout()) {
                            postIfCurrent(s, new Runnable() {
                                @Override
                                public void run() {
                                    for (SocketClientSendingDelegate delegate : new ArrayList<>(sendingDelegates)) {
                                        delegate.onSendPacketCancel(SocketClient.this, packet);
                                    }
                                }
                            });
                            return;
                        }
                        int length = Math.min(segment, data.length - sent);
                        out.write(data, sent, length);
                        sent += length;
                        // The running total goes into a final local, because the anonymous
                        // runnable can't capture sent, which keeps changing.
                        final int sended = sent;
                        postIfCurrent(s, new Runnable() {
                            @Override
                            public void run() {
                                for (SocketClientSendingDelegate delegate : new ArrayList<>(sendingDelegates)) {
                                    delegate.onSendingPacketInProgress(SocketClient.this, packet, (float) sended / data.length, sended);
                                }
                            }
                        });
                    }
                    out.flush();
                } catch (IOException e) {
                    // A write failure disconnects without onSendPacketCancel, so this packet gets
                    // no end event.
                    postIfCurrent(s, SocketClient.this::disconnect);
                    return;
                }
                postIfCurrent(s, new Runnable() {
                    @Override
                    public void run() {
                        for (SocketClientSendingDelegate delegate : new ArrayList<>(sendingDelegates)) {
                            delegate.onSendPacketEnd(SocketClient.this, packet);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads exactly length bytes, then calls onReceivePacketEnd and onResponse with them. Reads
     * queue one after another. Ignored when not connected.
     */
    public void readDataToLength(final int length) {
        if (state != State.Connected) {
            return;
        }
        final Socket s = socket;
        final String charset = runningConfigure.getCharsetName();
        final SocketResponsePacket packet = new SocketResponsePacket();
        // Setting the awaited packet here lets a newer read supersede an older one. Example:
        // readDataToLength(4) then readDataToLength(8) reads 4 and then 8 bytes in order, but only
        // the 8-byte result is delivered.
        receivingResponsePacket = packet;
        readExecutor.execute(new Runnable() {
            @Override
            public void run() {
                postIfCurrent(s, new Runnable() {
                    @Override
                    public void run() {
                        for (SocketClientReceivingDelegate delegate : new ArrayList<>(receivingDelegates)) {
                            delegate.onReceivePacketBegin(SocketClient.this, packet);
                        }
                    }
                });
                // With a length of 0 the loop is skipped and an empty packet is delivered.
                byte[] data = new byte[length];
                int read = 0;
                try {
                    InputStream in = s.getInputStream();
                    while (read < length) {
                        // read may return fewer bytes than requested, so the loop continues until
                        // length bytes are in, posting progress after each chunk.
                        int count = in.read(data, read, length - read);
                        if (count < 0) {
                            // If the stream ends early, an EOFException sends it down the same
                            // cancel-and-disconnect path as other I/O errors.
                            throw new EOFException();
                        }
                        read += count;
                        final int received = read;
                        postIfCurrent(s, new Runnable() {
                            @Override
                            public void run() {
                                for (SocketClientReceivingDelegate delegate : new ArrayList<>(receivingDelegates)) {
                                    delegate.onReceivingPacketInProgress(SocketClient.this, packet, (float) received / length, received);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    postIfCurrent(s, new Runnable() {
                        @Override
                        public void run() {
                            for (SocketClientReceivingDelegate delegate : new ArrayList<>(receivingDelegates)) {
                                delegate.onReceivePacketCancel(SocketClient.this, packet);
                            }
                            // Cancel runs before disconnect within the same post. Unlike the end
                            // callback, it does not check whether this packet is still awaited.
                            disconnect();
                        }
                    });
                    return;
                }
                // Bytes are decoded on the read thread, before anything is posted.
                packet.setData(data, charset);
                postIfCurrent(s, new Runnable() {
                    @Override
                    public void run() {
                        // Dropped when the awaited packet was cleared or replaced meanwhile.
                        if (receivingResponsePacket != packet) {
                            return;
                        }
                        // The field is cleared before the callbacks, so a delegate may start the
                        // next read from onResponse and set a new awaited packet.
                        receivingResponsePacket = null;
                        for (SocketClientReceivingDelegate delegate : new ArrayList<>(receivingDelegates)) {
                            delegate.onReceivePacketEnd(SocketClient.this, packet);
                        }
                        for (SocketClientDelegate delegate : new ArrayList<>(clientDelegates)) {
                            delegate.onResponse(SocketClient.this, packet);
                        }
                    }
                });
            }
        });
    }

    /**
     * Bytes that can be read now without waiting; 0 when not connected.
     */
    public int available() {
        // A local copy of the field, because disconnect can null it between the check and its use.
        Socket s = socket;
        if (state != State.Connected || s == null) {
            return 0;
        }
        try {
            // Counts bytes already buffered locally; a read queued on the read thread may take
            // them first.
            return s.getInputStream().available();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Runs r on the main thread if s is still the current connection's socket.
     */
    private void postIfCurrent(final Socket s, final Runnable r) {
        // Whether the socket is current is checked when the post runs on the main thread, not when
        // it is queued, so events still queued at disconnect are dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (socket == s) {
                    r.run();
                }
            }
        });
    }

    private static ExecutorService newExecutor() {
        // Daemon threads, so an open connection does not keep the process alive.
        return Executors.newSingleThreadExecutor(runnable -> {
            // Both executors' threads carry this same name.
            Thread thread = new Thread(runnable, "SocketClient");
            thread.setDaemon(true);
            return thread;
        });
    }
}
