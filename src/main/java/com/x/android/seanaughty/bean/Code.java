package com.x.android.seanaughty.bean;

/**
 * 后台定义的错误Code
 */

public class Code {
}
