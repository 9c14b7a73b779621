// Stand-in for the Fast Android Networking library's com.androidnetworking.common.Priority:
// the request's priority, applied to the thread that runs it.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM(Thread.NORM_PRIORITY);

    final int threadPriority;

    Priority(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
