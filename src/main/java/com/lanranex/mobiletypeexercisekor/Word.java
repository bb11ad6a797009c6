package com.lanranex.mobiletypeexercisekor;

//연습 데이터 테이블의 한 행
public class Word {
    String Text;

    public Word(String text) {
        Text = text;
    }

    public String getText() {
        return Text;
    }
}
