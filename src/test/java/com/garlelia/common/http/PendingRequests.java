package com.garlelia.common.http;

import android.content.Context;

/** Test helper: requests of the app's queue whose reply has not been delivered yet. */
public final class PendingRequests {

    private PendingRequests() {
    }

    /** Volley keeps a request until its reply (or error) has run on the main thread. */
    public static int count(Context context) {
        int[] pending = {0};
        RequestManager.getQueue(context).cancelAll(request -> {
            pending[0]++;
            return false; // counted, not cancelled
        });
        return pending[0];
    }
}
