package com.lanranex.mobiletypeexercisekor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**************************************************
 * Title: MenuItemAdapter
 * Description: Adapter for list item
 *
 * Variables
 * context: used to inflate list item layout
 * itemList: List contains MenuItem instances
 **************************************************/
public class MenuItemAdapter extends BaseAdapter {

    private Context context;
    private List<MenuItem> itemList;

    /**
     * The list is kept by reference, not copied, so later changes to it show once
     * notifyDataSetChanged is called.
     */
    public MenuItemAdapter(Context context, List<MenuItem> list) {
        this.context = context;
        this.itemList = list;
    }

    //count of list
    @Override
    public int getCount() {
        return itemList.size();
    }

    //get object from itemList
    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * A new row is inflated on every call; passing parent with false applies the parent's layout
     * params without attaching the row, which the list does itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //get system LayoutInflater to inflate list item layout
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //inflate layout
        View itemView = inflater.inflate(R.layout.item, parent, false);

        //setting widgets
        ImageView pic = itemView.findViewById(R.id.image);
        TextView title = itemView.findViewById(R.id.titleTxt);
        TextView description = itemView.findViewById(R.id.descriptionTxt);

        // position must lie in 0..getCount()-1; List.get throws otherwise.
        MenuItem item = itemList.get(position);
        pic.setImageResource(item.getImageRes());
        title.setText(item.getTitle());
        description.setText(item.getDescription());

        return itemView;
    }
}
