/*
 * Copies an object's own instance fields into a JSONObject by reflection, keyed by field name;
 * static, synthetic and "$change" fields are skipped.
 */
package com.bramelio.unionpay.plugin.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * 把实体的实例字段按字段名放入 JSON，空值不放
     */
    public static void entityToJSON(Object entity, JSONObject out) throws Exception {
        // Reads only the fields declared on the runtime class; inherited fields are left out.
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || "$change".equals(field.getName())) {
                continue;
            }
            // Allows private fields to be read as well.
            field.setAccessible(true);
            out.put(field.getName(), field.get(entity));
        }
    }
}
