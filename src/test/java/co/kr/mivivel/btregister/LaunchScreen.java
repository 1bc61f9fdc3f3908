package co.kr.mivivel.btregister;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the app under Robolectric and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {
	@Test
	public void start() throws Exception {
		Activity screen = new AppHost().screen.get();
		System.out.println("Title: " + ((TextView) screen.findViewById(R.id.title_main)).getText());
		System.out.println("Devices listed: " + ((ListView) screen.findViewById(android.R.id.list)).getCount());
	}
}
