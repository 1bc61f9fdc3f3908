/*
 * Holds the fixed label lists that fill the OTDR option pickers and label SOR unit values. Most
 * lists put a header label at index 0, with the selectable choices after it. The pulse-width lists
 * are split by maximum distance in metres, and a trailing "Input" or "Auto" entry stands for a
 * custom or automatic choice. The position of an entry matters, since the default indices in Const
 * line up with these positions.
 */
package co.kr.mivivel.btregister.common;

/**
 * 
 *         Command에 공동적을 사용되는 클래스
 * 
 */
public class ArrayStr {
    // Connect 
    public static String[] arrSelectedConnection = { "Connect", "Bluetooth Connect", "connect release" };
    // Distance 
    public static String[] arrSelectedDistance = { "Distance", " 0.3 Km", " 0.5 Km", "   1 Km",
            "   3 Km", "   5 Km", "  10 Km", "  20 Km", "  25 Km", "  30 Km", "  Input" };
    // Time
    public static String[] arrSelectedTime = { "Duration", "  6 sec", " 10 sec", " 20 sec",
            " 30 sec", "  Input", };
    //  Pulse
    public static String[] arrSelectedPulse = { "Pulse Width", " 10 ns", " 30 ns", " 50 ns",
            "100 ns", "300 ns", "Auto" };
    // 최대 거리 구간별 Pulse width 목록
    public static String[] arrPulse0To5000 = { "Pulse width", " 10 ns", " 30 ns", "Auto" };
    public static String[] arrPulse5001To15000 = { "Pulse width", " 10 ns", " 30 ns", " 50 ns",
            "Auto" };
    /**
     * From 15001 m to 25000 m the list depends on wavelength: the 1310 nm lists start at 30 ns,
     * and the 1550 nm lists also offer 10 ns.
     */
    public static String[] arr1310Pulse15001To20000 = { "Pulse width", " 30 ns", " 50 ns",
            "100 ns", "Auto" };
    public static String[] arr1550Pulse15001To20000 = { "Pulse width", " 10 ns", " 30 ns",
            " 50 ns", "100 ns", "Auto" };
    public static String[] arr1310Pulse20001To25000 = { "Pulse width", " 30 ns", " 50 ns",
            "100 ns", "Auto" };
    public static String[] arr1550Pulse20001To25000 = { "Pulse width", " 10 ns", " 30 ns",
            " 50 ns", "100 ns", "Auto" };
    /**
     * Beyond 25000 m only 100 ns and 300 ns remain, besides Auto.
     */
    public static String[] arrPulse25001To30000 = { "Pulse width", "100 ns", "300 ns", "Auto" };
    // 굴절률 
    public static String[] arrSelectedIOR = { "Select IOR", "1.4827", "Input" };
    // Wave Length
    public static String[] arrSelectedWaveLength = { "Wavelength", "SM 1310 nm", "SM 1550 nm",
            "MM 1310 nm" };
    // Range Shift Offset
    public static String[] arrSelectedRSO = { "Select RSO", "0.25 m", " 0.5 m", "   1 m",
            "   2 m" };
    // Select Fiber 
    public static String[] arrSelectedFiber = { "Select end of endOfFiber", "5", "6", "7", "8",
            "9", "10" };

   
    // SOR File 정보에 있는 Unit Data
    public static String[] arrDisplayUnit = { "", " Km", " sec", " ns", "", " nm", " m" };
}
