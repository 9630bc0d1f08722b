/*
 * Single hook that can hand back substitute response bytes for a request.
 */
package com.x.android.seanaughty.test.net.mock;

import com.x.android.seanaughty.test.net.Request;

public interface MockProcess {
    /**
     * 拦截进入网络
     * @return 如果返回null，继续走网络请求流程，如果有数据、不继续走
     */
    byte[] dataResponse(Request request);
}
