/*
 * Checks by reflection that every RequestParams instance field outside optional_params holds
 * non-blank text.
 */
package com.bramelio.unionpay.plugin.utils;

import com.bramelio.unionpay.plugin.conf.PluginConfig;
import com.bramelio.unionpay.plugin.manager.route.dto.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class RequestParamsUtils {

    /**
     * optional_params 之外的参数都已填写时返回 true
     */
    public static boolean isAddMustParamsToRequest(RequestParams requestParams) {
        try {
            for (Field field : RequestParams.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || PluginConfig.optional_params.contains(field.getName())) {
                    continue;
                }
                // Returns false at the first blank required field; "  " counts as blank, just like
                // null.
                if (StringUtils.isBlank((String) field.get(requestParams))) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection failure is treated the same as a missing parameter.
            return false;
        }
        return true;
    }
}
