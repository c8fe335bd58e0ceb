/*
 * Fills a list with one MyItemView per string in data. Each new view receives the title list, the
 * second string list and both flags given to the constructor. getView reuses a recycled view when
 * one is offered, sets its position and asks the ImageLoader instance to display the string at
 * that position into it.
 */
package belviza.devlop.imagethingy;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class LazyAdapter extends BaseAdapter {
	   
    private Activity activity;
    private Fragment fragment;
    private List<String> data;
    private List<String> dataJudulVideo;
    private List<String> dataDua;
    boolean isContentHTML;
    boolean isDua;

    boolean isFragment = false;
    
    public LazyAdapter(Activity a, List<String> d, List<String> lstStrJudulVideo, List<String> lstDua, boolean isHTML, boolean isDuaText) {
        activity = a;
        data=d;
        dataJudulVideo = lstStrJudulVideo;
        isContentHTML = isHTML;
        dataDua = lstDua;
        isDua = isDuaText;
    }
    
    public LazyAdapter(Fragment a, List<String> d, List<String> lstStrJudulVideo, List<String> lstDua, boolean isHTML, boolean isDuaText) {
    	fragment = a; 
        data=d;
        dataJudulVideo = lstStrJudulVideo;
        isContentHTML = isHTML;
        dataDua = lstDua;
        isDua = isDuaText;
        isFragment = true;
    }
   
    public int getCount() {
        return data.size();
    }

    /**
     * getItem and getItemId both return the position itself rather than the string at that
     * position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    public View getView(int position, View convertView, ViewGroup parent) {
        MyItemView itemView; 
        if(convertView == null){
        	// A Fragment-backed adapter takes its context from the fragment's view, so that view
        	// must exist when the first cell is built.
        	if(isFragment)
        		itemView = new MyItemView(fragment.getView().getContext(), dataJudulVideo, dataDua, isContentHTML, isDua);
        	else
        		itemView = new MyItemView(activity, dataJudulVideo, dataDua, isContentHTML, isDua);
        }
        else
        	itemView = (MyItemView)convertView;
        
        // The position is set on every call, because a recycled view may still carry an earlier
        // row's position.
        itemView.setPosition(position);
        ImageLoader.getInstance().displayImage(data.get(position), itemView);
        
        return itemView;
    }
}
