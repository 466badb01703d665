/*
 * Shows point-of-interest search results as a plain list, one name per row with the same search
 * icon on each. getView inflates item_search only when no recycled row is given, and keeps its two
 * child views in a ViewHolder stored as the row's tag.
 */
package com.jalvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvano.model.POISearchList;
import com.example.jalvano.R;

import java.util.List;

public class POISearchAdapter extends BaseAdapter{
	
	private Context context;
	private List<POISearchList> PoiSearch;
	private LayoutInflater inflater;
	
	public POISearchAdapter(Context context, List<POISearchList> PoiSearch) {
		super();
		this.context = context;
		this.PoiSearch = PoiSearch;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return PoiSearch.size();
	}

	@Override
	public POISearchList getItem(int position) {
		return PoiSearch.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_search, null);
			ViewHolder holder = new ViewHolder();
			holder.PoiName = (TextView) convertView.findViewById(R.id.item_search_name);
			holder.SearchImg = (ImageView) convertView.findViewById(R.id.item_search_img);
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The list passed to the constructor is read directly. After the caller changes it,
		// notifyDataSetChanged is needed before the rows match it again.
		POISearchList PoiSearchs = PoiSearch.get(position);
		holder.PoiName.setText(PoiSearchs.getName());
		holder.SearchImg.setImageResource(R.drawable.navibar_search_icon_search);
		
		return convertView;
	}

	
	class ViewHolder{
		TextView PoiName;
		ImageView SearchImg;
	}
}
