/*
 * Accepts a named value whose runtime class is a boxed primitive, one of the primitive class
 * literals, or String, and copies it into a Request under that name. canParse is the gate, and
 * parseParam assumes it has passed because it repeats the same class dispatch. The isDuplication
 * flag only chooses between Request.add and Request.put for the same typed overloads. A null value
 * throws NullPointerException in both methods, since each calls getClass first.
 */
package com.x.android.seanaughty.test.net.param_parse;

import android.text.TextUtils;

import com.x.android.seanaughty.test.net.Request;

/**
 * 解析序列化基本类型以及String类型
 */
public class PrimitiveParamParser implements NetParamParser {
    @Override
    public boolean canParse(Request request, String methodName, Object object) {
        // TextUtils.isEmpty treats null and "" alike, so an unnamed value is refused before its
        // type is examined; e.g. ("page", 2) passes because the 2 arrives boxed as an Integer.
        return !TextUtils.isEmpty(methodName) && isPrimitiveType(object);
    }

    @Override
    public boolean parseParam(boolean isDuplication, Request request, String paramName, Object paramValue) {
        // paramValue is an Object, so getClass yields the boxed class, e.g. Integer for an int
        // argument, and the == tests match that exact class.
        Class<?> clz = paramValue.getClass();
        // true sends every type through request.add and false through request.put; the two chains
        // are otherwise identical, so a new type has to be added to both of them and to
        // isPrimitiveType.
        if(isDuplication){
            if (clz == int.class) {
                request.add(paramName, (int) paramValue);
            } else if (clz == long.class) {
                request.add(paramName, (long) paramValue);
            } else if (clz == short.class) {
                request.add(paramName, (short) paramValue);
            } else if (clz == float.class) {
                request.add(paramName, (float) paramValue);
            } else if (clz == double.class) {
                request.add(paramName, (double) paramValue);
            } else if (clz == byte.class) {
                request.add(paramName, (short) (byte) paramValue);
            } else if (clz == char.class) {
                request.add(paramName, (char) paramValue);
            } else if (clz == boolean.class) {
                request.add(paramName, (boolean) paramValue);
            } else if (clz == Integer.class) {
                request.add(paramName, ((Integer) paramValue).intValue());
            } else if (clz == Long.class) {
                request.add(paramName, ((Long) paramValue).longValue());
            } else if (clz == Short.class) {
                request.add(paramName, ((Short) paramValue).shortValue());
            } else if (clz == Float.class) {
                request.add(paramName, ((Float) paramValue).floatValue());
            } else if (clz == Double.class) {
                request.add(paramName, ((Double) paramValue).doubleValue());
            } else if (clz == Byte.class) {
                // Byte is widened to short, so a Byte of -5 reaches the short overload as -5 with
                // its sign kept.
                request.add(paramName, (short) ((Byte) paramValue).byteValue());
            } else if (clz == Character.class) {
                // Character goes to the char overload rather than the String one, so 'a' is passed
                // as a char.
                request.add(paramName, ((Character) paramValue).charValue());
            } else if (clz == Boolean.class) {
                request.add(paramName, ((Boolean) paramValue).booleanValue());
            } else if (clz == String.class) {
                request.add(paramName, (String) paramValue);
            }
        } else {
            if (clz == int.class) {
                request.put(paramName, (int) paramValue);
            } else if (clz == long.class) {
                request.put(paramName, (long) paramValue);
            } else if (clz == short.class) {
                request.put(paramName, (short) paramValue);
            } else if (clz == float.class) {
                request.put(paramName, (float) paramValue);
            } else if (clz == double.class) {
                request.put(paramName, (double) paramValue);
            } else if (clz == byte.class) {
                request.put(paramName, (short) (byte) paramValue);
            } else if (clz == char.class) {
                request.put(paramName, (char) paramValue);
            } else if (clz == boolean.class) {
                request.put(paramName, (boolean) paramValue);
            } else if (clz == Integer.class) {
                request.put(paramName, ((Integer) paramValue).intValue());
            } else if (clz == Long.class) {
                request.put(paramName, ((Long) paramValue).longValue());
            } else if (clz == Short.class) {
                request.put(paramName, ((Short) paramValue).shortValue());
            } else if (clz == Float.class) {
                request.put(paramName, ((Float) paramValue).floatValue());
            } else if (clz == Double.class) {
                request.put(paramName, ((Double) paramValue).doubleValue());
            } else if (clz == Byte.class) {
                request.put(paramName, (short) ((Byte) paramValue).byteValue());
            } else if (clz == Character.class) {
                request.put(paramName, ((Character) paramValue).charValue());
            } else if (clz == Boolean.class) {
                request.put(paramName, ((Boolean) paramValue).booleanValue());
            } else if (clz == String.class) {
                request.put(paramName, (String) paramValue);
            }
        }
        // Returns true even when no branch matched and nothing was added, so the result does not
        // confirm a write.
        return true;
    }

    @Override
    public int priority() {
        // Constant -1, the same for every request and value.
        return -1;
    }

    private boolean isPrimitiveType(Object value) {
        // The class list here has to match the dispatch in parseParam, or canParse accepts values
        // that parseParam leaves out of the request.
        Class<?> clz = value.getClass();
        return clz == byte.class
                || clz == short.class
                || clz == int.class
                || clz == long.class
                || clz == boolean.class
                || clz == float.class
                || clz == double.class
                || clz == char.class
                || clz == String.class
                || clz == Integer.class
                || clz == Byte.class
                || clz == Short.class
                || clz == Long.class
                || clz == Boolean.class
                || clz == Float.class
                || clz == Double.class
                || clz == Character.class ;
    }
}
