/*
 * Shows the titles of the long texts as a list. Tapping one opens a SentenceExercise on that
 * text's table and puts the text's title in the toolbar. Titles and table names come from two
 * string-array resources matched by position. The exercise receives this fragment as the screen to
 * return to when the drill ends.
 */
package com.lanranex.mobiletypeexercisekor;

import android.content.Context;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;

//장문 목록: 항목을 누르면 그 글의 table로 SentenceExercise를 보여줌
public class LongSentence extends Fragment {

    Context context;
    String tableName;
    Toolbar toolbar;
    InputMethodManager imm;
    SoundPool rPool, fPool;
    int rSound, fSound;
    Vibrator vib;
    ForegroundColorSpan fcolorSpan;
    InterstitialAd mInterstitialAd;
    /**
     * mTitles[i] and mTables[i] describe the same text, so the two arrays must keep the same order
     * and length.
     */
    String[] mTitles, mTables; //글 제목, 글 table 이름

    public LongSentence(Context context, String tableName, Toolbar toolbar, InputMethodManager imm, SoundPool rPool, SoundPool fPool, int rSound, int fSound, Vibrator vib, ForegroundColorSpan fcolorSpan, InterstitialAd mInterstitialAd) {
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
        this.mInterstitialAd = mInterstitialAd;
        mTitles = context.getResources().getStringArray(R.array.long_titles);
        mTables = context.getResources().getStringArray(R.array.long_tables);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_list, container, false);
        // Setting the title on every new view restores it when the user comes back from an
        // exercise, which had replaced it with a text's title.
        toolbar.setTitle(R.string.long_sentence);

        ListView list = view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mTitles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passing LongSentence.this makes this list, not the main list, the exercise's way
                // back.
                StartMain.fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, new SentenceExercise(context, mTables[i], toolbar, imm, rPool, fPool, rSound, fSound, vib, fcolorSpan, LongSentence.this, mInterstitialAd))
                        .commit();
                // Runs right after commit; the transaction itself is carried out later on the main
                // thread.
                toolbar.setTitle(mTitles[i]);
            }
        });
        return view;
    }
}
