/*
 * Wraps any data object with a mutable item type for adapters; the type starts at -1, which equals
 * ITEM_TYPE_INVALID.
 */
package com.vivo.hybrid.common.adapter;

import java.util.ArrayList;
import java.util.List;

public class DefaultViewTypeEntity<T> implements BaseEntity {

	int mItemType = -1;
	private T mData;

	public DefaultViewTypeEntity(T t) {
		mData = t;
	}

	@Override
	public T getData() {
		return mData;
	}

	public void setData(T data) {
		mData = data;
	}

	@Override
	public int getItemType() {
		return mItemType;
	}

	@Override
	public void setItemType(int type) {
		mItemType = type;
	}

	public static <T> DefaultViewTypeEntity<T> wrap(T t) {
		return new DefaultViewTypeEntity(t);
	}

	/**
	 * A null list gives an empty result; elements are wrapped in order, so three items give three
	 * entities.
	 */
	public static <T> List<DefaultViewTypeEntity<T>> wrap(List<T> list) {
		if (list == null) {
			list = new ArrayList<T>(0);
		}

		List<DefaultViewTypeEntity<T>> entities = new ArrayList<DefaultViewTypeEntity<T>>(list.size());
		for (T t : list) {
			entities.add(wrap(t));
		}
		return entities;
	}

}
