/*
 * Process-wide event bus built on one RxJava subject: post and sendEvent push Events in, and
 * SubscriberBuilder attaches listeners that keep a single event code. RxLifecycle unsubscribes
 * each listener when its activity or fragment reaches its end event. Builder listeners always read
 * from getInstance(), so events sent through another RxBus made with the public constructor never
 * reach them. No scheduler appears in any chain here, so each onNext action runs on the posting
 * thread.
 */
package com.bellevel.tu.subscribe;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    public static RxBus instance = null;
    /**
     * SerializedSubject lets several threads call onNext without overlapping deliveries. The
     * PublishSubject inside replays nothing, so a listener only sees events posted after it
     * subscribes.
     */
    public final Subject<Events<?>, Events<?>> subject;

    public RxBus() {
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        // Creates the shared bus lazily on the first call, re-checking under the class lock so
        // threads racing past the outer check build it only once.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }
    public Observable<Events<?>> observeEvents() {
        return subject;
    }

    public void post(@Events.EventCode int type,Object content) {
        // A raw Events accepts any content object; type becomes the code each builder's filter
        // compares against, e.g. post(3, x) reaches only listeners built with setEvent(3).
        Events events=new Events();
        events.code=type;
        events.content=content;
        sendEvent(events);
    }

    public void sendEvent(Events<?> events) {
        subject.onNext(events);
    }
    /**
     * The subscription ends at the lifecycle event chosen by bindToLifecycle, unless
     * setEndEvent names one.
     */
    public static SubscriberBuilder bindActivity(ActivityLifecycleProvider provider) {
        return new SubscriberBuilder(provider);
    }
    /**
     * Fragment counterpart of bindActivity; subscribe() checks the fragment provider before the
     * activity one.
     */
    public static SubscriberBuilder bindFragment(FragmentLifecycleProvider provider) {
        return new SubscriberBuilder(provider);
    }

    /**
     * Gathers provider, code and callbacks through chained setters; each constructor fills one
     * provider field, and nothing listens until subscribe() or create() runs.
     */
    public static class SubscriberBuilder {

        public ActivityLifecycleProvider activityProvider;

        public FragmentLifecycleProvider fragmentProvider;

        public ActivityEvent activityEvent;

        public FragmentEvent fragmentEvent;

        /**
         * Stays 0 unless setEvent is called, so such a listener receives only events posted with
         * code 0.
         */
        public int code;

        public Action1<? super Events<?>> onNext;

        public Action1<Throwable> onError;

        public SubscriberBuilder(ActivityLifecycleProvider provider) {
            activityProvider = provider;
        }

        /**
         * 在指定的生命周期时取消订阅
         */
        public SubscriberBuilder setEndEvent(ActivityEvent activityEvent) {
            this.activityEvent = activityEvent;
            return this;
        }

        public SubscriberBuilder(FragmentLifecycleProvider provider) {
            fragmentProvider = provider;
        }

        public SubscriberBuilder setEvent(@Events.EventCode int code) {
            this.code = code;
            return this;
        }

        public SubscriberBuilder onNext(Action1<? super Events<?>> onNext) {
            this.onNext = onNext;
            return this;
        }

        /**
         * Subscribes but drops the returned Subscription, leaving cancellation entirely to the
         * lifecycle binding.
         */
        public void create() {
            subscribe();
        }

        /**
         * 如果不设置,出错时打印异常堆栈
         */
        public SubscriberBuilder onError(Action1<Throwable> onError) {
            this.onError = onError;
            return this;
        }

        /**
         * compose comes first so the whole chain completes at the lifecycle end event, and filter
         * then drops other codes before onNext. Returns null when neither provider is set, and
         * nothing is subscribed in that case.
         */
        public Subscription subscribe() {
            if (fragmentProvider != null) {
                return RxBus.getInstance().observeEvents()
                        .compose(fragmentEvent == null ? fragmentProvider.bindToLifecycle() : fragmentProvider.bindUntilEvent(fragmentEvent))
                        .filter(new Func1<Events<?>, Boolean>() {
                            @Override
                            public Boolean call(Events<?> events) {
                                // The code is read at delivery time, so calling setEvent later
                                // changes which events reach onNext.
                                return events.code == code;
                            }
                        })
                        .subscribe(onNext, onError == null ? new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } : onError);
            } else if (activityProvider != null) {
                return RxBus.getInstance().observeEvents()
                        .compose(activityEvent == null ? activityProvider.bindToLifecycle() : activityProvider.bindUntilEvent(activityEvent))
                        .filter(new Func1<Events<?>, Boolean>() {
                            @Override
                            public Boolean call(Events<?> events) {
                                return events.code == code;
                            }
                        })
                        .subscribe(onNext, onError == null ? new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } : onError);
            }
            return null;
        }
    }
}
