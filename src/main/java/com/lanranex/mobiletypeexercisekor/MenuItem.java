/*
 * Holds the title, description and image resource id for one row of the main list. Values are set
 * through the setters and read back through the getters; until set they stay null and 0.
 */
package com.lanranex.mobiletypeexercisekor;

//메인 리스트의 한 항목 (이미지, 이름, 설명)
public class MenuItem {
    String Title, Description;
    int ImageRes;

    public void setTitle(String title) {
        Title = title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImageRes(int imageRes) {
        ImageRes = imageRes;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public int getImageRes() {
        return ImageRes;
    }
}
