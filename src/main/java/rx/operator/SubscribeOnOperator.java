/*
 * Subscribes upstream on a scheduler rather than on the caller's thread. The observer is wrapped
 * in a SubscribeOnObserver and receives it at once. A SubscribeTask that performs the upstream
 * subscription is then handed to the scheduler, and the wrapper passes every event through
 * unchanged.
 */
package rx.operator;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnOperator<T> extends UpstreamOperator<T, T> {
    public final x8.d_2 scheduler;
    public SubscribeOnOperator(CreateObservable source, x8.d_2 scheduler) {
        super(source);
        this.scheduler = scheduler;
    }
    @Override
    public final void e(x8.c_2<? super T> observer) {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);

        // The observer gets the wrapper before the task is scheduled, so it can call d while the
        // task is still pending.
        observer.e(parent);
        SubscribeTask parentObserver = new SubscribeTask(parent);

        z8.b_2 f = this.scheduler.b(parentObserver);

        // The reference returned by the scheduler is stored in the wrapper's own slot through
        // b9.b_2.e. The wrapper's d later passes both that slot and upstream to b9.b_2.a.
        b9.b_2.e(parent, f);
    }


    public final class SubscribeTask implements Runnable {
        public final SubscribeOnObserver<T> observer;
        public SubscribeTask(SubscribeOnObserver<T> observer) {
            this.observer = observer;
        }
        @Override
        public final void run() {
            SubscribeOnOperator.this.upstream.d(observer);
        }
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<z8.b_2> implements x8.c_2<T>, z8.b_2 {
        public final x8.c_2<? super T> downstream;
        /**
         * Upstream's reference is kept apart from the scheduled task's reference, which the
         * wrapper stores in itself.
         */
        public final AtomicReference<z8.b_2> upstream;

        public SubscribeOnObserver(x8.c_2<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<>();
        }

        @Override
        public final void d() {
            b9.b_2.a(this.upstream);
            b9.b_2.a(this);
        }

        @Override
        public final void a() {
            this.downstream.a();
        }

        @Override
        public final void e(z8.b_2 d) {
            b9.b_2.e(upstream, d);
        }

        @Override
        public final void f(T t) {
            this.downstream.f(t);
        }

        @Override
        public final void onError(Throwable t) {
            this.downstream.onError(t);
        }
    }
}
