/*
 * Runtime field marker that drives presenter injection; value names the class to instantiate, with
 * Object.class meaning none given.
 */
package com.x.android.seanaughty.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 宿主上的字段: 注入一个新的Presenter(value为实现类, 默认取字段类型)
 * Presenter上的字段: 反向注入宿主
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MVPInject {
    Class<?> value() default Object.class;
}
