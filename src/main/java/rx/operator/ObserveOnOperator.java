/*
 * Moves delivery of a stream's events onto a worker taken from the scheduler; a j_2 scheduler is
 * skipped and the observer subscribes upstream directly. ObserveOnObserver buffers items in a
 * queue and uses its own atomic counter as a work count. Every signal increments it, and only the
 * caller that raises it from 0 schedules run on the worker, which keeps draining until the count
 * returns to 0. Terminal signals set done, and error if any, before scheduling, so the drain sees
 * them after the items already queued.
 */
package rx.operator;

import app.restore.k_2;

import h9.j_2;

public final class ObserveOnOperator<T> extends UpstreamOperator<T, T> {
    public final x8.d_2 scheduler;
    public final boolean delayError;
    public final int bufferSize;

    public ObserveOnOperator(SubscribeOnOperator source, y8.b_2 scheduler,
                             int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        // delayError is always false here, so an error is delivered as soon as the drain sees it,
        // and items still queued are dropped.
        this.delayError = false;
        this.bufferSize = bufferSize;
    }

    @Override
    public final void e(x8.c_2<? super T> observer) {
        x8.d_2 scheduler = this.scheduler;
        if (scheduler instanceof j_2) {
            upstream.d(observer);
        } else {
            // Each subscription gets its own worker, and worker.d is called on every terminal or
            // cancel path.
            x8.d_2.b_2 w = scheduler.a();
            upstream.d(new ObserveOnObserver<T>(observer, w, delayError, bufferSize));
        }
    }

    public static final class ObserveOnObserver<T> extends e9.a_2<T> implements x8.c_2<T>, Runnable {
        public final x8.c_2<? super T> downstream;

        public final boolean delayError;
        public final int bufferSize;
        public z8.b_2 upstreamDisposable;

        public volatile boolean cancelled;
        public d9.b_2<T> queue;
        public int sourceMode;
        public boolean outputFused;
        public volatile boolean done;
        public Throwable error;
        public final x8.d_2.b_2 worker;

        public ObserveOnObserver(x8.c_2<? super T> downstream, x8.d_2.b_2 worker, boolean delayError, int bufferSize) {
            this.downstream = downstream;
            this.worker = worker;
            this.delayError = delayError;
            this.bufferSize = bufferSize;
        }

        @Override
        public final void a() {
            if (done) {
                return;
            }
            done = true;
            // Only the move from 0 schedules a drain. If a drain is already running, the extra
            // count makes it loop once more and see done.
            if (getAndIncrement() == 0) {
                worker.b(this);
            }
        }

