package harness;

import android.os.Looper;

import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;

/** A Callback that records what the core answers; data() and error() wait for it. */
public final class Await<T> implements Callback<T> {

    private volatile boolean done;
    private volatile boolean offMainThread;
    private Result<T> result;
    private BeldabexException error;

    @Override
    public void onSuccess(Result<T> data) {
        result = data;
        offMainThread = Looper.myLooper() != Looper.getMainLooper();
        done = true;
    }

    @Override
    public void onFailed(BeldabexException exception) {
        error = exception;
        offMainThread = Looper.myLooper() != Looper.getMainLooper();
        done = true;
    }

    private void await() {
        ServerTest.waitUntil("the callback", () -> done);
        if (offMainThread) {
            throw new AssertionError("the callback came on a thread other than the main thread");
        }
    }

    /** The data of a successful answer (fails the test if the call failed). */
    public T data() {
        await();
        if (error != null) {
            throw new AssertionError("call failed: " + error.getErrorCode() + " " + error.getMessage(), error);
        }
        return result == null ? null : result.data;
    }

    /** The error of a failed answer (fails the test if the call succeeded). */
    public BeldabexException error() {
        await();
        if (error == null) {
            throw new AssertionError("call succeeded, expected a failure");
        }
        return error;
    }
}
