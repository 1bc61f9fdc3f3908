package co.kr.mivivel.btregister;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import co.kr.mivivel.btregister.bluetooth.BTService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, under Robolectric: BTService is created and bound as the system
 * binds a service, then the launcher activity that the manifest names is set up.
 */
public class AppHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public final BTService service = Robolectric.setupService(BTService.class);
	public final ActivityController<? extends Activity> screen;

	public AppHost() throws ClassNotFoundException {
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BTService.class), service.onBind(null));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		screen = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean sent(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> action.equals(i.getAction()));
	}

	/** Runs the main looper until the app's Bluetooth threads have brought the condition about. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
		}
	}
}
