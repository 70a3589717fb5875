package com.jaltatia.cs.pdc.service;

import java.util.List;

/**
 * The interface PickUpServerStrategy describes which method should be implemented whenever
 * it is necessary to create a new strategy to decide how to pick up a Context Manager.<br/>
 * Each new strategy must implement a way of choosing a value from a list of elements. In this
 * case, since we know how we build the application URL, we create use string generic type and the
 * strategy must implement a way of choosing one string from a list of string pointing to 
 * Context Manager instances.<br/>
 * 
 * @param <T> Generic Type of object
 */
public interface PickUpServerStrategy<T> {
    /**
     * Method to be implemented to choose the Context Manager.
     * 
     * @param cmList the list of compatible Context Manager servers
     * 
     * @return the selected Context Manager server
     */
    T choose(List<T> cmList);
}
