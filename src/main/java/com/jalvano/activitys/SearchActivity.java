/*
 * Lets the user pick a place name in the city passed in the "loccity" extra. The name comes either
 * from Baidu keyword suggestions or from a comma-separated search history kept in
 * SharedPreferences "searchkey" under "record". Three ListViews share the screen and only one is
 * visible at a time: history when saved entries exist, an empty list with a placeholder footer
 * when none do, and suggestions once the user types. Typing sends an asynchronous request, and
 * onGetSuggestionResult refills searchlist, which the suggestion adapter reads. Picking an entry
 * returns it in the "city" extra and finishes; picking a suggestion first appends it to the stored
 * history.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jalvano.adapter.POISearchAdapter;
import com.jalvano.model.POISearchList;
import com.example.jalvano.R;

import java.util.ArrayList;
import java.util.List;

//搜索自动提示页面
public class SearchActivity extends Activity implements OnGetSuggestionResultListener{
	
	private TextView cancel;//取消键
	
	private TextView clear;
	/**
	 * Filled only by onGetSuggestionResult; the suggestion adapter is built over this same list,
	 * so clearing and refilling it changes what that adapter shows.
	 */
	List<POISearchList> searchlist = new ArrayList<POISearchList>();//搜索后的自动提示发布点列表
	List<POISearchList> recordlist = new ArrayList<POISearchList>();//存在集合里的搜索列表
	/**
	 * Never filled, so the adapter over it shows no rows and only its footer view appears.
	 */
	List<POISearchList> nolist = new ArrayList<POISearchList>();//无数据时的清空缓存。
	private ListView searchlv;//搜索列表的listview
	private ListView recordlv;//搜索列表记录
	private ListView searchnolv;//无数据时的listview
	//搜索输入框
	private EditText keyWordsView = null;
	private POISearchAdapter sugAdapter = null;
	private POISearchAdapter recordAdapter = null;
	private POISearchAdapter noAdapter = null;
	private View clearView;
	private TextView clearText;
	private View clearnullView;
	
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Stays 0 and is passed to setResult for both kinds of pick.
	 */
	private int resultCode=0;//返回码
	
	private String cityname;//定位的当前城市
	private Context context;
	 
	 
	 private String getPreferences;//存在本地的历史记录
	 private StringBuilder getPreferencesSb;//xml中读取的字串
	 private StringBuilder setPreferencesSb;//xml中保存的字串
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		//接收定位的当前城市
		Intent intent = getIntent();
		cityname = intent.getStringExtra("loccity");
		//没有城市时不初始化搜索
		if(cityname != null && !cityname.isEmpty()){
			Log.i("ssss", cityname);
			
			//初始化请求
			mSuggestionSearch = SuggestionSearch.newInstance();
			//检索监听器
			mSuggestionSearch.setOnGetSuggestionResultListener(this);
			//控件初始化
			keyWordsView = (EditText)findViewById(R.id.searchkey);
			recordlv = (ListView)findViewById(R.id.search_record_listView);
			searchlv = (ListView)findViewById(R.id.search_listView);
			searchnolv = (ListView)findViewById(R.id.search_no_listView);
			cancel = (TextView)findViewById(R.id.search_tv1);
			clearView=getLayoutInflater().inflate(R.layout.item_search_clear, null);
			clearText = (TextView)clearView.findViewById(R.id.item_search_clear);
			clearnullView=getLayoutInflater().inflate(R.layout.item_search_clear_null, null);
			
			//获取Preferences
			  SharedPreferences prefs = getSharedPreferences("searchkey",
			          Context.MODE_PRIVATE);
			  getPreferences = prefs.getString("record", "");//匹配Key String存在record里。
			  
			  Log.i("SEA", getPreferences);
			  // A non-empty history is split on commas in stored order, so "Park,Mall" gives the
			  // rows Park then Mall, with the clear footer after them.
			  if(!getPreferences.isEmpty()){
				  //从本地读取搜索历史
				  String[] m = getPreferences.split(",");
				  Log.i("SEA", "分割之后"+m.toString());
				  for(int i=0;i<m.length;i++){
					  recordlist.add(new POISearchList(m[i]));
				  }
				  Log.i("SEA", "存在集合里"+recordlist);
				  searchlv.setVisibility(View.GONE);
				  recordlv.setVisibility(View.VISIBLE);
				  searchnolv.setVisibility(View.GONE);
				  recordAdapter = new POISearchAdapter(SearchActivity.this, recordlist);
				  // The footer is added before setAdapter, which older Android versions require;
				  // it becomes the last row, which the record click listener treats as the clear
				  // action.
				  recordlv.addFooterView(clearView);
				  recordlv.setAdapter(recordAdapter);
			  }else{//如果缓存里为空
				  searchnolv.setVisibility(View.VISIBLE);
				  searchlv.setVisibility(View.GONE);
				  recordlv.setVisibility(View.GONE);
				  noAdapter = new POISearchAdapter(SearchActivity.this, nolist);
				  searchnolv.addFooterView(clearnullView);
				  searchnolv.setAdapter(noAdapter);
				  
			  }

			//EditText改变的字符串
			keyWordsView.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence cs, int start, int before,
								int count) {
							//当输入框内的字符大于0时，得到自动提示列表
							if (cs.length() > 0) {
								// Once text is entered the suggestion list is shown; deleting all
								// text leaves it as it is, because the zero-length case does
								// nothing.
								searchlv.setVisibility(View.VISIBLE);
								recordlv.setVisibility(View.GONE);
								searchnolv.setVisibility(View.GONE);
								// 为模糊搜索
								mSuggestionSearch
										.requestSuggestion((new SuggestionSearchOption())
												.keyword(cs.toString()).city(cityname));
								
								// The request above is asynchronous, so this adapter first shows
								// the previous results until onGetSuggestionResult refills
								// searchlist and notifies it.
								sugAdapter = new POISearchAdapter(
										SearchActivity.this, searchlist);
								searchlv.setAdapter(sugAdapter);
							} 
						}
		
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
			
			//给ListView设置点击事件
			searchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// sugAdapter is backed by searchlist, so position matches the
							// suggestion row the user tapped.
							String SearchName = sugAdapter.getItem(position).getName();
							  SharedPreferences prefs = getSharedPreferences("searchkey",
								          Context.MODE_PRIVATE);
							  // The history read in onCreate, or emptied by the clear dialog, is
							  // extended: "" plus Mall stores "Mall", while "Park" plus Mall
							  // stores "Park,Mall". A repeated name is appended again, and a name
							  // that contains a comma comes back as separate rows on the next
							  // load.
							  getPreferencesSb = new StringBuilder(getPreferences);//保存读到的存在本地得字串(赋值到新的字串)
							  //当没有数据时,此时应该是第一次搜索
							  if(getPreferencesSb.length()==0){
								  setPreferencesSb = getPreferencesSb.append(SearchName);//然后再保存本地
								  Log.i("SEA", setPreferencesSb.toString()+"--------1");
							  }else{//搜索多次后搜索信息里含有","
								  setPreferencesSb = getPreferencesSb.append(","+SearchName);//然后再保存本地
								  Log.i("SEA", setPreferencesSb.toString()+"---------2");
							  }
							  SharedPreferences preferences = getSharedPreferences("searchkey",
								          Context.MODE_PRIVATE);
								      SharedPreferences.Editor editor = preferences.edit();
								      editor.putString("record",setPreferencesSb.toString());
								      // commit writes synchronously before the activity finishes,
								      // so the next launch reads the new history.
								      editor.commit();
							
							Intent mIntent = new Intent();
					        mIntent.putExtra("city",SearchName);//返回
					        setResult(resultCode, mIntent);//返回参数后finish此界面
							SearchActivity.this.finish();
						}
					});
			
			//搜索记录list添加点击事件
			recordlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// ListView counts footer views, so the last position is the clear footer added
					// in onCreate rather than a history row.
					if(position==recordlv.getCount()-1){//当点击最后一个的时候
						//弹出提示框,确定是否清空缓存
						showClearDialog();
					}else{
						String SearchName = recordAdapter.getItem(position).getName();
						Intent mIntent = new Intent();
				        mIntent.putExtra("city",SearchName);//返回
				        setResult(resultCode, mIntent);//返回参数后finish此界面
						SearchActivity.this.finish();
					}
				}
			});
			//取消键关闭页面
			cancel.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					SearchActivity.this.finish();
				}
			});
			
		}
		
		
		
		
	}
	

	//搜索返回的数据监听
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result or suggestion list leaves the previous suggestions on screen.
		if(res==null||res.getAllSuggestions()==null){
			return;
		}else{
			searchlist.clear();
			for(SuggestionResult.SuggestionInfo info:res.getAllSuggestions()){
				// Entries without a key are skipped, so there can be fewer rows than suggestions.
				if(info.key != null){
					searchlist.add(new POISearchList(info.key));
				}
				sugAdapter.notifyDataSetChanged();
			}
		}
	}
	
	//提示对话框事件
	private void showClearDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定清空搜索历史么？");
		// The button labelled confirm is registered as the negative button and does the clearing;
		// the one labelled cancel is the positive button and only dismisses.
		builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences preferences = getSharedPreferences("searchkey",
				          Context.MODE_PRIVATE);
			      SharedPreferences.Editor editor = preferences.edit();
			      editor.putString("record","");
			      editor.commit();
			      // Resetting the field makes a later pick in this session start a new history
			      // instead of appending to the cleared one.
			      getPreferences = "";
			      dialog.dismiss();
			      //转变为无数据时，只有未空提示
			      searchnolv.setVisibility(View.VISIBLE);
				  searchlv.setVisibility(View.GONE);
				  recordlv.setVisibility(View.GONE);
				  noAdapter = new POISearchAdapter(SearchActivity.this, nolist);
				  searchnolv.addFooterView(clearnullView);
				  searchnolv.setAdapter(noAdapter);
			}
		});
		
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}
	
	//页面关闭时释放检索
	@Override
	protected void onDestroy() {
		// mSuggestionSearch stays null when no city was passed, because onCreate then skips all
		// setup.
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		super.onDestroy();
	}

}
