/*
 * Static helpers with no shared state, grouped loosely as byte packing and unpacking for the
 * device link, date and time strings, Android system queries, file deletion and screen capture,
 * and toasts. Byte order differs between helpers: the int and float convert4Byte overloads and the
 * byte-to-number readers are little-endian, while convert4Byte(String) and both convert2Byte
 * overloads are big-endian. Callers must pair a writer with a reader of the same order. The escape
 * helper expands control bytes into two-byte pairs for outgoing data.
 */
package co.kr.mivivel.btregister.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

	public final static String TAG = "Freesoft";

	/**
	 * Each byte is masked to 0..255, written in binary, parsed back as a decimal number and padded
	 * with %08d. For example 5 gives "101", then 101, then "00000101". The largest value,
	 * 11111111, still fits in an int.
	 */
	public static void bytePrint( byte[] b )
	{
		for( int i = 0; i < b.length; i++ ) {
			LogUtil.d( TAG, "byte[" + i + "] = " + String.format( "%08d", Integer.parseInt( Integer.toBinaryString( b[ i ] & 0xFF ) ) ) + ", Hex = " + Integer.toHexString( b[ i ] & 0xFF ) );
		}		

	}	
	
	/**
	 * 현재의 날짜 문자열
	 *
	 * @return yyyy-mm-dd 형식의 날짜 문자열
	 */
	public static String getCurrentDate() {
		Calendar rightNow = Calendar.getInstance();
		int year = rightNow.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January comes back as 0 and needs the +1.
		int month = rightNow.get(Calendar.MONTH) + 1;
		int date = rightNow.get(Calendar.DAY_OF_MONTH);

		String result = String.format( "%04d-%02d-%02d", year, month, date );
		return result;
	}	
	
	/**
	 * 현재의 날짜/시간 String
	 * 
	 * @return 날짜/시간 형식 String (yyyy/MM/dd HH:mm:ss )
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss", Locale.KOREA );
		Date date = new Date();
		String result = sdf.format( date );
		return result;
	}

	/**
	 * 밀리세컨드 시간을 시,분,초 형식 문자열 String
	 * @param mseconds
	 * @return
	 */
	public static String changeToMinutes( int mseconds ) {
		// Integer division already truncates each part. For example 3723000 ms gives hour 1, min
		// 2, sec 3, so the result is "01시02분03초".
		int hour = (int) Math.floor( mseconds / 3600000 );
		int min = (int) Math.floor( (mseconds - hour * 3600000) / 60000 );
		int sec = (int) Math.floor( (mseconds - ( hour * 3600000 + min * 60000 )) / 1000 );
		String hourStr, minStr, secStr;
		
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = "" + hour;
		}
		
		if (min < 10) {
			minStr = "0" + min;
		} else {
			minStr = "" + min;
		}
		
		if (sec < 10) {
			secStr = "0" + sec;
		} else {
			secStr = "" + sec;
		}
		return hourStr + "시" + minStr + "분" + secStr + "초";
	}
    
	/**
	 * 시간을 시,분,초 형식 문자열로 변환하여 리턴
	 * @param seconds
	 * @return
	 */
	public static String changeToMinutes2( int seconds ) {
		// Input is seconds: 3723 -> "01:02:03".
		int hour = (int) Math.floor( seconds / 3600 );
		int min = (int) Math.floor( (seconds - hour * 3600) / 60 );
		int sec = (int) Math.floor( (seconds - ( hour * 3600 + min * 60 )) );
		String hourStr, minStr, secStr;
		
		// Hours are not wrapped at 24 and are padded only below 10: 90000 s gives "25:00:00".
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = "" + hour;
		}
		
		if (min < 10) {
			minStr = "0" + min;
		} else {
			minStr = "" + min;
		}
		
		if (sec < 10) {
			secStr = "0" + sec;
		} else {
			secStr = "" + sec;
		}
		return hourStr + ":" + minStr + ":" + secStr;
	}
    
    /**
     * 널 여부 true : null, false : not null
     * @param str
     * @return
     */
    public static boolean isNull ( String str ){
    	  // Treats null and "" alike, so callers get one check for "no value".
    	  return str == null || str.equals("") ? true : false;
    }
    
    /**
     * null일때 0을 리턴
     * @param str 체크 문자열
     * @return
     */
    public static String isNull0( String str ) {
    	// Maps null or "" to "0", so the result can be passed to a number parser without a null
    	// check.
    	return str == null || str.length() == 0 ? "0" : str;
    }
    /**
     * 접속된 네트워크가 있는지 검사한다.
     * 
     * @param ctx
     *            Context 객체.
     * @return WiFi 또는 모바일 네트워크로 연결되어 있으면 true, 아니면 false.
     */
    public static Boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
        	return false;
        }
        else {
	        // Only Wi-Fi and mobile count as connected; any other active network type, such as
	        // Ethernet, falls through and returns false.
	        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
	        	return true;
	        }
	        else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
	        	return true;
	        }
        }
        
    	return false;
    }
    
    public static int ConvertResource( Context ctx, String ressNm )
    {
    	// With a null type argument, ressNm must carry the type itself, e.g. "drawable/name".
    	// getIdentifier returns 0 when nothing matches.
    	int resID = ctx.getResources().getIdentifier( ressNm, null, ctx.getPackageName() );
    	return resID;
    }
    
    public static Bitmap ConvertBitmap( Context ctx, String ressNm )
    {
    	int resID = ctx.getResources().getIdentifier( ressNm, null, ctx.getPackageName() );

        BitmapFactory.Options options = new BitmapFactory.Options();
    	//가로 세로 1/3로 줄임
        options.inSampleSize = 3;
        
        Bitmap bm = BitmapFactory.decodeResource( ctx.getResources(), resID, options );

        return bm;
    }

    /**
     * 해당 경로안에 파일들을 모두 삭제한 뒤 경로 자신을 삭제함
     * @param path 디렉토리 경로
     * @return
     */
    public static boolean deleteDirectory( File path) {
		// The result is only whether the top directory was removed; the results of deleting the
		// children are ignored. A path that doesn't exist gives false.
		if( path.exists() ) {
			File[] files = path.listFiles();
			// listFiles gives null for a plain file or an unreadable directory: no children to delete.
			if( files == null ) files = new File[ 0 ];
			for( File file : files ) {
				if( file.isDirectory() )
					deleteDirectory( file );
				else
					file.delete();	
			}
			return( path.delete() );
		}
		else
			return( false );
	}	

    /**
     * 하위 디렉토리와 파일을 재귀적으로 삭제한 뒤 자신을 삭제함
     * @param targetPath
     */
    public static void deleteDir(String targetPath) {
        File file = new File(targetPath);

        File[] childFileList = file.listFiles();
        // listFiles is non-null only for a readable directory, so a plain file path or a missing
        // path is left untouched.
        if(childFileList != null) {
            for (File childFile : childFileList) {
                if (childFile.isDirectory()) {
                    //하위 디렉토리가 있으면 재귀호출
                    deleteDir(childFile.getAbsolutePath());
                } else {
                    //하위 파일 삭제
                    childFile.delete();
                }
            }
            //하위 디렉토리나 하위 파일이 모두 삭제되었으면 자신을 삭제
            file.delete();
        }
    }
       

    /**
     * 전화번호
     * @param ctx
     */
    public static String getMyPhoneNo( Context ctx ) {
    	TelephonyManager telManager = (TelephonyManager) ctx.getSystemService( Context.TELEPHONY_SERVICE );
    	String telNo = telManager.getLine1Number( );

    	if( isNull( telNo ) ) telNo = "";
    	// An empty or null number becomes "", and a "+82" country prefix is rewritten to a leading
    	// "0" for the domestic form.
    	return( telNo.replace( "+82", "0" ) );
    }
    
    /**
     * 단말기번호
     * @param ctx
     */
    public static String getMyPhoneId( Context ctx ) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService( Context.TELEPHONY_SERVICE );
        String imei = tm.getDeviceId();
        return imei;
    }

    	
    public static String getStringJSONObject( JSONObject jObj, String name ) {
    	String s = "";
    	try {
			// A missing key falls back to "" after the stack trace is printed, so callers can't
			// tell a missing key from an empty value.
			s = jObj.getString( name );
		} catch( JSONException e ) {
			e.printStackTrace();
		}    	
    	
    	return( s );
    }
    

    public static int getIntJSONObject( JSONObject jObj, String name ) {
    	int i = 0;
    	try {
    		// A missing or non-numeric key yields 0.
    		i = jObj.getInt( name );
		} catch( JSONException e ) {
			e.printStackTrace();
		}    	
    	
    	return( i );
    }

	public static void makeToastMsgHandler( final Activity act, final String msg ) {

    	// toast메세지 Thread 이기 때문에 아래와 같이 처리해야 한다
    	act.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				Toast.makeText( act, msg, Toast.LENGTH_SHORT ).show();
				
			}
		} );
	}
	
	/**
	 * 현재 시간
	 * @return 날짜시간
	 */
	public static String getTime24Miss() {
		Calendar cal = Calendar.getInstance();
		Date eDay = new Date( cal.getTimeInMillis() );

		// Produces 14 digits with no separators, the same pattern that convertDate24MissToYmd
		// parses.
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmmss" );
		return( sdf.format( eDay ) );
	}
	
	/**
	 * 24시간형식 날짜 문자열을 년-월-일 형식으로 만들어줌
	 * @param strDate
	 * @return
	 */
	public static String convertDate24MissToYmd( String strDate ) {
		String returnValue = "";
        SimpleDateFormat format;
		try {
			format = new SimpleDateFormat( "yyyyMMddHHmmss" );
			// Input must match yyyyMMddHHmmss; on a parse failure the method returns "".
			Date date = format.parse( strDate );
	        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
	        returnValue = sdf.format( date );
		} catch( ParseException e ) {
			e.printStackTrace();
		} catch( java.text.ParseException e ) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	/**
	 * Location 으로 주소 가져오는 메소드
	 * @param mContext 해당 context
	 * @param location gps 위치
	 * @return 주소문자열
	 */
	public static String getAddress( Context mContext, Location location ) {
		String mAddressStr = "";												
		Geocoder geoCoder = new Geocoder( mContext );
		double lat = location.getLatitude( );
		double lng = location.getLongitude( );
		
		List< Address > addresses = null;
		
		try {
			// Up to five candidates are asked for, but only the first is used. The result stays ""
			// on IOException or when there are no results.
			addresses = geoCoder.getFromLocation( lat, lng, 5 );
		} catch( IOException e ) {
			e.printStackTrace();
		}
		
		if( addresses != null && addresses.size() > 0 ) {
			Address mAddress = addresses.get( 0 );
			mAddressStr = mAddress.getLocality() + " "
					+ mAddress.getThoroughfare() + " " + mAddress.getFeatureName();
		}

		return mAddressStr;
	}
	
	
	public static String convertStringToDigString( String str ) {
		String strXY = "";

		if( str == null ) {
			strXY = "";
		} else {

			StringBuffer sb = new StringBuffer();
			for( int i = 0; i < str.length(); i++ ) {
				// Keeps only digits and dots: "1.4827 km" becomes "1.4827".
				if( Character.isDigit( str.charAt( i ) ) ) {
					sb.append( str.charAt( i ) );
				} else if( str.charAt( i ) == '.' ) {
					sb.append( str.charAt( i ) );
				}
			}
			strXY = sb.toString();
		}
		
		return( strXY );
	}
	
	/**
	 * 12자리 Mac Address에 2자리마다 ':'이 들어가도록 재정의하여 반환
	 * @param addr 기존 Mac Adress
	 * @return ':'이 들어간 문자열
	 */
	public static String convertMacAddress( String addr ) {
		String s;
		
		if( isNull( addr ) ) {
			s = "";
		} else {
			char[] chngAddr;
			char[] orgAddr = addr.toCharArray();
			// The input must hold at least 12 characters; any beyond 12 are ignored.
			// "001122AABBCC" becomes "00:11:22:AA:BB:CC", with colons at positions 2, 5, 8, 11 and
			// 14.
			chngAddr = new char[17];
			chngAddr[14] = ':';
			chngAddr[11] = ':';
			chngAddr[8] = ':';
			chngAddr[5] = ':';
			chngAddr[2] = ':';
			chngAddr[0] = orgAddr[0];
			chngAddr[1] = orgAddr[1];
			chngAddr[3] = orgAddr[2];
			chngAddr[4] = orgAddr[3];
			chngAddr[6] = orgAddr[4];
			chngAddr[7] = orgAddr[5];
			chngAddr[9] = orgAddr[6];
			chngAddr[10] = orgAddr[7];
			chngAddr[12] = orgAddr[8];
			chngAddr[13] = orgAddr[9];
			chngAddr[15] = orgAddr[10];
			chngAddr[16] = orgAddr[11];
			s = new String( chngAddr );
		}
		
		return( s );
	}
	
	/**
	 * 숫자형식을 비트로 변환하여 4byte 형태로 만들어줌
	 * @param ndata 비트로 변환후 역순으로 변환해야할 변수
	 * @return <byte> 역순으로 4byte로 변환해줌
	 */
	public static byte[] convert4Byte(int ndata) {
		// Lowest byte first: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
		byte[] byteData = { ( byte ) ( ndata & 0xff ), ( byte ) ( ( ndata >> 8 ) & 0xff ), ( byte ) ( ( ndata >> 16 ) & 0xff ),
				( byte ) ( ( ndata >> 24 ) & 0xff ) };
		return byteData;
	}

	/**
	 * float형식을 비트로 변환하여 4byte 형태로 만들어줌
	 * @param fdata 비트로 변환후 역순으로 변환해야할 변수
	 * @return <byte> 역순으로 4byte로 변환해줌
	 */
	public static byte[] convert4Byte( float fdata ) {
		byte[] byteData = new byte[ 4 ];
		// The raw IEEE-754 bits are written lowest byte first: 1.0f is 0x3F800000, giving {0x00,
		// 0x00, 0x80, 0x3F}. getFloat reads them back in the same order.
		int ndata = Float.floatToRawIntBits( fdata );
		
		byteData[ 0 ] = (byte) ( ndata & 0xff );
		byteData[ 1 ] = (byte) ( ( ndata >> 8 ) & 0xff );
		byteData[ 2 ] = (byte) ( ( ndata >> 16 ) & 0xff );
		byteData[ 3 ] = (byte) ( ( ndata >> 24 ) & 0xff );
		return byteData;
	}
	
	/**
	 * 숫자만으로 이루어진 문자열을 비트로 변환하여 4byte 형태로 만들어줌
	 * @param strData 비트로 변환할 숫자 문자열
	 * @return <byte> 상위 byte부터 4byte로 변환해줌, 숫자가 아니면 null
	 */
	public static byte[] convert4Byte(String strData) {
		byte[] byteData = new byte[ 4 ];
		int ndata;
		
		try {
			// Unlike the numeric overloads, this one is highest byte first: "258" gives {0, 0, 1,
			// 2}. A non-numeric string returns null.
			ndata = Integer.parseInt( strData );
			byteData[ 0 ] = ( byte ) ( ( ndata >> 24 ) & 0xff );
			byteData[ 1 ] = ( byte ) ( ( ndata >> 16 ) & 0xff );
			byteData[ 2 ] = ( byte ) ( ( ndata >> 8 ) & 0xff );
			byteData[ 3 ] = (byte) ( ndata & 0xff );
		} catch( NumberFormatException e ) {
			e.printStackTrace();
			byteData = null;
		}
		

		return byteData;
	}

	public static byte[] convert2Byte( int ndata ) {
		// Highest byte first, and the upper 16 bits are dropped: 65537 gives {0x00, 0x01}.
		byte[] byteData = { ( byte ) ( ( ndata >> 8 ) & 0xff ), ( byte ) ( ndata & 0xff ) };
		return byteData;
	}

	public static byte[] convert2Byte( String strData ) {
		byte[] byteData = new byte[2];
		int ndata;
		
		try {
			ndata = Integer.parseInt( strData );
			byteData[ 0 ] = ( byte ) ( ( ndata >> 8 ) & 0xff );
			byteData[ 1 ] = (byte) ( ndata & 0xff );
		} catch( NumberFormatException e ) {
			e.printStackTrace();
			byteData = null;
		}
		
		return byteData;
	}
		
	/**
	 * 문자열->바이트 형식으로 변환
	 * @param orgStr 변경할 문자열
	 * @return
	 */
    public static byte[] convertStringToByte( String orgStr ) {
    	byte[] byteData = new byte[ orgStr.length() ];

    	for(int i = 0; i<orgStr.length(); i++){
    		// The cast keeps only the low 8 bits of each char, so "AB" gives {0x41, 0x42}.
    		byteData[ i ] = (byte) orgStr.charAt( i );
    	}
		
		return byteData;
    }

	/**
	 * 바이트 배열을 문자열로 변환
	 * @param byteSrc
	 * @return
	 */
	public static String convertByteToString( byte[] byteSrc ) {
		String result = "";
		if(byteSrc != null && byteSrc.length > 0) {
			for( Byte b : byteSrc ) {
				// Each byte is decoded on its own with the default charset. A null or empty array
				// gives "".
				result += new String( new byte[] { b } );
			}
		}
		return result; 
	}

	public static int convertByteArrayToInt( byte[] bytes ) {
		ByteBuffer buff = ByteBuffer.allocate( 4 );
		byte[] newBytes = new byte[ 4 ];
		// Uses the first four bytes, pads missing ones with 0 and reads little-endian: {0x01,
		// 0x02} gives 513.
		for( int k = 0; k < 4; k++ ) {
			if( k < bytes.length ) {
				newBytes[ k ] = bytes[ k ];
			} else {
				newBytes[ k ] = 0;
			}
		}

		buff = ByteBuffer.wrap( newBytes );
		buff.order( ByteOrder.LITTLE_ENDIAN );
		return buff.getInt();
	}


	public static short convertByteArrayToShort( byte[] bytes ) {
		ByteBuffer buff = ByteBuffer.allocate( 4 );
		byte[] newBytes = new byte[ 4 ];
		// Reads the first two bytes little-endian; {0x01, 0x02} gives 513.
		for( int k = 0; k < 4; k++ ) {
			if( k < bytes.length ) {
				newBytes[ k ] = bytes[ k ];
			} else {
				newBytes[ k ] = 0;
			}
		}

		buff = ByteBuffer.wrap( newBytes );
		buff.order( ByteOrder.LITTLE_ENDIAN );
		return buff.getShort();
	}

	public static int convertByteArrayToInt( ArrayList< Byte > byteList ) {
		Byte[] bytes = byteList.toArray( new Byte[byteList.size()] );
		ByteBuffer buff = ByteBuffer.allocate( 4 );
		byte[] newBytes = new byte[ 4 ];
		for( int k = 0; k < 4; k++ ) {
			// Unlike the array overload, this keeps the last four bytes and pads zeros at the
			// front, then reads little-endian. [1, 2] becomes {0, 0, 1, 2}, which is 33619968.
			if( bytes.length + k < 4 ) {
				newBytes[ k ] = 0;
			} else {
				newBytes[ k ] = bytes[ bytes.length + k - 4 ];
			}
		}

		buff = ByteBuffer.wrap( newBytes );
		buff.order( ByteOrder.LITTLE_ENDIAN );
		return buff.getInt();
	}

	public static ArrayList< Byte > convertBytesToArrayList( byte[] byteSrc ) {
		ArrayList< Byte > rtnArray = new ArrayList< Byte >();
		// convertBytesToArrayList and convertToBytes are inverses, converting between a primitive
		// array and a growable list.
		for( byte b : byteSrc ) {
			rtnArray.add( b );
		}
		return rtnArray;
	}

	public static byte[] convertToBytes( ArrayList< Byte > arrByte ) {
		byte[] result = new byte[arrByte.size()];
		for( int i = 0; i < arrByte.size(); i++ ) {
			result[ i ] = arrByte.get( i );
		}
		return result;
	}

	public static int indexOfNull(byte[] byteArray) {
		// Returns the index of the first zero byte, or -1 when there is none. This marks the end
		// of a zero-terminated field.
		for (int i = 0; i < byteArray.length; i++) {
			if (byteArray[i] == 0) {
				return i;
			}
		}

		return -1;
	}

	public static byte[] subBytes(byte[] byteArray, int index, int count) {
		byte[] result = null;

		// A negative index or count gives null. A range that runs past the end of the array
		// throws.
		if(index >= 0 && count >= 0) {
			result = new byte[count];
			int cnt = index;
			for (int i = 0; i < count; i++) {
				result[i] = byteArray[cnt];
				cnt++;
			}
		}

		return result;
	}

	public static byte[] removeByteArray(byte[] byteArray, int startPos, int dataLength) {
		byte[] result = byteArray;

		if (startPos >= 0 && dataLength >= 0) {
			// Removes the range [startPos, startPos + dataLength), which must lie inside the
			// array: {1,2,3,4,5} with start 1 and length 2 gives {1,4,5}. Negative arguments
			// return the input array itself.
			result = new byte[byteArray.length - dataLength];
			int cnt = 0;
			for (int i = 0; i < byteArray.length; i++) {
				if (i < startPos || i >= startPos + dataLength) {
					result[cnt] = byteArray[i];
					cnt++;
				}
			}
		}

		return result;
	}

	public static int convert2ByteToInt(byte data1, byte data2) {
		int rtnValue = 0;

		// data1 is the low byte and data2 the high byte: (0x34, 0x12) gives 0x1234, which is 4660.
		rtnValue = (data2 & 0xFF) << 8 | (data1 & 0xFF) << 0 ;

		return rtnValue;
	}

	public static void ToastMsgErrorCode( Context ctx, int errorCode ) {
		// Codes fall into groups: 1 is a cancelled scan, 11–18 are parameter errors, 21–23 are
		// Bluetooth failures and 31 is USB. Any other code shows its number.
		switch( errorCode ) {
			case 1:
				Toast.makeText( ctx, "User cancel the current scan!", Toast.LENGTH_SHORT ).show();
				break;
			case 11:
				Toast.makeText( ctx, "ior value error!", Toast.LENGTH_SHORT ).show();
				break;
			case 12:
				Toast.makeText( ctx, "sensitivity value error!", Toast.LENGTH_SHORT ).show();
				break;
			case 13:
				Toast.makeText( ctx, "waveLength value error!", Toast.LENGTH_SHORT ).show();
				break;
			case 14:
				Toast.makeText( ctx, "scanRange_dtsNum value error!", Toast.LENGTH_SHORT ).show();
				break;
			case 15:
				Toast.makeText( ctx, "pulseWidth value error!", Toast.LENGTH_SHORT ).show();
				break;
			case 16:
				Toast.makeText( ctx, "lossType value error!", Toast.LENGTH_SHORT ).show();
				break;
			case 17:
				Toast.makeText( ctx, "fiberEndLossThrd value error!", Toast.LENGTH_SHORT ).show();
				break;
			case 18:
				Toast.makeText( ctx, "rtlThrd value error!", Toast.LENGTH_SHORT ).show();
				break;
			case 21:
				Toast.makeText( ctx, "Bluetooth device is null!", Toast.LENGTH_SHORT ).show();
				break;
			case 22:
				Toast.makeText( ctx, "Bluetooth device connect Fail!", Toast.LENGTH_SHORT ).show();
				break;
			case 23:
				Toast.makeText( ctx, "Bluetooth device connect test Fail!", Toast.LENGTH_SHORT ).show();
				break;
			case 31:
				Toast.makeText( ctx, "USB device is not connected!", Toast.LENGTH_SHORT ).show();
				break;
			default:
				Toast.makeText( ctx, "Unknow error code = " + errorCode, Toast.LENGTH_SHORT ).show();
				break;
		}
	}

	public static int screenShot( Activity act, String fullFileName ) {
		int error_code = 0;

		View v = act.getWindow().getDecorView();
		// The drawing cache is switched on only for the capture and switched off again afterwards,
		// whether or not the write failed.
		v.setDrawingCacheEnabled(true);
		
		Bitmap screenshot = v.getDrawingCache();
		
		try {
			File f = new File(fullFileName);
			f.createNewFile();
			OutputStream outStream = new FileOutputStream(f);
			screenshot.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Returns 0 on success or 100 on an IOException, and also shows the exception in a
			// toast.
			error_code = 100;
			Toast.makeText( act, "[IOExecption] " + e.toString(), Toast.LENGTH_SHORT ).show();
		}
		
		v.setDrawingCacheEnabled(false);
		
		return error_code;
	}

	public static void saveBitmap( Bitmap bitmap, String fullFileName ) {
		try {
			File f = new File( fullFileName );
			// An existing file is overwritten; failures are only printed, and the caller receives
			// no result.
			f.createNewFile();
			OutputStream outStream = new FileOutputStream(f);
			bitmap.compress( Bitmap.CompressFormat.JPEG, 100, outStream );
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getBitmapToScreenShot( Activity act ) {
		View v = act.getWindow().getDecorView();

		v.setDrawingCacheEnabled(true);
		Bitmap screenshot = v.getDrawingCache();
		// A copy, since turning the cache off recycles the cached bitmap.
		if (screenshot != null) {
			screenshot = screenshot.copy(screenshot.getConfig(), false);
		}
		v.setDrawingCacheEnabled(false);

		return screenshot;
	}

	public static ArrayList<Byte> specialCharacterAdd(byte[] ackData) {
		ArrayList<Byte> arrB = new ArrayList<>();

		for (int i = 0; i < ackData.length; i++) {
			// Escapes 0x0D, 0x0A and 0x7D as 0x7D followed by 0xD0, 0xA0 and 0xD7. The output then
			// holds no raw 0x0D or 0x0A, and every 0x7D starts a pair: {0x01, 0x0D, 0x7D} becomes
			// [0x01, 0x7D, 0xD0, 0x7D, 0xD7].
			if (ackData[i] == 0x0D) {				//  { 0x7D, 0xD0 },
				arrB.add((byte) 0x7D);              //  { 0x7D, 0xA0 },
				arrB.add((byte) 0xD0);              //  { 0x7D, 0xD7 }
			} else if (ackData[i] == 0x0A) {
				arrB.add((byte) 0x7D);
				arrB.add((byte) 0xA0);
			} else if (ackData[i] == 0x7D) {
				arrB.add((byte) 0x7D);
				arrB.add((byte) 0xD7);
			}  else {
				arrB.add(ackData[i]);
			}
		}

		return arrB;
	}

	public static float getFloat(byte[] value) {
		// Reads the first four bytes little-endian; fewer than four bytes throws.
		float val = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getFloat();

		return val;
	}

	public static int getInt(byte[] value) {
		// Same little-endian rule as getFloat, for int.
		int val = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt();
		return val;
	}

	/**
	 * time(ps) to distance(km)
	 * @param ps
	 * @param groupIdx
	 * @return
	 */
	public static double time_psToDistance_km(double ps, int groupIdx) {
		// groupIdx is the refractive index scaled by 100000, so 148270 means 1.4827. For 1000000
		// ps, sec is 1e-6 and v is 2.99792458e8 / 1.4827 ≈ 2.0219e8 m/s, giving ≈ 0.20219 km.
		double sec = ps * (Math.pow(10, -12));
		double c = 2.99792458 * (Math.pow(10, 8));

		double groupIdxCalculated = groupIdx * (Math.pow(10, -5));
		double v = c / (groupIdxCalculated);

		double distanceKm = (v * sec) / (Math.pow(10, 3));
		// Adds 0.00001 km, which is 0.01 m, to every result.
		double correctedCritical = 0.01 / 1000; // 0.01 m

		return distanceKm + correctedCritical;
	}

}
