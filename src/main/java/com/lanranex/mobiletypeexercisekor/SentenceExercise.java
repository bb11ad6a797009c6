/*
 * Runs a typing drill over rows fetched from StartMain.dataAdapter for one table: each row's text
 * is shown in sentenceTxt and typed into an EditText. A TextWatcher colors the correctly typed
 * part with one shared span, vibrates on a wrong character and scrolls sentenceTxt sideways as the
 * cursor moves. DONE or ENTER compares the whole input with the text, gives sound or vibration
 * feedback by StartMain.noti_type, then moves to the next row, repeats the same row, or after the
 * last row opens a dialog to restart or go back to the list. onCreateView resets all progress
 * fields.
 */
package com.lanranex.mobiletypeexercisekor;

import android.content.Context;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**************************************************
 * Title: SentenceExercise
 * Description: Exercise fragment for long sentence typing practice.
 * This practice type gets data from the database.
 *
 * Variables
 * userList: gets data from database
 * word: used with userList
 * fcolorSpan: colors the typed part of the text
 * sentenceTxt: TextView for been typed text
 * totalTextWidth: totalTextWidth = textSize * textCount, used to check against textViewWidth
 * tspan: used for making spans
 ***************************************************/
public class SentenceExercise extends Fragment {


    /**
     * tspan is fetched again after every setText on sentenceTxt, so the coloring always lands on
     * the text currently shown.
     */
    Spannable tspan;
    EditText edit;
    /**
     * duration is the current horizontal scroll offset in pixels, current_position and
     * before_postion are the cursor positions after this and the previous change, and
     * textView_width is the measured width of sentenceTxt.
     */
    int duration_unit, textSize, textCount, total_rowNum, duration, current_position, before_postion, totalTextWidth, textView_width;
    /**
     * equalVal is true only while the whole input equals word; the editor action reads it instead
     * of comparing again.
     */
    boolean equalVal;
    /**
     * compareVal is the input length at the last character check and starts at 1; startNum is the
     * index in userList of the row being typed.
     */
    int compareVal, startNum;
    TextView sentenceTxt;
    Context context;
    String tableName;
    /**
     * Both stay null until onCreateView loads data; word is the text of the row at startNum and is
     * what the watcher and the editor action compare with.
     */
    List<Word> userList = null;
    String word = null;
    Toolbar toolbar;
    /**
     * One span instance is shared and moved along the text rather than a new span being added per
     * character.
     */
    ForegroundColorSpan fcolorSpan;
    InputMethodManager imm;
    SoundPool rPool, fPool;
    int rSound, fSound;
    Vibrator vib;
    Fragment ls;
    InterstitialAd mInterstitialAd;

