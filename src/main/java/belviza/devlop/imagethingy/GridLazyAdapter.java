/*
 * Fills a grid with one cell per string in the list. Each cell is a recycled GridItemView or a new
 * one. The adapter sets the cell's position and passes the string at that position and the cell to
 * the GridImageLoader instance for display.
 */
package belviza.devlop.imagethingy;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class GridLazyAdapter extends BaseAdapter {
	   
    private Activity activity;
    private Fragment fragment;
    private List<String> data;
    public GridImageLoader imageLoader; 
    boolean isFragment = false;
    
    public GridLazyAdapter(Activity a, List<String> d) {
        activity = a;
        data=d;
    }
    
    public GridLazyAdapter(Fragment a, List<String> d) {
    	fragment = a; 
        data=d;
        isFragment = true;
        }
   
    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemView itemView; 
        if(convertView == null){
        	// A Fragment-backed adapter reads its context from the fragment's view, so that view
        	// must exist before the first cell is built.
        	if(isFragment)
        		itemView = new GridItemView(fragment.getView().getContext());
        	else
        		itemView = new GridItemView(activity);
        }
        else
        	itemView = (GridItemView)convertView;
        
        itemView.setPosition(position);
    	GridImageLoader.getInstance().displayImage(data.get(position), itemView);
        
        return itemView;
    }
}
