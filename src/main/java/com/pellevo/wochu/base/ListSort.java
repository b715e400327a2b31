/*
 * Sorts a list in place by the value each element's named no-argument getter returns, using
 * reflection. The type argument picks how values are compared (String, Integer, Long or Double),
 * and sort reverses the order only when it equals "desc".
 */
package com.pellevo.wochu.base;

import com.velnerel.wochu.Constant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSort<E> {
	public static final String SORT_METHOD_DEFAULT="asc";
	public static final String SORT_METHOD_DESC="desc";
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void Sort(List<E> list, final String method,final String sort,final int type) {
		Collections.sort(list, new Comparator() {
			public int compare(Object a, Object b) {
				int ret = 0;
				try {
					Method m1 = a.getClass().getMethod(method, null);
					Method m2 = b.getClass().getMethod(method, null);
					if (type == Constant.TYPE_String) {// 字符类型
						// Strings compare by toString, so the ordering is lexicographic.
						String str1= m1.invoke(a, null).toString();
						String str2= m2.invoke(b, null).toString();
						if (sort != null && SORT_METHOD_DESC.equals(sort)) {
							ret = str2.compareTo(str1);
						} else {
							ret = str1.compareTo(str2);
						}
					} else if (type == Constant.TYPE_Int) {// 整形
						// The casts throw ClassCastException if the getter's value is not the
						// declared boxed type, and nothing here catches that exception.
						Integer int1 = (Integer) m1.invoke(a, null);
						Integer int2 = (Integer) m2.invoke(b, null);
						if (sort != null && SORT_METHOD_DESC.equals(sort)) {
							ret = int2.compareTo(int1);
						} else {
							ret = int1.compareTo(int2);
						}
					} else if (type == Constant.TYPE_Long) {// 长整形
						Long long1 = (Long) m1.invoke(a, null);
						Long long2 = (Long) m2.invoke(b, null);
						if (sort != null && SORT_METHOD_DESC.equals(sort)) {
							ret = long2.compareTo(long1);
						} else {
							ret = long1.compareTo(long2);
						}
					} else if (type == Constant.TYPE_Double) {// 浮点型
						Double double1 = (Double) m1.invoke(a, null);
						Double double2 = (Double) m2.invoke(b, null);
						if (sort != null && SORT_METHOD_DESC.equals(sort)) {
							ret = double2.compareTo(double1);
						} else {
							ret = double1.compareTo(double2);
						}
					}
				} catch (NoSuchMethodException ne) {
					// A missing getter aborts the whole sort; other reflection failures are only
					// printed and leave that pair compared as 0.
					throw new IllegalArgumentException(ne);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				return ret;
			}
		});
	}
}
