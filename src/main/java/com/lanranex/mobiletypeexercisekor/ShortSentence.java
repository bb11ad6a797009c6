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
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

//짧은 문장 입력 연습 - 15문장 완성 처리
@SuppressWarnings("FieldCanBeLocal")
public class ShortSentence extends Fragment {
    boolean equalVal;           //비교값 저장
    int compareVal;             //비교값 저장
    int startNum = 0;           //데이터 불러올 때 시작할 배열 번호
    List<Word> userList = null; //table 전체 데이터를 저장할 List
    String word = null;         //사용자가 입력하게 할 표시 글자 저장
    EditText edit;              //입력 값이 들어올 EditText
    TextView sentenceTxt;       //연습할 글자 들어갈 TextView
    String tableName;           //데이터베이스 테이블 이름
    Toolbar toolbar;            //toolbar 선언
    Spannable tspan = null;     //글자 색상 적용 할 class
    int duration = 0;           //TextView 스크롤 하기 위한 변수
    int current_position = 0;   //현재 커서 인덱스 저장
    int before_postion = 0;     //이전 커서 인덱스 저장
    int textView_width = 0;     //textView의 width 값 저장하기 위한 변수
    int textCount = 0;          //텍스트의 길이 저장
    int totalTextWidth = 0;     //TextView에 나타나는 텍스트 길이 저장
    int textSize = 0;           //TextView의 글자 크기(1자당 크기) 저장
    InterstitialAd mInterstitialAd;     //광고
    Fragment lf;                //이전 화면으로 돌아갈 때 띄울 Fragment
    InputMethodManager imm;          //키보드 제어를 위한 변수
    Context context;
    Vibrator vib;                       //진동 효과 관련 Class
    int duration_unit;                  //scrollTo 메소드 사용할 미세조정 값
    int subtraction_val = 0;            //미세조정 값 조절 변수
    int remain_val = 0;                 //나머지 저장해 둘 변수
    SoundPool rPool;                    //정답 따로 출력
    SoundPool fPool;                    //오답 따로 출력
    int rSound;                         //정답 소리 저장
    int fSound;                         //오답 소리 저장
    ForegroundColorSpan fcolorSpan;     //ForegroundColorSpan 사용하기 위한 선언

    public ShortSentence(Context context, String tableName, Toolbar toolbar, InputMethodManager imm, SoundPool rPool, SoundPool fPool, int rSound, int fSound, Vibrator vib, ForegroundColorSpan fcolorSpan,
                         Fragment lf, InterstitialAd mInterstitialAd) {
        //전달 받은 값들을 변수에 저장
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
        this.lf = lf;
        this.mInterstitialAd = mInterstitialAd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shortsentence, container, false);

        //변수 초기화
        equalVal = false;
        compareVal = 1;
        startNum = 0;
        tspan = null;
        duration = 0;
        current_position = 0;
        before_postion = 0;
        textView_width = 0;
        textCount = 0;
        totalTextWidth = 0;
        textSize = 0;
        duration_unit = 440;
        subtraction_val = 0;
        remain_val = 0;

        //EditText와 TextView 연결
        edit = view.findViewById(R.id.input);
        sentenceTxt = view.findViewById(R.id.sentenceTxt);

        //입력 값 처리 리스너 등록
        edit.addTextChangedListener(mWatcher);

        //소프트 키보드로 글자 입력 후 next 버튼 누를 때
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (equalVal) {        //맞는 것을 입력 했을 경우
                    //소리 출력
                    if (StartMain.noti_type.equals("sound")) {      //알림을 소리로 설정 한 경우
                        //정답 소리 출력
                        rPool.play(rSound, 1f, 1f, 0, 0, 1f);
                    } else if (StartMain.noti_type.equals("vibration")) {    //알림을 진동으로 설정 한 경우
                        //진동 울리게 하기(API 26부터 VibrationEffect 사용)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Right answers buzz for 100 ms and wrong ones for 500 ms; below API
                            // 26 the older vibrate(long) is used.
                            vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vib.vibrate(100);
                        }
                    }

                    //다음 문항 출력
                    startNum++;

