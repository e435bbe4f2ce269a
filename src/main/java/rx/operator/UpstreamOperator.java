/*
 * Base for operators built on a source stream, which subclasses reach through the upstream field.
 */
package rx.operator;

import com.xiaomi.push.service.o_2;

public abstract class UpstreamOperator<T, U> extends o_2 {
    public final o_2 upstream;
    public UpstreamOperator(o_2 upstream) {
        this.upstream = upstream;
    }
}
