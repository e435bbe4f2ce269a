// Stand-in for the Doodle library's region item (not served): one outline the region pen can pick.
package doodle;

import android.graphics.Region;

public class RegionPath {
    public Region region;
}
