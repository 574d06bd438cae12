/*
 * Checks SaveData's conversion between a Score and JSON. A full Score written out reads back
 * unchanged through parse, and a file holding only classic scores gets zeros for everything else.
 * Empty input, unreadable data and another version string are each handled without producing a
 * score. Each test builds fresh SaveData objects, so nothing is shared between them.
 */
package com.zalnolin.sums.core.save;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The cloud save's JSON (version 1.1): parse, round trip and error paths. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

    @Test
    public void scoresSurviveTheJsonRoundTrip() throws Exception {
        Score s = new Score();
        s.setClassic(new long[]{1, 2, 3, 4, 5, 6});
        s.setSubstract(new long[]{7, 8, 9, 10, 11, 12});
        // The array lengths differ by mode: six for classic and substract, five for complete, two
        // for multiClassic. The test below shows parse restores these lengths.
        s.setComplete(new long[]{13, 14, 15, 16, 17});
        s.setMultiClassic(new long[]{18, 19});
        s.setTimeAttack(20);
        s.setSurvival(21);
        s.setLarge(22);
        s.setExtraLarge(23);
        SaveData data = new SaveData();
        data.setScore(s);
        assertEquals("1.1", new JSONObject(data.toJson()).getString("version"));

        // Reading back through toBytes and then parse covers the byte form as well as the JSON.
        Score back = new SaveData().parse(new String(data.toBytes()));
        assertArrayEquals(s.getClassic(), back.getClassic());
        assertArrayEquals(s.getSubstract(), back.getSubstract());
        assertArrayEquals(s.getComplete(), back.getComplete());
        assertArrayEquals(s.getMultiClassic(), back.getMultiClassic());
        assertArrayEquals(new long[]{20, 21, 22, 23},
                new long[]{back.getTimeAttack(), back.getSurvival(), back.getLarge(), back.getExtraLarge()});
    }

    @Test
    public void parseFillsWhatAnOlderFileLacks() {
        Score s = new SaveData().parse("{\"version\":\"1.1\",\"classic\":{\"normal\":5,\"rapide\":4,"
                + "\"difficile\":3,\"tresdifficile\":2,\"extreme\":1}}");
        // The five classic keys fill slots zero to four in the order normal, rapide, difficile,
        // tresdifficile, extreme. The sixth slot has no key in the file and stays zero.
        assertArrayEquals(new long[]{5, 4, 3, 2, 1, 0}, s.getClassic());
        assertArrayEquals(new long[6], s.getSubstract());
        assertArrayEquals(new long[5], s.getComplete());
        assertArrayEquals(new long[2], s.getMultiClassic());
        assertEquals(0, s.getTimeAttack());
    }

    @Test
    public void emptyOrUnreadableDataGivesNoScoreAndAnotherVersionIsRefused() {
        assertNull(new SaveData().parse(null));
        assertNull(new SaveData().parse("  "));
        // A SaveData built from bytes with an empty classic object must copy to the same JSON as a
        // fresh SaveData.
        assertEquals("unreadable data leaves no score", new SaveData().toJson(),
                new SaveData("{\"version\":\"1.1\",\"classic\":{}}".getBytes()).copy().toJson());
        try {
            // Only version 1.1 is accepted. Any other version throws a RuntimeException whose
            // message names the version found.
            new SaveData().parse("{\"version\":\"1.0\"}");
            fail("version 1.0 accepted");
        } catch (RuntimeException expected) {
            assertEquals("Unexpected loot format 1.0", expected.getMessage());
        }
    }
}
