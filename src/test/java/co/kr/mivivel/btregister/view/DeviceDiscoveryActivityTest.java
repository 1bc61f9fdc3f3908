/*
 * Launches the app through AppHost with Bluetooth on, then drives the discovery screen with taps,
 * Bluetooth broadcasts and lifecycle calls. Native graphics mode renders real bitmaps. The search
 * icon's state and the GIF cover are therefore checked by the colour of one pixel, and the GIF's
 * animated drawable can be asked whether it is running. Devices enter through ACTION_FOUND
 * broadcasts, and list rows are read by asking the adapter for a fresh view. The connection tests
 * let the app's Bluetooth threads run and wait for toasts with AppHost.await.
 */
package co.kr.mivivel.btregister.view;

import static co.kr.mivivel.btregister.AppHost.await;
import static co.kr.mivivel.btregister.AppHost.idle;
import static co.kr.mivivel.btregister.AppHost.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.kr.mivivel.btregister.AppHost;
import co.kr.mivivel.btregister.R;
import co.kr.mivivel.btregister.bluetooth.BluetoothClientService;
import co.kr.mivivel.btregister.common.CommonGlobal;
import co.kr.mivivel.btregister.common.Const;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceDiscoveryActivityTest {
	/**
	 * The pixel colours expected at (20, 20) of the still GIF cover and of the search icon, both
	 * idle and searching.
	 */
	private static final int GREY_COVER = 0xFF808080;
	private static final int BLUE_IDLE = 0xFF1E5AC8;
	private static final int ORANGE_SEARCHING = 0xFFF08C00;

	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private AppHost host;
	private ListView list;
	private ImageView search;

	@Before
	public void launch() throws Exception {
		shadowOf(adapter).setEnabled(true);
		host = new AppHost();
		// The views are looked up once per test and stay in place as the screen changes state.
		list = host.screen.get().findViewById(android.R.id.list);
		search = host.screen.get().findViewById(R.id.imageView_search);
	}

	private static int centre(ImageView view) {
		// Works only while the view holds a BitmapDrawable; during animation the drawable is an
		// AnimatedImageDrawable and this cast would fail.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(20, 20);
	}

	private BluetoothDevice found(String address, String name, int rssi) {
		// The shadow device carries only an address and a name, and the name may be null.
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		// EXTRA_RSSI is put as a short, the type the platform sends.
		host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi));
		// Runs the receivers, so the list has already updated when this returns.
		idle();
		return device;
	}

	private String rowText(int position, int id) {
		// Builds a fresh row through the adapter, so it shows the data as it is now.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsTitleCoverIdleIconAndEmptyListAndBindsTheService() {
		assertTrue(host.app instanceof CommonGlobal);
		assertEquals("BT Register", ((TextView) host.screen.get().findViewById(R.id.title_main)).getText());
		assertEquals(GREY_COVER, centre(host.screen.get().findViewById(R.id.gif1)));
		assertEquals(BLUE_IDLE, centre(search));
		assertEquals(0, list.getCount());
		// The screen keeps the display on while it is open.
		assertTrue((host.screen.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// AppHost registered BTService for binding, and the launch must have bound to it.
		assertFalse(shadowOf(host.app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void scanListsFoundDevicesAndASecondTapStops() {
		search.performClick();
		idle();
		assertTrue(adapter.isDiscovering());
		// A tap starts discovery, switches the icon to its searching colour and starts the GIF.
		assertEquals(ORANGE_SEARCHING, centre(search));
		ImageView gif = host.screen.get().findViewById(R.id.gif1);
		assertTrue(((AnimatedImageDrawable) gif.getDrawable()).isRunning());

		found("00:11:22:AA:BB:CC", "Meter", -60);
		found("00:11:22:AA:BB:DD", null, -70);
		assertEquals(2, list.getCount());
		assertEquals("Meter", rowText(0, R.id.textDeviceName));
		assertEquals("00:11:22:AA:BB:CC", rowText(0, R.id.textMacAddr));
		assertEquals("Rssi : -60dBm", rowText(0, R.id.textViewRssi));
		// Each row shows the RSSI as text and as progress; -60 dBm is expected to give 39.
		assertEquals(39, ((ProgressBar) list.getAdapter().getView(0, null, list).findViewById(R.id.progressBar1)).getProgress());
		// A device with no name gets the placeholder text.
		assertEquals("Unknown device", rowText(1, R.id.textDeviceName));

		// A second tap stops discovery, restores the idle icon and cover, and empties the list.
		search.performClick();
		idle();
		assertFalse(adapter.isDiscovering());
		assertEquals(BLUE_IDLE, centre(search));
		assertEquals(GREY_COVER, centre(gif));
		assertEquals(0, list.getCount());
	}

	@Test
	public void scanEndsAfterScanPeriodAndToastsOnlyWhenNothingWasFound() {
		search.performClick();
		// A round that finds a device ends without a toast.
		host.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		found("00:11:22:AA:BB:CC", "Meter", -60);
		host.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// A new round that finds nothing toasts when it finishes.
		host.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		host.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
		assertEquals("no Bluetooth Device!", ShadowToast.getTextOfLatestToast());

		// Advancing the clock by 13 seconds lets the scan period's timeout run, which returns the
		// icon and the cover to idle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		assertEquals(BLUE_IDLE, centre(search));
		assertEquals(GREY_COVER, centre(host.screen.get().findViewById(R.id.gif1)));
	}

	@Test
	public void pauseStopsDiscoveryAndResumeStartsWithAnEmptyList() {
		search.performClick();
		found("00:11:22:AA:BB:CC", "Meter", -60);
		// Pausing stops discovery and clears the rows, and resuming does not bring them back.
		host.screen.pause();
		assertFalse(adapter.isDiscovering());
		assertEquals(0, list.getCount());
		host.screen.resume();
		idle();
		assertEquals(0, list.getCount());
	}

	@Test
	public void tapOnABondedDeviceConnectsAndTheRemoteClosingRestartsDiscovery() throws Exception {
		BluetoothDevice device = found("00:11:22:AA:BB:CC", "Meter", -60);
		// Marking the device as bonded before the tap makes the tap connect to it.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		shadowOf(list).performItemClick(0);
		// The connection runs on the app's Bluetooth threads, so the test waits for the toast
		// instead of checking at once.
		await(() -> "Connected!!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent(BluetoothClientService.BLUETOOTH_CONNECTED));
		// Registration is broadcast with the device's MAC address as an extra.
		assertTrue(shadowOf(host.app).getBroadcastIntents().stream().anyMatch(i -> Const.ACTION_BT_REGIST.equals(i.getAction())
				&& device.getAddress().equals(i.getStringExtra(Const.EXTRA_MAC_ADDR))));

		// Discovery stays stopped while the connection is open.
		assertFalse(adapter.isDiscovering());
		// Any UUID gives the shadow socket the app is using, and closing its feeder ends the
		// remote stream.
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
		shadowOf(socket).getInputStreamFeeder().close();
		// The disconnect toast and the restarted discovery are awaited together, since either may
		// come first.
		await(() -> "Disconnect!!".equals(ShadowToast.getTextOfLatestToast()) && adapter.isDiscovering());
		assertTrue(sent(BluetoothClientService.BLUETOOTH_DISCONNECT));
	}

	@Test
	public void aSocketThatFailsOnADirectConnectToastsConnectFail() throws Exception {
		BluetoothDevice device = found("00:11:22:AA:BB:CC", "Meter", -60);
		// The shadow's connect() fails on a socket that is closed.
		device.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
		// The device is not bonded here, and the tap still tries the connect.
		shadowOf(list).performItemClick(0);
		await(() -> "Connect fail!!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent(BluetoothClientService.BLUETOOTH_CONNECT_FAIL));
	}
}
