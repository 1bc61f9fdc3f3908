/*
 * Drives BTService and BluetoothClientService against Robolectric's Bluetooth shadows. The bound
 * callback records connection states and packet counts into thread-safe lists. AppHost.await runs
 * the main looper until the service's Bluetooth threads have put the expected entry there. Remote
 * bytes go in through a shadow socket's input feeder, and bytes the app writes come out of that
 * socket's output sink. The last tests follow the adapter-off path through DialogActivity and
 * check the toast helper from two threads.
 */
package co.kr.mivivel.btregister.bluetooth;

import static co.kr.mivivel.btregister.AppHost.await;
import static co.kr.mivivel.btregister.AppHost.idle;
import static co.kr.mivivel.btregister.AppHost.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import co.kr.mivivel.btregister.R;
import co.kr.mivivel.btregister.view.DialogActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BTServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
	/**
	 * Copy-on-write lists, because the callbacks fire on the app's Bluetooth or main threads while
	 * the test thread polls these lists inside await.
	 */
	private final List<Integer> states = new CopyOnWriteArrayList<>();
	private final List<Integer> counts = new CopyOnWriteArrayList<>();
	private BTService service;

	@Before
	public void bind() {
		// Each test starts with Bluetooth on; the two adapter-off tests switch it off themselves.
		shadowOf(adapter).setEnabled(true);
		service = Robolectric.setupService(BTService.class);
		// The recorder is registered before any connect call, so no early state change is missed.
		service.setBTServiceCallback(new BTService.BTSeviceCallback() {
			@Override
			public void onConnectState(int state) {
				states.add(state);
			}

			@Override
			public void onSaveCompleted(String filePath) {
			}

			@Override
			public void onReceivePacketCount(int cnt) {
				counts.add(cnt);
			}
		});
	}

	/** The remote end: the shadow hands out one socket for every RFCOMM connection. */
	private ShadowBluetoothSocket remote() throws IOException {
		// Any UUID serves here: the returned shadow's feeder and sink stand in for the far device
		// on the socket the app is using.
		return shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
	}

	@Test
	public void eachPacketReadReachesTheBoundClientAsARunningCount() throws Exception {
		service.connect(device);
		await(() -> states.contains(BluetoothClientService.BT_CONNECTED));
		// Three bytes in one write count as one packet: the expected counts grow by one per write,
		// not per byte.
		remote().getInputStreamFeeder().write(new byte[] {1, 2, 3});
		await(() -> counts.equals(Arrays.asList(1)));
		remote().getInputStreamFeeder().write(new byte[] {4});
		// The callback gets the running total, so the list reads 1 and then 1, 2, not 1, 1.
		await(() -> counts.equals(Arrays.asList(1, 2)));
		// Closing the feeder ends the remote stream, and the test expects this to surface as
		// BT_DISCONNECT.
		remote().getInputStreamFeeder().close();
		await(() -> states.contains(BluetoothClientService.BT_DISCONNECT));
	}

	@Test
	public void clientReadsAndWritesOnTheConnectedSocketOnly() throws Exception {
		List<byte[]> received = new CopyOnWriteArrayList<>();
		BluetoothClientService client = new BluetoothClientService(app);
		client.setCallback(new BluetoothClientService.BTClientServiceCallback() {
			@Override
			public void onConnectState(int state) {
				states.add(state);
			}

			@Override
			public void onBtReceiveData(byte[] data) {
				received.add(data);
			}
		});
		// This write comes before any connection; the sink later holds only 7, 8, so this byte
		// never reaches the socket.
		client.write(new byte[] {9});
		client.connect(device);
		await(() -> states.contains(BluetoothClientService.BT_CONNECTED));
		remote().getInputStreamFeeder().write(new byte[] {5, 6});
		await(() -> received.size() == 1);
		assertArrayEquals(new byte[] {5, 6}, received.get(0));
		client.write(new byte[] {7, 8});
		byte[] sent = new byte[2];
		// read returns 2, the number of bytes the client wrote, so nothing stray sits ahead of
		// them in the sink.
		assertEquals(2, remote().getOutputStreamSink().read(sent));
		assertArrayEquals(new byte[] {7, 8}, sent);
		remote().getInputStreamFeeder().close();
		await(() -> states.contains(BluetoothClientService.BT_DISCONNECT));
	}

	@Test
	public void stoppingAConnectUnderWayClosesItsSocket() throws Exception {
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// blockConnect holds the app's connect call inside the shadow, so the connect is still
		// under way when disconnect runs.
		shadowOf(socket).blockConnect();
		service.connect(device);
		// Waits until the shadow reports the socket as connected, so that disconnect meets a live
		// socket.
		await(socket::isConnected);
		service.disconnect();
		assertFalse(socket.isConnected());
	}

	@Test
	public void destroyingTheServiceStopsItsClient() {
		service.discovery();
		assertTrue(adapter.isDiscovering());
		// onDestroy must cancel the discovery that was started just before.
		service.onDestroy();
		assertFalse(adapter.isDiscovering());
	}

	@Test
	public void withBluetoothOffTheDialogAsksToTurnItOnAndDiscoveryRunsAfterIt() {
		shadowOf(adapter).setEnabled(false);
		service.discovery();
		// On a phone discovery doesn't start while the adapter is off; the shadow's does.
		adapter.cancelDiscovery();
		// With the adapter off, discovery() also starts DialogActivity and passes dialog number 1.
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals(1, prompt.getIntExtra(DialogActivity.EXTRA_KEY_DIALOG_NO, -1));

		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
		ShadowActivity.IntentForResult ask = shadowOf(dialog).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		// The adapter is turned on before the result arrives, as the system would do after the
		// user agrees.
		shadowOf(adapter).setEnabled(true);
		shadowOf(dialog).receiveResult(ask.intent, Activity.RESULT_OK, null);
		// Lets the dialog's completion broadcast reach the service, so that discovery can start
		// again.
		idle();
		assertTrue(sent(BluetoothClientService.BLUETOOTH_DIALOG_COMPLETED));
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertTrue(dialog.isFinishing());
		assertTrue(adapter.isDiscovering());
	}

	@Test
	public void discoveryDoesNotRestartWhileTheAdapterStaysOff() {
		shadowOf(adapter).setEnabled(false);
		service.discovery();
		adapter.cancelDiscovery();
		// The completion broadcast alone is not enough: while the adapter stays off, discovery
		// stays stopped.
		app.sendBroadcast(new Intent(BluetoothClientService.BLUETOOTH_DIALOG_COMPLETED));
		idle();
		assertFalse(adapter.isDiscovering());
	}

	@Test
	public void toastsShowFromAnyThread() throws Exception {
		// handlerToastMsg is called off the main thread, and the toast only appears after the main
		// looper runs, so the message is posted there.
		Thread worker = new Thread(() -> service.handlerToastMsg("from a worker"));
		worker.start();
		worker.join();
		idle();
		assertEquals("from a worker", ShadowToast.getTextOfLatestToast());
		// The int overload takes a string resource id and shows that string's text.
		service.handlerToastMsg(R.string.unknown_device);
		idle();
		assertEquals("Unknown device", ShadowToast.getTextOfLatestToast());
	}
}
