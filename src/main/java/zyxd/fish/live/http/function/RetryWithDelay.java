package zyxd.fish.live.http.function;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retries a failed request a few times with a short pause; after the last retry the error passes
 * on to the subscriber.
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private static final int MAX_RETRIES = 2;
    private static final long DELAY_MILLIS = 300;
    private int retryCount;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(throwable -> ++retryCount <= MAX_RETRIES
                ? Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS)
                : Observable.<Long>error(throwable));
    }
}
