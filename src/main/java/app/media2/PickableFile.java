/*
 * Empty marker interface over a BaseFile subtype, used as MediaQueryCallback's listener type.
 */
package app.media2;

import com.obvetro.retouch.whole.pickvideo.beans.BaseFile;

public interface PickableFile<T extends BaseFile> {
}
