/*
 * Checks Version.main by capturing System.out. With no arguments it prints a labelled line; with
 * -v it prints the bare version without a line break.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest {

    @Test
    public void printsLabelledLineOrBareVersion() {
        assertEquals("cs-pdc version 0.0.4" + System.lineSeparator(), print());
        assertEquals("0.0.4", print("-v"));
    }

    private static String print(String... args) {
        // System.out is restored in finally, so a failing call doesn't leave later output going
        // into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            Version.main(args);
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
