package observers;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.dispatch6.DispatchTask;

/**
 * Observes the fallback source of a timed-out Completable (rx's CompletableTimeout DisposeObserver):
 * its subscription joins the task's CompositeDisposable, and its end is passed to the task's observer
 * after that set is disposed.
 */
public final class FallbackObserver implements CompletableObserver {
    public final DispatchTask task;

    public FallbackObserver(DispatchTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribe(Disposable d) {
        ((CompositeDisposable) task.target).add(d);
    }

    @Override
    public void onError(Throwable e) {
        ((CompositeDisposable) task.target).dispose();
        ((CompletableObserver) task.callback).onError(e);
    }

    @Override
    public void onComplete() {
        ((CompositeDisposable) task.target).dispose();
        ((CompletableObserver) task.callback).onComplete();
    }
}
