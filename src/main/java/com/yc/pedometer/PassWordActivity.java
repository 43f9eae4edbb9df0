/*
 * Shows a password prompt during a Bluetooth device connection and ends it in one of two ways.
 * Confirm saves a four-character entry and then sends the secret-key command through
 * WriteCommandToBLE. Cancel marks the connection as down, broadcasts the connect-failure action,
 * sets two global flags and drops the link. A receiver registered in onCreate and removed in
 * onDestroy closes the screen when a connect-failure or verification-success broadcast arrives.
 */
package com.yc.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.RegisterReceiverUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

public class PassWordActivity extends BaseActivity implements View.OnClickListener {
    private EditText in_pw;
    private Button cancel, confirm;
    private Context mContext;
    private WriteCommandToBLE mWriteCommand;
    private BluetoothLeService mBluetoothLeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word);
        mContext = getApplicationContext();
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);
        // This can be null if the service is not yet available, so the cancel path fetches it
        // again before disconnecting.
        mBluetoothLeService = BLEServiceOperate.getInstance(mContext).getBleService();

        registerReceiverMethod();
        initView();
    }

    private void initView() {
        in_pw = findViewById(R.id.in_pw);
        cancel = findViewById(R.id.cancel);
        confirm = findViewById(R.id.confirm);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                SPUtil.getInstance().setBleConnectStatus(false);
                // The action sent here is one the receiver below listens for, so cancelling also
                // closes this screen if that broadcast is delivered to it.
                sendBroadcast(new Intent("action_gatt_connect_failure_xiaopai"));
                GlobalVariable.SYNC_CLICK_ENABLE = true;
                GlobalVariable.PASS_WORD_VERIFICATION_TIME_OUT = true;
                if (mBluetoothLeService == null) {
                    mBluetoothLeService = BLEServiceOperate.getInstance(mContext).getBleService();
                }

                if (mBluetoothLeService != null) {
                    mBluetoothLeService.disconnectOnly();
                }

                break;
            case R.id.confirm:
                String passWord = in_pw.getText().toString();
                // Only the length is checked: "1234" or "abcd" pass, while "123" or "12345" show
                // the toast and send nothing.
                if (passWord.length() == 4) {
                    // The password is stored before the command is sent, so the saved value is
                    // already current when sendSecretKey runs.
                    SPUtil.getInstance().setLastPassWord(passWord);
                    mWriteCommand.sendSecretKey();
                } else {
                    Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.input_right_password),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 注册广播
     **/
    private void registerReceiverMethod() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_gatt_connect_failure_xiaopai");
        filter.addAction("action_pass_word_verification_success_xiaopai");
        // Registered in onCreate so that a result arriving while the user types still closes the
        // screen. It must be paired with the unregister call in onDestroy.
        RegisterReceiverUtils.registerReceiver(mReceiver, filter);
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("action_gatt_connect_failure_xiaopai".equals(action)) {
                // Failure and success are handled the same way: either one closes the prompt.
                finish();
            } else if ("action_pass_word_verification_success_xiaopai".equals(action)) {
                finish();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RegisterReceiverUtils.unregisterReceiver(mReceiver);
    }
}
