/*
 * Collects name/value pairs in insertion order, storing each value as text.
 */
package com.x.android.seanaughty.test.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个请求的参数表 add可重复同名参数, put替换同名参数
 */
public class Request {
    private final List<String[]> mParams = new ArrayList<>();

    public Request add(String name, Object value) {
        mParams.add(new String[]{name, String.valueOf(value)});
        return this;
    }

    public Request put(String name, Object value) {
        // Walks backwards so removals don't shift unvisited entries: [a=1, b=2, a=3] with put(a,
        // 4) becomes [b=2, a=4].
        for (int i = mParams.size() - 1; i >= 0; i--) {
            if (mParams.get(i)[0].equals(name))
                mParams.remove(i);
        }
        return add(name, value);
    }
}
