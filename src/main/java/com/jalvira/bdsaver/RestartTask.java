package com.jalvira.bdsaver;

import android.content.Intent;

import util.helper;

/**
 * Restarts the app: the screen closes and the launcher activity starts anew.
 */
class RestartTask implements Runnable {

    @Override
    public void run() {
        MainActivity activity = helper.mainActivity;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
