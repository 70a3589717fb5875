/*
 * Cycles through list positions with one counter shared by all instances and element types. The
 * counter advances before each pick.
 */
package com.jaltatia.cs.pdc.service;

import java.util.List;

/**
 * PickUpServerStrategy service common implementation.
 *
 */
public class RoundRobinStrategy<T> implements PickUpServerStrategy<T> {

	/**
	 * Static, so separate strategies over different lists still advance the same counter.
	 */
	private static int index = 0;

	@Override
	public T choose(List<T> list) {
		T item = null;
		if (list != null) {
			// An empty list gives modulus 0, and the modulo then throws ArithmeticException.
			item = list.get(updateAndReturnIndex(list.size()));
		}
		return item;
	}
	
	/**
	 * Synchronized on the class so concurrent callers never read or write the shared counter at
	 * the same time. With size 3 the first picks are 1, 2, 0, 1.
	 */
	private static synchronized int updateAndReturnIndex(int modulus) {
		index = ((index+1) % modulus);
		return index;
	}

}
