package com.x.android.seanaughty.bean;

import java.util.List;

public class Province {
    //省份拼音
    public String code;
    // 省份 名称
    public String name;
    public List<City> citys;

    /**
     * This is a non-static inner class, so every City holds a reference to an enclosing Province.
     */
    public class City {
        // 城市拼音
        public String code;
        // 城市名称
        public String name;
        // 区县 名称
        public List<String> area;
    }

}
