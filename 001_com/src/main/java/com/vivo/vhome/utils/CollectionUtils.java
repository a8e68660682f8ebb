package com.vivo.vhome.utils;

import java.util.Collection;

public class CollectionUtils {
	/**
	 * 检测集合是否为空
	 * @param collection  集合
	 * @return  true:空集合或null   false：非空集合
	 */
	public static boolean isCollectionEmpty(Collection<?> collection) {
		// Null and empty are treated alike, so callers need no separate null check.
		return collection == null || collection.isEmpty();
	}
	
	/**
	 * 返回集合数量
	 * @param collection 集合
	 * @return  0:空集合或null   >0：集合元素数量
	 */
	public static int getCollectionSize(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	public static boolean isEmpty(Collection<?> collection) {
		return isCollectionEmpty(collection);
	}
}
