// Stand-in for the OPPO/Heytap push SDK's data message.
package com.heytap.msp.push.mode;

public class DataMessage {
}
