package co.kr.mivivel.btregister.common;

import android.app.Application;
import android.content.Context;

/**
 * 
 *  각종 Global 변수 및 서버 변수
 *
 */
public class CommonGlobal extends Application {
	/**
	 * Used only as a log tag.
	 */
	private static final String TAG = CommonGlobal.class.getClass().getName();
    private static Context ctx;
    public static int build_version = 0;          // 빌드버전
    /**
     * Mutable at runtime, unlike SETUP_REAL_SERVER below, which is fixed at compile time.
     */
    public static boolean setup_real_flag = false;        // 테스트가 아닌 실제 서버 여부 설정: true-실제, false-테스트
    public static final boolean SETUP_REAL_SERVER = false;
    
    public static boolean log_mode = false;
    /**
     * Separate switch so error logs can stay on while log_mode is off.
     */
    public static boolean LOG_E_MODE = true;   // Log Error 출력 여부
}
