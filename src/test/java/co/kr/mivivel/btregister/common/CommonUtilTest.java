/*
 * Checks CommonUtil's static helpers group by group: date formats, number and byte conversion in
 * both byte orders, slicing and escaping of byte arrays, string and JSON helpers, network and
 * phone queries, toasts, file deletion, screenshots and the fibre distance sum. Each assertion
 * pins one worked input to its exact output, so a failing line points at a single conversion.
 * Platform services come from Robolectric shadows. Files live in a TemporaryFolder that JUnit
 * empties after each test.
 */
package co.kr.mivivel.btregister.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import co.kr.mivivel.btregister.R;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
	/**
	 * Gives each test an empty folder for the delete, screenshot and bitmap writes.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void datesAndTimes() {
		// getCurrentDate uses the ISO yyyy-MM-dd form, while getCurrentDateTime uses slashes and a
		// 24-hour clock.
		assertEquals(LocalDate.now().toString(), CommonUtil.getCurrentDate());
		assertTrue(CommonUtil.getCurrentDateTime().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// getTime24Miss produces a stamp that convertDate24MissToYmd reads back as today's date.
		assertEquals(CommonUtil.getCurrentDate(), CommonUtil.convertDate24MissToYmd(CommonUtil.getTime24Miss()));
		// A 14-digit yyyyMMddHHmmss stamp keeps only its date part; text that does not parse gives
		// an empty string.
		assertEquals("2024-01-31", CommonUtil.convertDate24MissToYmd("20240131235959"));
		assertEquals("", CommonUtil.convertDate24MissToYmd("31 Jan"));
		// The input is in milliseconds: 3723000 ms is 1 h, 2 min and 3 s, and each field is padded
		// to two digits.
		assertEquals("01시02분03초", CommonUtil.changeToMinutes(3723000));
		// 36610000 ms is 36000000 + 600000 + 10000, that is 10 h, 10 min and 10 s.
		assertEquals("10시10분10초", CommonUtil.changeToMinutes(36610000));
		// changeToMinutes2 takes seconds rather than milliseconds: 3723 s is 3600 + 120 + 3.
		assertEquals("01:02:03", CommonUtil.changeToMinutes2(3723));
		assertEquals("10:10:10", CommonUtil.changeToMinutes2(36610));
	}

	@Test
	public void numbersToBytesAndBack() {
		// Ints are written low byte first, so 0x12345678 becomes 78 56 34 12.
		assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12}, CommonUtil.convert4Byte(0x12345678));
		// A float goes through its IEEE bits, 0x3F800000 for 1.0, and is also written low byte
		// first.
		assertArrayEquals(new byte[] {0, 0, (byte) 0x80, 0x3F}, CommonUtil.convert4Byte(1.0f));
		// Decimal text is parsed and then written high byte first: 305419896 is 0x12345678.
		// Non-numeric text gives null.
		assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78}, CommonUtil.convert4Byte("305419896"));
		assertNull(CommonUtil.convert4Byte("12 m"));
		// Only the low 16 bits survive, high byte first, so 0x12345 keeps 0x2345.
		assertArrayEquals(new byte[] {0x23, 0x45}, CommonUtil.convert2Byte(0x12345));
		// 291 is 0x0123; an empty string gives null.
		assertArrayEquals(new byte[] {0x01, 0x23}, CommonUtil.convert2Byte("291"));
		assertNull(CommonUtil.convert2Byte(""));

		assertEquals(0x12345678, CommonUtil.getInt(CommonUtil.convert4Byte(0x12345678)));
		assertEquals(1.0f, CommonUtil.getFloat(CommonUtil.convert4Byte(1.0f)), 0);
		// The array is read low byte first: {1, 2} is 0x0201 = 513. Of five bytes, only the first
		// four count.
		assertEquals(513, CommonUtil.convertByteArrayToInt(new byte[] {1, 2}));
		assertEquals(0x04030201, CommonUtil.convertByteArrayToInt(new byte[] {1, 2, 3, 4, 5}));
		// The list overload right-aligns into four bytes. {1, 2} acts as 0, 0, 1, 2 and gives
		// 0x02010000. Of five bytes, the last four count and give 0x05040302.
		assertEquals(0x02010000, CommonUtil.convertByteArrayToInt(CommonUtil.convertBytesToArrayList(new byte[] {1, 2})));
		assertEquals(0x05040302, CommonUtil.convertByteArrayToInt(CommonUtil.convertBytesToArrayList(new byte[] {1, 2, 3, 4, 5})));
		// Only the first two bytes are read, low byte first; a third byte is ignored.
		assertEquals(0x0201, CommonUtil.convertByteArrayToShort(new byte[] {1, 2, 3}));
		// The first argument is the low byte and both are unsigned: 0xFF + 0x01 × 256 = 511.
		assertEquals(0x1FF, CommonUtil.convert2ByteToInt((byte) 0xFF, (byte) 0x01));

		assertArrayEquals(new byte[] {65, 66}, CommonUtil.convertStringToByte("AB"));
		assertEquals("AB", CommonUtil.convertByteToString(new byte[] {65, 66}));
		// A null array gives an empty string rather than an exception.
		assertEquals("", CommonUtil.convertByteToString(null));
		byte[] packet = {1, -2, 3};
		// A signed byte such as -2 survives the trip into the list and back.
		assertArrayEquals(packet, CommonUtil.convertToBytes(CommonUtil.convertBytesToArrayList(packet)));
	}

	@Test
	public void slicingEscapingAndPrintingBytes() {
		// Finds the first zero byte, or returns -1 when there is none.
		assertEquals(1, CommonUtil.indexOfNull(new byte[] {7, 0, 0}));
		assertEquals(-1, CommonUtil.indexOfNull(new byte[] {7}));
		// The arguments are start and length, so this takes 2 bytes from index 1. A negative start
		// gives null.
		assertArrayEquals(new byte[] {2, 3}, CommonUtil.subBytes(new byte[] {1, 2, 3, 4}, 1, 2));
		assertNull(CommonUtil.subBytes(new byte[] {1, 2}, -1, 1));
		// Removes length bytes from start. An invalid range returns the same array object, not a
		// copy.
		assertArrayEquals(new byte[] {1, 4}, CommonUtil.removeByteArray(new byte[] {1, 2, 3, 4}, 1, 2));
		byte[] whole = {1, 2};
		assertSame(whole, CommonUtil.removeByteArray(whole, -1, 1));
		// Each of 0x0D, 0x0A and 0x7D is replaced by 0x7D followed by that byte with its two
		// nibbles swapped. Other bytes, such as 0x41, pass unchanged.
		assertEquals(Arrays.asList((byte) 0x7D, (byte) 0xD0, (byte) 0x7D, (byte) 0xA0, (byte) 0x7D, (byte) 0xD7, (byte) 0x41),
				CommonUtil.specialCharacterAdd(new byte[] {0x0D, 0x0A, 0x7D, 0x41}));

		// Logs one line per byte under CommonUtil.TAG, in eight binary digits and unpadded
		// lowercase hex, and treats 0xFF as unsigned.
		CommonUtil.bytePrint(new byte[] {5, (byte) 0xFF});
		assertEquals("byte[0] = 00000101, Hex = 5", ShadowLog.getLogsForTag(CommonUtil.TAG).get(0).msg);
		assertEquals("byte[1] = 11111111, Hex = ff", ShadowLog.getLogsForTag(CommonUtil.TAG).get(1).msg);
	}

	@Test
	public void text() throws Exception {
		assertTrue(CommonUtil.isNull(null));
		assertTrue(CommonUtil.isNull(""));
		// A single space counts as content; only null and the empty string are treated as null.
		assertFalse(CommonUtil.isNull(" "));
		assertEquals("0", CommonUtil.isNull0(""));
		assertEquals("7", CommonUtil.isNull0("7"));
		// Keeps the digits and the decimal point and drops the unit; null gives an empty string.
		assertEquals("12.5", CommonUtil.convertStringToDigString("12.5 km"));
		assertEquals("", CommonUtil.convertStringToDigString(null));
		// Puts a colon after every second character; null gives an empty string.
		assertEquals("00:11:22:AA:BB:CC", CommonUtil.convertMacAddress("001122AABBCC"));
		assertEquals("", CommonUtil.convertMacAddress(null));

		JSONObject json = new JSONObject("{\"name\":\"Meter\",\"count\":5}");
		assertEquals("Meter", CommonUtil.getStringJSONObject(json, "name"));
		// A missing key gives an empty string, and a non-numeric value gives 0 instead of a
		// JSONException.
		assertEquals("", CommonUtil.getStringJSONObject(json, "missing"));
		assertEquals(5, CommonUtil.getIntJSONObject(json, "count"));
		assertEquals(0, CommonUtil.getIntJSONObject(json, "name"));
	}

	@Test
	public void networkAndPhone() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the check is false. Wifi and mobile count as connected, but
		// ethernet does not.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(CommonUtil.isNetworkConnected(app));
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		assertTrue(CommonUtil.isNetworkConnected(app));
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		assertTrue(CommonUtil.isNetworkConnected(app));
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET));
		assertFalse(CommonUtil.isNetworkConnected(app));

		// These permissions are granted in the shadow before the phone helpers read the
		// TelephonyManager.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setLine1Number("+821012345678");
		// The +82 prefix is replaced by a leading 0, and a null number gives an empty string.
		assertEquals("01012345678", CommonUtil.getMyPhoneNo(app));
		shadowOf(phone).setLine1Number(null);
		assertEquals("", CommonUtil.getMyPhoneNo(app));
		shadowOf(phone).setDeviceId("356938035643809");
		assertEquals("356938035643809", CommonUtil.getMyPhoneId(app));
	}

	/**
	 * Builds a connected NetworkInfo of the given type for isNetworkConnected to classify.
	 */
	private static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void addressResourcesAndToasts() {
		// A freshly built Location gives an empty address under Robolectric.
		assertEquals("", CommonUtil.getAddress(app, new Location("gps")));

		// The name is a type/name resource path and resolves to the same id as R.drawable.beacon.
		assertEquals(R.drawable.beacon, CommonUtil.ConvertResource(app, "drawable/beacon"));
		// The decoded beacon bitmap is expected to be narrower than 64 pixels.
		assertTrue(CommonUtil.ConvertBitmap(app, "drawable/beacon").getWidth() < 64);

		// A known code maps to its own message, and an unknown code falls back to text that names
		// the code.
		CommonUtil.ToastMsgErrorCode(app, 21);
		assertEquals("Bluetooth device is null!", ShadowToast.getTextOfLatestToast());
		CommonUtil.ToastMsgErrorCode(app, 99);
		assertEquals("Unknow error code = 99", ShadowToast.getTextOfLatestToast());
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Called on the main thread with an activity, the toast shows at once.
		CommonUtil.makeToastMsgHandler(activity, "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filesAndPictures() throws Exception {
		// A nested tree with a file inside checks that deleteDirectory empties subfolders before
		// it removes the top folder.
		File trace = folder.newFolder("trace");
		new File(trace, "sor").mkdir();
		assertTrue(new File(trace, "sor/1.sor").createNewFile());
		assertTrue(CommonUtil.deleteDirectory(trace));
		assertFalse(trace.exists());
		// A second call on the now-missing folder returns false.
		assertFalse(CommonUtil.deleteDirectory(trace));

		File dir = folder.newFolder("dir");
		assertTrue(new File(dir, "sub").mkdir());
		File plain = folder.newFile("plain.txt");
		// deleteDir removes a directory tree but leaves a path that names a plain file.
		CommonUtil.deleteDir(dir.getPath());
		CommonUtil.deleteDir(plain.getPath());
		assertFalse(dir.exists());
		assertTrue(plain.exists());

		Activity activity = Robolectric.setupActivity(Activity.class);
		File shot = new File(folder.getRoot(), "shot.jpg");
		// Returns 0 once the JPEG is written. When the parent folder does not exist, it returns
		// 100 and toasts the IO error.
		assertEquals(0, CommonUtil.screenShot(activity, shot.getPath()));
		assertTrue(shot.length() > 0);
		assertEquals(100, CommonUtil.screenShot(activity, new File(dir, "gone/shot.jpg").getPath()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("[IOExecption] "));

		Bitmap screen = CommonUtil.getBitmapToScreenShot(activity);
		// The capture matches the decor view's width and comes back unrecycled, so the caller can
		// still draw it.
		assertEquals(activity.getWindow().getDecorView().getWidth(), screen.getWidth());
		assertFalse(screen.isRecycled());
		File saved = new File(folder.getRoot(), "saved.jpg");
		// A 4 × 4 bitmap is enough to show that saveBitmap writes a non-empty file.
		CommonUtil.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), saved.getPath());
		assertTrue(saved.length() > 0);
	}

	@Test
	public void fibreDistanceFromPicoseconds() {
		// 1e7 ps is 10 µs, in which light covers about 2997.92 m. Divided by 1.4827, that is
		// 2.02194 km, and the 0.00001 km returned for zero time brings it to 2.02195.
		assertEquals(2.02195, CommonUtil.time_psToDistance_km(1e7, 148270), 1e-5);
		assertEquals(0.00001, CommonUtil.time_psToDistance_km(0, 148270), 1e-12);
	}
}
