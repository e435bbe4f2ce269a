// Stand-in for the OPPO/Heytap push SDK's manager (no vendor push here).
package com.heytap.msp.push;

public class HeytapPushManager {

    /** Asks for the register id again; without the vendor service there is nobody to ask. */
    public static void getRegister() {
    }
}
