/*
 * Writes a given revision code into a PackageInfo's baseRevisionCode field.
 */
package versioning;

import android.content.pm.PackageInfo;

/**
 * 包版本更新器
 */
public final class PackageVersionUpdater {

    public static void setBaseRevisionCode(PackageInfo packageInfo, int revisionCode) {
        packageInfo.baseRevisionCode = revisionCode;
    }
}
