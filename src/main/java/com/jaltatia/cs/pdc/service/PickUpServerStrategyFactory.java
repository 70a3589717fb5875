package com.jaltatia.cs.pdc.service;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is responsible to provide the strategy used to pick up a server.
 */
public final class PickUpServerStrategyFactory {
    /**
     * Each strategy instance is created once and handed to every caller of getStrategy, so any
     * state it keeps is shared.
     */
    private static Map<String, PickUpServerStrategy<String>> strategies = new HashMap<>();
    private static final String RANDOM = "Random";
    private static final String ROUND_ROBIN = "RoundRobin";
    private static final String DEFAULT_STRATEGY = ROUND_ROBIN;
    
    static {
        strategies.put(ROUND_ROBIN, new RoundRobinStrategy<String>());
        strategies.put(RANDOM, new RandomStrategy<String>());
    }
    
    /**
     * Private constructor.
     */
    private PickUpServerStrategyFactory() {
    }

    /**
     * This method is responsible for selecting a strategy to select the Context Manager to be used.
     * 
     * @param strategyName the name of the strategy
     * @return a PickUpServerStrategy implementor
     */
    public static PickUpServerStrategy<String> getStrategy(String strategyName) {
        // A null, empty or unknown name gets RoundRobin. Names match case-sensitively, so "random"
        // also gets RoundRobin.
        return StringUtils.isEmpty(strategyName) || !strategies.containsKey(strategyName) ? strategies.get(DEFAULT_STRATEGY) : strategies.get(strategyName);
    }
    
}
