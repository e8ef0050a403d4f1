package com.welrorex.welrorex_fmbt.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.welrorex.welrorex_fmbt.fmbt_protocol.ByteUtils;
import com.welrorex.welrorex_fmbt.fmbt_protocol.FMBT_Protocol;
import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.welrorex.welrorex_fmbt.utils.formaters.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds the Bluetooth link to the tracker. Activities bind to it and send it Messages whose
 * Bundle carries "message": "CONNECT" (with "mac" and "connected"), "TERMINATE",
 * "STATUS_TRANSFER", a text command, or raw bytes. Text replies go to a ResponseParser and
 * binary ("FMBX") replies to FMBT_Protocol; the results reach the screens as broadcasts.
 */
public class BluetoothConnectionService extends Service implements IQueryCommands {
    private static final String TAG = "BluetoothConnection";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * A reply is taken as whole once no more bytes come within this many milliseconds.
     */
    private static final int REPLY_GAP_MS = 50;
    private static final byte[] CLOSE = new byte[0];

    private final BlockingQueue<byte[]> outputQueue = new LinkedBlockingQueue<>();
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.getData());
        }
    });

    private volatile BluetoothSocket socket;
    private volatile boolean linked;
    /**
     * Counts the links opened and closed, so a connect or a reader of a link since closed knows.
     */
    private volatile int link;
    private volatile boolean connected;
    private String linkedMac;
    private Thread reader;
    private Thread writer;
    private int expectedPackets;
    private int receivedPackets;

    @Override
    public void onCreate() {
        super.onCreate();
        sendActivityState("SERVICE STARTED");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        closeLink();
        super.onDestroy();
    }

    private void onMessage(Bundle bundle) {
        Object message = bundle.get("message");
        if (message instanceof byte[]) {
            write((byte[]) message);
        } else if ("CONNECT".equals(message)) {
            connect(bundle.getString("mac"), bundle.getBoolean("connected"));
        } else if ("TERMINATE".equals(message)) {
            disconnectCfg();
            closeLink();
        } else if ("STATUS_TRANSFER".equals(message)) {
            getStatusTransfer();
        } else if (message instanceof String) {
            write((String) message);
        }
    }

    private void connect(final String mac, boolean connected) {
        this.connected = connected;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            sendMainState("BLUETOOTH_DISABLED");
            return;
        }
        if (linked && mac != null && mac.equals(linkedMac)) {
            setConnected();
            return;
        }
        closeLink();
        sendMainState("CONNECTING");
        final int opened = ++link;
        new Thread(() -> open(adapter, mac, connected, opened), "connect").start();
    }

    private void open(BluetoothAdapter adapter, String mac, boolean connected, int opened) {
        try {
            socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            if (opened != link) {
                closeSocket(); // cancelled while connecting
                return;
            }
            final InputStream in = socket.getInputStream();
            final OutputStream out = socket.getOutputStream();
            outputQueue.clear();
            final ResponseParser parser = new ResponseParser(outputQueue, this, connected);
            linkedMac = mac;
            linked = true;
            writer = new Thread(() -> writeLoop(out), "writer");
            reader = new Thread(() -> readLoop(in, parser, opened), "reader");
            writer.start();
            reader.start();
            connectCfg();
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "connect failed: " + e);
            closeSocket();
            sendActivityState("CONNECTION FAILED");
            sendMainState("CONNECTION_FAILED");
        }
    }

    private void writeLoop(OutputStream out) {
        try {
            for (byte[] bytes = outputQueue.take(); bytes != CLOSE; bytes = outputQueue.take()) {
                out.write(bytes);
                out.flush();
            }
        } catch (InterruptedException | IOException e) {
            Log.w(TAG, "writer stopped: " + e);
        }
    }

    private void readLoop(InputStream in, ResponseParser parser, int opened) {
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int count = in.read(buffer);
                if (count < 0) {
                    break;
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                reply.write(buffer, 0, count);
                // A reply may arrive in pieces: gather what follows it closely.
                int gathered;
                do {
                    gathered = reply.size();
                    Thread.sleep(REPLY_GAP_MS);
                    while (in.available() > 0) {
                        reply.write(buffer, 0, in.read(buffer));
                    }
                } while (reply.size() > gathered);
                onReply(reply.toByteArray(), parser);
            }
        } catch (IOException | InterruptedException e) {
            Log.w(TAG, "reader stopped: " + e);
        }
        if (opened == link) {
            closeLink();
            sendMainState("DISCONNECTED");
        }
    }

    private void onReply(byte[] reply, ResponseParser parser) {
        if (!FMBT_Protocol.isFMBTProtocol(reply)) {
            parser.execute(new String(reply));
            return;
        }
        // Several packets may come together: each is 12 header bytes, the length in bytes 10-11
        // and a 2-byte CRC.
        int start = 0;
        while (start + 12 <= reply.length && ByteUtils.startsWith(reply, start, FMBT_Protocol.PROTOCOL)) {
            int end = Math.min(reply.length,
                    start + 14 + FMBT_Protocol.getUInt16(ByteUtils.subbytes(reply, start + 10, start + 12)));
            onPacket(ByteUtils.subbytes(reply, start, end));
            start = end;
        }
    }

    @SuppressWarnings("unchecked")
    private void onPacket(byte[] packet) {
        if (packet.length < 14 || !FMBT_Protocol.isDataPacketValid(packet)) {
            Log.w(TAG, "invalid packet " + FMBT_Protocol.bytesToHex(packet));
            return;
        }
        if (ByteUtils.startsWith(packet, 4, FMBT_Protocol.DATA_SENT)) {
            sendCounterReset(3);
        } else if (ByteUtils.startsWith(packet, 4, FMBT_Protocol.DATA_RECEIVED)) {
            sendCounterReset(4);
        } else if (ByteUtils.startsWith(packet, 4, FMBT_Protocol.SMS_SENT)) {
            sendCounterReset(1);
        } else if (ByteUtils.startsWith(packet, 4, FMBT_Protocol.SMS_RECEIVED)) {
            sendCounterReset(2);
        } else if (FMBT_Protocol.isStatusData(packet)) {
            int packetCount = FMBT_Protocol.getPacketCount(packet);
            if (packetCount >= 0) {
                expectedPackets = packetCount;
                receivedPackets = 0;
            } else {
                onStatusPacket(FMBT_Protocol.parseDataPacket(packet));
            }
        }
    }

    private void onStatusPacket(LinkedHashMap<String, String> data) {
        switch (data.get("packet_number")) {
            case "1":
                store(data, DataProvider.TYPE_DEVICE, "dataDeviceInfo");
                break;
            case "2":
                store(data, DataProvider.TYPE_GNSS, "dataGNSSInfo");
                break;
            case "3":
                store(data, DataProvider.TYPE_GSM, "dataGSMInfo");
                break;
            case "4":
            case "5":
                if ("lvcan".equals(data.get("packet_type"))) {
                    store(data, DataProvider.TYPE_LVCAN, "dataLVCANInfo");
                } else {
                    store(data, DataProvider.TYPE_OBD, "dataOBDInfo");
                }
                break;
            case "6":
                store(data, DataProvider.TYPE_IO, "dataIOInfo");
                break;
        }
        if (++receivedPackets == expectedPackets && !connected) {
            setPrepared();
        }
    }

    private void store(LinkedHashMap<String, String> data, int type, String action) {
        DataProvider.getInstance().setData(data, type);
        sendBroadcast(new Intent(action));
    }

    private void sendCounterReset(int counter) {
        sendBroadcast(new Intent("dataGSMInfo").putExtra("message", counter));
    }

    private void closeLink() {
        link++;
        if (linked) {
            linked = false;
            outputQueue.offer(CLOSE);
            try {
                writer.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            reader.interrupt();
        }
        if (!closeSocket()) {
            sendActivityState("CLOSING FAILED");
        }
    }

    /**
     * Returns false when the socket failed to close.
     */
    private boolean closeSocket() {
        BluetoothSocket current = socket;
        socket = null;
        try {
            if (current != null) {
                current.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void write(byte[] bytes) {
        if (linked) {
            outputQueue.offer(bytes);
        }
    }

    private void write(String command) {
        write(command.getBytes());
    }

    /**
     * The "connectionState" channel, which ConnectionActivity follows.
     */
    private void sendActivityState(String state) {
        sendBroadcast(new Intent("connectionState").putExtra("message", state));
    }

    /**
     * The "connection_state" channel, which MainActivity follows.
     */
    private void sendMainState(String state) {
        sendBroadcast(new Intent("connection_state").putExtra("Connection_state", state));
    }

    @Override
    public void connectCfg() {
        write(Commands.CFG_CONNECT_COMMAND);
    }

    @Override
    public void setConnected() {
        sendActivityState("CONNECTED");
        sendMainState("CONNECTED");
    }

    @Override
    public void setPrepared() {
        sendActivityState("PREPARED");
    }

    @Override
    public void getCfgInfo() {
        write(Commands.CFG_INFO_COMMAND);
    }

    @Override
    public void saveCfg() {
        write(Commands.CFG_SAVE_COMMAND);
    }

    @Override
    public void disconnectCfg() {
        write(Commands.CFG_DISCONNECT_COMMAND);
    }

    @Override
    public void getInfo() {
        write(Commands.INFO_COMMAND);
    }

    @Override
    public void disableLog() {
        write(Commands.DISABLE_LOG_COMMAND);
    }

    @Override
    public void enableLog() {
        write(Commands.ENABLE_LOG_COMMAND);
    }

    @Override
    public void getConfiguration() {
        write(Commands.GET_CONFIGURATION_COMMAND);
    }

    @Override
    public void getKeyWordInfo() {
        write(Commands.KEYWORD_INFO_COMMAND);
    }

    @Override
    public void getStatusTransfer() {
        write(FMBT_Protocol.hexStringToByteArray(Commands.STATUS_INFO_COMMAND));
    }
}
