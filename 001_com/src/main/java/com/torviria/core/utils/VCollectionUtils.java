package com.torviria.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * @Description : 集合工具类
 */
public class VCollectionUtils {
    // ------------------ Map 相关兼容 ------------------

    /**
     * 获取 映射表中对应 key 的value
     * @param map 映射表
     * @param key key
     * @return 对应 key 的 value 数据， key或者 map 为 null，或者查找不到对应的，返回 null
     */
    public static <K, V> V getItem(Map<K, V> map, K key) {
        // A null key is passed straight to the map, so the result depends on whether that map
        // implementation accepts null keys.
        return map == null ? null : map.get(key);
    }

    /**
     * 放置 key-value 数据到 映射表中
     * @param map 映射表
     * @param key key
     * @param value 数据
     * @return 上一个 key 的值，如果之前不存在，则返回 null。 传入参数的 Map 为 null，则返回 null
     */
    public static <K, V> V put(Map<K, V> map, K key, V value) {
        return map == null ? null : map.put(key, value);
    }

    // ------------------ int 数组相关兼容 ------------------

    /**
     * 获取 int 数组中指定下标的数据
     *
     * @param array        数组
     * @param index        下标
     * @param defaultValue 默认值，若获取的下标越界或者数组为空，则为返回该值
     * @return index 下标处的值，若数组为 null 或者 index 越界，则返回 defaultValue
     */
    public static int getItem(int[] array, int index, int defaultValue) {
        if (array == null || index < 0 || index >= array.length) {
            return defaultValue;
        }

        return array[index];
    }

    // ------------------ List 相关兼容 ------------------

    /**
     * 获取 List 中指定下标数据
     *
     * @param list  带处理的 list
     * @param index 下标
     * @param <T>   泛型
     * @return list 中 index 处的数据，若 list 为 null 或者 index 越界，则返回 null
     */
    public static <T> T getItem(List<T> list, int index) {
        if (!isEmpty(list) && index >= 0 && index < list.size()) {
            return list.get(index);
        }

        return null;
    }

    // ------------------ 数组相关兼容 ------------------

    /**
     * 获取 数组中指定下标的数据
     *
     * @param array        数组
     * @param index        下标
     * @param defaultValue 默认值，若获取的下标越界或者数组为空，则为返回该值
     * @param <T>          泛型
     * @return array 中下标为 index 处的数据，若数组为空或者下标越界，则返回 defaultValue
     */
    public static <T> T getItem(T[] array, int index, T defaultValue) {
        if (!isEmpty(array) && index >= 0 && index < array.length) {
            return array[index];
        }

        return defaultValue;
    }

    /**
     * 获取 数组中指定下标的数据
     *
     * @param array 数组
     * @param index 下标
     * @param <T>   泛型
     * @return array 中下标为 index 处的数据，若数组为空或者下标越界，则返回 null
     */
    public static <T> T getItem(T[] array, int index) {
        // A stored null and an out-of-range index both return null, so callers cannot tell them
        // apart.
        return getItem(array, index, null);
    }

    // ------------------ 数组相关兼容 ------------------

