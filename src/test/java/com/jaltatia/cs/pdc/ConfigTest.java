/*
 * Checks how Config reads its '#'-separated name=value text. A well-formed text fills every
 * getter, and toString writes the same text back. An added segment leaves the config unconfigured,
 * with empty lists and empty strings. A value holding a second '=' reads as empty.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ConfigTest {

    /**
     * Ten segments. url holds two addresses split by '|', and generateShortId is written as TRUE
     * to show that the flag is read without regard to case.
     */
    private static final String TEXT = "isSimulation=true#url=http://a/cs|http://b/cs#strategy=Random#user=u#password=p"
            + "#timeout=500#leaseTime=60#retries=2#geoUrl=http://g/cs#generateShortId=TRUE";

    @Test
    public void parsesEachSegmentAndWritesTheSameBack() {
        Config config = new Config(TEXT);
        assertTrue(config.isConfigured());
        assertTrue(config.isSimulation());
        assertEquals(Arrays.asList("http://a/cs", "http://b/cs"), config.getUrl());
        assertEquals("Random", config.getStrategy());
        assertEquals("u", config.getUser());
        assertEquals("p", config.getPassword());
        assertEquals("500", config.getTimeout());
        assertEquals("60", config.getLeaseTime());
        assertEquals("2", config.getRetries());
        assertEquals(Arrays.asList("http://g/cs"), config.getGeoUrl());
        assertTrue(config.isShortIdGeneration());
        // toString gives the text back with only TRUE lowered to true, and parsing that output
        // again yields the same text, so the format round-trips.
        assertEquals(TEXT.replace("TRUE", "true"), config.toString());
        assertEquals(config.toString(), new Config(config.toString()).toString());
    }

    @Test
    public void wrongSegmentCountLeavesItUnconfigured() {
        // An eleventh segment means nothing is taken: getters give an empty list or the empty
        // string, never null.
        Config config = new Config(TEXT + "#extra=1");
        assertFalse(config.isConfigured());
        assertTrue(config.getUrl().isEmpty());
        assertEquals("", config.getUser());
        assertEquals("", config.getRetries());
    }

    @Test
    public void valueWithTwoEqualsSignsReadsEmpty() {
        // A segment like user=a=b gives an empty value, not 'a=b'.
        assertEquals("", new Config(TEXT.replace("user=u", "user=a=b")).getUser());
    }
}
