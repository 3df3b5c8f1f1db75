// Replacement of the Youdao SDK's ExecutorDispatcher for this project: the one thread pool the
// SDK's requests run on.
package com.youdao.sdk.app.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorDispatcher {
    private static ExecutorDispatcher instance;
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    public static synchronized ExecutorDispatcher getInstance() {
        if (instance == null) {
            instance = new ExecutorDispatcher();
        }
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
