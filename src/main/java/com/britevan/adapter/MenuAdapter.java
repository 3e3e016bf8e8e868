/*
 * Shows a sectioned menu list in an AdapterView. Each section added through addSection gives one
 * header row followed by one row per entry, in the insertion order the LinkedHashMap keeps.
 * getView, getItem and getItemViewType each map a flat position to a section the same way: they
 * walk the sections in order and subtract each section's size (entries plus one header) until the
 * position falls inside one. Header rows are drawn by the headers ArrayAdapter, whose index
 * matches the section count because addSection adds to both collections together. Header rows
 * report view type 0 and are disabled.
 */
package com.britevan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class MenuAdapter extends BaseAdapter {
	/**
	 * Keyed by header text; each value holds the labels of the rows shown under that header.
	 */
	public final Map<String, String[]> sections = new LinkedHashMap<String, String[]>();
	public final ArrayAdapter<String> headers;
	public final static int TYPE_SECTION_HEADER = 0;
	private Context ctx;
	public MenuAdapter(Context context) {
	    ctx=context;
	    // Header rows are inflated by this ArrayAdapter from list_menu_header, one item per
	    // addSection call.
	    headers = new ArrayAdapter<String>(context, R.layout.list_menu_header);
	}
 
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Counts the sections skipped so far, which is also the header's index in headers.
	    int sectionnum = 0;
	    for (Object section : this.sections.keySet()) {
	        String[] Menu=sections.get(section);
	    	int size = Menu.length + 1;
	        
	        // A position of 0 relative to the current section is its header. Take section A with 2
	        // entries and B with 3: for position 5, A's size is 3, so position becomes 2 and
	        // sectionnum becomes 1; in B, 2 is less than 4, so the row shows B's entry at index 1.
	        if (position == 0)
	        	return headers.getView(sectionnum, convertView, parent);
	        if (position < size){
	        	
	        	View view;
	        	
	            // A new row is inflated from list_menu and its two views are cached in a
	            // RecordHolder tag. A recycled view is reused as is, relying on that tag.
	            if (convertView == null){
	                view = LayoutInflater.from(ctx).inflate(R.layout.list_menu, null);
	                
	                RecordHolder holder = new RecordHolder();
	        		holder.txtTitle = (TextView)view.findViewById(R.id.menu_text);
	        		holder.imageItem = (ImageView)view.findViewById(R.id.menu_icono);
	        		
	        		view.setTag(holder);
	                
	            }else{
	            	view = convertView;
	    		    }
	            RecordHolder holder = (RecordHolder)view.getTag();
	            
	            // The icon is looked up by resource name and decoded on every bind, so each entry
	            // row gets the same image.
	            int idDrawable= ctx.getResources().getIdentifier("ic_launcher", "drawable", ctx.getPackageName());
        		Bitmap icono = BitmapFactory.decodeResource(ctx.getResources(),idDrawable);
        		holder.imageItem.setImageBitmap(icono);
	            
	            // position - 1 skips the header row of this section.
	            holder.txtTitle.setText(Menu[position - 1]);
	            return view;
	        }
	        position -= size;
	        sectionnum++;
	    }
	    // Reached only for a position at or beyond getCount().
	    return null;
	}
 
	public void addSection(String section, String[] Menu)
	{
	    headers.add(section);
	    sections.put(section, Menu);
	}
 
	@Override
	public int getCount()
	{
	    // Each section counts its entries plus one header; with no sections the count is 0.
	    int total = 0;
	    for (String[] Menu : this.sections.values())
	        total += Menu.length + 1;
	    return total;
	}
 
	@Override
	public Object getItem(int position){
	    for (Object section : this.sections.keySet())
	    {
	        String[] Menu=sections.get(section);
	    	int size = Menu.length + 1;
	 
	        if (position == 0) return section;
	        if (position < size) return Menu[position - 1];
	 
	        position -= size;
	    }
	    return null;
	}
 
	@Override
	public long getItemId(int position)
	{
	    return position;
	}
	
	@Override
	public int getViewTypeCount() {
	    // One type for headers plus one per entry row across all sections, matching
	    // getItemViewType. With A(2) and B(3) the total is 6: A's entries get types 1 and 2, and
	    // B's get 3, 4 and 5.
	    int total = 1;
	    for (String[] Menu : this.sections.values())
	        total += Menu.length;
	    return total;
	}
 
	@Override
	public int getItemViewType(int position){
	    int type = 1;
	    for (Object section : this.sections.keySet())
	    {
	        String[] Menu = sections.get(section);
	        int size = Menu.length + 1;
 
	        if (position == 0) return TYPE_SECTION_HEADER;
	        if (position < size) return type + position - 1;
 
	        position -= size;
	        type += Menu.length;
	    }
	    // Returned only for a position at or beyond getCount().
	    return -1;
	}	
	
	@Override
	public boolean isEnabled(int position) {
	    // Header rows return type 0 and so cannot be clicked.
	    return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}
		
	public boolean areAllItemsSelectable(){
		return false;
	}
 
	static class RecordHolder {
		TextView txtTitle;
		ImageView imageItem;

	}
}
