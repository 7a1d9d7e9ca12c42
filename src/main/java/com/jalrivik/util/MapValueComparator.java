/*
 * Orders String keys by the Integer values they map to in the given map, in ascending order.
 */
package com.jalrivik.util;

import java.util.Comparator;
import java.util.Map;

/**
 * Map的比较器
 */
final class MapValueComparator implements Comparator {

	/**
	 * 【key->value】的映射
	 */
	final Map valueMap;

	/**
	 * 构造方法
	 * @param valueMap 【key->value】的映射
	 */
	MapValueComparator(Map valueMap) {
		this.valueMap = valueMap;
	}

	/**
	 * 按key对应的value升序比较
	 */
	@Override
	public int compare(Object key1, Object key2) {
		String name1 = (String)key1;
		String name2 = (String)key2;
		//取出名称1对应的值
		int value1 = (Integer)valueMap.get(name1);
		//取出名称2对应的值
		int value2 = (Integer)valueMap.get(name2);

		//如果【值1】小于【值2】
		if (value1 < value2) {
			return -1;
		} 
		//否则如果【值1】等于【值2】
		else if (value1 == value2) {
			return 0;
		} 
		//最后的情况，只能是：如果【值1】大于【值2】
		else if (value1 > value2) {
			return 1;
		}
		return 0;
	}
}
