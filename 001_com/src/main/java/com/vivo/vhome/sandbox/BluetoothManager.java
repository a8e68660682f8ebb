package com.vivo.vhome.sandbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.vhome.utils.LogUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Classic Bluetooth link to the sand-table model: discovery filtered by device name, an RFCOMM
 * serial connection, a read loop and writes of control codes.
 */
@SuppressLint("MissingPermission")
public class BluetoothManager {

    private static final String TAG = "SandBoxBluetooth";
    /** Request code of the "turn Bluetooth on" request; the activity hands the result back. */
    public static final int REQUEST_ENABLE_BT = 200;
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public interface BluetoothCallback {
        void onDisconnected();

        void onDiscoveryStart();

        void onDiscoveryFinished();

        void onDeviceFound(BluetoothDevice device);

        void onConnectFailed();

        void onConnected();

        void onRead(byte[] data, int size);

        void onWrite(byte[] data);
    }

    private static volatile BluetoothManager sInstance;

    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private Context mContext;
    private Set<String> mFilters = new HashSet<>();
    private BluetoothCallback mCallback;
    private volatile boolean mDiscovering;
    private volatile boolean mDiscoveryFinished;
    private volatile boolean mConnecting;
    private volatile boolean mConnected;
    private BluetoothSocket mSocket;
    private OutputStream mOutput;
    private boolean mReceiverRegistered;

    public static BluetoothManager getInstance() {
        if (sInstance == null) {
            synchronized (BluetoothManager.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothManager();
                }
            }
        }
        return sInstance;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothCallback callback = mCallback;
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                mDiscovering = true;
                mDiscoveryFinished = false;
                if (callback != null) {
                    callback.onDiscoveryStart();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mDiscovering = false;
                mDiscoveryFinished = true;
                if (callback != null) {
                    callback.onDiscoveryFinished();
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && matches(device.getName()) && callback != null) {
                    callback.onDeviceFound(device);
                }
            }
        }
    };

    private boolean matches(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String filter : mFilters) {
            if (name.contains(filter)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSupported() {
        return mAdapter != null;
    }

    public boolean isDiscovering() {
        return mDiscovering;
    }

    public boolean isDiscoveryFinished() {
        return mDiscoveryFinished;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Asks for Bluetooth to be switched on first when it is off. */
    public void startDiscovery(Activity activity, Set<String> filters, BluetoothCallback callback) {
        mContext = activity.getApplicationContext();
        mFilters = filters != null ? filters : new HashSet<String>();
        mCallback = callback;
        mDiscoveryFinished = false;
        if (mAdapter == null) {
            return;
        }
        if (!mAdapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        if (!mReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            mContext.registerReceiver(mReceiver, filter);
            mReceiverRegistered = true;
        }
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        mAdapter.startDiscovery();
    }

    /** Bluetooth was switched on at our request: discovery starts again with the same filters. */
    public void onActivityResult(int requestCode, int resultCode, Activity activity) {
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            startDiscovery(activity, mFilters, mCallback);
        }
    }

    public void stopDiscovery() {
        if (mAdapter != null && mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        mDiscovering = false;
    }

    public void connect(final BluetoothDevice device, final BluetoothCallback callback) {
        if (mConnecting || mConnected) {
            return;
        }
        mCallback = callback;
        mConnecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    mSocket = socket;
                    socket.connect();
                    synchronized (BluetoothManager.this) {
                        if (mCallback != callback) {
                            socket.close();
                            return; // closed by disconnect()
                        }
                        mSocket = socket;
                        mOutput = socket.getOutputStream();
                        mConnected = true;
                        mConnecting = false;
                    }
                    callback.onConnected();
                    readLoop(socket.getInputStream(), callback);
                } catch (IOException e) {
                    LogUtils2.error(TAG, "connect failed", e);
                    boolean wasConnected = mConnected;
                    closeSocket();
                    if (mCallback != callback) {
                        return; // closed by disconnect()
                    }
                    if (wasConnected) {
                        callback.onDisconnected();
                    } else {
                        callback.onConnectFailed();
                    }
                }
            }
        }, TAG).start();
    }

    private void readLoop(InputStream input, BluetoothCallback callback) throws IOException {
        byte[] buffer = new byte[1024];
        int size;
        while ((size = input.read(buffer)) > 0) {
            callback.onRead(buffer, size);
        }
        throw new IOException("stream closed");
    }

    public void write(byte[] data) {
        OutputStream output = mOutput;
        if (output == null) {
            LogUtils2.warn(TAG, "write while not connected");
            return;
        }
        try {
            output.write(data);
            output.flush();
            if (mCallback != null) {
                mCallback.onWrite(data);
            }
        } catch (IOException e) {
            LogUtils2.error(TAG, "write failed", e);
        }
    }

    /** Ends the link on our side: no disconnect callback follows. */
    public void disconnect() {
        mCallback = null;
        stopDiscovery();
        if (mReceiverRegistered && mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        closeSocket();
        mDiscoveryFinished = false;
    }

    private synchronized void closeSocket() {
        mConnected = false;
        mConnecting = false;
        mOutput = null;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                LogUtils2.error(TAG, "close failed", e);
            }
            mSocket = null;
        }
    }
}
