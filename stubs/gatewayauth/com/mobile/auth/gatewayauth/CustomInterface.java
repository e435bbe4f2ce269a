// Stand-in for the carrier one-tap login SDK's custom-view click callback.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
