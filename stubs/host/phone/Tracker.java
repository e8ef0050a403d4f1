/*
 * Stand-in for the GPS tracker, a device that can't be had here: under Robolectric it plays the
 * remote end of the app's Bluetooth socket. It reads the commands the app writes and answers them
 * from its own state (model, values, GPRS parameters, keyword, lock, counters) in the tracker's
 * text replies and FMBX status packets, which it builds with its own small code.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Tracker {
    public static final String MAC = "00:1E:42:3A:5C:71";

    public final String model;
    public final BluetoothDevice device;
    /** Hardware mod number (1-based) and CAN type, as the .info and cfg_info replies give them. */
    public int hardwareMod = 2;
    public int canType = 1;
    /** Saved GPRS parameters 2000-2006, and those set but not yet saved. */
    public final Map<String, String> parameters = new LinkedHashMap<>();
    private final Map<String, String> pending = new LinkedHashMap<>();
    public String keyword;
    public int triesLeft = 5;
    public boolean authorized;
    public boolean locked;
    public String unlockCode = "8F3C21";
    public long dataSent = 2097152;
    public long dataReceived = 1536;
    public int smsSent = 3;
    public int smsReceived = 4;
    public int powerVoltage = 12800;
    /** Every command the tracker received, in order, and how many status requests came. */
    public final StringBuffer received = new StringBuffer();
    public volatile int statusRequests;
    /** Sends the .info reply only up to its HW mod line, as a reply received in part. */
    public boolean infoCutAfterMod;

    private BluetoothSocket socket;
    private Thread link;

    public Tracker(String model) {
        this.model = model;
        parameters.put("2000", "1");
        parameters.put("2001", "internet");
        parameters.put("2002", "");
        parameters.put("2003", "");
        parameters.put("2004", "localhost");
        parameters.put("2005", "7000");
        parameters.put("2006", "0");
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
    }

    /** Pairs with the phone and waits for the app to open a new socket. */
    public Tracker pair() {
        shadowOf(device).setName(model);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        ShadowBluetoothDevice.reset();
        try {
            socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        link = new Thread(this::serve, "tracker");
        link.start();
        return this;
    }

    /** Refuses the app's connection. */
    public void refuse() throws IOException {
        shadowOf(socket).setConnectException(new IOException("Connection refused"));
        socket.close();
    }

    /** Drops the link: the app's reader finds the tracker's end gone. */
    public void drop() throws InterruptedException {
        link.interrupt();
        link.join();
    }

    private void serve() {
        InputStream in = shadowOf(socket).getOutputStreamSink();
        try (OutputStream out = shadowOf(socket).getInputStreamFeeder()) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read()) {
                if (line.size() == 0 && b == 'F') {
                    byte[] header = new byte[12];
                    header[0] = 'F';
                    readFully(in, header, 1, 11);
                    byte[] rest = new byte[ByteBuffer.wrap(header, 10, 2).getShort() + 2];
                    readFully(in, rest, 0, rest.length);
                    onPacket(ByteBuffer.wrap(header, 4, 4).getInt(), out);
                } else if (b == '\r' || b == '\n') {
                    if (line.size() > 0) {
                        onCommand(new String(line.toByteArray(), StandardCharsets.US_ASCII), out);
                        line.reset();
                    }
                } else {
                    line.write(b);
                }
            }
        } catch (IOException e) {
            // Interrupted or closed: the link is down.
        }
    }

    private static void readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        for (int i = 0; i < length; i++) {
            buffer[offset + i] = (byte) in.read();
        }
    }

    private void onCommand(String command, OutputStream out) throws IOException {
        received.append(command).append('\n');
        String reply = null;
        if (command.equals(":cfg_connect")) {
            reply = "<CFG_CONNECT>";
        } else if (command.equals(".log:0")) {
            reply = "Log Disabled";
        } else if (command.equals(".info")) {
            reply = "Device info\rHW ver:\t" + model + "\rHW mod:\t" + hardwareMod
                    + (infoCutAfterMod ? "\r" : "\rHW volt:\t12\rFW ver:\t03.27.07");
        } else if (command.equals(":cfg_info:?")) {
            reply = configurationInfo();
        } else if (command.equals(":sec_status")) {
            reply = securityStatus();
        } else if (command.startsWith(":sec_login:")) {
            if (!locked && command.substring(11).equals(keyword)) {
                authorized = true;
                triesLeft = 5;
            } else if (!locked && --triesLeft == 0) {
                locked = true;
            }
            reply = securityStatus();
        } else if (command.equals(":sec_getunlock")) {
            reply = "<UNLCKCODE>:" + unlockCode;
        } else if (command.startsWith(":sec_unlock:")) {
            if (command.substring(12).equals(unlockCode)) {
                locked = false;
                authorized = true;
                triesLeft = 5;
            }
            reply = securityStatus();
        } else if (command.equals(":cfg_getcfg")) {
            StringBuilder params = new StringBuilder("<GET_PARAMS_START>\r");
            if (keyword == null || authorized) {
                for (Map.Entry<String, String> p : parameters.entrySet()) {
                    params.append(p.getKey()).append(':').append(p.getValue()).append('\r');
                }
            }
            reply = params.append("<GET_PARAMS_END>").toString();
        } else if (command.startsWith(":cfg_setparam:")) {
            boolean allowed = keyword == null || authorized;
            if (allowed) {
                for (String param : command.substring(14).split(";")) {
                    String[] keyValue = param.split(":", 2);
                    pending.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }
            reply = "<SETPARAM_RESULT>" + (allowed ? 1 : 0);
        } else if (command.equals(":cfg_save")) {
            parameters.putAll(pending);
            reply = "<SAVE_CFG_RESULT>" + (pending.isEmpty() ? 0 : 1);
            pending.clear();
        }
        if (reply != null) {
            out.write(reply.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }

    /** Fields of twelve-character labels: firmware, spec id (11), BLE (12), revision (13), hardware (14). */
    private String configurationInfo() {
        String[] values = {"03.27.07", model, "", "", "", "", "", "", "", "", "", "1", "1", "2",
                "HW_ID_0:1:1:0:1:1:3:1:" + canType + ":1:0"};
        StringBuilder info = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            info.append(String.format("%-12s%s\r", i == 0 ? "cfg_info:fw:" : "field" + i + ":", values[i]));
        }
        return info.toString();
    }

    private String securityStatus() {
        int secured = keyword == null ? 0 : 1;
        return "<SECSTAT>" + secured + "," + secured + "," + (authorized ? 1 : 0) + "," + (locked ? 1 : 0) + "," + triesLeft;
    }

    private void onPacket(int code, OutputStream out) throws IOException {
        if (code == 0x543) {
            statusRequests++;
            boolean lvcan = canType == 3;
            out.write(packet(code, 1, 5, new byte[0]));
            out.write(packet(code, 2, 1, new Payload()
                    .string(0x0300, model).string(0x0301, "356307042441013").string(0x0302, "03.27.07")
                    .u32(0x0303, 1767225600).u32(0x0304, 3725).u16(0x0305, powerVoltage)
                    .u16(0x0306, 4100).u8(0x0307, 87).u8(0x0308, 1)
                    .u32(0x030A, 700 * 1048576L).u32(0x030B, 1900 * 1048576L).bytes()));
            out.write(packet(code, 2, 2, new Payload()
                    .u8(0x0100, 1).u8(0x0101, 0).u32(0x0102, 42).u8(0x0104, 9).u8(0x0105, 4).u8(0x0106, 6)
                    .u8(0x0107, 2).u8(0x0108, 21).f64(0x0109, 54.687157).f64(0x010A, 25.279652)
                    .f64(0x010B, 112.5).u16(0x010C, 0).u16(0x010D, 180).u16(0x010E, 8).u16(0x010F, 12)
                    .u32(0x0110, 1534).u8(0x0111, 15).bytes()));
            out.write(packet(code, 2, 3, new Payload()
                    .u8(0x0200, 1).u8(0x0201, 0).u32(0x0202, 24602).u8(0x0203, 4).u8(0x0204, 1)
                    .u8(0x0205, 1).u8(0x0206, 0).u32(0x0207, 0x0100007FL).u16(0x0208, 7000).u8(0x0209, 0)
                    .u32(0x021D, 15230).u32(0x021E, 1767225000).u32(0x021F, 1767225010)
                    .u32(0x0220, dataSent).u32(0x0221, dataReceived).u16(0x0222, smsSent).u16(0x0223, smsReceived)
                    .u8(0x0224, 0).u8(0x0225, 0).bytes()));
            out.write(packet(code, 2, 4, lvcan
                    ? new Payload().u16(45100, 64).u16(45140, 1850).u32(45150, 182345).u8(45160, 72).bytes()
                    : new Payload().u16(40160, 850).u8(40170, 64).u8(40120, 90).u8(40280, 55).bytes()));
            out.write(packet(code, 2, 6, new Payload()
                    .u8(50000, 1).u8(50010, 0).u8(50030, 4).u16(50080, powerVoltage).u16(50090, 0)
                    .u16(50120, 4100).u32(50160, 182345000).u8(50170, 1).u16(50180, 3300).u8(50190, 0)
                    .u8(50260, 1).bytes()));
        } else {
            if (code == 0x1) {
                dataSent = 0;
            } else if (code == 0x2222) {
                dataReceived = 0;
            } else if (code == 0x3333) {
                smsSent = 0;
            } else if (code == 0x4444) {
                smsReceived = 0;
            }
            out.write(packet(code, 1, 1, new byte[0]));
        }
        out.flush();
    }

    /** "FMBX", code, kind (1: the packet count), length, packet number, payload, CRC. */
    static byte[] packet(int code, int kind, int number, byte[] payload) {
        ByteBuffer packet = ByteBuffer.allocate(15 + payload.length);
        packet.put("FMBX".getBytes(StandardCharsets.US_ASCII)).putInt(code).putShort((short) kind)
                .putShort((short) (payload.length + 1)).put((byte) number).put(payload);
        int crc = 0;
        for (int i = 4; i < packet.position(); i++) {
            crc ^= packet.get(i) & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return packet.putShort((short) crc).array();
    }

    /** Parameters: a two-byte key, a type byte and the value. */
    static class Payload {
        private final ByteBuffer buffer = ByteBuffer.allocate(1024);

        Payload u8(int key, int value) {
            buffer.putShort((short) key).put((byte) 0x00).put((byte) value);
            return this;
        }

        Payload u16(int key, int value) {
            buffer.putShort((short) key).put((byte) 0x03).putShort((short) value);
            return this;
        }

        Payload u32(int key, long value) {
            buffer.putShort((short) key).put((byte) 0x05).putInt((int) value);
            return this;
        }

        Payload f64(int key, double value) {
            buffer.putShort((short) key).put((byte) 0x09).putDouble(value);
            return this;
        }

        Payload string(int key, String value) {
            buffer.putShort((short) key).put((byte) 0x10).put((byte) value.length())
                    .put(value.getBytes(StandardCharsets.US_ASCII));
            return this;
        }

        byte[] bytes() {
            byte[] bytes = new byte[buffer.position()];
            buffer.flip();
            buffer.get(bytes);
            return bytes;
        }
    }
}