    /**
     * 集合数据是否为空
     *
     * @param collection 集合
     * @param <T>        泛型
     * @return collection 为 null 或者 collection.size() == 0 则 返回 true，否则，返回false
     */
    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.size() <= 0;
    }

    /**
     * 数组是否为空
     *
     * @param array 数组
     * @param <T>   泛型
     * @return array 为 null 或者 array.length == 0 则 返回 true，否则，返回false
     */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * 集合大小
     *
     * @param collection 集合
     * @param <T>        泛型
     * @return collection 的大小，如果集合为空，返回为 0
     */
    public static <T> int size(Collection<T> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * 数组大小
     *
     * @param array 数组
     * @param <T>   泛型
     * @return array 的大小，如果数组为空，返回为 0
     */
    public static <T> int size(T[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * 转换为 集合
     *
     * @param array 数组（若数组为 null 或者 空，则返回空 List；数组中的 null 元素会被跳过）
     * @param <T>   泛型
     * @return List
     */
    public static <T> List<T> toList(T... array) {
        // 如果直接调用 Arrays 的 asList(array) 会报错 UnsupportedOperationException，无法进行 增删改操作 

        List<T> result = new ArrayList<>();
        // Null elements are skipped, so the list can be shorter than the array. A null varargs
        // array gives an empty list, which, being a new ArrayList, is mutable.
        for (int i = 0; i < size(array); i++) {
            T temp = getItem(array, i);
            if (temp != null) result.add(temp);
        }
        return result;
    }

    /**
     * 转换为 数组
     *
     * @param list  集合（若集合为 null 或者 空，则该方法返回 null）
     * @param <T>   泛型
     * @param array 数组
     * @return 数组
     */
    public static <T> T[] toArray(List<T> list, T[] array) {
        // An empty list or a null array gives null, not an empty array. If the given array is too
        // small, List.toArray returns a newly allocated one.
        if (!isEmpty(list) && array != null) {
            return list.toArray(array);
        }
        return null;
    }

    /**
     * 两个集合相加
     *
     * @param dest 集合，不为空（若为 null，则调用该方法无意义）
     * @param src  集合，允许为空（若集合为 null，则调用该方法无任何操作）
     * @param <T>  泛型
     */
    public static <T> void addAll(Collection<T> dest, Collection<T> src) {
        if (dest == null || src == null) return;
        dest.addAll(src);
    }

    /**
     * 增加数据进集合中
     *
     * @param dest  集合，允许为空
     * @param index 准备增加进集合的下标，最小为 0，最大为 size()，否则置为 0 或者 size()
     * @param src   数据，允许为空
     * @param <T>   泛型
     */
    public static <T> void addItem(List<T> dest, int index, T src) {
        if (dest == null) return;
        // Out-of-range indices are clamped rather than rejected. With size 3, index 7 appends at 3
        // and index -2 inserts at the front. A null src is still added.
        if (index < 0) index = 0;
        else if (index > dest.size()) index = dest.size();
        dest.add(index, src);
    }

    /**
     * 清空 dest集合，并增加 src集合中的数据进去
     * （相当于：dest.clear(); dest.addAll(src);）
     *
     * @param dest 目标集合，不允许为空（该方法都使用该集合，若为null，则后面没有任何意义）
     * @param src  受源集合，允许为空
     * @param <T>  泛型
     */
    public static <T> void clearAndAddAll(Collection<T> dest, Collection<T> src) {
        // A null src leaves dest untouched and does not clear it.
        if (dest == null || src == null) return;
        dest.clear();
        dest.addAll(src);
    }

    /**
     * 说明：用于更新 list 中的 index 处的值，若index处有值，则 remove(index)，然后 add 到 index 位置处
     *
     * @param dest  集合
     * @param index 下标
     * @param src   数据
     * @param <T>   泛型
     */
    public static <T> void replaceIndex(List<T> dest, int index, T src) {
        // An index equal to the size is allowed and appends. For a null dest, index 0 passes this
        // check and returns at the null check below.
        if (index > size(dest) || index < 0) {
            VLogUtils.w("VCollectionUtils", "updateIndex: the index is not exit list");
            return;
        }
        if (dest == null) return;

        if (index < size(dest)) {
            dest.remove(index);
        }
        dest.add(index, src);
    }

    /**
     * 调换 dest 中的下标 a 和 b 两个位置的数据
     *
     * @param dest 集合
     * @param a    下标
     * @param b    下标
     */
    public static void swap(List<?> dest, int a, int b) {
        // Invalid or equal indices are a silent no-op. The raw List cast lets set accept the
        // unknown element type. set(b, ...) returns b's old value, which then goes to a.
        if (dest == null || a < 0 || b < 0 || a >= dest.size() || b >= dest.size() || a == b) return;

        ((List) dest).set(a, ((List) dest).set(b, dest.get(a)));
    }

    /**
     * 调换 dest 中的下标 a 和 b 两个位置的数据
     *
     * @param dest 数组
     * @param a    下标
     * @param b    下标
     */
    public static void swap(Object[] dest, int a, int b) {
        if (dest == null || a < 0 || b < 0 || a >= dest.length || b >= dest.length || a == b) return;

        Object temp = dest[a];
        dest[a] = dest[b];
        dest[b] = temp;
    }
}
