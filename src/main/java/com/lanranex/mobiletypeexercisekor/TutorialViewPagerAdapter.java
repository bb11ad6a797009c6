/*
 * Supplies the tutorial pages to a ViewPager by inflating one layout per ScreenItem and filling in
 * its title, description and image from the list given at construction. Each inflated view is
 * added to the container and returned as its own page key, which isViewFromObject checks by
 * identity and destroyItem removes.
 */
package com.lanranex.mobiletypeexercisekor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TutorialViewPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Same list object the activity built, not a copy. Its size sets the page count.
     */
    List<ScreenItem> listScreen;

    public TutorialViewPagerAdapter(Context context, List<ScreenItem> listScreen) {
        this.context = context;
        this.listScreen = listScreen;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because this method adds the view to the container itself,
        // just below.
        View layoutScreen = inflater.inflate(R.layout.layout_screen, null);

        ImageView imgSlide;
        TextView title;
        TextView description;

        imgSlide = layoutScreen.findViewById(R.id.intro_img);
        title = layoutScreen.findViewById(R.id.intro_title);
        description = layoutScreen.findViewById(R.id.intro_description);

        title.setText(listScreen.get(position).getTitle());
        description.setText(listScreen.get(position).getDescription());

        imgSlide.setImageResource(listScreen.get(position).getScreenImg());
        container.addView(layoutScreen);
        return layoutScreen;
    }

    @Override
    public int getCount() {
        return listScreen.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
