/*
 * Joins several adapters into one scrolling list, with a header row taken from a string
 * ArrayAdapter before each one. Each lookup walks the sections in order and subtracts each
 * section's size (its rows plus one header) until the position falls inside one. View types are
 * numbered so headers use 0 and each section gets its own range after that.
 */
package belviza.devlop.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

// A list of sections: one header row with the section's title, then that section's rows.
public class SeparatedListAdapter extends BaseAdapter {

	private final ArrayAdapter<String> headers;
	private final List<Adapter> sections = new ArrayList<Adapter>();
	private static final int TYPE_SECTION_HEADER = 0;

	public SeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
	}

	/**
	 * Headers and sections grow together, so header s titles section s. Add every section before a
	 * list gets this adapter, because ListView reads getViewTypeCount only when the adapter is
	 * set.
	 */
	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.add(adapter);
	}

	public Object getItem(int position) {
		for (int s = 0; s < sections.size(); s++) {
			Adapter adapter = sections.get(s);
			int size = adapter.getCount() + 1;
			// the header, or a row of this section
			if (position == 0) return headers.getItem(s);
			// Example with sections of 2 and 3 rows: position 0 is header 0, and 1 and 2 are its
			// rows. Position 3 is header 1, and position 5 drops to 2 and returns row 1 of the
			// second section.
			if (position < size) return adapter.getItem(position - 1);
			position -= size;
		}
		return null;
	}

	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// one type for the headers, then the types of each section
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Section types start after the header's 0: with sections of 1 and 2 view types, the first
		// uses 1 and the second uses 2 and 3.
		int type = 1;
		for (Adapter adapter : sections) {
			int size = adapter.getCount() + 1;
			if (position == 0) return TYPE_SECTION_HEADER;
			if (position < size) return type + adapter.getItemViewType(position - 1);
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers are the only disabled rows, so tapping one does nothing.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (int s = 0; s < sections.size(); s++) {
			Adapter adapter = sections.get(s);
			int size = adapter.getCount() + 1;
			if (position == 0) return headers.getView(s, convertView, parent);
			if (position < size) return adapter.getView(position - 1, convertView, parent);
			position -= size;
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
}
