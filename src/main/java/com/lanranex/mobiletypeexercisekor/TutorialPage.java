/*
 * Runs a full-screen, swipeable tutorial of five pages, the last one's image chosen from the
 * device locale, and records in shared preferences that it was finished. onCreate builds the page
 * list, hands it to TutorialViewPagerAdapter and links the pager to a tab indicator. The Next
 * button and the tab listener both detect arrival on the last page and call loaddLastScreen, which
 * swaps Next for the start button. Pressing start saves the flag and closes the activity.
 */
package com.lanranex.mobiletypeexercisekor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TutorialPage extends AppCompatActivity {

    Button btnNext, btnGetStarted;
    TabLayout tabIndicator;
    TutorialViewPagerAdapter introViewPagerAdapter;
    private ViewPager screenPager;
    /**
     * Page index read from the pager on each Next press; it is a field because the anonymous click
     * listener updates it.
     */
    int position = 0;
    /**
     * Loaded once in onCreate and attached to the start button only when the last page appears.
     */
    Animation btnAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //전체화면
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above and these fullscreen flags come before setContentView,
        // because a window feature requested after content is added throws an exception.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.tutorialpage);

        btnNext = findViewById(R.id.btn_next);
        btnGetStarted = findViewById(R.id.btn_get_started);
        tabIndicator = findViewById(R.id.tab_indicator);

        //애니메이션
        btnAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);

        //튜토리얼 화면 항목 저장
        final List<ScreenItem> mList = new ArrayList<>();
        // Four fixed pages come first. mList is final so the listeners below can read its size,
        // which is five once the locale page is added.
        mList.add(new ScreenItem("", getResources().getString(R.string.tutorial1), R.drawable.one));
        mList.add(new ScreenItem("", getResources().getString(R.string.tutorial2), R.drawable.two));
        mList.add(new ScreenItem("", getResources().getString(R.string.tutorial3), R.drawable.three));
        mList.add(new ScreenItem("", getResources().getString(R.string.tutorial4), R.drawable.config));

        //현재 설정 국가 호출
        String locale = getCurrentLocale(this).toString();

        //해당 국가 코드 중에 하나와 일치하면 해당 국가 이미지 사용, 해당 국가 코드가 아니면 영어로 표시
        if (locale.equals("ko_KR")) {
            // The fifth page always uses the same text and differs only in its image. The match is
            // exact on Locale.toString(), so a locale holding only a language, whose string is
            // just "ko", reaches the final else and gets the English image.
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_kr));
        } else if (locale.equals("ja_JP")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_jp));
        } else if (locale.equals("de_DE")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_de));
        } else if (locale.equals("es_AR") || locale.equals("es_ES") || locale.equals("es_PE")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_es));
        } else if (locale.equals("fr_FR")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_fr));
        } else if (locale.equals("in_ID")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_id));
        } else if (locale.equals("mn_MN")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_mn));
        } else if (locale.equals("ms_MY")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_my));
        } else if (locale.equals("pl_PL")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_pl));
        } else if (locale.equals("pt_BR") || locale.equals("pt_PT")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_pt));
        } else if (locale.equals("ro_RO")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_ro));
        } else if (locale.equals("ru_RU")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_ru));
        } else if (locale.equals("tr_TR")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_tr));
        } else if (locale.equals("vi_VN")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_vn));
        } else if (locale.equals("zh_CN") || locale.equals("zh_HK")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_cn));
        } else if (locale.equals("zh_TW")) {
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_tw));
        } else {
            // Default image for every locale not listed above.
            mList.add(new ScreenItem("", getResources().getString(R.string.tutorial5), R.drawable.complete_en));
        }

        screenPager = findViewById(R.id.screen_viewpager);
        introViewPagerAdapter = new TutorialViewPagerAdapter(this, mList);
        screenPager.setAdapter(introViewPagerAdapter);

        // setupWithViewPager makes one tab per adapter page and selects the matching tab when the
        // page changes, so the tab listener below also sees swipes onto the last page.
        tabIndicator.setupWithViewPager(screenPager);

        //btnNext 버튼 클릭 시 다음 페이지로 넘어가게
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with five pages: on index 3, position becomes 4 and the pager moves
                // there. Since 4 equals size minus 1, the last-page layout is shown.
                position = screenPager.getCurrentItem();
                if (position < mList.size()) {
                    position++;
                    screenPager.setCurrentItem(position);
                }
                // Checked after the move. The tab callback may also fire for the same page, but
                // loaddLastScreen only sets visibility and an animation, so a second call just
                // repeats those settings.
                if (position == mList.size() - 1) {
                    loaddLastScreen();
                }
            }
        });

        //탭이 선택될 때 실행되는 리스너
        tabIndicator.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Covers reaching the last page by swiping or by tapping a tab rather than by
                // pressing Next.
                if (tab.getPosition() == mList.size() - 1) {
                    loaddLastScreen();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //완료 버튼을 누르면 튜토리얼 완료를 기록 한 후 화면 종료
        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //sharedPreferences에 튜토리얼 완료 여부 기록하고 닫기
                savePrefsData();
                // The flag is written synchronously by commit() before finish() closes the screen.
                finish();
            }
        });
    }


    /**
     * Returns the primary locale: the first entry of the locale list on API 24 and later,
     * otherwise the single locale field used before that API.
     */
    private Locale getCurrentLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = config.getLocales().get(0);
        } else {
            sysLocale = config.locale;
        }

        return sysLocale;
    }

    //튜토리얼 완료 여부 저장
    private void savePrefsData() {
        // Private preferences file "mobiletype"; the "tutorial" key set to true marks the tutorial
        // as seen.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("mobiletype", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("tutorial", true);
        editor.commit();
    }

    /**
     * Hides Next and the tab indicator and shows the start button. Nothing in this class makes
     * them visible again, so this layout stays even if the user swipes back.
     */
    private void loaddLastScreen() {

        btnNext.setVisibility(View.INVISIBLE);
        btnGetStarted.setVisibility(View.VISIBLE);
        tabIndicator.setVisibility(View.INVISIBLE);

        //애니메이션 (버튼)
        btnGetStarted.setAnimation(btnAnim);

    }
}
