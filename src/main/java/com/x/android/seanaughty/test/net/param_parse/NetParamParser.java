/*
 * Contract for putting one named value into a Request: canParse tests it, parseParam writes it,
 * priority returns an int rank.
 */
package com.x.android.seanaughty.test.net.param_parse;

import com.x.android.seanaughty.test.net.Request;

public interface NetParamParser {
    boolean canParse(Request request, String methodName, Object object);
    boolean parseParam(boolean isDuplication, Request request, String methodName, Object object);
    int priority();
}
