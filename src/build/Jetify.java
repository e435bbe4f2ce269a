// Rewrites Support Library references in AARs to AndroidX (Jetifier). Run with the jetifier-processor
// class path as a single-file program: java -cp <cp> Jetify.java <in dir> <out dir>; each AAR in <in dir>
// is written, jetified, under the same name into <out dir>.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        File in = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> mappings = new HashSet<>();
        File[] aars = in.listFiles((dir, name) -> name.endsWith(".aar"));
        if (aars == null) {
            return;
        }
        for (File aar : aars) {
            File target = new File(out, aar.getName());
            if (!target.exists() || target.lastModified() < aar.lastModified()) {
                mappings.add(new FileMapping(aar, target));
            }
        }
        if (!mappings.isEmpty()) {
            Processor processor = Processor.Companion.createProcessor3(
                    ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
            processor.transform(mappings, true);
        }
    }
}
