/*
 * Robolectric tests that launch whatever activity the manifest marks as launcher and drive the
 * password screen by typing into in_pw and clicking its buttons. Each test reads back effects: the
 * "settings" preferences, log lines left by the BLE calls, toasts, GlobalVariable flags, whether
 * the activity is finishing and which receivers stay registered. After a click the main looper is
 * idled so posted work and broadcasts finish before the asserts.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its launcher does (the manifest's MAIN/LAUNCHER activity) and uses the
 * password screen; the README's start command runs startsOnPasswordScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class PassWordActivityTest {
    private Application app;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private SharedPreferences settings;

    @Before
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent instead of naming a class makes the test check the
        // manifest's launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails at once if the launcher class is not an Activity.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, so isShown can be true.
        controller = Robolectric.buildActivity(start, launch).setup();
        activity = controller.get();
        // Same file name and mode as SPUtil, so the test reads what the activity stored.
        settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private void confirm(String passWord) {
        ((EditText) activity.findViewById(R.id.in_pw)).setText(passWord);
        activity.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean logged(String tag, String message) {
        // ShadowLog collects Log calls; the tag and the whole message must match.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void startsOnPasswordScreen() {
        assertTrue(activity instanceof PassWordActivity);
        assertTrue(activity.findViewById(R.id.in_pw).isShown());
        // Compared with English text, so this expects the default resources.
        assertEquals("Cancel", ((Button) activity.findViewById(R.id.cancel)).getText().toString());
        assertEquals("Confirm", ((Button) activity.findViewById(R.id.confirm)).getText().toString());
    }

    @Test
    public void confirmStoresFourCharactersAndSendsSecretKey() {
        confirm("a1b2");
        assertEquals("a1b2", settings.getString("last_pass_word", null));
        assertTrue(logged("WriteCommandToBLE", "sendSecretKey"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void confirmWithWrongLengthOnlyShowsToast() {
        // An empty input and a five-character one both miss the four-character length; resetting
        // the toast shadow makes each round check its own toast.
        for (String passWord : new String[]{"", "12345"}) {
            ShadowToast.reset();
            confirm(passWord);
            assertEquals(app.getString(R.string.input_right_password), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(settings.contains("last_pass_word"));
        assertFalse(logged("WriteCommandToBLE", "sendSecretKey"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelDisconnectsAndClosesTheScreen() {
        // Both flags start false and the connect status true, so the asserts show that cancel
        // itself changed them.
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        GlobalVariable.PASS_WORD_VERIFICATION_TIME_OUT = false;
        settings.edit().putBoolean("ble_connect_status", true).commit();
        activity.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Default true, so only a stored false passes.
        assertFalse(settings.getBoolean("ble_connect_status", true));
        assertTrue(activity.isFinishing());
        assertTrue(GlobalVariable.SYNC_CLICK_ENABLE);
        assertTrue(GlobalVariable.PASS_WORD_VERIFICATION_TIME_OUT);
        assertTrue(logged("BluetoothLeService", "disconnectOnly"));
    }

    @Test
    public void verificationSuccessClosesTheScreenAndDestroyUnregisters() {
        // Sent through the application, where RegisterReceiverUtils registers the activity's
        // receiver.
        app.sendBroadcast(new Intent("action_pass_word_verification_success_xiaopai"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // After destroy no receiver for that action may remain on the application, which shows
        // onDestroy unregistered it.
        controller.destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.intentFilter.hasAction("action_pass_word_verification_success_xiaopai")));
    }
}
