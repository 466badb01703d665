/*
 * Shows the charging piles of a station in a grid, one cell per ElectricPileBean. getView reuses
 * cells through a ViewHolder stored as the view tag. It maps the pile's type code to a slow or
 * fast charging label and its work-state code to an icon and status text, then shows the pile id.
 */
package com.jalvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvano.model.ElectricPileBean;
import com.example.jalvano.R;

import java.util.List;

public class PileGridViewAdapter extends BaseAdapter {
	List<ElectricPileBean> list;
	Context context;
	LayoutInflater inflater;

	public PileGridViewAdapter(List<ElectricPileBean> list, Context context) {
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
	public ElectricPileBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the list position, not the pile id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Passing the parent with attach set to false gives the cell grid layout params
			// without adding it; the GridView adds it itself.
			convertView = inflater.inflate(R.layout.pileinfogirdview_item,
					parent, false);
			vh.iv = (ImageView) convertView
					.findViewById(R.id.iv__pileinfogirdview_item_free);
			vh.tvFast = (TextView) convertView
					.findViewById(R.id.tv_pileinfogirdview_item_fast);
			vh.tvFree = (TextView) convertView
					.findViewById(R.id.tv_pileinfogirdview_item_free);
			vh.tvNumber = (TextView) convertView
					.findViewById(R.id.tv_pileinfogirdview_item_number);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ElectricPileBean bean=list.get(position);
		// stakeTypeExt "1" means slow charging and "2" fast charging; any other value shows the
		// unknown label, and a null value would throw at equals.
		if(bean.getStakeTypeExt().equals("1")){
			vh.tvFast.setText("慢充");
		}else if(bean.getStakeTypeExt().equals("2")){
			vh.tvFast.setText("快充");
		}else{
			vh.tvFast.setText("未知");
		}
		// Work type 0 is free, 1 is charging with the state of charge appended (a soc of "80"
		// gives "充电中80%"), 2 is reserved, 3 is faulty and 4 is offline. Any other code sets
		// neither icon nor text, so a recycled cell keeps those of the pile it showed before.
		if(bean.getStakeWorkType().equals("0")){
			vh.iv.setImageResource(R.drawable.station_pile_free);
			vh.tvFree.setText("空闲");
		}else if(bean.getStakeWorkType().equals("1")){
			vh.iv.setImageResource(R.drawable.station_pile_inuse);
			vh.tvFree.setText("充电中"+bean.getStakeSoc()+"%");
		}else if(bean.getStakeWorkType().equals("2")){
			vh.iv.setImageResource(R.drawable.station_pile_inuse);
			vh.tvFree.setText("被预约");
		}else if(bean.getStakeWorkType().equals("3")){
			vh.iv.setImageResource(R.drawable.station_pile_repair);
			vh.tvFree.setText("故障");
		}else if(bean.getStakeWorkType().equals("4")){
			vh.iv.setImageResource(R.drawable.station_pile_drop);
			vh.tvFree.setText("掉线");
		}
		vh.tvNumber.setText(bean.getStakeId());
		return convertView;
	}

	private class ViewHolder {
		public ImageView iv;
		public TextView tvFast;
		public TextView tvFree;
		public TextView tvNumber;
	}

}