        @Override
        public final void d() {
            if (!cancelled) {
                cancelled = true;
                upstreamDisposable.d();
                worker.d();

                // If no drain is running, the queue is cleared here. Otherwise the running drain
                // stops when it sees cancelled.
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public final void e(z8.b_2 d) {
            boolean doSet;
            z8.b_2 old = this.upstreamDisposable;
            // Only the first non-null reference is kept. A later one has its d called and a new
            // a9.c_2 passed to j9.a_2.b. A null reference is reported to j9.a_2.b and not stored.
            if (d == null) {
                j9.a_2.b(new NullPointerException("next is null"));
                doSet = false;
            } else if (old == null) {
                doSet = true;
            } else {
                d.d();
                j9.a_2.b(new a9.c_2());
                doSet = false;
            }

            if (doSet) {
                this.upstreamDisposable = d;

                if (d instanceof d9.a_2) {
                    d9.a_2 f = (d9.a_2) d;

                    int m = f.c();
                    // Mode 1: upstream's queue already holds every item, so done is set at once
                    // and a drain is scheduled right after downstream receives this observer.
                    if (m == 1) {
                        sourceMode = m;
                        queue = f;
                        done = true;

                        downstream.e(this);

                        if (getAndIncrement() == 0) {
                            worker.b(this);
                        }

                        return;
                    }

                    // Mode 2: upstream's queue is used as it is, and later calls to f schedule
                    // drains without offering items.
                    if (m == 2) {
                        sourceMode = m;
                        queue = f;

                        downstream.e(this);

                        return;
                    }
                }

                // In every other case a local queue is built from bufferSize before downstream is
                // told, so a call to f from downstream's setup has a queue to offer into.
                queue = new g9.a_2<T>(bufferSize);

                downstream.e(this);
            }
        }

        @Override
        public final void f(T t) {
            if (done) {
                return;
            }
            // In mode 2 the item is already in upstream's queue, so f only requests a drain.
            if (sourceMode != 2) {
                queue.offer(t);
            }
            if (getAndIncrement() == 0) {
                worker.b(this);
            }
        }

        @Override
        public final int c() {
            // When downstream asks for fusion, returning 2 makes run take runFused. That path
            // signals downstream with f(null), and downstream pulls items through poll.
            outputFused = true;
            return 2;
        }

        @Override
        public final void clear() {
            queue.clear();
        }

        @Override
        public final boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public final T poll() throws Exception {
            return queue.poll();
        }

        /**
         * Returns true when draining must stop: on cancel, with the queue cleared; or when done is
         * set and either an error exists (the queue is cleared and queued items are lost) or the
         * queue is empty, in which case a is called. With delayError set, the error waits until
         * the queue is empty.
         */
        public final boolean checkTerminated(boolean d, boolean empty, x8.c_2<? super T> a) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (d) {
                Throwable e = error;
                if (delayError) {
                    if (empty) {
                        if (e != null) {
                            a.onError(e);
                        } else {
                            a.a();
                        }
                        worker.d();
                        return true;
                    }
                } else {
                    if (e != null) {
                        queue.clear();

                        a.onError(e);
                        worker.d();
                        return true;
                    } else if (empty) {
                        a.a();
                        worker.d();
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public final void onError(Throwable t) {
            // A signal that arrives after done goes to j9.a_2.b and is not passed downstream.
            if (done) {
                j9.a_2.b(t);
                return;
            }

            // error is written before the volatile done, so a drain that sees done as true also
            // sees the error.
            error = t;
            done = true;
            if (getAndIncrement() == 0) {
                worker.b(this);
            }
        }

        @Override
        public final void run() {
            if (outputFused) {
                runFused();
            } else {
                runSync();
            }
        }

        /**
         * 非融合模式下排空队列并向下游发送
         */
        private void runSync() {
            d9.b_2<T> q = this.queue;
            x8.c_2<? super T> a = this.downstream;
            int missed = 1;
            // done is read before poll, so when done is true and poll then returns null the stream
            // has really ended. An item offered just before done is still delivered.
            while (!checkTerminated(this.done, q.isEmpty(), a)) {
                while (true) {
                    boolean d = this.done;

                    T v;
                    boolean empty;
                    try {
                        v = q.poll();
                        empty = (v == null);
                    } catch (Throwable ex) {
                        k_2.l(ex);
                        this.upstreamDisposable.d();
                        q.clear();
                        a.onError(ex);
                        worker.d();
                        return;
                    }
                    if (checkTerminated(d, empty, a)) {
                        return;
                    }
                    if (empty) {
                        // missed is reduced by what this pass handled. For example, if missed is 1
                        // and two calls to f arrived meanwhile, the counter is 3 and drops to 2,
                        // so the loop runs again and then subtracts 2 to reach 0.
                        missed = addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                        break;
                    }
                    a.f(v);
                }
            }
        }

        void runFused() {
            int missed = 1;

            for (; ; ) {
                if (cancelled) {
                    return;
                }

                boolean d = done;

                Throwable ex = error;
                // With delayError false, an error ends the stream before downstream is signaled
                // again.
                if (!delayError && d && ex != null) {
                    downstream.onError(ex);
                    worker.d();
                    return;
                }

                downstream.f(null);

                // In fused mode, done ends the stream right after the last signal; downstream has
                // already polled whatever remained.
                if (d) {
                    ex = error;
                    if (ex != null) {
                        downstream.onError(ex);
                    } else {
                        downstream.a();
                    }
                    worker.d();
                    return;
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

    }
}
