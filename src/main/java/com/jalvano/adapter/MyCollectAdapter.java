/*
 * Shows the user's saved charging stations as list rows and lets each one be opened or removed.
 * getView binds a ChargingPile to a recycled row: decoded station and operator names, fast and
 * slow pile totals, opening hours, an operator logo built from an encoded string, and free-pile
 * counts shown according to the item's flag. The info button opens StationInfoActivity with the
 * station id. The delete button asks for confirmation and sends the delete request with the item's
 * ulId. On a confirmed success it removes the item from the list given to the constructor and
 * refreshes the rows.
 */
package com.jalvano.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.activitys.StationInfoActivity;
import com.jalvano.bizc.DeleteCollectPilebiz;
import com.jalvano.model.ChargingPile;
import com.jalvano.model.ReturnData;
import com.jalvano.model.User;
import com.jalvano.tools.Base64Bitmap;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.RequestQueue;
import com.yolanda.nohttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/*
 * 我的收藏
 */
public class MyCollectAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The caller's list is held by reference, not copied, so a removal after a delete also changes
	 * the caller's list.
	 */
	private List<ChargingPile> pile;
	private LayoutInflater inflater;
	private RequestQueue requestQueue;
	private User user = User.getInstance();
	private int flag = 0;
	
	
	
	
	public MyCollectAdapter(Context context, List<ChargingPile> pile) {
		super();
		this.context = context;
		this.pile = pile;
		this.inflater = LayoutInflater.from(context);
	}



	@Override
	public int getCount() {
		return pile.size();
	}

	@Override
	public Object getItem(int position) {
		return pile.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// With a null root, the layout parameters on the root of item_my_collect are not
			// applied, and the list gives the row default params instead.
			convertView = inflater.inflate(R.layout.item_my_collect, null);
			ViewHolder holder = new ViewHolder();
			holder.pileName = (TextView) convertView.findViewById(R.id.tv_me_pile_name);
			holder.fastPileNum = (TextView) convertView.findViewById(R.id.tv_me_fast_charging_pile);
			holder.shopHoursStart = (TextView) convertView.findViewById(R.id.tv_me_shop_hours_start);
			holder.shopHoursEnd = (TextView) convertView.findViewById(R.id.tv_me_shop_hours_end);
			holder.pileCompany = (TextView) convertView.findViewById(R.id.tv_me_company_name);
			holder.pileStatus = (TextView) convertView.findViewById(R.id.tv_me_charging_pile_status);
			holder.freeFastPile = (TextView) convertView.findViewById(R.id.tv_me_free_fast_charging_pile);
			holder.freeSlowPile = (TextView) convertView.findViewById(R.id.tv_me_free_slow_charging_pile_num);
			holder.showFastWord = (TextView) convertView.findViewById(R.id.tv_me_show_fast_word);
			holder.showSlowWord = (TextView) convertView.findViewById(R.id.tv_me_show_slow_word);
			holder.delete =  (RelativeLayout) convertView.findViewById(R.id.imag_my_collect_delete);
			holder.freestatus = (ImageView) convertView.findViewById(R.id.img_free_status);
			holder.info = (ImageView) convertView.findViewById(R.id.img_me_collect_info);
			holder.companyImg = (ImageView) convertView.findViewById(R.id.img_me_company_icon);
			convertView.setTag(holder);
		}
		
		// Read back for both fresh and recycled rows, since the holder was stored in the tag when
		// the row was inflated.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		final ChargingPile pile = this.pile.get(position);
		try {
			holder.pileName.setText(URLDecoder.decode(pile.getStationName(), "UTF-8"));
			holder.pileCompany.setText(URLDecoder.decode(pile.getOrgNameExt(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For example, 3 fast and 5 slow piles give a label with 3 and 5 placed between the fixed
		// words.
		holder.fastPileNum.setText("快充 " + pile.getStakeFastExt() + " 个,"+ "慢充 "+ pile.getStakeSlowExt() + " 个");
		
		holder.shopHoursStart.setText(pile.getOpenTimeS());
		holder.shopHoursEnd.setText(pile.getOpenTimeE());
		
		String s = pile.getOrgImg();
	    // Base64Bitmap turns the stored image string into the logo bitmap on every bind, on the UI
	    // thread.
	    Bitmap bit = Base64Bitmap.stringtoBitmap(s);
	    holder.companyImg.setImageBitmap(bit);
		
		//设置桩的空闲节点和状态节点,0表示无，1表示有
		if(pile != null && pile.getFlag().equals("1")){
			// Flag "1" means free piles exist, so the free counts, their unit words and the free
			// icon are shown.
			holder.pileStatus.setText("空闲");
			holder.freeFastPile.setText(pile.getStakeFastFreeExt());
			holder.freeSlowPile.setText(pile.getStakeSlowFreeExt());
			holder.showFastWord.setText("个快桩");
			holder.showSlowWord.setText("个慢桩");
			holder.freestatus.setBackgroundResource(R.drawable.collect_pile_free);
		}else if(pile != null && pile.getFlag().equals("0")){
			holder.pileStatus.setText("暂无空闲");
			holder.freestatus.setBackgroundResource(R.drawable.collect_pile_nofree);
			holder.freeFastPile.setText("");
			holder.freeSlowPile.setText("");
			holder.showFastWord.setText("");
			holder.showSlowWord.setText("");
		}
		// Listeners are set again on every bind and capture this position's pile, so a recycled
		// row acts on the item it now shows.
		holder.info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(context, StationInfoActivity.class);
				i.putExtra("stationId", pile.getStationId());
				context.startActivity(i);
			}
		});
	
		holder.delete.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {			
				// The request is only sent when the user confirms. The negative button does
				// nothing beyond the dialog closing itself.
				new AlertDialog.Builder(context) .setTitle("") .setMessage("确定要删除此收藏吗")			
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
				@Override			
				public void onClick(DialogInterface dialog, int which) {		
				    DeleteCollectPilebiz del = new DeleteCollectPilebiz();
					    del.deleteCollectPile(pile.getUlId(), new OnResponseListener<JSONObject>() {
						
						@Override
						public void onStart(int what) {
							Log.i("request", "start");
						}
							
						@Override	
						public void onSucceed(int what,
								Response<JSONObject> response) {
							
							// The reply is turned back into a string and parsed into ReturnData. A
							// null or empty reply, or one that fails to parse, gets the
							// server-failure toast.
							JSONObject result = response.get();
							if (result != null && !result.isEmpty()) {
								String sResult = result.toString();
								if (sResult != null && !sResult.isEmpty()) {
									ReturnData RET = BeanTools.getModelByJson(sResult,ReturnData.class);
									if (RET == null) {
										Toast.makeText(context,	"服务器访问失败，请稍后重试",	Toast.LENGTH_SHORT).show();
									} else {
										// A retCode of "1" is treated as failure. Any other code
										// goes on to check retData.
										if (RET.getRetCode().equals("1")) {
											Toast.makeText(context,"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
										} else {
											if(RET.getRetData() == null){
												Toast.makeText(context,"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
											}else{
												// Only a retData of exactly "true" removes the item.
												// Removal uses the captured object rather than the
												// position, so it still finds the item if rows
												// shifted while the dialog was open.
												if(RET.getRetData().equals("true")){
													MyCollectAdapter.this.pile.remove(pile);
													notifyDataSetChanged();
													Toast.makeText(context,"取消收藏成功",Toast.LENGTH_SHORT).show();
												}else{
													Toast.makeText(context,"取消收藏失败",	Toast.LENGTH_SHORT).show();
												}
												
												}
										}
									}
			
								} else {
								Toast.makeText(context,"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
								}
								} else {
								Toast.makeText(context,"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
								}
								}
								
								@Override
								public void onFailed(int what, String url,Object tag, Exception exception, int responseCode,long networkMillis) {
								// Covers failure at the network level, separate from the toasts
								// above for replies the server did send.
								Toast.makeText(context, "网络连接失败，请检查您的网络",
								Toast.LENGTH_SHORT).show();
	
								}
								
								@Override
								public void onFinish(int what) {
	
								}
							});
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {			
						@Override			
						public void onClick(DialogInterface dialog, int which) {			

									}
								}).show();
	
			}
		});
		return convertView;
		}
	
	/**
	 * Holds the child views looked up once per inflated row and reused on every later bind of that
	 * row.
	 */
	class ViewHolder{
		TextView pileName;
		TextView pileCompany;
		ImageView companyImg;
		TextView pileStatus;
		TextView fastPileNum;
		TextView showFastWord;
		TextView slowPileNum;
		TextView showSlowWord;
		TextView freeFastPile;
		TextView freeSlowPile;
		TextView shopHoursStart;
		TextView shopHoursEnd;
		RelativeLayout delete;
		ImageView freestatus;
		ImageView info;
	}
}
