/*
 * Checks three things. LogUtil's output must obey the CommonGlobal switches.
 * SampleGattAttributes.lookup must name only the UUIDs in its table. Each Const default index must
 * pick the expected entry of its ArrayStr list. The switch test replaces System.out, so the After
 * method puts back both switches and the stream for the next test.
 */
package co.kr.mivivel.btregister.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.lorrarex.bleservice.SampleGattAttributes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilGattAndDefaultsTest {
	/**
	 * The real stream is saved before any test swaps it, so restore() can put it back.
	 */
	private final PrintStream out = System.out;

	@After
	public void restore() {
		// Resets the static switches to the values the switch test starts from; otherwise they
		// would carry into later tests in the same JVM.
		CommonGlobal.log_mode = false;
		CommonGlobal.LOG_E_MODE = true;
		System.setOut(out);
	}

	@Test
	public void logsFollowCommonGlobalsSwitches() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		LogUtil.d("T", "debug");
		LogUtil.e("T", "error");
		LogUtil.w("T", "warning");
		LogUtil.sysout("printed");
		// With log_mode false and LOG_E_MODE true, all four calls emit. With these values none of
		// them does, so there are three log entries and one printed line.
		CommonGlobal.log_mode = true;
		CommonGlobal.LOG_E_MODE = false;
		LogUtil.d("T", "dropped");
		LogUtil.e("T", "dropped");
		LogUtil.w("T", "dropped");
		LogUtil.sysout("dropped");

		assertEquals(3, ShadowLog.getLogsForTag("T").size());
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("T").get(0).type);
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("T").get(1).type);
		assertEquals(Log.WARN, ShadowLog.getLogsForTag("T").get(2).type);
		assertEquals("printed" + System.lineSeparator(), printed.toString());
	}

	@Test
	public void gattLookupNamesKnownUuidsOnly() {
		assertEquals("UART_READ", SampleGattAttributes.lookup("0000fff1-0000-1000-8000-00805f9b34fb", "?"));
		assertEquals("PWM_READ_WRITE", SampleGattAttributes.lookup(SampleGattAttributes.PWM_READ_WRITE_UUID, "?"));
		// A UUID constant that is declared but not in the lookup table falls back to the default.
		// So do an upper-case form of a known UUID and null.
		assertEquals("?", SampleGattAttributes.lookup(SampleGattAttributes.PIO_STATE_UUID, "?"));
		assertEquals("?", SampleGattAttributes.lookup("0000FFF1-0000-1000-8000-00805F9B34FB", "?"));
		assertEquals("?", SampleGattAttributes.lookup(null, "?"));
	}

	@Test
	public void defaultsPickTheirOptionsFromTheLists() {
		// Each default is an index into its option list, so reordering a list changes the default
		// it picks.
		assertEquals("  20 Km", ArrayStr.arrSelectedDistance[Const.DEFAULT_DISTANCE]);
		assertEquals(" 30 sec", ArrayStr.arrSelectedTime[Const.DEFAULT_TIME]);
		assertEquals("300 ns", ArrayStr.arrSelectedPulse[Const.DEFAULT_PULSE]);
		assertEquals("1.4827", ArrayStr.arrSelectedIOR[Const.DEFAULT_IOR]);
		assertEquals("SM 1550 nm", ArrayStr.arrSelectedWaveLength[Const.DEFAULT_WAVE_LENGTH]);
		assertEquals("   2 m", ArrayStr.arrSelectedRSO[Const.DEFAULT_RSO]);
		assertEquals("6", ArrayStr.arrSelectedFiber[Const.DEFAULT_FIBER]);
		assertTrue(Const.ROOT_PATH.endsWith(File.separator + "GCIotdr" + File.separator));
		// The root path ends with a separator, so the relative part is appended directly.
		assertEquals(Const.ROOT_PATH + "Trace/1/sor/".replace("/", File.separator), Const.BASIC_PATH);
	}
}
