// Stand-in for ExoPlayer's DefaultDataSourceFactory: where media is read from, and the user agent sent for network media.
package upstream;

import android.content.Context;

public class MediaDataSourceFactory {
    public final Context context;
    public final String userAgent;

    public MediaDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }
}
