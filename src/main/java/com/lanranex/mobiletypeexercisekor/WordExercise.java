/*
 * Runs a word-typing drill: it shows one word from a database table, highlights the correctly
 * typed prefix and checks the whole input when the keyboard's action key is pressed. onCreateView
 * loads the word list through StartMain.dataAdapter and shows the entry at startNum. mWatcher
 * updates equalVal and the highlight on every edit, and the editor-action listener either advances
 * to the next word or clears the input. Both handlers share word, tspan, compareVal, equalVal and
 * startNum, and every place that shows a new word resets them together. After 15 correct words a
 * dialog offers to restart with a freshly loaded list or to return to the menu fragment lf.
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
import android.view.Gravity;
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

public class WordExercise extends Fragment {

        Toolbar toolbar;
        InputMethodManager imm;
        SoundPool rPool, fPool;
        int rSound, fSound;
        Spannable tspan;
        ForegroundColorSpan fcolorSpan;
        Vibrator vib;
        Context context;
        TextView sentenceTxt;
        EditText  edit;
        /**
         * True only while the whole input equals word exactly. onTextChanged sets it and the
         * editor-action listener reads it.
         */
        boolean equalVal;
        String tableName;
        /**
         * compareVal is the 1-based position of the input character to check when the next
         * character is added; it starts at 1. startNum indexes userList and also counts correct
         * words this round.
         */
        int compareVal, startNum;
        /**
         * Stays null if the table load fails; in that case the input is disabled so the watcher
         * never reads a null word.
         */
        List<Word> userList =null;
        String word = null;
        Fragment lf;
        InterstitialAd mInterstitialAd;

        // 시간 측정을 위함
        int duration;
        int current_position, before_postion;

        /**
         * Compares the input against word after each edit. It vibrates on a wrong character and
         * otherwise extends the magenta span over the matched prefix of the displayed word.
         */
        TextWatcher mWatcher =new TextWatcher(){
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){

                if(word.equals(s.toString()))
                    equalVal = true;
                else
                    equalVal=false;

            }
            public void afterTextChanged(Editable s){

                // Shrinking input re-applies the span up to the new length, clamped to the word's
                // length. Emptying it removes the span and restarts checking at position 1.
                if(compareVal>s.length()) { //글자를 지운 경우, 남은 길이만큼 색 표시
                    if(s.length()!=0) {
                        tspan.setSpan(fcolorSpan, 0, Math.min(s.length(), tspan.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        compareVal = s.length();
                    }
                    else {
                        tspan.removeSpan(fcolorSpan);
                        compareVal=1;
                    }
                }
                else if(compareVal==s.length()-1) { //추가되는 것만 관리, 같은지 틀린지 처리하기 위함
                    // The compareVal<=word.length() guard keeps substring in range, so input
                    // running past the word's end vibrates instead of throwing.
                    if(compareVal<=word.length() && word.substring(compareVal-1,compareVal).equals(String.valueOf(s.charAt(compareVal-1))))
                        tspan.setSpan(fcolorSpan, 0,compareVal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    else {
                        // VibrationEffect exists only from API 26; older devices use the
                        // long-millisecond overload. A wrong character gives a 500 ms buzz.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) { //진동
                            vib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                        else {
                            vib.vibrate(500);
                        }
                    }
                    compareVal=s.length();
                }


            }
        };

        /**
         * Takes shared objects from the menu fragment. lf is the fragment to return to, and
         * fcolorSpan is the highlight span reused across every displayed word.
         */
        public WordExercise(Context context, String tableName, Toolbar toolbar, InputMethodManager imm, SoundPool rp, SoundPool fp, int rSound, int fSound, Vibrator vib, ForegroundColorSpan fcolorSpan, Fragment lf, InterstitialAd mInterstitialAd) {
            this.context = context;
            this.tableName=tableName;
            this.toolbar=toolbar;
            this.imm=imm;
            this.rPool=rp;
            this.fPool=fp;
            this.rSound=rSound;
            this.fSound=fSound;
            this.vib=vib;
            this.fcolorSpan=fcolorSpan;
            this.lf=lf;
            this.mInterstitialAd=mInterstitialAd;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Every piece of state is reset here, so reopening the fragment always starts from the
            // first word with no highlight.
            View v = inflater.inflate(R.layout.fragment_word_exercise, container, false);
            equalVal =false;
            compareVal=1;
            startNum=0;
            tspan = null;
            duration=0;
            current_position=0;
            before_postion=0;

            edit=v.findViewById(R.id.input);
            sentenceTxt=v.findViewById(R.id.sentenceTxt);
            sentenceTxt.setGravity(Gravity.CENTER);

            edit.addTextChangedListener(mWatcher); // 텍스트 와처

            // 텍스트 입력 관리
            edit.setOnEditorActionListener( new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // A correct word gives a short cue based on StartMain.noti_type: the success
                    // sound, or a 100 ms vibration. Any other value gives no cue.
                    if (equalVal) {

                        if(StartMain.noti_type.equals("sound")) { //효과음
                            rPool.play(rSound, 1,1,0,0,1f);
                        }
                        else if(StartMain.noti_type.equals("vibration")) { //진동
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) { //진동
                                vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            }
                            else {
                                vib.vibrate(100);
                            }
                        }
                        startNum++;

                        // At 15 the dialog replaces the next word, so userList must hold at least
                        // 15 entries; indices 0 through 14 are read before this point.
                        if (startNum == 15) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.complete)
                                    .setMessage(R.string.complete_msg)
                                    .setIcon(R.mipmap.ic_launcher)

                                    .setPositiveButton(R.string.continue_btn, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startNum = 0;
                                            // Clears and drops the old list, then reloads the same
                                            // table and shows its first entry.
                                            userList.clear();
                                            userList = null;
                                            userList = StartMain.dataAdapter.getTableData(tableName, false);
                                            word = userList.get(startNum).getText();
                                            sentenceTxt.setText("");
                                            sentenceTxt.setText(word);
                                            tspan = null;
                                            // The span is applied to this Spannable, so it must be
                                            // fetched again after each setText. It is refreshed
                                            // before edit.setText("") so that the watcher's
                                            // removeSpan acts on the new text.
                                            tspan = (Spannable) sentenceTxt.getText();
                                            edit.setText("");
                                            equalVal = false;
                                            compareVal = 1;

                                            current_position=0;
                                            before_postion=0;
                                            duration=0;
                                            // The dialog shows without blocking, so showAd has
                                            // already been incremented at 202 by the time a button
                                            // is pressed. Starting at 0, the first completion
                                            // reads 1 and shows no ad; the second reads 2 and may
                                            // show one.
                                            if(StartMain.showAd%2==0) {
                                                if(mInterstitialAd.isLoaded()) {
                                                    // Keyboard state and the input view are stored in
                                                    // StartMain before the ad takes the screen.
                                                    StartMain.imm_state=imm.isAcceptingText();
                                                    StartMain.view=v.findViewById(R.id.input);
                                                    mInterstitialAd.show();
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.previous_btn, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Puts the menu fragment back under tag "main",
                                            // removes the back arrow and hides the keyboard. The
                                            // same ad parity rule applies.
                                            StartMain.fragmentManager.beginTransaction()
                                                    .replace(R.id.fragment_container, lf, "main")
                                                    .commit();
                                            toolbar.setNavigationIcon(null);

                                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); //창닫기

                                            if(StartMain.showAd%2==0) {
                                                if(mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                            }
                                        }
                                    })
                                    .show();
                            StartMain.showAd++;
                        }

                        else {
                            // Loads the next word and resets the input, highlight and check
                            // position, just as the restart path does.
                            word = userList.get(startNum).getText();
                            sentenceTxt.setText("");
                            sentenceTxt.setText(word);
                            tspan = null;
                            tspan = (Spannable) sentenceTxt.getText();
                            edit.setText("");
                            equalVal = false;
                            compareVal = 1;

                            current_position=0;
                            before_postion=0;
                            duration=0;
                        }

                    } else {
                        // A wrong submission plays the failure sound or a 500 ms vibration and
                        // clears the input, but the same word stays on screen.
                        if (StartMain.noti_type.equals("sound")) { //효과음
                            fPool.play(fSound, 1, 1, 0, 0, 1f);
                        }
                        else if(StartMain.noti_type.equals("vibration")) { //진동
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) { //진동
                                vib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            }
                            else {
                                vib.vibrate(500);
                            }
                        }
                        edit.setText("");
                        equalVal = false;
                        compareVal = 1;
                    }
                    // Returning true marks the editor action as consumed, so the keyboard performs
                    // no default action for it.
                    return true;
                }
            });
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();
            // The double post delays showSoftInput by two message-loop passes, giving the focused
            // EditText time to be laid out before the keyboard is requested.
            edit.post(new Runnable() {
                public void run() {
                    edit.post( new Runnable() {
                        public void run() {
                            if(imm !=null)
                                imm.showSoftInput(edit, 0);
                        }
                    } );
                }
            });

            userList =StartMain.dataAdapter.getTableData(tableName,false);

            // A null list shows a database error toast and leaves the word area empty.
            if(userList ==null){
                Toast.makeText(context, R.string.dberror, Toast.LENGTH_LONG).show();
                edit.setEnabled(false); //연습할 글자가 없으니 입력 막기
            }
            else{
                word = userList.get(startNum).getText();
                sentenceTxt.setText("");
                sentenceTxt.setText(word);
                tspan = (Spannable) sentenceTxt.getText();
            }

            return v;
        }
    }
