package com.quaveza.gcenter.sdk.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.LinkedList;

/**
 * Asks for the queued permissions one at a time, in the order they were added. A granted one
 * runs its callback; a refused one is passed over. The activity hands each answer back through
 * PermissionUtil.handleResult.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 0x4743;

    private static final LinkedList<PermissionBeen> queue = new LinkedList<>();
    private static PCallback allDone;

    public static void add(PermissionBeen been) {
        queue.add(been);
    }

    /**
     * Starts asking; {@code done} (may be null) runs once the queue is empty.
     */
    public static void request(Activity activity, PCallback done) {
        allDone = done;
        next(activity);
    }

    private static void next(Activity activity) {
        while (!queue.isEmpty()) {
            PermissionBeen been = queue.peek();
            if (ContextCompat.checkSelfPermission(activity, been.permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{been.permission}, REQUEST_CODE);
                return;
            }
            queue.poll();
            been.callback.success();
        }
        PCallback done = allDone;
        allDone = null;
        if (done != null) {
            done.success();
        }
    }

    public static void handleResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || queue.isEmpty()) {
            return;
        }
        PermissionBeen been = queue.poll();
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            been.callback.success();
        }
        next(activity);
    }
}
