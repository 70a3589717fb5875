/*
 * Checks that the touchpoint and group id checks look only at their own fields: a space in the
 * touchpoint or a slash in the group id fails them.
 */
package com.jaltatia.cs.pdc.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.cs.pdc.Config;
import com.jaltatia.cs.pdc.Step;

import org.junit.Test;

public class AbstractOperationTest {

    private static final Config CONFIG = new Config(Step.config(false, "http://127.0.0.1:1/services/CSRest/cs", "", "300"));

    @Test
    public void touchpointAndGroupIdAreCheckedThemselves() {
        AbstractOperation malformed = new PutDataHttpOperation(CONFIG, null, "id1", null, "{}", "web shop", "group/1");
        assertFalse(malformed.isValidTouchpoint().getP1());
        assertFalse(malformed.isValidGroupId().getP1());
        // A null id here shows that these two checks pass without it.
        AbstractOperation wellFormed = new PutDataHttpOperation(CONFIG, null, null, null, "{}", "web", "group-1");
        assertTrue(wellFormed.isValidTouchpoint().getP1());
        assertTrue(wellFormed.isValidGroupId().getP1());
    }
}
