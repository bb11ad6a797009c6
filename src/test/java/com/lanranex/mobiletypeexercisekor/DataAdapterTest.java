/*
 * Checks the data adapter against the bundled practice database. It covers how getTableData orders
 * rows depending on its flag, that it returns null for a table that does not exist, and that every
 * drill table holds enough rows.
 */
package com.lanranex.mobiletypeexercisekor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {

    /**
     * Rows are compared by their text, because Word defines no equality of its own.
     */
    private static List<String> texts(List<Word> words) {
        List<String> texts = new ArrayList<>();
        for (Word word : words) {
            texts.add(word.getText());
        }
        return texts;
    }

    @Test
    public void tablesComeInStoredOrderOrShuffledAndNullWhenMissing() {
        DataAdapter data = new DataAdapter(RuntimeEnvironment.getApplication());

        List<String> inOrder = texts(data.getTableData("consonant", true));
        assertEquals(19, inOrder.size());
        assertEquals("ㄱ", inOrder.get(0));
        assertEquals("ㅎ", inOrder.get(18));
        List<String> shuffled = texts(data.getTableData("consonant", false));
        // Same items as a set but a different order as a list: false shuffles and true keeps the
        // stored order.
        assertEquals(new HashSet<>(inOrder), new HashSet<>(shuffled));
        assertNotEquals(inOrder, shuffled);

        assertNull(data.getTableData("no_such_table", true));
    }

    @Test
    public void everyRoundTableHoldsFifteenItems() {
        DataAdapter data = new DataAdapter(RuntimeEnvironment.getApplication());
        for (String table : new String[] {"consonant", "vowel", "one_word", "word", "short_sentence"}) {
            // Round drills read items 0 to 14, so each needs 15 or more rows. Long texts only need
            // at least one line.
            assertTrue(table, data.getTableData(table, false).size() >= 15);
        }
        for (String table : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.long_tables)) {
            assertTrue(table, data.getTableData(table, true).size() > 0);
        }
    }
}
