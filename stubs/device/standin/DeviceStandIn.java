// Stand-in for the collect device (a display device on the local Wi-Fi, not present here). On loopback it listens on
// TCP 8000 for control frames and TCP 8002 for files (the ports SocketHelper uses) and answers the SSDP M-SEARCH on a
// UDP port of its own. It keeps its file list and settings in memory, seeded from stubs/device/device.json, and
// answers each frame with the reply SocketHelper reads.
package standin;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceStandIn {

    public static final int CONTROL_PORT = 8000, FILE_PORT = 8002;
    /** An upload whose bytes stop this long short of the header's length is answered 0 (failed). */
    static final int QUIET_MS = 2000;
    static final String PLAY_LIST = "playlist.txt";

    /** What the device keeps; device.json gives the first values. */
    public static class State {
        public String model, password, startTime, endTime, mode;
        public int power, light, timerOn, volume, angle, breath, bluetooth, autoStart;
        /** Sends the status extension block (angle, volume, breath, bluetooth, auto start), as cloud models do. */
        public boolean cloud;
        public List<Item> files = new ArrayList<>();
        public List<Bt> bluetoothNearby = new ArrayList<>();
        public String clock, ssid, wifiPassword, bluetoothConnected, playList;
        public int playing = -1, connections, openConnections, resumes;
        public boolean paused;
        /** The files uploaded, by name. */
        public Map<String, byte[]> uploads = new LinkedHashMap<>();
        /** A fault a test may set: this many bytes of the next upload get lost on the way. */
        public int loseBytes;
    }

    public static class Item {
        public String name, size, time;
    }

    public static class Bt {
        public String name, address;
    }

    /** An upload under way, kept when the app hangs up so that it can resume (0x81). */
    private static class Part {
        final long size;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean open = true;

        Part(long size) {
            this.size = size;
        }
    }

    public volatile State state;
    public final String host = InetAddress.getLoopbackAddress().getHostAddress();
    public int ssdpPort;
    private final Map<String, Part> parts = new HashMap<>();

    public DeviceStandIn() throws IOException {
        reset();
    }

    /** Back to the seed. */
    public synchronized void reset() throws IOException {
        state = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/device/device.json")),
                StandardCharsets.UTF_8), State.class);
        parts.clear();
    }

    /** Bytes of the upload of this name received so far (0 when none is under way). */
    public synchronized int received(String name) {
        Part part = parts.get(name);
        return part == null ? 0 : part.data.size();
    }

    /** Binds the three ports (an IOException if one is taken) and serves them on daemon threads. */
    public void start() throws IOException {
        ServerSocket control = new ServerSocket();
        control.setReuseAddress(true);
        control.bind(new InetSocketAddress(host, CONTROL_PORT));
        ServerSocket files = new ServerSocket();
        files.setReuseAddress(true);
        files.bind(new InetSocketAddress(host, FILE_PORT));
        DatagramSocket ssdp = new DatagramSocket(new InetSocketAddress(host, 0));
        ssdpPort = ssdp.getLocalPort();
        daemon(() -> accept(control, true));
        daemon(() -> accept(files, false));
        daemon(() -> answerSearches(ssdp));
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "device stand-in");
        t.setDaemon(true);
        t.start();
    }

    private void accept(ServerSocket server, boolean control) {
        while (true) {
            try {
                Socket s = server.accept();
                daemon(() -> {
                    try (s) {
                        if (control) {
                            control(s);
                        } else {
                            file(s);
                        }
                    } catch (IOException e) {
                        // the app hung up
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- SSDP: "HTTP/1.1 200 OK" with LOCATION (bare address), SERVER (the model) and ST, in that order

    private void answerSearches(DatagramSocket socket) {
        byte[] buf = new byte[1024];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String search = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                if (search.startsWith("M-SEARCH") && search.contains("ST: ssdp:dseelab_client")) {
                    byte[] answer = ("HTTP/1.1 200 OK\r\nLOCATION:" + host + "\r\nSERVER:" + state.model
                            + "\r\nST:ssdp:dseelab_client\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- control port: frames [length, 0x35, 0xA4, command, ...]; a LAN connection first sends the 8-digit password

    private void control(Socket s) throws IOException {
        State counted = state;
        synchronized (this) {
            counted.connections++;
            counted.openConnections++;
        }
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int length = in.read();
                if (length < 0) {
                    return;
                }
                byte[] head = new byte[2];
                in.readFully(head);
                if (head[0] != 0x35 || head[1] != (byte) 0xA4) {
                    byte[] password = new byte[8];
                    password[0] = (byte) length;
                    System.arraycopy(head, 0, password, 1, 2);
                    in.readFully(password, 3, 5);
                    boolean right = new String(password, StandardCharsets.UTF_8).equals(state.password);
                    out.write(right ? 0x31 : 0x30);
                    if (!right) {
                        return;
                    }
                    continue;
                }
                byte[] body = new byte[length - 2];
                in.readFully(body);
                out.write(answer(body[0] & 0xFF, Arrays.copyOfRange(body, 1, body.length)));
            }
        } finally {
            synchronized (this) {
                counted.openConnections--;
            }
        }
    }

    private synchronized byte[] answer(int command, byte[] in) {
        State st = state;
        // the value of a plain command: two bytes, low byte first
        int value = in.length >= 2 ? (in[0] & 0xFF) | (in[1] & 0xFF) << 8 : 0;
        switch (command) {
            case 0x01 -> st.power = 1;
            case 0x02 -> st.power = 0;
            case 0x03 -> st.light = value;
            case 0x04 -> {
                if (value >= st.files.size()) {
                    return refused();
                }
                st.files.remove(value);
            }
            case 0x05 -> st.files.clear();
            case 0x06 -> st.paused = false;
            case 0x07 -> st.paused = true;
            case 0x08 -> {
                if (value >= st.files.size()) {
                    return refused();
                }
                st.playing = value;
                st.paused = false;
            }
            case 0x0A -> {
                return status(st);
            }
            case 0x0B -> {
                StringBuilder list = new StringBuilder();
                for (Item item : st.files) {
                    list.append(item.name).append(',').append(item.size).append(',').append(item.time).append(",\r\n");
                }
                return withLength(0x0B, list.toString());
            }
            case 0x0D -> {
                // [19, 8, 8, now, start, end]: lengths first
                int now = in[0], start = in[1], end = in[2];
                st.clock = new String(in, 3, now, StandardCharsets.UTF_8);
                st.startTime = new String(in, 3 + now, start, StandardCharsets.UTF_8);
                st.endTime = new String(in, 3 + now + start, end, StandardCharsets.UTF_8);
                st.timerOn = 1;
            }
            case 0x0E -> st.timerOn = 0;
            case 0x11 -> st.angle = value;
            case 0x12 -> {
                // [ssid length, password length, ssid, password]: join that network (LAN mode)
                st.ssid = new String(in, 2, in[0], StandardCharsets.UTF_8);
                st.wifiPassword = new String(in, 2 + in[0], in[1], StandardCharsets.UTF_8);
                st.mode = "STA";
            }
            case 0x14 -> st.volume = value;
            case 0x15 -> st.breath = value;
            case 0x16 -> st.bluetooth = value;
            case 0x17 -> st.autoStart = value;
            case 0x18 -> st.mode = "AP";
            case 0x2F -> {
                return withLength(0x2F, new Gson().toJson(st.bluetoothNearby));
            }
            case 0x30 -> {
                String address = new String(in, 1, in[0], StandardCharsets.UTF_8);
                if (st.bluetoothNearby.stream().noneMatch(bt -> bt.address.equals(address))) {
                    return refused();
                }
                st.bluetoothConnected = address;
            }
            default -> {
                return refused();
            }
        }
        return new byte[]{0x35, (byte) 0xA4, (byte) command};
    }

    private static byte[] refused() {
        return new byte[]{0x35, (byte) 0xA4, 0x00};
    }

    /** 36 bytes, then the extension block whose length byte 4 gives (none on models without the cloud function). */
    private static byte[] status(State st) {
        byte[] start = st.startTime.getBytes(StandardCharsets.UTF_8), end = st.endTime.getBytes(StandardCharsets.UTF_8);
        byte[] extension = st.cloud ? new byte[]{(byte) (st.angle >> 8), (byte) st.angle, (byte) st.volume,
                (byte) st.breath, (byte) st.bluetooth, (byte) st.autoStart} : new byte[0];
        byte[] out = new byte[36 + extension.length];
        out[0] = 0x35;
        out[1] = (byte) 0xA4;
        out[2] = 0x0A;
        out[3] = (byte) st.power;
        out[4] = (byte) extension.length;
        out[5] = (byte) st.light;
        out[9] = (byte) st.timerOn;
        out[18] = (byte) start.length;
        out[19] = (byte) end.length;
        System.arraycopy(start, 0, out, 20, start.length);
        System.arraycopy(end, 0, out, 20 + start.length, end.length);
        System.arraycopy(extension, 0, out, 36, extension.length);
        return out;
    }

    /** [0x35, 0xA4, command, 4-byte length (low byte first)] then the text. */
    private static byte[] withLength(int command, String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[7 + body.length];
        out[0] = 0x35;
        out[1] = (byte) 0xA4;
        out[2] = (byte) command;
        System.arraycopy(intLE(body.length), 0, out, 3, 4);
        System.arraycopy(body, 0, out, 7, body.length);
        return out;
    }

    // ---- file port: [0x01, 8-byte length of all that follows, 8-byte name length, name, bytes], answered 1 or 0;
    //      or [0x81, 8-byte name length, name] to resume, answered with the 4-byte count already received

    private void file(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        int type = in.read();
        String name;
        Part part;
        if (type == 0x01) {
            long length = longLE(in);
            byte[] nameBytes = new byte[(int) longLE(in)];
            in.readFully(nameBytes);
            name = new String(nameBytes, StandardCharsets.UTF_8);
            part = new Part(length - 16 - nameBytes.length);
            synchronized (this) {
                parts.put(name, part);
            }
        } else if (type == 0x81) {
            byte[] nameBytes = new byte[(int) longLE(in)];
            in.readFully(nameBytes);
            name = new String(nameBytes, StandardCharsets.UTF_8);
            synchronized (this) {
                state.resumes++;
                part = parts.get(name);
                while (part != null && part.open) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                out.write(intLE(part == null ? 0 : part.data.size()));
                if (part == null) {
                    return;
                }
                part.open = true;
            }
        } else {
            return;
        }
        s.setSoTimeout(QUIET_MS);
        byte[] buf = new byte[8192];
        try {
            while (part.data.size() < part.size) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, part.size - part.data.size()));
                if (n < 0) {
                    throw new EOFException();
                }
                synchronized (this) {
                    int lost = Math.min(state.loseBytes, n);
                    state.loseBytes -= lost;
                    part.data.write(buf, lost, n - lost);
                }
            }
        } catch (SocketTimeoutException e) {
            // the bytes fell short of the header's length
            synchronized (this) {
                parts.remove(name);
            }
            out.write(0);
            return;
        } catch (IOException e) {
            // the app hung up: what came so far stays for a resume
            synchronized (this) {
                part.open = false;
                notifyAll();
            }
            return;
        }
        synchronized (this) {
            parts.remove(name);
            received(name, part.data.toByteArray());
        }
        if (!PLAY_LIST.equals(name)) {
            out.write(1);
        }
    }

    /** A play list replaces the list (order and repeat counts); any other file is added to it. */
    private void received(String name, byte[] bytes) {
        if (PLAY_LIST.equals(name)) {
            state.playList = new String(bytes, StandardCharsets.UTF_8);
            List<Item> files = new ArrayList<>();
            for (String line : state.playList.split("\r\n")) {
                String[] field = line.split(",");
                if (field.length >= 3) {
                    Item item = new Item();
                    item.name = field[0];
                    item.size = field[1];
                    item.time = field[2];
                    files.add(item);
                }
            }
            state.files = files;
            return;
        }
        Item item = new Item();
        item.name = name;
        item.size = bytes.length < 1024 * 1024 ? String.format(Locale.US, "%.2fKB", bytes.length / 1024.0)
                : String.format(Locale.US, "%.2fMB", bytes.length / (1024.0 * 1024));
        item.time = "1";
        state.files.add(item);
        state.uploads.put(name, bytes);
    }

    private static long longLE(DataInputStream in) throws IOException {
        byte[] b = new byte[8];
        in.readFully(b);
        long v = 0;
        for (int i = 7; i >= 0; i--) {
            v = v << 8 | (b[i] & 0xFF);
        }
        return v;
    }

    private static byte[] intLE(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    /** Runs the stand-in on its own: java standin.DeviceStandIn */
    public static void main(String[] args) throws Exception {
        DeviceStandIn device = new DeviceStandIn();
        device.start();
        System.out.println("device stand-in at " + device.host + " (control " + CONTROL_PORT + ", files " + FILE_PORT
                + ", SSDP " + device.ssdpPort + ")");
        Thread.currentThread().join();
    }
}
