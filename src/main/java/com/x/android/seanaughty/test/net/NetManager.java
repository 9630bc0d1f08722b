/*
 * Holds one shared cached thread pool that creates threads on demand and reuses idle ones for
 * background requests.
 */
package com.x.android.seanaughty.test.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池 不限线程数, 长期占用线程的任务不会让其他任务等待
 */
public class NetManager {
    public static final ExecutorService sRequestPool = Executors.newCachedThreadPool();
}
