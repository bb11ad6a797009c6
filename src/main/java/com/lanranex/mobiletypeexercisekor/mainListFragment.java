/*
 * Shows the app's main menu as a list of six exercises and switches the shared fragment container
 * to the chosen one. The constructor reads the titles and descriptions from string-array resources
 * and keeps the feedback objects it receives. onCreateView builds the list, creates one exercise
 * fragment per entry and passes each the same toolbar, keyboard, sound, vibration and ad objects.
 * Selecting an entry replaces the container contents, sets the toolbar title and installs a back
 * arrow. The back arrow's handler restores the fragment registered under tag "main" and hides the
 * keyboard if it is showing.
 */
package com.lanranex.mobiletypeexercisekor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class mainListFragment extends Fragment {
    View view;
    ListView list;

    // ListView 생성
    String[] mTitles, mDescription; //리스트 이름, 설명
    /**
     * Index-aligned with mTitles and mDescription. getItemList reads images[i] for every title, so
     * the titles array may not have more entries than this array.
     */
    int [] images= {R.drawable.consonant_size,R.drawable.vowel_size,R.drawable.one_word_size,R.drawable.word_size,R.drawable.shortsentence_size,R.drawable.longsentence_size}; //이미지 목록

    FragmentTransaction fragmentTransaction;
    /**
     * Recreated on every onCreateView, so each visit to the menu hands out new exercise instances.
     */
    LocationExercise le_consonant, le_vowel, le_one;
    WordExercise we;
    ShortSentence ss;
    LongSentence ls;

    ArrayList<MenuItem> itemList;
    Context context;
    Toolbar toolbar;
    Vibrator vib;
    InputMethodManager imm;
    SoundPool rPool,fPool;
    int rSound, fSound;
    Fragment lf;
    ForegroundColorSpan fcolorSpan;
    InterstitialAd mInterstitialAd;

    /**
     * The string arrays are resolved once here from the given context, not in onCreateView.
     */
    public mainListFragment(Context context, Toolbar toolbar, Vibrator vib, InputMethodManager imm, SoundPool rp, SoundPool fp, int rSound, int fSound, InterstitialAd mInterstitialAd) {
        this.context=context;
        this.toolbar=toolbar;
        Resources res=context.getResources();
        mTitles=res.getStringArray(R.array.titles);
        mDescription=res.getStringArray(R.array.descriptions);
        this.vib=vib;
        this.imm=imm;
        this.rPool=rp;
        this.fPool=fp;
        this.rSound=rSound;
        this.fSound=fSound;
        this.mInterstitialAd=mInterstitialAd;

    } //생성자


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_list, container, false);

         // 리스트 작업
        // item 형성
        MenuItemAdapter adapter= new MenuItemAdapter(context, getItemList());

        list=view.findViewById(R.id.list);
        list.setVerticalScrollBarEnabled(false);
        list.setAdapter(adapter);

        // One magenta span instance is shared by the word, short-sentence and long-sentence
        // exercises for their highlight.
        fcolorSpan = new ForegroundColorSpan(Color.MAGENTA);

        // The exercises return to this fragment found by tag, so it must already be registered in
        // StartMain.fragmentManager as "main" when this runs.
        lf=StartMain.fragmentManager.findFragmentByTag("main"); //main list fragment

        le_consonant=new LocationExercise(context, "consonant", toolbar, imm, rPool, fPool, rSound, fSound, vib, lf, mInterstitialAd);
        le_vowel=new LocationExercise(context, "vowel", toolbar, imm, rPool, fPool, rSound, fSound, vib, lf,  mInterstitialAd);
        le_one=new LocationExercise(context, "one_word", toolbar, imm, rPool, fPool, rSound, fSound, vib, lf, mInterstitialAd);
        we=new WordExercise(context, "word", toolbar, imm, rPool, fPool, rSound, fSound, vib, fcolorSpan, lf, mInterstitialAd);
        ss=new ShortSentence(context, "short_sentence", toolbar, imm, rPool, fPool, rSound, fSound, vib, fcolorSpan, lf, mInterstitialAd);
        ls=new LongSentence(context, "short_sentence", toolbar, imm, rPool, fPool, rSound, fSound, vib, fcolorSpan, mInterstitialAd);

        // List positions follow the order of images and the string arrays. Each branch replaces
        // the container under its own tag and installs a back handler that swaps back to lf.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0) { //자음
                    StartMain.fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, le_consonant, "consonant")
                            .commit();
                    toolbar.setTitle(R.string.consonant);
                    toolbar.setNavigationIcon(R.drawable.backarrow);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartMain.fragmentManager.beginTransaction()
                                    .replace(R.id.fragment_container, lf, "main")
                                    .commit();
                            toolbar.setNavigationIcon(null);
                            toolbar.setTitle(R.string.app_name);
                            // Hides the keyboard only when an editor is currently accepting text;
                            // HIDE_IMPLICIT_ONLY leaves a keyboard that was opened explicitly in
                            // place.
                            if (imm.isAcceptingText()) {
                                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                            }
                        }
                    });
                }
                if(i==1) { //모음
                    StartMain.fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, le_vowel, "vowel")
                            .commit();
                    toolbar.setTitle(R.string.vowel);
                    toolbar.setNavigationIcon(R.drawable.backarrow);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartMain.fragmentManager.beginTransaction()
                                    .replace(R.id.fragment_container, lf, "main")
                                    .commit();
                            toolbar.setNavigationIcon(null);
                            toolbar.setTitle(R.string.app_name);
                            if (imm.isAcceptingText()) {
                                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                            }
                        }
                    });
                }
                if(i==2) { //단모음
                    StartMain.fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, le_one, "one")
                            .commit();
                    toolbar.setTitle(R.string.one);
                    toolbar.setNavigationIcon(R.drawable.backarrow);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartMain.fragmentManager.beginTransaction()
                                    .replace(R.id.fragment_container, lf, "main")
                                    .commit();
                            toolbar.setNavigationIcon(null);
                            toolbar.setTitle(R.string.app_name);
                            if (imm.isAcceptingText()) {
                                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                            }
                        }
                    });
                }
                if(i==3) { //단어
                    StartMain.fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, we, "word")
                            .commit();
                    toolbar.setTitle(R.string.word);
                    toolbar.setNavigationIcon(R.drawable.backarrow);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartMain.fragmentManager.beginTransaction()
                                    .replace(R.id.fragment_container, lf, "main")
                                    .commit();
                            toolbar.setNavigationIcon(null);
                            toolbar.setTitle(R.string.app_name);
                            if (imm.isAcceptingText()) {
                                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                            }
                        }
                    });

                }
                if(i==4) { //단문장
                    StartMain.fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, ss, "short_sentence")
                            .commit();
                    toolbar.setTitle(R.string.short_sentence);
                    toolbar.setNavigationIcon(R.drawable.backarrow);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartMain.fragmentManager.beginTransaction()
                                    .replace(R.id.fragment_container, lf, "main")
                                    .commit();
                            toolbar.setNavigationIcon(null);
                            toolbar.setTitle(R.string.app_name);
                            if (imm.isAcceptingText()) {
                                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                            }
                        }
                    });
                }
                if(i==5) { //장문장
                    StartMain.fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, ls, "long_sentence")
                            .commit();
                    toolbar.setTitle(R.string.long_sentence);
                    toolbar.setNavigationIcon(R.drawable.backarrow);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Back for the long-sentence entry works in two levels. If the toolbar
                            // shows the literal title "장문", it returns to the menu. Any other
                            // title means a deeper screen is showing, so ls is put back and the
                            // long-sentence title and back arrow are restored.
                            if(toolbar.getTitle().toString().equals("장문")) {
                                StartMain.fragmentManager.beginTransaction()
                                        .replace(R.id.fragment_container, lf, "main")
                                        .commit();
                                toolbar.setNavigationIcon(null);
                                toolbar.setTitle(R.string.app_name);

                            }
                            else {
                                StartMain.fragmentManager.beginTransaction()
                                        .replace(R.id.fragment_container, ls, "long_sentence")
                                        .commit();
                                toolbar.setNavigationIcon(R.drawable.backarrow);
                                toolbar.setTitle(R.string.long_sentence);

                            }

                            // This keyboard check runs after either branch above.
                            if (imm.isAcceptingText()) {
                                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                            }
                        }
                    });
                }

            }
        });

        return view; //프래그먼트 반환
    } // onCreateView

    /**
     * Builds one MenuItem per title, pairing it with the image and description at the same index.
     * The list is also kept in itemList.
     */
    private List<MenuItem> getItemList() { //listview data input

        itemList = new ArrayList<MenuItem>();

        for (int i = 0; i < mTitles.length; i++) {
            MenuItem item = new MenuItem();

            item.setImageRes(images[i]);
            item.setTitle(mTitles[i]);
            item.setDescription(mDescription[i]);
            itemList.add(item);

        }
        return itemList;
    }

}
