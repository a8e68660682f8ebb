/*
 * Contract for list items that carry data and a settable view type.
 */
package com.vivo.hybrid.common.adapter;

public interface BaseEntity<T> {

	T getData();

	int getItemType();

	void setItemType(int itemType);
}