    /**
     * Every collaborator, including the sound pools, vibrator, shared span, ad and the list
     * fragment to return to, is supplied by the caller and kept for the listeners.
     */
    public SentenceExercise(Context context, String tableName, Toolbar toolbar, InputMethodManager imm, SoundPool rPool, SoundPool fPool, int rSound, int fSound, Vibrator vib, ForegroundColorSpan fcolorSpan, Fragment ls, InterstitialAd mInterstitialAd) {
        this.context = context;
        this.tableName = tableName;
        this.toolbar = toolbar;
        this.imm = imm;
        this.rPool = rPool;
        this.fPool = fPool;
        this.rSound = rSound;
        this.fSound = fSound;
        this.vib = vib;
        this.fcolorSpan = fcolorSpan;
        this.ls = ls;
        this.mInterstitialAd = mInterstitialAd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View sentenceexercise_view = inflater.inflate(R.layout.sentenceexercise, container, false);

        //reset the state every time the view is created

        equalVal = false;
        // Starting at 1 makes the first character check happen when the second character is typed,
        // as traced in afterTextChanged.
        compareVal = 1;
        startNum = 0;
        tspan = null;
        duration = 0;
        current_position = 0;
        before_postion = 0;
        textSize = 0;
        textCount = 0;
        textView_width = 0;
        totalTextWidth = 0;
        duration_unit = 440;
        total_rowNum = 0;


        edit = sentenceexercise_view.findViewById(R.id.input);
        sentenceTxt = sentenceexercise_view.findViewById(R.id.sentenceTxt);

        // The watcher is attached before the keyboard is shown, so every later edit, including the
        // edit.setText("") calls in the action listener, passes through it.
        edit.addTextChangedListener(mWatcher);
        // actionId and event are not examined, so any editor action runs this check; returning
        // true marks the action as handled.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                //when the DONE or ENTER key is pressed, the input is checked against the original text from database
                                if (equalVal) {
                                    // A correct answer gives a short cue: the rSound sample, or a
                                    // 100 ms vibration using VibrationEffect from API 26 and the
                                    // older call below it.
                                    if(StartMain.noti_type.equals("sound"))
                                    {
                                        rPool.play(rSound, 1f, 1f, 0, 0, 1);
                                    }
                                    else if(StartMain.noti_type.equals("vibration"))
                                    {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                                        } else {
                                            vib.vibrate(100);
                                        }
                                    }

                                    // startNum advances first, so equality with total_rowNum means
                                    // the row just finished was the last; with 3 rows, finishing
                                    // index 2 makes startNum 3 and opens the dialog.
                                    startNum++;

                                    if (startNum == total_rowNum) {
                                        //get data until it is the end of the data array
                                        //and then finished

                                        new AlertDialog.Builder(context)
                                                .setTitle(R.string.complete)
                                                .setMessage(R.string.complete_msg)
                                                .setIcon(R.mipmap.ic_launcher)
                                                .setPositiveButton(R.string.continue_btn, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //Continue practice
                                                        startNum = 0;

                                                        // The list is fetched again with false as the second
                                                        // argument, unlike the true used on first load, and
                                                        // the result replaces the cleared list.
                                                        userList.clear();
                                                        userList = null;
                                                        userList = StartMain.dataAdapter.getTableData(tableName, false);

                                                        //set the current word, the current char position and so on
                                                        word = userList.get(startNum).getText();
                                                        sentenceTxt.setText("");
                                                        sentenceTxt.setText(word);

                                                        textCount = word.length();
                                                        textSize = (int) sentenceTxt.getTextSize();
                                                        // The sentence width is estimated as one text size
                                                        // per character; 20 characters at 48 px gives 960
                                                        // px, compared with textView_width before scrolling.
                                                        totalTextWidth = textSize * textCount;
                                                        textSize = (int) sentenceTxt.getTextSize();

                                                        tspan = null;
                                                        tspan = (Spannable) sentenceTxt.getText();

                                                        edit.setText("");
                                                        equalVal = false;
                                                        compareVal = 1;
                                                        current_position = 0;
                                                        before_postion = 0;
                                                        duration = 0;
                                                        // The scroll goes back to the left edge because the
                                                        // new sentence starts at its first character.
                                                        sentenceTxt.scrollTo(0, 0);
                                                        // The ad is shown only once it has loaded; before
                                                        // showing it, whether the keyboard was accepting
                                                        // text and the input view are stored in StartMain.
                                                        if(mInterstitialAd.isLoaded()){
                                                            StartMain.imm_state = imm.isAcceptingText();
                                                            StartMain.view = sentenceexercise_view.findViewById(R.id.input);
                                                            mInterstitialAd.show();
                                                        }
                                                    }
                                                })
                                                .setNegativeButton(R.string.previous_btn, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //Go to previous page which is the list of data
                                                        StartMain.fragmentManager.beginTransaction()
                                                                .replace(R.id.fragment_container, ls, "long_sentence")
                                                                .commit();

                                                        // Going back to the list also puts the back arrow on
                                                        // the toolbar and hides the keyboard tied to this
                                                        // input.
                                                        toolbar.setNavigationIcon(R.drawable.backarrow);
                                                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                                                        if(mInterstitialAd.isLoaded()){
                                                            mInterstitialAd.show();
                                                        }
                                                    }
                                                })
                                                .show();
                                    } else {
                                        // Not the last row: the next sentence is loaded; textSize
                                        // is reused from the earlier measurement rather than read
                                        // again.
                                        word = userList.get(startNum).getText();
                                        sentenceTxt.setText("");
                                        sentenceTxt.setText(word);

                                        textCount = word.length();
                                        totalTextWidth = textSize * textCount;

                                        tspan = null;
                                        tspan = (Spannable) sentenceTxt.getText();

                                        // Clearing the input runs the watcher, which removes the
                                        // span from the new text and sets compareVal to 1; the
                                        // fields are then reset explicitly as well.
                                        edit.setText("");
                                        equalVal = false;
                                        compareVal = 1;
                                        current_position = 0;
                                        before_postion = 0;
                                        duration = 0;
                                        sentenceTxt.scrollTo(0, 0);
                                    }
                                } else { //not equal
                                    // A wrong answer plays fSound or a longer 500 ms vibration;
                                    // startNum is unchanged, so the same row is shown again with
                                    // input, coloring and scroll cleared for a retry.
                                    if(StartMain.noti_type.equals("sound"))
                                    {
                                        fPool.play(fSound, 1f, 1f, 0, 0, 1);
                                    }
                                    else if(StartMain.noti_type.equals("vibration"))
                                    {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            vib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                        } else {
                                            vib.vibrate(500);
                                        }
                                    }

                                    word = userList.get(startNum).getText();
                                    // Setting the text again replaces the shown text, which drops
                                    // the old coloring before tspan is fetched anew.
                                    sentenceTxt.setText("");
                                    sentenceTxt.setText(word);

                                    tspan = null;
                                    tspan = (Spannable) sentenceTxt.getText();

                                    edit.setText("");
                                    equalVal = false;
                                    compareVal = 1;
                                    current_position = 0;
                                    before_postion = 0;
                                    duration = 0;
                                    sentenceTxt.scrollTo(0, 0);
                                }

                                return true;
                            }
                        });


        //focus the input and show the keyboard once the view has been laid out
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        // View.post waits until the view is attached, and the inner post waits one more turn of
        // the message queue before asking for the keyboard.
        edit.post(new Runnable() {
            @Override
            public void run() {
                edit.post(new Runnable() {
                    @Override
                    public void run() {
                        if(imm != null){
                            imm.showSoftInput(edit, 0);
                        }
                    }
                });
            }
        });

        // On a null result the input is disabled, so the watcher and the action listener, which
        // read word and userList, get no input to react to.
        userList = StartMain.dataAdapter.getTableData(tableName, true);
        if (userList == null) {
            Toast.makeText(context, R.string.dberror, Toast.LENGTH_LONG).show();
            edit.setEnabled(false); //nothing to type without data
        } else {
            // total_rowNum is the row count that startNum is compared with after each correct
            // answer.
            total_rowNum = userList.size();

            word = userList.get(startNum).getText();
            sentenceTxt.setText("");
            sentenceTxt.setText(word);

            textCount = word.length();
            textSize = (int) sentenceTxt.getTextSize();
            totalTextWidth = textSize * textCount;
            tspan = (Spannable) sentenceTxt.getText();
        }

        return sentenceexercise_view;
    }

    // TextWatcher interface is used to color the typed chars
    // even a space key is being used when it is in between the sentence.
    // the real comparison is conducted when the DONE or ENTER key pressed.
    TextWatcher mWatcher = new TextWatcher() {
        // The width is taken on a change made from empty input rather than in onCreateView, as
        // sentenceTxt has been laid out by the time the user types.
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //When the function enters here for the first time
            //there is no text, so the width of the sentence view is taken then.
            if (charSequence.length() == 0)
                textView_width = sentenceTxt.getMeasuredWidth();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Exact, case-sensitive match of the whole input, spaces included; typing past the end
            // or a wrong character leaves it false.
            equalVal = word.equals(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            //compareVal exist for checking how many chars have to be colored.
            //.deleting chars needs to be acceptable
            if (compareVal > editable.length()) {
                //the span is applied again with the current length

                if (editable.length() != 0) {
                    // On deletion the span is moved over the shorter length, capped at the
                    // sentence length; setSpan on a span already attached changes its range
                    // instead of adding another. Empty input removes the span.
                    tspan.setSpan(fcolorSpan, 0, Math.min(editable.length(), tspan.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    compareVal = editable.length();
                } else {
                    tspan.removeSpan(fcolorSpan);
                    compareVal = 1;
                }
            } else if (compareVal == editable.length() - 1) {
                // Each character is checked one step late: with compareVal 1, typing a second
                // character makes the length 2 and compares the first typed character with word's
                // first; a match colors [0,1), a miss vibrates 500 ms whatever noti_type says and
                // keeps the old coloring. compareVal then becomes 2. Characters past word's length
                // are never colored.
                if (compareVal <= word.length()
                        && word.substring((compareVal - 1), compareVal).equals(String.valueOf(editable.charAt(compareVal - 1))))
                    tspan.setSpan(fcolorSpan, 0, compareVal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vib.vibrate(500);
                    }
                compareVal = editable.length();

            }

            // Scrolling follows the cursor: past position 7, each move to the right shifts the
            // text by three quarters of textSize if the estimated sentence width exceeds the view;
            // 48 px text moves 24 + 12 = 36 px.
            current_position = edit.getSelectionStart();
            if (editable.length() != 0) {
                if ((current_position > 7) && (current_position > before_postion)) {
                    if (totalTextWidth > textView_width) {
                        duration += textSize / 2 + (textSize / 2) / 2;
                        sentenceTxt.scrollTo(duration, 0);
                    }
                } else if (current_position < before_postion) {

                    if (editable.length() > 7) {
                        if ((textSize * editable.length()) > textView_width) {
                            duration -= textSize / 2 + (textSize / 2) / 2;
                        } else
                            duration = 0;

                        sentenceTxt.scrollTo(duration, 0);
                    } else if (editable.length() <= 7) {
                        sentenceTxt.scrollTo(0, 0);
                        duration = 0;
                    }
                }
                // The position is kept only for non-empty input, so clearing the field leaves
                // before_postion at its last value until the action listener sets it to 0.
                before_postion = current_position;
            }
        }
    };

}
