/*
 * Formats primitive and object arrays as text. arrayToString renders one row for each element type
 * and reports its length, arrayToObject applies it to each row of a two-dimensional array, and
 * traverseArray walks arrays of any depth, printing each innermost row with Arrays.toString.
 * Dimension and element type are read from the array's default toString, which begins with the JVM
 * class name such as "[[I". getArrayDimension, getType and traverseArray therefore depend on that
 * form.
 */
package com.bramelio.unionpay.plugin.log.utils;

import android.util.Pair;

import java.util.Arrays;

/**
 * Description: 数组</br>
 */
public final class ArrayUtil {

    /**
     * 返回数组的维度
     *
     * @param objects
     * @return
     */
    public static int getArrayDimension(Object objects) {
        // Counts the leading '[' characters of toString. For an array that is the class name, with
        // one '[' per dimension, so an int[][] prints as "[[I@" followed by a hash and yields 2. A
        // null argument throws NullPointerException.
        int i = 0;
        String objectsString = objects.toString();
        while (i < objectsString.length() && objectsString.charAt(i) == '[') {
            i++;
        }
        return i;
    }

    /**
     * 二维数组转字符串
     * Pair(Pair(维度[横向数量，纵向数量]，数组转换后的字符串))
     *
     * @param object
     * @return
     */
    public static Pair<Pair<Integer, Integer>, String> arrayToObject(Object object) {
        // pair is reused for each row and only its string half is kept. The reported size takes
        // the row count and the length of row 0 only, so ragged rows are not reflected:
        // {{1,2},{3}} gives (2,2) and the text "[1,\t2]\n[3]\n". An empty outer array gives (0,0)
        // and an empty string.
        Pair<Integer, String> pair = null;
        Pair<Integer, Integer> dimension;
        StringBuilder stringBuilder = new StringBuilder();
        if (object instanceof int[][]) {
            int[][] ints = (int[][]) object;
            dimension = Pair.create(ints.length, ints.length == 0 ? 0 : ints[0].length);
            for (int[] args : ints) {
                pair = arrayToString(args);
                stringBuilder.append(pair.second + "\n");
            }
        } else if (object instanceof byte[][]) {
            byte[][] bytes = (byte[][]) object;
            dimension = Pair.create(bytes.length, bytes.length == 0 ? 0 : bytes[0].length);
            for (byte[] args : bytes) {
                pair = arrayToString(args);
                stringBuilder.append(pair.second + "\n");
            }
        } else if (object instanceof short[][]) {
            short[][] shorts = (short[][]) object;
            dimension = Pair.create(shorts.length, shorts.length == 0 ? 0 : shorts[0].length);
            for (short[] args : shorts) {
                pair = arrayToString(args);
                stringBuilder.append(pair.second + "\n");
            }
        } else if (object instanceof long[][]) {
            long[][] longs = (long[][]) object;
            dimension = Pair.create(longs.length, longs.length == 0 ? 0 : longs[0].length);
            for (long[] args : longs) {
                pair = arrayToString(args);
                stringBuilder.append(pair.second + "\n");
            }
        } else if (object instanceof float[][]) {
            float[][] floats = (float[][]) object;
            dimension = Pair.create(floats.length, floats.length == 0 ? 0 : floats[0].length);
            for (float[] args : floats) {
                pair = arrayToString(args);
                stringBuilder.append(pair.second + "\n");
            }
        } else if (object instanceof double[][]) {
            double[][] doubles = (double[][]) object;
            dimension = Pair.create(doubles.length, doubles.length == 0 ? 0 : doubles[0].length);
            for (double[] args : doubles) {
                pair = arrayToString(args);
                stringBuilder.append(pair.second + "\n");
            }
        } else if (object instanceof boolean[][]) {
            boolean[][] booleans = (boolean[][]) object;
            dimension = Pair.create(booleans.length, booleans.length == 0 ? 0 : booleans[0].length);
            for (boolean[] args : booleans) {
                pair = arrayToString(args);
                stringBuilder.append(pair.second + "\n");
            }
        } else if (object instanceof char[][]) {
            char[][] chars = (char[][]) object;
            dimension = Pair.create(chars.length, chars.length == 0 ? 0 : chars[0].length);
            for (char[] args : chars) {
                pair = arrayToString(args);
                stringBuilder.append(pair.second + "\n");
            }
        } else {
            // Any input that is not a two-dimensional primitive array is cast to Object[][], which
            // throws ClassCastException for other shapes.
            Object[][] objects = (Object[][]) object;
            dimension = Pair.create(objects.length, objects.length == 0 ? 0 : objects[0].length);
            for (Object[] args : objects) {
                pair = arrayToString(args);
                stringBuilder.append(pair.second + "\n");
            }
        }
        return Pair.create(dimension, stringBuilder.toString());
    }

