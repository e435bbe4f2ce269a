/*
 * Builds a stream from a subscribe callback. For each observer it creates a CreateEmitter around
 * that observer, gives the emitter to the observer, and then runs the source callback with it.
 * Anything the callback throws is passed to k_2.l and then to the emitter's error path.
 */
package rx.operator;

import app.restore.k_2;

import app.image.OnSubscribe;

import com.xiaomi.push.service.o_2;

import java.util.concurrent.atomic.AtomicReference;

public final class CreateObservable<T> extends o_2 {
    public final x8.b_2<T> source;

    public CreateObservable(OnSubscribe source) {
        this.source = (x8.b_2<T>) source;
    }

    @Override
    public final void e(x8.c_2<? super T> observer) {
        CreateEmitter<T> parent = new CreateEmitter<T>(observer);
        // The observer receives the emitter before the source runs, so it holds it before any
        // event arrives.
        observer.e(parent);

        try {
            ((OnSubscribe) this.source).a(parent);
        } catch (Throwable t) {
            k_2.l(t);
            parent.emitError(t);
        }
    }

    public static final class CreateEmitter<T>
            extends AtomicReference<z8.b_2>
            implements z8.b_2 {

        public final x8.c_2<? super T> downstream;

        public CreateEmitter(x8.c_2<? super T> downstream) {
            this.downstream = downstream;
        }

        public void emitError(Throwable e) {
            boolean dispose;
            // The error goes downstream only while the emitter's stored reference is not
            // b9.b_2.DISPOSED. The emitter is then passed to b9.b_2.a in a finally block, even if
            // onError throws. Otherwise the error goes to j9.a_2.b.
            if (get() != b9.b_2.DISPOSED) {
                dispose = true;
            } else {
                dispose = false;
            }
            if (dispose) {
                try {
                    downstream.onError(e);
                } finally {
                    b9.b_2.a(this);
                }
            }

            if (!dispose) {
                j9.a_2.b(e);
            }
        }


        @Override
        public void d() {
            b9.b_2.a(this);
        }
    }
}
