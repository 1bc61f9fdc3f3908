/*
 * Wraps android.util.Log so that debug output can be switched off with one flag. d and sysout ask
 * logModeSetting for a level, while e and w check only CommonGlobal.LOG_E_MODE.
 */
package co.kr.mivivel.btregister.common;

import android.util.Log;

public class LogUtil {

	public static final int LOG_DISABLE = 0;
	public static int LOG_MODE = Log.DEBUG;
	
	public static void d(String tag, String msg) {
		// With log_mode false the level is LOG_MODE, so by default DEBUG and Log.d. With true it
		// is LOG_DISABLE (0), which matches no case, so the message is dropped.
		switch (logModeSetting(CommonGlobal.log_mode)) {
		case Log.VERBOSE:   Log.v(tag,msg);   break;		// .v : 하나의 정보(기록)를 나타냄(또는 남김)
		case Log.DEBUG:		Log.d(tag,msg);	  break;        // .d : 디버그 정보를 나타냄(또는 남김)
		case Log.INFO:		Log.i(tag,msg);   break;        // .i : 기록할 가치가 있는 데이터를 나타냄(또는 남김)
		case Log.WARN:		Log.w(tag,msg);   break;        // .w : 경고 정보를 나타냄(또는 남김)
		case Log.ERROR:		Log.e(tag,msg);   break;        // .e : 오류 정보를 나타냄(또는 남김)
		default:
			break;
		}
	}
	
	public static void e(String tag, String msg) {
		if(CommonGlobal.LOG_E_MODE)
			Log.e(tag,msg);
	}
	
	public static void w(String tag, String msg) {
		if(CommonGlobal.LOG_E_MODE)
			Log.w(tag,msg);
	}
	
	public static void sysout(String print) {
		switch (logModeSetting(CommonGlobal.log_mode)) {
		// Every real level prints the same way; only LOG_DISABLE or an unknown value suppresses
		// output.
		case Log.VERBOSE : System.out.println(print); break;
		case Log.DEBUG : System.out.println(print); break;
		case Log.INFO : System.out.println(print); break;
		case Log.WARN : System.out.println(print); break;
		case Log.ERROR : System.out.println(print); break;
		default:
			break;
		}
	}
    /**
     *
     * Log mode 를 결정해줌.
     * realFlag : true > 서비스 > 로그를 남기지 않음.
     * realFlag : false > 테스트/개발 > 로그를 남김.
     */
    public static int logModeSetting(boolean realFlag) {
        if(realFlag) {
            return LOG_DISABLE;
        } else {
            return LOG_MODE;
        }
    }

	
	
}
