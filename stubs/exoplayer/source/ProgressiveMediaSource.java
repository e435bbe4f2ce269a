// Stand-in for ExoPlayer's progressive media source: one media file or URL to play.
package source;

import android.net.Uri;

import extractor.ExtractorsFactory;
import upstream.MediaDataSourceFactory;

public class ProgressiveMediaSource {
    public final Uri uri;
    public final MediaDataSourceFactory dataSourceFactory;
    public final ExtractorsFactory extractorsFactory;

    public ProgressiveMediaSource(Uri uri, MediaDataSourceFactory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }
}
