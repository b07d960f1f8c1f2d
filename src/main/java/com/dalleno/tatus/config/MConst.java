/*
 * Holds one static string constant used as the push service's application key.
 */
package com.dalleno.tatus.config;

public class MConst {
    /*极光推送的APPKEY*/
    public final static String JPush_AppKEY = "YOUR_JPUSH_APP_KEY";

}
