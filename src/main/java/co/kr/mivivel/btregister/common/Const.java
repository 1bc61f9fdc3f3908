/*
 * Shared constants: storage paths built from the external storage root, broadcast action names, a
 * 30000 ms connection timeout and default picker choices. Paths are evaluated once, when the
 * interface is first loaded.
 */
package co.kr.mivivel.btregister.common;

import android.os.Environment;

import java.io.File;

/**
 *   상수를 모아놓은 인터페이스.
 */
public interface Const {
	String NEW_LINE = "\n";

	final static int CONNECTION_TIMEOUT = 30 * 1000;

	final static String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "GCIotdr" + File.separator;
	final static String BASIC_PATH = Environment.getExternalStorageDirectory() + File.separator + "GCIotdr" + File.separator + "Trace" + File.separator + "1" +
			File.separator + "sor" + File.separator;

	final static String BASIC_SOR_NAME = "temporary_sor";

	final static boolean REAL_MODE = false;

	public String ACTION_SOR_SAVE_COMPLETED		= "com.GCI.otdr.ACTION_SOR_SAVE_COMPLETED";

	final static String ACTION_BT_REGIST			= "com.phenix.aioii.ACTION_BT_REGIST";
	
	final static boolean EVENT_VERSION_1 = false;
	final static boolean EVENT_VERSION_2 = true;

	final static String EXTRA_MAC_ADDR = "EXTRA_MAC_ADDR";




	public static final int MEASURE_DATA_CNT = 10;

	/**
	 * Each default equals a position in the matching ArrayStr list, with the header counted as 0.
	 * For example 7 is "  20 Km" in arrSelectedDistance and 5 is "300 ns" in arrSelectedPulse.
	 */
	final static int DEFAULT_DISTANCE 		= 7;		// 20km
	final static int DEFAULT_TIME 			= 4;		// 30초
	final static int DEFAULT_PULSE			= 5;
	final static String DEFAULT_REFLECTION  = "LS";		// LS
	final static String DEFAULT_LOSS		= "0.3";	// 0.3
	final static int DEFAULT_IOR			= 1;		// 1.4827
	final static int DEFAULT_WAVE_LENGTH	= 2;		// SM1550
	final static int DEFAULT_RSO			= 4;		// 2m
	final static int DEFAULT_FIBER			= 2;

	final static int ScanRange				= 1000;

}
