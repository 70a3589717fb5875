/*
 * Checks that each operation's description maps back to its own type and that lookup is exact: a
 * lower-case description or null finds nothing.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OperationTypeTest {

    @Test
    public void everyDescriptionFindsItsTypeExactly() {
        for (OperationType type : OperationType.values()) {
            assertEquals(type, OperationType.byDescription(type.description()));
        }
        assertNull(OperationType.byDescription("get data"));
        assertNull(OperationType.byDescription(null));
    }
}
