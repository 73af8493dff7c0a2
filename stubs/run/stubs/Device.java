/*
 * Stand-in for the parts of a device that Robolectric leaves to the caller: it runs the main
 * looper while the app's threads work, starts the service that the app asked for, and reads and
 * writes packets on the tun device's network side (TunDevice).
 */
package stubs;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    /** Runs the main looper, 50 ms of its clock a step, until condition holds or timeoutMs passes. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** A finger put down on view, as the touch screen reports it. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Answers the VPN consent screen that the activity asked for, as a user who allows it. */
    public static void allowVpnConsent(Activity activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, null);
    }

    /** Creates and starts the service of the next startService call, as the system would. */
    @SuppressWarnings("unchecked")
    public static Service startRequestedService(long timeoutMs) throws InterruptedException {
        Intent[] intent = new Intent[1];
        runUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null, timeoutMs);
        if (intent[0] == null) {
            return null;
        }
        Class<? extends Service> type;
        try {
            type = (Class<? extends Service>) Class.forName(intent[0].getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildService(type, intent[0]).create().startCommand(0, 1).get();
    }

    /** Sends one packet into the tun, as if the phone's apps had sent it. */
    public static void sendPacket(byte[] packet) throws IOException {
        TunDevice.network.write(ByteBuffer.wrap(packet));
    }

    /** Reads length bytes that the app wrote to the tun. */
    public static byte[] receive(int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        while (buffer.hasRemaining() && TunDevice.network.read(buffer) >= 0) {
        }
        return buffer.array();
    }
}
