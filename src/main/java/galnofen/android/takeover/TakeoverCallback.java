/*
 * Follows one takeover request: its start, a load or a failure, its dismissal, and finally its
 * end.
 */
package galnofen.android.takeover;

import galnofen.android.takeover.exception.TakeoverException;

public interface TakeoverCallback {
    void onTakeoverRequestStart(TakeoverEvent takeoverEvent);

    void onTakeoverLoad(TakeoverEvent takeoverEvent, TakeoverResponse response);

    void onTakeoverFail(TakeoverEvent takeoverEvent, TakeoverException exception);

    void onTakeoverDismiss(TakeoverEvent takeoverEvent);

    void onTakeoverRequestEnd(TakeoverEvent takeoverEvent);
}
