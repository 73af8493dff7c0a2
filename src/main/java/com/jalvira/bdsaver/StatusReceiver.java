package com.jalvira.bdsaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import util.helper;

/**
 * Handles only broadcasts whose action matches the protected name. The "status" extra must parse
 * as an int.
 */
class StatusReceiver extends BroadcastReceiver {
    final MainActivity activity;

    StatusReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(
            Context context,
            Intent intent) {
        try {
            // Checked first because calling equalsIgnoreCase on a null action would throw.
            if (intent.getAction() == null) {
                return;
            }
            if (!intent.getAction().equalsIgnoreCase(helper.protect("016145138143140138"))) {
                return;
            }
            String extra = intent.getStringExtra(helper.protect("019138150148148136149139"));
            // A missing or non-numeric extra throws, and the outer catch then drops the whole
            // broadcast, so the second log line is skipped too.
            int status = Integer.parseInt(extra);
            helper.log(helper.protect("064212230243247234228230161196240238238226239229161243230228230234247230229161227250161209234239236234161190161161") + status);
            if (status == 1) {
                try {
                    // new Handler() binds to the calling thread's Looper; a failure here is
                    // ignored so logging still happens.
                    Handler handler = new Handler();
                    handler.postDelayed(new DelayedStatusTask(this), 500);
                } catch (Exception ignored) {
                }
            }
            String statusText = intent.getStringExtra(helper.protect("015130127146127"));
            helper.log(helper.protect("060203221234238225219221152220217236217152234221219221225238221220152218241152200225230227225152181152152") + statusText);
        } catch (Exception ignored) {
        }
    }
}
