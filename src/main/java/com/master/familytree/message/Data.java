/*
 * Keeps RSA private and public key strings as public static fields that message code reads as
 * global settings.
 */
package com.master.familytree.message;

/**
 * 类描述：全局变量
 */
public class Data {

    public static String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    public static String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLw3dSxF4GSHfXalLUR7vF2V740OHXEZ7XpdG2vhBuyrP17ZFLX3DMhI6MHasNAq5jPOJtD8rMly1bjLBg9fFS/8KRvrZPpzOSHCEWeawcs6GEah1CUSydxDwKn2QFBE4swV740PUJh4xB7WZwf+LoiMENGa1IimzJRJa035OFVwIDAQAB";
}
