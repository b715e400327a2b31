package com.opensource.zxing.common.executor;

import android.os.AsyncTask;

/**
 * Lets implementations choose how an AsyncTask is started with its arguments.
 */
public interface AsyncTaskExecInterface {
    /**
     * 执行一个异步任务
     * @param task  要运行的任务
     * @param args  参数列表要传递给任务
     * @param <T>   Task's argument type
     */
    <T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
