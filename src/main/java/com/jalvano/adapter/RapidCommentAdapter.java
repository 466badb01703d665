/*
 * Lists a station's quick comments, each shown as its URL-decoded text followed by its count in
 * brackets. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.jalvano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvano.model.StationDetailsDataBean;
import com.example.jalvano.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class RapidCommentAdapter extends BaseAdapter {

	List<StationDetailsDataBean.RapidMess> list;
	Context context;
	LayoutInflater inflater;

	public RapidCommentAdapter(List<StationDetailsDataBean.RapidMess> list,
			Context context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public StationDetailsDataBean.RapidMess getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.rapid_comment_sublayout,
					parent, false);
			vh.tvRapidCommentBody = (TextView) convertView
					.findViewById(R.id.tv_rapidComment_body);
			vh.tvRapidCommentCount = (TextView) convertView
					.findViewById(R.id.tv_rapidComment_count);
			// The background is set only when a row is inflated, because recycled rows keep it.
			convertView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// rapidContent is stored URL-encoded: plus signs become spaces and %XX sequences are read
		// as UTF-8 bytes. If decoding threw, the body would keep the text of the row last shown in
		// this view.
		try {
			vh.tvRapidCommentBody.setText(URLDecoder.decode(list.get(position).getRapidContent(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// An amount of 12 is shown as "(12)".
		vh.tvRapidCommentCount.setText("(" + list.get(position).getAmount()
				+ ")");

		return convertView;
	}

	private class ViewHolder {
		public TextView tvRapidCommentBody;
		public TextView tvRapidCommentCount;
	}

}
