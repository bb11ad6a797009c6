/*
 * Drives the app end to end on Robolectric. Each test starts StartMain, opens an entry of the
 * six-item main list, types answers and fires the done action. It then checks the shown item, the
 * completion dialog and where each dialog button leads. Fragment transactions run asynchronously,
 * so the helpers idle the main looper after every click that changes screens. Entries 0 to 2 are
 * letter drills, 3 is the word drill, 4 is short sentences and 5 is the list of long texts.
 */
package com.lanranex.mobiletypeexercisekor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    private StartMain main;
    private Toolbar toolbar;

    /**
     * The toolbar's navigation arrow is an ImageButton child, so clicking every one presses back.
     * Idling then lets the swap back run.
     */
    static void clickBack(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void start() {
        main = Robolectric.buildActivity(StartMain.class).setup().get();
        toolbar = main.findViewById(R.id.toolbar);
    }

    private void open(int entry) {
        ListView list = main.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown() {
        return ((TextView) main.findViewById(R.id.sentenceTxt)).getText().toString();
    }

    private EditText input() {
        return main.findViewById(R.id.input);
    }

    private void type(String text) {
        input().setText(text);
        // Works like typing the text and pressing done on the keyboard.
        input().onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    // one letter at a time, as a keyboard types: the line scrolls only when it is wider than its view
    private void typeLetters(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView sentence = main.findViewById(R.id.sentenceTxt);
        // Each line must start unscrolled, which also checks that the previous line's scroll was
        // reset.
        assertEquals(text, 0, sentence.getScrollX());
        for (int i = 0; i < text.length(); i++) {
            input().append(text.substring(i, i + 1));
        }
        // Scrolling is expected exactly when the rough width (characters times text size) exceeds
        // the view. For example, 20 characters at size 40 give 800, which must scroll in a
        // 720-wide view, while 10 characters give 400 and must not.
        assertEquals(text, shown().length() * (int) sentence.getTextSize() > sentence.getMeasuredWidth(), sentence.getScrollX() > 0);
        input().onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private AlertDialog completion() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Matching the message text separates the completion dialog from any other dialog.
        assertEquals(main.getString(R.string.complete_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private void choose(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consonantVowelAndOneLetterRoundsEndAtCompletion() {
        for (int entry = 0; entry < 3; entry++) {
            open(entry);
            String first = shown();
            // Doubling the item makes a wrong answer that still begins with the right text.
            type(first + first);
            assertEquals(first, shown());
            assertEquals("", input().getText().toString());
            type(first);
            assertNotEquals(first, shown());
            // Items 2 to 15; the fifteenth correct answer opens the dialog.
            for (int item = 1; item < 15; item++) {
                type(shown());
            }
            // The negative button returns to the main list with no arrow, and the loop then opens
            // the next entry from there.
            choose(completion(), DialogInterface.BUTTON_NEGATIVE);
            assertNull(toolbar.getNavigationIcon());
            assertEquals(6, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        }
    }

    @Test
    public void wordStaysColouredAfterBackspacePastTheEnd() {
        open(3);
        String word = shown();
        for (int length = 1; length <= word.length(); length++) {
            // Types the word a letter at a time, then goes one letter past the end, two past, and
            // back to one past.
            input().setText(word.substring(0, length));
        }
        input().setText(word + "ㅋ");
        input().setText(word + "ㅋㅋ");
        input().setText(word + "ㅋ");
        Spanned text = (Spanned) ((TextView) main.findViewById(R.id.sentenceTxt)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one colour span may remain, ending at the end of the word, however far the input
        // went beyond it.
        assertEquals(1, spans.length);
        assertEquals(word.length(), text.getSpanEnd(spans[0]));
    }

    @Test
    public void shortSentenceRoundContinuesWithANewRound() {
        open(4);
        for (int item = 0; item < 15; item++) {
            String sentence = shown();
            // A trailing "?" makes a near miss, and the sentence must stay until it is typed
            // exactly.
            typeLetters(sentence + "?");
            assertEquals(sentence, shown());
            typeLetters(sentence);
        }
        choose(completion(), DialogInterface.BUTTON_POSITIVE);
        // The positive button keeps the drill's title and shows the first item of a new round with
        // an empty input.
        assertEquals(main.getString(R.string.short_sentence), toolbar.getTitle().toString());
        assertNotEquals("", shown());
        assertEquals("", input().getText().toString());
    }

    @Test
    public void longTextIsTypedLineByLineThenBackToTheListAndTheMainList() {
        open(5);
        assertEquals("장문", toolbar.getTitle().toString());
        ListView texts = main.findViewById(R.id.list);
        assertEquals(3, texts.getAdapter().getCount());
        // Opens the third long text.
        texts.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("진달래꽃 (김소월)", toolbar.getTitle().toString());

        assertEquals("나 보기가 역겨워", shown());
        // This text has 12 lines, and typing the last one opens the completion dialog.
        for (int line = 0; line < 12; line++) {
            typeLetters(shown());
        }
        // Leaving goes back to the long-text list, which was passed to the exercise as its way
        // back.
        choose(completion(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("장문", toolbar.getTitle().toString());
        assertEquals(3, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());

        // A further back press from the long-text list reaches the main list.
        clickBack(toolbar);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle().toString());
        assertEquals(6, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        assertNull(toolbar.getNavigationIcon());
    }

    @Test
    public void missingTableShowsTheErrorAndLeavesNothingToType() {
        for (String table : new String[] {"consonant", "vowel", "one_word", "word", "short_sentence", "aegukga"}) {
            // Removes the drill tables and one long text's table, so opening them finds no data.
            StartMain.dataAdapter.getWritableDatabase().execSQL("DROP TABLE " + table);
        }
        for (int entry = 0; entry < 6; entry++) {
            open(entry);
            // Entry 5 only shows the long-text list, so its first text is opened too in order to
            // reach an exercise.
            if (entry == 5) {
                ((ListView) main.findViewById(R.id.list)).performItemClick(null, 0, 0);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one error toast for each entry opened so far.
            assertEquals(entry + 1, ShadowToast.shownToastCount());
            assertEquals(main.getString(R.string.dberror), ShadowToast.getTextOfLatestToast());
            // Input stays disabled because there is nothing to type.
            assertFalse(String.valueOf(entry), input().isEnabled());
            clickBack(toolbar);
        }
    }
}
