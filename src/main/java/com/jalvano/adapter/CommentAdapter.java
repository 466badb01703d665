/*
 * Binds a list of station comments to list rows, one comment per row. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag. It URL-decodes the body, author name and
 * quick-comment text as UTF-8, and fills a nested GridView with one cell per comma-separated quick
 * comment.
 */
package com.jalvano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvano.controls.CircleImageView;
import com.jalvano.model.StationDetailsDataBean.Comment;
import com.example.jalvano.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter{
	
	List<Comment> list;
	Context context;
	LayoutInflater inflater;
	
	public CommentAdapter(Context context,List<Comment> list){
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Comment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			// Passing the parent with attachToRoot false lets the row take layout params from the
			// list without being added to it, since the list adds the row itself.
			convertView = inflater.inflate(R.layout.station_comment_layout, parent, false);
			vh.cir = (CircleImageView)convertView.findViewById(R.id.station_comment_avatar);
			vh.tvUserName = (TextView) convertView.findViewById(R.id.station_comment_name);
			vh.tvCommentBody = (TextView)convertView.findViewById(R.id.station_comment_body);
			vh.tvDate = (TextView)convertView.findViewById(R.id.station_comment_date);
			vh.gdview = (GridView) convertView.findViewById(R.id.gd_station_kuaijiepinglun);
			// The tag keeps the found child views, so a recycled row skips the findViewById
			// lookups below.
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		Comment comment = getItem(position);
		try {
			vh.tvCommentBody.setText(decode(comment.getcComment())); 
			vh.tvDate.setText(comment.getcDate());
			vh.tvUserName.setText(decode(comment.getUserName()));
			if(!TextUtils.isEmpty(comment.getRapidComment())){
				String s = decode(comment.getRapidComment());
				// Splitting happens after decoding, so an encoded comma also separates cells. For
				// "fast,clean", two maps are built and the grid shows two cells. String.split
				// drops trailing empty pieces, so "a,b," also gives two cells.
				String[] stringSplit = s.split(",");
				List<Map<String, String>> listSubRapidComment = new ArrayList<Map<String, String>>();
				for(int i =0 ;i< stringSplit.length;i++){
					Map<String, String> map = new HashMap<String, String>();
					map.put("rapidComment", stringSplit[i]);
					listSubRapidComment.add(map);
				}
				SimpleAdapter adapter = new SimpleAdapter(context, listSubRapidComment, R.layout.subrapid_comment_sublayout,
						new String[] {"rapidComment" }, new int[] { R.id.tv_subrapid_coment });
				vh.gdview.setAdapter(adapter);
			}else{
				// Clearing the adapter stops a recycled row from showing the previous comment's
				// quick-comment cells.
				vh.gdview.setAdapter(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	//解码失败的文字原样显示，不影响本行其他内容
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// URLDecoder throws IllegalArgumentException on a malformed percent sequence and
			// NullPointerException on null. Both land here, so the raw value, or null, is shown
			// and the other fields of the row are still set.
			return s;
		}
	}

	private class ViewHolder{
		CircleImageView cir;
		TextView tvUserName;
		TextView tvCommentBody;
		TextView tvDate;
		GridView gdview;
	}
}
