/*
 * Shows one row per WordListInfo: the word text, a star, and one TextView for each PointItem
 * parsed from the word's simple field. The star is drawn as selected when WordRecordDataBase holds
 * a kind-1 record for the word's id. Tapping it checks the database again and calls judgeDB if no
 * record exists or deleWordRecord if one does. The icon changes only when that call returns true.
 */
package com.pelsato.enhance.gre3k.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.PointItem;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.https.JsonObjectUtils;
import com.pelsato.enhance.gre3k.myview.MxgsaTagHandler;
import com.pelsato.enhance.gre3k.util.BaseActivity;

import java.util.ArrayList;

public class UnitScoopAdapter extends BaseAdapter {
	ArrayList<WordListInfo> words_lists;
	Context context;
	LayoutInflater inflater;
	boolean b_collect = false;

	public UnitScoopAdapter(Context context, ArrayList<WordListInfo> words_lists) {
		this.context = context;
		this.words_lists = words_lists;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return words_lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the WordListInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent)

	{
		// Inflating fresh each time means the PointItem TextViews added to linear below never pile
		// up on a reused row.
		convertView = inflater.inflate(R.layout.unit_scoop_list_item, null);
		TextView tv_word = (TextView) convertView
				.findViewById(R.id.tv_unitscoop_item_word);
		ImageView iv_collect = (ImageView) convertView
				.findViewById(R.id.iv_unitscoop_item_collect);
		LinearLayout linear = (LinearLayout) convertView
				.findViewById(R.id.ll_unitscoop_item);

		// This database query runs on every draw of the row. When it finds no record, the star
		// keeps the layout's default image.
		ArrayList<WordRecordEntity> wordRecordList = WordRecordDataBase
				.getInstance(context).getWordRecordEntity(1,
						words_lists.get(position).getId());
		if (wordRecordList.size() != 0) {
			iv_collect.setImageResource(R.drawable.icon_star_select);
		}
		tv_word.setText(words_lists.get(position).getContent());
		// The simple field is parsed again for the loop bound and for each field read. Each
		// TextView shows the father label followed by fatherContent rendered from HTML with
		// MxgsaTagHandler.
		for (int i = 0; i < JsonObjectUtils.getMyObject(
				words_lists.get(position).getSimple()).size(); i++) {
			TextView text = new TextView(context);

			// 装入father内容属性
			text
					.setText(((PointItem) JsonObjectUtils
							.getMyObject(words_lists.get(position).getSimple())
							.get(i)).getFather()
							+ Html
									.fromHtml(
											((PointItem) JsonObjectUtils
													.getMyObject(
															words_lists
																	.get(
																			position)
																	.getSimple())
													.get(i)).getFatherContent(),
											null, new MxgsaTagHandler(context)));

			// 根据白天或夜间状态设置文字颜色
			if (BaseActivity.isScreenNight(context)) {
				text.setTextColor(context.getResources().getColor(
						R.color.night_tv_black1));
			} else {
				text.setTextColor(context.getResources()
						.getColor(R.color.tv_black));
			}
			// 设置text的行间距
			text.setLineSpacing(3, 1.3f);

			// 把text加入layout中
			linear.addView(text);

		}
		iv_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is read from the database at click time, so the toggle follows the
				// stored record rather than the icon drawn earlier.
				if (WordRecordDataBase.getInstance(context)
						.getWordRecordEntity(1,
								words_lists.get(position).getId()).size() == 0) {
					boolean result = WordRecordDataBase.getInstance(context)
							.judgeDB(1, words_lists.get(position).getId());
					// If the write returns false, the icon is left unchanged.
					if (result) {
						((ImageView) v)
								.setImageResource(R.drawable.icon_star_select);
					}
				} else {
					boolean result = WordRecordDataBase.getInstance(context)
							.deleWordRecord(1, words_lists.get(position).getId());
					if (result) {
						((ImageView) v)
								.setImageResource(R.drawable.icon_star);
					}
				}
			}
		});

		return convertView;
	}
}
