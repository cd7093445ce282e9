// Stand-in for a class that the original build's shrinker made from firebase-crashlytics's internals and
// that no real library holds: the Crashlytics controller as its report-sending step sees it (the report
// coordinator m, the workers e, and the task r finished once the cached reports are handled).
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

public class b {
    public final SessionReportingCoordinator m;
    public final CrashlyticsWorkers e;
    public final TaskCompletionSource<Void> r = new TaskCompletionSource<>();

    public b(SessionReportingCoordinator reportingCoordinator, CrashlyticsWorkers workers) {
        this.m = reportingCoordinator;
        this.e = workers;
    }

    /** Notes in the log that the cached reports are about to be sent. */
    public static void a(b controller) {
        Logger.getLogger().d("Sending cached crash reports");
    }
}
