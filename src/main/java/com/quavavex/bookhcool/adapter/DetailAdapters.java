/*
 * Feeds a detail-screen list view from MainListInfo rows, drawing each row as one of three kinds:
 * an image row, a counts row with like, collect and comment totals, or a comment row.
 * getItemViewType and getView test the same fields in the same order. That way a recycled view
 * always carries the holder class its branch expects. Each kind keeps its looked-up child views in
 * a small holder stored as the view's tag.
 */
package com.quavavex.bookhcool.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.DiscussInfo;
import com.quavavex.bookhcool.model.MainListInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.view.CircleImageView;

import java.util.List;

public class DetailAdapters extends BaseAdapter {
	/**
	 * Backing rows, held by reference rather than copied, so the owner's edits show after
	 * notifyDataSetChanged.
	 */
	public List<MainListInfo> mList;
	Context context;
	public DetailAdapters(Context context,List<MainListInfo> mList){
		this.context = context;
		this.mList = mList;
	}
	@Override
	public int getCount() {
		 return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	@Override
	public int getItemViewType(int position) {
		// Row kind is 0 when the image path list has at least one entry, 1 when the collect count
		// is a non-empty string, and 2 otherwise. For example, a row with no images and collect
		// count "12" is kind 1. The collect count must be non-null, since equals is called on it.
		MainListInfo mainListInfo = (MainListInfo) getItem(position);
		if (mainListInfo.getImgPath()!=null&&mainListInfo.getImgPath().size()>0) {
			return 0;
		} else if (!mainListInfo.getCount_collect().equals("")) {
			return 1;
		} else {
			return 2;
		}
	}
	@Override
	public int getViewTypeCount() {
		// Must equal the number of kinds getItemViewType returns (0 to 2), or the list view's
		// recycling pools will not line up.
		return 3;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		MainListInfo mainListInfo = (MainListInfo) getItem(position);
		// Same first test as getItemViewType, so this branch only gets back views that were built
		// with an ImgHolder tag.
		if (mainListInfo.getImgPath()!=null&&mainListInfo.getImgPath().size()>0) {
			ImgHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.one_fragment_detail_img_layout, null);
				holder = new ImgHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.detail_img);
				convertView.setTag(holder);
			} else {
				holder = (ImgHolder) convertView.getTag();
			}
			// The URL is taken from this row's own path list at the row's list position, so that
			// list needs at least position + 1 entries.
			ImageViewUtils.setImagefromUrlLoader(mainListInfo.getImgPath().get(position), holder.image);
		} else {
			if (!mainListInfo.getCount_collect().equals("")) {
				DisHolder disHolder;
				if (view==null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.detail_discuss_layout, null);
					disHolder = new DisHolder();
					disHolder.tv_like = (TextView) convertView.findViewById(R.id.tv_detail_auther_zan);
					disHolder.tv_collect=(TextView) convertView .findViewById(R.id.tv_detail_auther_collect);
					disHolder.tv_dis=(TextView) convertView.findViewById(R.id.tv_detail_auther_discuss);
					convertView.setTag(disHolder);
				}else {
					disHolder = (DisHolder) convertView.getTag();
				}
				disHolder.tv_like.setText(mainListInfo.getCount_like());
				disHolder.tv_collect.setText(mainListInfo.getCount_collect());
				disHolder.tv_dis.setText(mainListInfo.getCount_comment());
			} else if(mainListInfo.getComments()!=null&&mainListInfo.getComments().size()>0) {
				DisItemHolder disItemHolder;
				if (view==null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.one_fragment_detail_dis_layout, null);
					disItemHolder = new DisItemHolder();
					disItemHolder.head = (CircleImageView) convertView.findViewById(R.id.detail_dis_img_head);
					disItemHolder.tv_item_content = (TextView) convertView
							.findViewById(R.id.detail_dis_tv_name_and_content);
					disItemHolder.tv_item_time = (TextView) convertView
							.findViewById(R.id.detail_dis_tv_name_and_time);
					disItemHolder.tv_item_like = (TextView) convertView
							.findViewById(R.id.tv_detail_auther_zan_item_zan);
					disItemHolder.tv_item_dis = (TextView) convertView
							.findViewById(R.id.tv_detail_auther_discuss_item_dis);
					convertView.setTag(disItemHolder);
				}else {
					disItemHolder = (DisItemHolder) convertView.getTag();
				}
				ImageViewUtils.setImagefromUrl(context,
						mainListInfo.getComments().get(position).getFace(),
						disItemHolder.head);
				// The username is wrapped in a blue font tag and parsed as HTML together with the
				// content, so any markup in either text is interpreted too.
				disItemHolder.tv_item_content.setText(Html
						.fromHtml("<font color=\"#3498db\">"
								+ mainListInfo.getComments().get(position)
										.getUsername() + ": </font>"
								+ mainListInfo.getComments().get(position)
										.getContent()));
			}
		}
		return convertView;
	}

	/**
	 * Holders only save repeated findViewById calls; each is set as the tag of the view it was
	 * filled from.
	 */
	private static class ImgHolder {
		private ImageView image;
	}
	private static class DisHolder {
		private TextView tv_like;
		private TextView tv_collect;
		private TextView tv_dis;
		private Button btn_like;
		private Button btn_share;
		private Button btn_collect;
		private Button btn_dis;
	}
	/**
	 * 评论item的缓存工具类
	 * 
	 */
	private static class DisItemHolder {
		private CircleImageView head;
		private TextView tv_item_content;
		private TextView tv_item_time;
		private TextView tv_item_like;
		private TextView tv_item_dis;
		private Button btn_item_like;
		private Button btn_item_dis;
	}
}
