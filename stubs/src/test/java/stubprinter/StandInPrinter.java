/*
 * Stand-in for the FT800 printer, which is a device and can't be had here. It listens on this
 * machine on the two ports the printer library talks to (NetworkOperator: 9101 commands and
 * status, 9100 print data) and answers the frames FTHelper and its operators send, in the frame
 * format the library parses:
 *   1B 1A | 1 0 type 0 port | 3 reserved | data length (4, low byte first) | data | CRC-32 (4, low byte first)
 * where the CRC covers everything after the two head bytes. It is written here on its own (not
 * with the library's FrameBuilder/CheckSums), so the library's frames are checked against it.
 * Every frame received is recorded. Test-only; the printer's address is the host handed to
 * FTHelper.connect (or NetworkOperator.connectBluetooth), here 127.0.0.1.
 */
package stubprinter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public final class StandInPrinter implements Closeable {
    public static final String HOST = "127.0.0.1";
    public static final int COMMAND_PORT = 9101;
    public static final int PRINT_PORT = 9100;
    /** The print channel the printer hands out in its handshake answer. */
    public static final byte CHANNEL = 1;

    /** What the printer reports about itself. */
    public String customerCode = "FTSTANDIN";
    public String serialNumber = "SN0001";
    public String firmware = "V1.2.3";
    public String model = "FT800";
    public String name = "FT800-STANDIN";
    public String wifiVersion = "W2.0";
    public String battery = "85";
    public String ssid = "StandInWiFi";
    public byte[] ip = {(byte) 192, (byte) 168, 4, 20};
    public int density = 3;
    /** When set, print commands and print data are answered with FAIL (1) instead of SUCCESS (0). */
    public volatile boolean failPrint;

    public final List<Frame> commandFrames = new CopyOnWriteArrayList<>();
    public final List<Frame> printFrames = new CopyOnWriteArrayList<>();

    private final ServerSocket commandServer;
    private final ServerSocket printServer;
    private volatile OutputStream commandOut;
    private volatile boolean closed;

    public StandInPrinter() throws IOException {
        commandServer = bind(COMMAND_PORT);
        printServer = bind(PRINT_PORT);
        accept(commandServer, true);
        accept(printServer, false);
    }

    /** A received frame: its type byte (offset 4), port byte (offset 6), data, and whether its CRC was right. */
    public static final class Frame {
        public final int type;
        public final int port;
        public final byte[] data;
        public final boolean crcOk;

        Frame(int type, int port, byte[] data, boolean crcOk) {
            this.type = type;
            this.port = port;
            this.data = data;
            this.crcOk = crcOk;
        }
    }

    /** Builds a frame the way the printer sends it. */
    public static byte[] frame(int type, int port, byte[] data) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(1);
        body.write(0);
        body.write(type);
        body.write(0);
        body.write(port);
        body.write(0);
        body.write(0);
        body.write(0);
        writeIntLe(body, data.length);
        body.write(data, 0, data.length);
        byte[] bodyBytes = body.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write(0x1A);
        out.write(bodyBytes, 0, bodyBytes.length);
        writeIntLe(out, (int) crc(bodyBytes));
        return out.toByteArray();
    }

    /** Sends a frame on the command channel, as the printer does for status and completion reports. */
    public void report(byte[] frame) throws IOException {
        OutputStream out = commandOut;
        if (out == null) {
            throw new IOException("no command connection");
        }
        synchronized (this) {
            out.write(frame);
            out.flush();
        }
    }

    /** Announces the printer on the LAN the way FTDiscovery listens for it: 32 bytes name, 32 bytes serial, UDP port 6000. */
    public void announce() throws IOException {
        byte[] packet = new byte[64];
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] snBytes = serialNumber.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(nameBytes, 0, packet, 0, Math.min(32, nameBytes.length));
        System.arraycopy(snBytes, 0, packet, 32, Math.min(32, snBytes.length));
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(HOST), 6000));
        }
    }

    /** Waits until a frame matching the test has arrived on the given list, or the time is up. */
    public Frame await(List<Frame> frames, java.util.function.Predicate<Frame> test, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (Frame frame : frames) {
                if (test.test(frame)) {
                    return frame;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        closed = true;
        commandServer.close();
        printServer.close();
    }

    private static ServerSocket bind(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(HOST, port));
        return server;
    }

    private void accept(ServerSocket server, boolean command) {
        Thread thread = new Thread(() -> {
            while (!closed) {
                try {
                    Socket socket = server.accept();
                    Thread reader = new Thread(() -> serve(socket, command), "stand-in-printer-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-printer-" + server.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket, boolean command) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            if (command) {
                commandOut = out;
            }
            byte[] buffer = new byte[1 << 16];
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            int read;
            while ((read = in.read(buffer)) != -1) {
                pending.write(buffer, 0, read);
                if (in.available() > 0) {
                    continue;
                }
                byte[] chunk = pending.toByteArray();
                pending.reset();
                for (Frame frame : parse(chunk)) {
                    byte[] answer;
                    if (command) {
                        commandFrames.add(frame);
                        answer = answerCommand(frame);
                    } else {
                        printFrames.add(frame);
                        answer = answerPrint(frame);
                    }
                    if (answer.length > 0) {
                        synchronized (this) {
                            out.write(answer);
                            out.flush();
                        }
                    }
                    if (!command && frame.type == 2 && !failPrint && commandOut != null && frame.data.length > 2) {
                        // the page is printed: the printer reports it on the command channel
                        report(frame(3, CHANNEL, new byte[]{1, frame.data[2]}));
                    }
                }
            }
        } catch (IOException ignored) {
            // the library closed the connection
        } finally {
            if (command) {
                commandOut = null;
            }
        }
    }

    /**
     * Splits a chunk into frames. The handshake frame declares 4 data bytes but carries none, so a
     * declared length longer than what is left is cut to what is left before the CRC.
     */
    private static List<Frame> parse(byte[] chunk) {
        List<Frame> frames = new CopyOnWriteArrayList<>();
        int offset = 0;
        while (chunk.length - offset >= 18) {
            if (chunk[offset] != 0x1B || chunk[offset + 1] != 0x1A) {
                offset++;
                continue;
            }
            int declared = readIntLe(chunk, offset + 10);
            int length = Math.max(0, Math.min(declared, chunk.length - offset - 18));
            int end = offset + 14 + length;
            byte[] body = Arrays.copyOfRange(chunk, offset + 2, end);
            boolean crcOk = readIntLe(chunk, end) == (int) crc(body);
            frames.add(new Frame(chunk[offset + 4] & 0xff, chunk[offset + 6] & 0xff, Arrays.copyOfRange(chunk, offset + 14, end), crcOk));
            offset = end + 4;
        }
        return frames;
    }

    private byte[] answerCommand(Frame frame) {
        byte[] d = frame.data;
        if (frame.type == 0) {
            // handshake: success and the print channel
            return frame(0, CHANNEL, new byte[]{0, 0, 0, CHANNEL});
        }
        if (frame.type != 1 || d.length < 2) {
            return new byte[0];
        }
        if (d[0] == 1 && d[1] == 0) {
            // parameter query: 1 0 mode key(2) flag; the answer repeats the key at 4..5
            if (d.length < 6) {
                return frame(1, CHANNEL, concat(new byte[]{1, 0, 0, 0, 1, 0}, ascii(serialNumber)));
            }
            int key = (d[3] & 0xff) | (d[4] & 0xff) << 8;
            byte[] head = {1, 0, 0, 0, d[3], d[4]};
            switch (key) {
                case 0x1B5:
                    return frame(1, CHANNEL, concat(head, ascii(customerCode)));
                case 0xCB:
                    return frame(1, CHANNEL, concat(head, new byte[]{(byte) density}));
                case 0xCC:
                    return frame(1, CHANNEL, concat(head, new byte[]{(byte) 0x60, 0x09}));
                case 0x190:
                    return frame(1, CHANNEL, concat(head, new byte[]{(byte) 0x2C, 0x01, 0, 0}));
                default:
                    return new byte[0];
            }
        }
        if (d[0] == 2 && d[1] == 0) {
            // parameter set: accepted
            return frame(1, CHANNEL, new byte[]{2, 0, 0, 0});
        }
        if (d[0] == 3 && d[1] == 0) {
            // information query: the printer answers with each of its information records
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            write(all, info(0x01, ascii(firmware)));
            write(all, info(0x02, ascii(battery)));
            write(all, info(0x05, new byte[]{1}));
            byte[] ssidBytes = Arrays.copyOf(ascii(ssid), 32);
            write(all, info(0x06, concat(ssidBytes, ip)));
            write(all, info(0x07, ascii(model)));
            write(all, info(0x08, ascii(name)));
            write(all, info(0x09, ascii(wifiVersion)));
            return all.toByteArray();
        }
        if (d[0] == 10 && d[1] == 0 && d.length >= 4) {
            // action with key: result 1 (done)
            return frame(1, CHANNEL, new byte[]{10, 0, 0, 0, d[2], d[3], 1});
        }
        return new byte[0];
    }

    private byte[] answerPrint(Frame frame) {
        byte result = failPrint ? (byte) 1 : 0;
        byte first = frame.data.length > 0 ? frame.data[0] : 0;
        if (frame.type == 2) {
            return frame(2, CHANNEL, new byte[]{first, result, 0, 0});
        }
        return frame(1, CHANNEL, new byte[]{first, 0, 0, result});
    }

    private static byte[] info(int kind, byte[] value) {
        return frame(1, CHANNEL, concat(new byte[]{3, 0, 0, 0, (byte) kind, 0}, value));
    }

    private static byte[] ascii(String value) {
        return value.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    private static long crc(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, bytes.length);
        return crc.getValue();
    }

    private static void writeIntLe(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    private static int readIntLe(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16 | (bytes[offset + 3] & 0xff) << 24;
    }
}
