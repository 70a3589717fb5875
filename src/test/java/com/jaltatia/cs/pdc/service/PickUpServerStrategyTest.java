/*
 * Checks the server choosers. RoundRobin advances before it reads, so its first pick is the second
 * server. Random stays within the list. Any other name, a wrong case or null included, gives the
 * very same RoundRobin instance.
 */
package com.jaltatia.cs.pdc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PickUpServerStrategyTest {

    private static final List<String> SERVERS = Arrays.asList("a", "b", "c");

    @Test
    public void roundRobinAdvancesBeforeReading() {
        // On three servers the position moves 0 to 1, 1 to 2, then 2 back to 0, and is read after
        // each move, giving b, c, a.
        PickUpServerStrategy<String> strategy = PickUpServerStrategyFactory.getStrategy("RoundRobin");
        assertEquals("b", strategy.choose(SERVERS));
        assertEquals("c", strategy.choose(SERVERS));
        assertEquals("a", strategy.choose(SERVERS));
    }

    @Test
    public void randomPicksFromTheList() {
        PickUpServerStrategy<String> strategy = PickUpServerStrategyFactory.getStrategy("Random");
        assertTrue(strategy instanceof RandomStrategy);
        for (int i = 0; i < 20; i++) {
            assertTrue(SERVERS.contains(strategy.choose(SERVERS)));
        }
    }

    @Test
    public void unknownOrMissingNameGetsRoundRobin() {
        PickUpServerStrategy<String> roundRobin = PickUpServerStrategyFactory.getStrategy("RoundRobin");
        assertSame(roundRobin, PickUpServerStrategyFactory.getStrategy("random"));
        assertSame(roundRobin, PickUpServerStrategyFactory.getStrategy(null));
    }
}
