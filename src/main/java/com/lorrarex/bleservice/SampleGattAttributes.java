/*
 * Holds the UUID strings of a module's UART, PIO, PWM and AIO characteristics, and uses a map
 * filled once at class load to turn four of them into short names.
 */
package com.lorrarex.bleservice;

import java.util.HashMap;

/**
 * Maps the module's GATT characteristic UUIDs to readable names.
 */
public class SampleGattAttributes {
    /**
     * Keyed by lowercase UUID string, with the name as value; only the static block below fills
     * it.
     */
    private static HashMap<String, String> attributes = new HashMap();

    public static String UART_READ = "UART_READ";
    /**
     * Each UUID is a 16-bit value, here 0xFFF1, set inside the Bluetooth base UUID.
     */
    public static String UART_READ_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String UART_WRITE = "UART_WRITE";
    public static String UART_WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";

    public static String PIO_READ_WRITE = "PIO_READ_WRITE";
    public static String PIO_READ_WRITE_UUID = "0000fffa-0000-1000-8000-00805f9b34fb";
    public static String PWM_READ_WRITE = "PWM_READ_WRITE";
    public static String PWM_READ_WRITE_UUID = "0000fffb-0000-1000-8000-00805f9b34fb";
    public static String PIO_DIRECTION = "PIO_DIRECTION";
    public static String PIO_DIRECTION_UUID = "0000fffc-0000-1000-8000-00805f9b34fb";
    public static String PIO_STATE = "PIO_STATE";
    public static String PIO_STATE_UUID = "0000fffd-0000-1000-8000-00805f9b34fb";
    public static String AIO_READ = "AIO_READ";
    public static String AIO_READ_UUID = "0000fffe-0000-1000-8000-00805f9b34fb";



    static {
        // Sample Characteristics.
        attributes.put(UART_READ_UUID , UART_READ);
        attributes.put(UART_WRITE_UUID,UART_WRITE);
        attributes.put(PWM_READ_WRITE_UUID,PWM_READ_WRITE);
        attributes.put(PIO_READ_WRITE_UUID,PIO_READ_WRITE);
    }

    /**
     * Matching is exact and case-sensitive, so an uppercase form of UART_READ_UUID returns
     * defaultName, as does any UUID not put in the map, such as PIO_STATE_UUID.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
