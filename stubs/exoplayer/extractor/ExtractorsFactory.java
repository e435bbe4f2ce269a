// Stand-in for ExoPlayer's DefaultExtractorsFactory: the platform player reads the container itself.
package extractor;

public class ExtractorsFactory {
}
