// Stand-in for MobSDK (not served here): told how an SDK operation ended.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
