/*
 * Runtime class annotation carrying one layout resource id for a screen or list item.
 */
package com.x.android.seanaughty.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明界面或Adapter条目使用的布局id, 由ViewDelegate与BaseRecyAdapter读取(沿父类查找)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    int value();
}
