/*
 * Picks a uniformly random element of the given list, or null when the list is null.
 */
package com.jaltatia.cs.pdc.service;

import java.util.List;
import java.util.Random;

public class RandomStrategy<T> implements PickUpServerStrategy<T> {

	/**
	 * A single static generator serves every instance and type parameter.
	 */
	private static Random rand = new Random();

	@Override
	public T choose(List<T> list) {
		T item = null;
		if (list != null) {
			// An empty list makes nextInt(0) throw IllegalArgumentException.
			item = list.get(rand.nextInt(list.size()));
		}
		return item;
	}

}
