/*
 * Debug screen whose single "send" button delivers a test openId to a service in this same
 * package. onCreate shows the button and binds by action with BIND_AUTO_CREATE. When the
 * connection arrives, the binder is wrapped in serviceMessenger, and each tap sends a Message
 * whose bundle carries the fixed value under "IotOpenId", with replyMessenger as replyTo. Replies
 * are only logged on the main thread, and onDestroy unbinds when serviceBound is set.
 */
package com.vivo.vhome.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;

import com.vivo.vhome.utils.VHomeLog;

/**
 * 调试页面：绑定快应用服务并发送测试 openId
 */

public class HyBridDebugActivity extends BaseActivity {
    private ServiceConnection serviceConnection;
    /**
     * Set from bindService's result and set true again on connection; a disconnect does not clear
     * it, so onDestroy still unbinds.
     */
    private boolean serviceBound = false;
    /**
     * Null until connected and again after a disconnect; sendOpenIdMessage sends nothing while it
     * is null.
     */
    private Messenger serviceMessenger = null;
    /**
     * Receives the service's replies on the main looper and only logs their what code.
     */
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message reply) {
            VHomeLog.logVerbose("HyBridDebugActivity", "[handleMessage] what:" + reply.what);
        }
    });

    public HyBridDebugActivity() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                VHomeLog.logVerbose("HyBridDebugActivity", "[onServiceConnected]");
                serviceBound = true;
                serviceMessenger = new Messenger(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceMessenger = null;
            }
        };
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initButton();
        bindHybridService();
    }

    private void initButton() {
        Button mButton = new Button(this);
        mButton.setText("send");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOpenIdMessage();
            }
        });
        setContentView(mButton);
    }

    private void bindHybridService() {
        Intent intent = new Intent();
        // Setting the package makes the intent explicit to this app, which bindService requires on
        // current Android versions.
        intent.setPackage(getPackageName());
        intent.setAction("com.vivo.vhome.ACTION_SERVICE_HYBRID");
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void sendOpenIdMessage() {
        // Taps before the connection arrives are dropped silently, and a RemoteException from a
        // dead service is logged without a retry.
        if (serviceMessenger != null) {
            Message msg = Message.obtain();
            msg.replyTo = replyMessenger;
            Bundle data = new Bundle();
            String openId = "123456";
            data.putString("IotOpenId", openId);
            msg.setData(data);
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException ex) {
                VHomeLog.logVerbose("HyBridDebugActivity", "[sendDataToVhome] ex:" + ex.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if the bind request succeeded.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }
}
