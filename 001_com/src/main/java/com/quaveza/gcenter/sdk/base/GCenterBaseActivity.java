package com.quaveza.gcenter.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the SDK's own screens: a main-thread handler whose messages come to handleMessage and
 * end with the screen.
 */
public class GCenterBaseActivity extends AppCompatActivity implements Handler.Callback {

    protected Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
