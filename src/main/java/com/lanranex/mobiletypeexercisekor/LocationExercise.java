/*
 * Runs a drill of up to 15 items from one practice table. The items are loaded in shuffled order
 * and shown one at a time in sentenceTxt, and the user types each into edit and presses the
 * keyboard's action key. The editor-action listener compares the typed text with the current item
 * and gives right or wrong feedback by sound or vibration, as StartMain.noti_type says. It then
 * shows the next item or, after the fifteenth, a completion dialog. That dialog either starts a
 * fresh shuffled round or swaps the fragment given as lf back into the container, and the shared
 * StartMain.showAd count spaces out when the interstitial ad is offered.
 */
package com.lanranex.mobiletypeexercisekor;

import android.content.Context;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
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

//자음, 모음, 한 글자 자리 연습 - 15문제 완성 처리 (글자 색상 표시 없음)
public class LocationExercise extends Fragment {

        Toolbar toolbar;
        InputMethodManager imm;
        SoundPool rPool, fPool;
        int rSound, fSound;
        Vibrator vib;
        Context context;
        TextView sentenceTxt;
        EditText edit;
        String tableName;
        /**
         * Index of the item on screen in userList, and also the number of correct answers so far
         * this round; it runs from 0 to 15.
         */
        int startNum;
        List<Word> userList = null;
        /**
         * Current target text. The typed input must equal it exactly, character for character.
         */
        String word = null;
        /**
         * Fragment put back into fragment_container when the user chooses to leave after a round.
         */
        Fragment lf;
        InterstitialAd mInterstitialAd;

        public LocationExercise(Context context, String tableName, Toolbar toolbar, InputMethodManager imm, SoundPool rp, SoundPool fp, int rSound, int fSound, Vibrator vib, Fragment lf, InterstitialAd mInterstitialAd) {
            this.context = context;
            this.tableName=tableName;
            this.toolbar=toolbar;
            this.imm=imm;
            this.rPool=rp;
            this.fPool=fp;
            this.rSound=rSound;
            this.fSound=fSound;
            this.vib=vib;
            this.lf=lf;
            this.mInterstitialAd=mInterstitialAd;
        }

        //진동 (API 26부터 VibrationEffect 사용)
        private void vibrate(int ms) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                vib.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
            }
            else {
                // Older devices take the duration alone, with no strength setting.
                vib.vibrate(ms);
            }
        }

        //startNum 번째 글자 표시
        private void showWord() {
            // Reads position startNum, so the list needs at least 15 rows for a full round.
            // Clearing edit afterwards removes the answer that was just accepted.
            word = userList.get(startNum).getText();
            sentenceTxt.setText(word);
            edit.setText("");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            final View v = inflater.inflate(R.layout.fragment_word_exercise, container, false);
            // Each new view starts from the first item, including when this fragment is shown
            // again.
            startNum=0;

            edit=v.findViewById(R.id.input);
            sentenceTxt=v.findViewById(R.id.sentenceTxt);
            sentenceTxt.setGravity(Gravity.CENTER);

            // 텍스트 입력 관리
            edit.setOnEditorActionListener( new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // An exact string match decides right or wrong. Any action id is treated as a
                    // submit.
                    if (word.equals(edit.getText().toString())) {

                        if(StartMain.noti_type.equals("sound")) { //효과음
                            rPool.play(rSound, 1,1,0,0,1f);
                        }
                        else if(StartMain.noti_type.equals("vibration")) {
                            vibrate(100);
                        }
                        // Raised before the check below, so a value of 15 means the fifteenth
                        // correct answer was just given.
                        startNum++;

                        if (startNum == 15) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.complete)
                                    .setMessage(R.string.complete_msg)
                                    .setIcon(R.mipmap.ic_launcher)

                                    .setPositiveButton(R.string.continue_btn, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startNum = 0;
                                            // Reloads with false again, so the next round gets a
                                            // newly shuffled order.
                                            userList = StartMain.dataAdapter.getTableData(tableName, false);
                                            showWord();
                                            // showAd was already raised when the dialog opened, so
                                            // an ad is offered only after even-numbered
                                            // completions. The first round makes it 1 (odd, no ad)
                                            // and the second makes it 2 (even, ad if loaded).
                                            if(StartMain.showAd%2==0) {
                                                if(mInterstitialAd.isLoaded()) {
                                                    // Recording whether the keyboard was up, and which
                                                    // view had it, lets StartMain's ad-closed listener
                                                    // bring the keyboard back.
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
                                            // The tag "main" and the fragment passed in as lf
                                            // return the user to the screen that opened this
                                            // drill.
                                            StartMain.fragmentManager.beginTransaction()
                                                    .replace(R.id.fragment_container, lf, "main")
                                                    .commit();
                                            toolbar.setNavigationIcon(null);

                                            // Hides the keyboard so it does not stay open over the
                                            // screen being returned to.
                                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); //창닫기

                                            if(StartMain.showAd%2==0) {
                                                if(mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                            }
                                        }
                                    })
                                    .show();
                            // Runs as soon as the dialog appears, before either button is pressed.
                            StartMain.showAd++;
                        }
                        else {
                            showWord();
                        }

                    } else {
                        if (StartMain.noti_type.equals("sound")) { //효과음
                            fPool.play(fSound, 1, 1, 0, 0, 1f);
                        }
                        else if(StartMain.noti_type.equals("vibration")) {
                            vibrate(500);
                        }
                        // A wrong answer clears the input and keeps the same item. startNum does
                        // not move.
                        edit.setText("");
                    }
                    // Tells the framework the action was handled.
                    return true;
                }
            });
            // Focus is taken first. Showing the keyboard is posted so that it runs after the view
            // is attached.
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();
            edit.post(new Runnable() {
                public void run() {
                    if(imm !=null)
                        imm.showSoftInput(edit, 0);
                }
            });

            // Passing false asks for the rows shuffled. A null result means the table could not be
            // found.
            userList =StartMain.dataAdapter.getTableData(tableName,false);

            if(userList ==null){
                Toast.makeText(context, R.string.dberror, Toast.LENGTH_LONG).show();
                edit.setEnabled(false); //연습할 글자가 없으니 입력 막기
            }
            else{
                showWord();
            }

            return v;
        }
    }
