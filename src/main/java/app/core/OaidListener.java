/*
 * Receives the identifier SDK's answer: a supported, non-empty OAID is committed to preferences
 * under KEY_STR_OAID and appended to the shared list.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * oaid获取回调
 */
public final class OaidListener implements IIdentifierListener {
    public final List oaids;
    public final CountDownLatch latch;

    public OaidListener(List oaids, CountDownLatch latch) {
        this.oaids = oaids;
        this.latch = latch;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier != null && _supplier.isSupported()) {
            String oaid = _supplier.getOAID();
            if (!TextUtils.isEmpty(oaid)) {
                // 保存oaid
                SharedPreferences.Editor prefsEditor = AppPrefs.getInstance().prefs.edit();
                prefsEditor.putString("KEY_STR_OAID", oaid);
                prefsEditor.commit();
                oaids.add(oaid);
            }
        }
        // Counted down on every path, including unsupported devices, so an await on the latch
        // returns even when nothing was added to the list.
        latch.countDown();
    }
}
