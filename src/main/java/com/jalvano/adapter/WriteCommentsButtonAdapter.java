/*
 * Shows quick-comment choices as buttons and records which ones are picked in the static selected
 * array, indexed by list position. The constructor resets that array to all false, one slot per
 * BaseComments. Each button's click passes its current flag to ButtonSelect.btnSelect and stores
 * the returned value back.
 */
package com.jalvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalvano.model.BaseComments;
import com.jalvano.tools.ButtonSelect;
import com.example.jalvano.R;

import java.util.List;

public class WriteCommentsButtonAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The array is static, so it is shared by all instances and readable from other classes; each
	 * new adapter with a non-null list replaces it, while a null list leaves the previous array in
	 * place.
	 */
	public static Boolean[] selected;
	private List<BaseComments> btnText;
	private LayoutInflater inflater;

	public WriteCommentsButtonAdapter(Context context, List<BaseComments> btnText) {
		this.context = context;
		this.btnText = btnText;
		inflater = LayoutInflater.from(context);
		if(btnText!=null){
			// Elements of a Boolean array start as null, so the loop must set each slot to false
			// before a click unboxes it.
			selected = new Boolean[btnText.size()];
			for (int i = 0; i < btnText.size(); i++) {
				selected[i] = false;
			}
		}
		
	}

	@Override
	public int getCount() {
		return btnText.size();
	}

	@Override
	public Object getItem(int position) {
		return btnText.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_write_comments_button,
					null);
		}
		// The button is looked up on every call, and its listener is rebound so that a recycled
		// button toggles the slot of its current position.
		final Button btn = (Button) convertView.findViewById(R.id.btn_write_comment);

		if (btn != null) {
			String text = btnText.get(position).getRapidContent();
			btn.setText(text);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selected[position] = ButtonSelect.btnSelect(btn,
							selected[position]);
				}
			});

		}

		return convertView;
	}

}