                    // Fifteen sentences form one round, so userList must hold at least that many
                    // entries.
                    if (startNum == 15) {     //모든 문제를 다 풀었을 경우
                        //다 풀었을 때 화면 만들기
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.complete)
                                .setMessage(R.string.complete_msg)
                                .setIcon(R.mipmap.ic_launcher)
                                .setPositiveButton(R.string.continue_btn, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //startNum과 입력 값 초기화
                                        startNum = 0;

                                        //table의 모든 데이터를 새롭게 불러오기
                                        userList.clear();
                                        userList = null;
                                        // Continue reloads the table and starts again from its
                                        // first entry.
                                        userList = StartMain.dataAdapter.getTableData(tableName, false);

                                        //새롭게 화면에 표시
                                        word = userList.get(startNum).getText();
                                        sentenceTxt.setText("");
                                        sentenceTxt.setText(word);

                                        //적용 할 텍스트 길이 및 크기 추출
                                        textCount = word.length();    //단어 길이 저장
                                        textSize = (int) sentenceTxt.getTextSize();     //텍스트 크기(1글자당 크기)
                                        totalTextWidth = textCount * textSize;      //텍스트가 화면에 나타나는 영역의 길이

                                        //글자 색상 적용
                                        tspan = null;
                                        // setText replaces the text object, so the span target
                                        // must be fetched again. The cast holds only if
                                        // sentenceTxt keeps a spannable buffer.
                                        tspan = (Spannable) sentenceTxt.getText();

                                        // Clearing edit runs the watcher, which removes the color
                                        // from the new tspan and resets compareVal. equalVal and
                                        // the positions are reset after it, so the watcher cannot
                                        // leave them stale.
                                        edit.setText("");

                                        equalVal = false;
                                        compareVal = 1;
                                        current_position = 0;
                                        before_postion = 0;
                                        duration = 0;
                                        sentenceTxt.scrollTo(0, 0);

                                        if (mInterstitialAd.isLoaded()) {       //전면광고 보여주기
                                            // The keyboard state and the input view are stored in
                                            // StartMain before the ad covers the screen.
                                            StartMain.imm_state = imm.isAcceptingText();
                                            StartMain.view = view.findViewById(R.id.input);
                                            mInterstitialAd.show();
                                        }
                                    }
                                }).setNegativeButton(R.string.previous_btn, new DialogInterface.OnClickListener() {      //이전 화면으로 돌아가기
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Returns to lf under the tag "main", then hides the keyboard
                                // before any ad is shown.
                                StartMain.fragmentManager.beginTransaction().replace(R.id.fragment_container, lf, "main").commit();
                                toolbar.setNavigationIcon(null);

                                //키보드 중지시키기
                                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

                                if (mInterstitialAd.isLoaded()) {       //전면광고 보여주기
                                    mInterstitialAd.show();
                                }
                            }
                        }).show();
                    } else {
                        // The textSize measured at load is reused; only textCount and
                        // totalTextWidth change with the sentence.
                        word = userList.get(startNum).getText();
                        sentenceTxt.setText("");
                        sentenceTxt.setText(word);

                        //적용 할 텍스트 길이 저장
                        textCount = word.length();    //단어 길이 저장
                        totalTextWidth = textCount * textSize;      //텍스트가 화면에 나타나는 영역의 길이

                        //글자 색상 적용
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
                } else {
                    //소리 출력
                    if (StartMain.noti_type.equals("sound")) {      //알림을 소리로 설정 한 경우
                        //오답 소리 출력
                        fPool.play(fSound, 1f, 1f, 0, 0, 1f);
                    } else if (StartMain.noti_type.equals("vibration")) {    //알림을 진동으로 설정 한 경우
                        //진동 울리게 하기(API 26부터 VibrationEffect 사용)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vib.vibrate(500);
                        }
                    }

                    //오답이면 같은 문제 다시 출력
                    word = userList.get(startNum).getText();
                    sentenceTxt.setText("");
                    sentenceTxt.setText(word);

                    //글자 색상 적용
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
                // Returning true consumes the action, so the keyboard's default handling does not
                // run and focus stays in edit.
                return true;
            }
        });

        //키보드 자동으로 올리기
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        // Showing the keyboard is delayed by two posts so it runs after the view is attached and
        // focused.
        edit.post(new Runnable() {
            @Override
            public void run() {
                // 키패드 보이기
                edit.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imm != null) {
                            imm.showSoftInput(edit, 0);
                        }
                    }
                });
            }
        });

        //데이터베이스로부터 연습할 글자 모두 불러와서 저장하기
        userList = StartMain.dataAdapter.getTableData(tableName, false);
        // With no data, word stays null and input is disabled, so the watcher never reads word.
        if (userList == null) {
            //데이터베이스 오류 출력
            Toast.makeText(context, R.string.dberror, Toast.LENGTH_LONG).show();
            edit.setEnabled(false);     //연습할 문장이 없으니 입력 막기
        } else {
            //데이터베이스로부터 받은 첫 번째 셀 내용 sentenceTxt에 입력하기
            word = userList.get(startNum).getText();
            sentenceTxt.setText("");
            sentenceTxt.setText(word);

            //글자 색상 적용
            tspan = null;
            tspan = (Spannable) sentenceTxt.getText();

            textCount = word.length();    //단어 길이 저장
            textSize = (int) sentenceTxt.getTextSize();     //텍스트 크기(1글자당 크기)
            totalTextWidth = textCount * textSize;      //텍스트가 화면에 나타나는 영역의 길이
        }

        return view;
    }

    //입력 값에 대한 처리를 할 TextWatcher
    TextWatcher mWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //가장 처음에만 실행
            if (s.length() == 0) {
                //전체 글자 너비 추출하기
                textView_width = sentenceTxt.getMeasuredWidth();   //텍스트뷰의 전체 너비
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // equalVal is true only when the whole input equals word exactly; the next keyboard
            // action reads it to decide right or wrong.
            if (word.equals(s.toString())) {
                equalVal = true;
            } else {
                equalVal = false;
            }

        }

        public void afterTextChanged(Editable s) {
            //입력한 text 비교 후 글자 색상 변경하기
            //현재 알맞게 잘 입력 되었는지 확인
            if (compareVal > s.length()) {        //지운 경우
                if (s.length() != 0) {
                    // On a deletion the same span object is set again, which moves it to cover
                    // only the remaining length; the min keeps its end inside the sentence when
                    // the input is longer than word.
                    tspan.setSpan(fcolorSpan, 0, Math.min(s.length(), tspan.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);     //입력한 길이까지 색상을 변경
                    compareVal = s.length();
                } else {
                    // Empty input removes the color and restores the starting value 1. This also
                    // happens each time edit is cleared in code.
                    tspan.removeSpan(fcolorSpan);
                    compareVal = 1;
                }
            } else {        //새로 추가 한 경우
                // Judging lags one character: the character at index compareVal-1 is compared only
                // when the one after it is typed. For word "abc", typing "a" checks nothing, and
                // typing "ab" checks 'a' and colors index 0. Input that grows by more than one at
                // once skips the check and keeps compareVal.
                if (compareVal == s.length() - 1) {
                    if (compareVal <= word.length()
                            && word.substring(compareVal - 1, compareVal).equals(String.valueOf(s.charAt(compareVal - 1)))) {
                        tspan.setSpan(fcolorSpan, 0, compareVal, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);     //0부터 compareVal까지
                    } else {
                        //진동 울리게 하기(API 26부터 VibrationEffect 사용)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vib.vibrate(500);
                        }
                    }
                    compareVal = s.length();
                }
            }

            //입력 위치에 따라 ScrollTo 실행
            //입력 초반(7글자 이하)에는 스크롤 해 주지 않기
            current_position = edit.getSelectionStart();
            //입력한 글자가 아무것도 없으면 실행 안 함
            if (s.length() != 0) {
                // Scroll right only after the 7th character, and only when the cursor moved
                // forward.
                if (current_position > 7 && current_position > before_postion) {
                    //textView의 width보다 더 큰 경우만 scroll
                    if (totalTextWidth > textView_width) {
                        //오른쪽 방향으로 값 증가(TextView에 나타나는 문장 길이가 화면보다 긴 경우)
                        duration += textSize / 2 + ((textSize / 2) / 2);
                        sentenceTxt.scrollTo(duration, 0);
                        Log.d("LANRANEX", "totalTextWidth > textView_width");
                    }
                } else if (current_position < before_postion) {
                    //왼쪽 방향이지만 7글자 이하면 0 값으로 설정 해 둬야 함
                    if (s.length() > 7) {
                        //전체 TextView의 width보다 작을 경우는 그대로 0 값
                        if (textSize * s.length() > textView_width) {
                            //왼쪽으로 scroll (duration 값 왼쪽으로 줄이기)
                            duration -= textSize / 2 + ((textSize / 2) / 2);
                        } else {
                            duration = 0;
                        }
                        sentenceTxt.scrollTo(duration, 0);
                    } else if (s.length() <= 7) {
                        sentenceTxt.scrollTo(0, 0);
                        duration = 0;
                    }
                }

                //이전 커서 위치 저장
                before_postion = current_position;
            }
        }
    };
}
