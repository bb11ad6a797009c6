/*
 * Hosts the app's single screen: a toolbar over fragment_container, where the main list, the
 * exercises and the settings replace one another. onCreate reads the notification setting and may
 * start the tutorial. It then builds the objects every fragment shares (data adapter, sound pools,
 * vibrator, keyboard manager and interstitial ad) and hands them down through fragment
 * constructors. Static fields carry what fragments pass to each other, such as the completion
 * count used to space ads and the keyboard state to restore after an ad.
 */
package com.lanranex.mobiletypeexercisekor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

//앱 시작 화면: toolbar와 fragment_container, 모든 Fragment가 함께 쓰는 값
public class StartMain extends AppCompatActivity {

    static String noti_type;            //알림 종류 (sound, vibration)
    static DataAdapter dataAdapter;     //연습 데이터
    static FragmentManager fragmentManager;
    /**
     * Raised once per finished round by the exercises; an ad is offered when it is even.
     */
    static int showAd = 0;              //완료 횟수 (광고 간격)
    static boolean imm_state;           //광고 전에 키보드가 떠 있었는지
    /**
     * Set together with imm_state just before an ad is shown.
     */
    static View view;                   //광고 후 키보드를 다시 띄울 입력창

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Fragment들은 생성자로 받은 Context, toolbar 등을 쓰므로 시스템이 다시 만들 수 없음: 저장된 화면은 버리고 목록부터 시작
        super.onCreate(null);
        setContentView(R.layout.startmain);

        //설정 불러오기, 튜토리얼을 아직 마치지 않았으면 보여주기
        SharedPreferences pref = getSharedPreferences("mobiletype", MODE_PRIVATE);
        // Stays "sound" until the settings store another choice under the noti key.
        noti_type = pref.getString("noti", "sound");
        // The tutorial opens over this activity, and the main list is still built below it.
        if (!pref.getBoolean("tutorial", false)) {
            startActivity(new Intent(this, TutorialPage.class));
        }

        dataAdapter = new DataAdapter(this);
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //정답, 오답 효과음
        SoundPool rPool = new SoundPool.Builder().build();
        SoundPool fPool = new SoundPool.Builder().build();
        // The exercises pass the ids returned by load to play. Loading finishes in the background.
        int rSound = rPool.load(this, R.raw.right, 1);
        int fSound = fPool.load(this, R.raw.wrong, 1);

        //전면광고: 닫히면 다음 광고를 불러오고 키보드를 다시 띄움
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as one closes, so a later completion has one ready.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Reopens the keyboard only if it was up when the ad was shown.
                if (imm_state) {
                    imm.showSoftInput(view, 0);
                }
            }
        });

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        fragmentManager = getSupportFragmentManager();
        // A single list fragment is kept and reused when leaving settings, so its constructor
        // values never change.
        final mainListFragment main = new mainListFragment(this, toolbar, vib, imm, rPool, fPool, rSound, fSound, mInterstitialAd);
        // Tagged "main", the same tag the exercises use when they swap a fragment back in.
        fragmentManager.beginTransaction().add(R.id.fragment_container, main, "main").commit();

        //설정 메뉴
        toolbar.inflateMenu(R.menu.main_menu);
        // The listener ignores which item was tapped, so any menu entry opens settings.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, new PreferenceConfig(StartMain.this))
                        .commit();
                toolbar.setTitle(R.string.settings);
                toolbar.setNavigationIcon(R.drawable.backarrow);
                // A new back listener is set on each visit. It restores the kept list, clears the
                // arrow and resets the title.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragmentManager.beginTransaction()
                                .replace(R.id.fragment_container, main, "main")
                                .commit();
                        toolbar.setNavigationIcon(null);
                        toolbar.setTitle(R.string.app_name);
                    }
                });
                return true;
            }
        });
    }
}
