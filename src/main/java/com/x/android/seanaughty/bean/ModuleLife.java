/*
 * Mutable lifecycle flag for a Module, with three fixed states.
 */
package com.x.android.seanaughty.bean;

/**
 * 用于表明一个当前Module的声明周期 内部变解耦及辅助句柄用
 */

public class ModuleLife {

    public static final int LIFE_INIT = 0;
    public static final int LIFE_CREATED = 1;
    /**
     * Equals 2, so the three states are 0, 1 and 2.
     */
    public static final int LIFE_DESTROYED = 1 << 1;

    //仅当前声明周期 非应用级类全局值 可以用作标志
    public int flag = LIFE_INIT;

    @Override
    public String toString() {
        return super.toString() + "{" +
                "flag=" + flag +
                '}';
    }
}