    /**
     * 一维数组转字符串
     * Pair(数组的长度，数组转换后的字符串)
     *
     * @param object
     * @return
     */
    public static Pair arrayToString(Object object) {

        // Each element is written followed by ",\t", and the trailing separator is then replaced
        // by the closing bracket, so {1, 2} builds "[1,\t2,\t" and returns "[1,\t2]". The raw Pair
        // holds the element count first and the text second.
        int length;
        StringBuilder builder = new StringBuilder("[");
        if (object instanceof int[]) {
            int[] arr = (int[]) object;
            length = arr.length;
            for (int num : arr) {
                builder.append(num + ",\t");
            }
        } else if (object instanceof byte[]) {
            byte[] arr = (byte[]) object;
            length = arr.length;
            for (byte num : arr) {
                builder.append(num + ",\t");
            }
        } else if (object instanceof short[]) {
            short[] arr = (short[]) object;
            length = arr.length;
            for (short num : arr) {
                builder.append(num + ",\t");
            }
        } else if (object instanceof long[]) {
            long[] arr = (long[]) object;
            length = arr.length;
            for (long num : arr) {
                builder.append(num + ",\t");
            }
        } else if (object instanceof float[]) {
            float[] arr = (float[]) object;
            length = arr.length;
            for (float num : arr) {
                builder.append(num + ",\t");
            }
        } else if (object instanceof double[]) {
            double[] arr = (double[]) object;
            length = arr.length;
            for (double num : arr) {
                builder.append(num + ",\t");
            }
        } else if (object instanceof boolean[]) {
            boolean[] arr = (boolean[]) object;
            length = arr.length;
            for (boolean num : arr) {
                builder.append(num + ",\t");
            }
        } else if (object instanceof char[]) {
            char[] arr = (char[]) object;
            length = arr.length;
            for (char num : arr) {
                builder.append(num + ",\t");
            }
        } else {
            Object[] objects = (Object[]) object;
            length = objects.length;
            for (Object num : objects) {
                // Object elements go through SystemUtil.objectToString instead of plain string
                // concatenation.
                builder.append(SystemUtil.objectToString(num) + ",\t");
            }
        }
        // 空数组没有末尾的 ",\t" 可替换
        if (builder.length() < 2) {
            // Length 1 means only "[" was written, giving "[]" with a count of 0.
            return Pair.create(length, builder.append("]").toString());
        }
        return Pair.create(length, builder.replace(builder.length() - 2, builder.length(), "]").toString());
    }

    /**
     * 是否是数组
     *
     * @param object
     * @return
     */
    public static boolean isArray(Object object) {
        // Asks the runtime class directly; a null argument throws NullPointerException.
        return object.getClass().isArray();
    }

    /**
     * 返回数组元素类型
     *
     * @param object
     * @return
     */
    public static char getType(Object object) {
        // Takes the character right after the last '[' in the class name, which is the JVM element
        // type code. For example, "[[J@..." gives 'J' for long, and any object array gives 'L'.
        // Non-arrays return the char value 0.
        char type = 0;
        if (isArray(object)) {
            String str = object.toString();
            type = str.substring(str.lastIndexOf("[") + 1, str.lastIndexOf("[") + 2).charAt(0);
        }
        return type;
    }

    /**
     * Non-arrays are appended via toString with no newline. A one-dimensional array is dispatched
     * on its type code to the matching Arrays.toString and ends with a newline. Deeper arrays are
     * cast to Object[] and each element is recursed on, so an int[2][3] of zeros prints "[0, 0,
     * 0]\n" twice. A null element reached in recursion throws NullPointerException in isArray.
     */
    private static void traverseArray(StringBuilder stringBuilder, Object object) {
        if (!isArray(object)) {
            stringBuilder.append(object.toString());
        } else if (getArrayDimension(object) == 1) {
            switch (getType(object)) {
                case 'I': {
                    stringBuilder.append(Arrays.toString((int[]) object)).append("\n");
                    break;
                }
                case 'S': {
                    stringBuilder.append(Arrays.toString((short[]) object)).append("\n");
                    break;
                }
                case 'L': {
                    stringBuilder.append(Arrays.toString((Object[]) object)).append("\n");
                    break;
                }
                case 'J': {
                    stringBuilder.append(Arrays.toString((long[]) object)).append("\n");
                    break;
                }
                case 'Z': {
                    stringBuilder.append(Arrays.toString((boolean[]) object)).append("\n");
                    break;
                }
                case 'B': {
                    stringBuilder.append(Arrays.toString((byte[]) object)).append("\n");
                    break;
                }
                case 'F': {
                    stringBuilder.append(Arrays.toString((float[]) object)).append("\n");
                    break;
                }
                case 'D': {
                    stringBuilder.append(Arrays.toString((double[]) object)).append("\n");
                    break;
                }
                case 'C': {
                    stringBuilder.append(Arrays.toString((char[]) object)).append("\n");
                    break;
                }
            }
        } else {
            for (int i = 0; i < ((Object[]) object).length; i++) {
                traverseArray(stringBuilder, ((Object[]) object)[i]);
            }
        }
    }

    /**
     * Starts a fresh builder for each call and returns everything the recursive overload appended.
     */
    public static String traverseArray(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        traverseArray(stringBuilder, object);
        return stringBuilder.toString();
    }

}
