/*
 * Lists maps as rows whose text comes from each map's "name" entry, in the list's own order. Each
 * row view is inflated once and then reused: a ViewHolder stored in the view's tag keeps its text
 * view, so recycled rows skip another lookup.
 */
package com.braranor.sumebrowser.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braranor.sumebrowser.global.R;

import java.util.ArrayList;
import java.util.Map;

public class FilePathAdapter  extends BaseAdapter{

    private Context context;
    private ArrayList<Map<String,String>> items;

    public FilePathAdapter(Context context, ArrayList<Map<String,String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay matched to items while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String,String> item = items.get(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is at hand; otherwise the holder set as its tag
        // on first inflation is read back.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.file_path_item,null);
            viewHolder.fileName = (TextView)convertView.findViewById(R.id.file_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // A map with no "name" key gives null here, which leaves the row's text empty.
        viewHolder.fileName.setText(item.get("name"));
        return convertView;
    }

    class ViewHolder{
        TextView fileName;
    }
}
