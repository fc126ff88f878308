package unnamed;

import app.push.huawei.HmsPushProvider;

/**
 * Id 0 needs an Exception as its result. Id 1 reads the result's element as the token String. A
 * wrong type throws ClassCastException.
 */
public final class CallbackRunnable implements Runnable {
    public final int id;
    public final Object task;
    public final Object result;

    public CallbackRunnable(int id, Object task, Object result) {
        this.id = id;
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        int id = this.id;
        if (id == 0) {
            ((HmsPushProvider.HmsTokenFetchTask) this.task).failureListener.onFailure((Exception) this.result);
        } else if (id == 1) {
            ((HmsPushProvider.HmsTokenFetchTask) this.task).successListener.onSuccess((String) ((kotlin.jvm.internal.Ref.ObjectRef) this.result).element);
        } else {
            throw null;
        }
    }
}
