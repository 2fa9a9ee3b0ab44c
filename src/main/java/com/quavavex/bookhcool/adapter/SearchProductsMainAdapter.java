/*
 * Binds each search-result post to a reused row view, showing author details, counts, an optional
 * image grid and an optional comment list, and wires the row's buttons and any shown list to click
 * handlers. Each handler fetches the item again with getItem(pos) when clicked, so it acts on
 * whatever item sits at that position at that moment. Like and collect clicks update the shown
 * count and the item's flags at once, then call GoLike or GoCollect. Those methods build a request
 * URL from the stored user id and send it through HttpCaller, with a callback that only reads the
 * reply.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.DetailActivity;
import com.quavavex.bookhcool.DiscussActivity;
import com.quavavex.bookhcool.ImageShowActivity;
import com.quavavex.bookhcool.OthersPersonInfoActivity;
import com.quavavex.bookhcool.PersonInfosActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.model.MainListInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.Serializable;

public class SearchProductsMainAdapter extends BaseListAdaper<MainListInfo> {

	/**
	 * Used to load images, read the stored user id, build intents and start activities, so it must
	 * be a context that can start activities.
	 */
	Context context;

	public SearchProductsMainAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Reuses cachedview when the list passes one, so each visibility and listener below is set in
	 * both branches; otherwise a recycled row would keep the previous post's state. Any exception
	 * is printed and the view is returned as far as it got, or null if inflation itself failed.
	 */
	@SuppressLint("InflateParams")
	public View getView(final int pos, View cachedview, ViewGroup parentView) {
		View itemview = null;
		try {
			LayoutInflater inflater = getLayoutInflater(parentView);
			if (cachedview == null) {
				itemview = inflater.inflate(R.layout.search_products_layout,
						null);
			} else {
				itemview = cachedview;
			}

			// rowdata is used only for this bind; the click handlers below fetch the item again
			// instead of capturing it.
			final MainListInfo rowdata = (MainListInfo) getItem(pos);

			// 首先把用户自己的头像姓名等显示在界面上
			final AQuery helper = new AQuery(itemview);
			ImageViewUtils.setImagefromUrl(context, rowdata.getUseravatar(),
					helper.id(R.id.img_auther_head).getImageView());
			helper.id(R.id.tv_auther_name).text(rowdata.getUsername());
			helper.id(R.id.tv_auther_card).text(rowdata.getSpaceroname());
			// Only null hides the address; an empty string still shows an empty, visible field.
			if (rowdata.getQdaddress() == null) {
				helper.id(R.id.tv_auther_address).gone();
			} else {
				helper.id(R.id.tv_auther_address).visible();
				helper.id(R.id.tv_auther_address).text(rowdata.getQdaddress());
			}

			helper.id(R.id.tv_auther_time).text(rowdata.getAddtime());
			helper.id(R.id.tv_auther_content).text(rowdata.getContent());

			final TextView tv_zan = (TextView) itemview.findViewById(R.id.tv_auther_zan);
			final TextView tv_collect = (TextView) itemview
					.findViewById(R.id.tv_auther_collect);
			final TextView tv_discuss = (TextView) itemview
					.findViewById(R.id.tv_auther_discuss);

			final Button btn_zan = (Button) itemview.findViewById(R.id.btn_auther_zan);
			final Button btn_collect = (Button) itemview
					.findViewById(R.id.btn_auther_collect);
			Button btn_discuss = (Button) itemview.findViewById(R.id.btn_auther_discuss);

			// 这里显示具体赞、收藏、评论的数字值
			tv_zan.setText(rowdata.getCount_like());
			// These counts are parsed back with Integer.parseInt in the like and collect handlers,
			// so they must be plain integer text.
			tv_collect.setText(rowdata.getCount_collect());
			tv_discuss.setText(rowdata.getCount_comment());

			// Only the exact string "1" shows the VIP badge.
			if ("1".equals(rowdata.getIsvip())) {
				helper.id(R.id.img_auther_headSign).visible();
			} else {
				helper.id(R.id.img_auther_headSign).gone();
			}

			// 分享消息
			helper.id(R.id.tv_auther_share).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The title is passed as both of the first two arguments.
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					DialogShare(context, mainListInfo.getTitle(),
							mainListInfo.getTitle(), mainListInfo.getImgPath(),
							mainListInfo.getTopicid(), mainListInfo.getGroupid());
				}
			});

			// 点击对应listview的头像或者姓名进行跳转对应的用户页面(用户自己的页面和他人的页面)
			helper.id(R.id.img_auther_head).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					Intent intent;
					// getUserid must be non-null here, since equals is called on it; a match with
					// the stored U_ID opens the user's own page, and any other id opens the
					// other-user page with that id attached.
					if (mainListInfo.getUserid().equals(
							SettingUtils.getSettingPropAsString(context,
									WsConstant.U_ID))) {
						intent = new Intent(context, PersonInfosActivity.class);
					} else {
						intent = new Intent(context,OthersPersonInfoActivity.class);
						intent.putExtra(WsConstant.OTHER_U_ID, mainListInfo.getUserid());
					}
					context.startActivity(intent);
				}
			});

			// Same routing as the avatar click, so the name and the avatar lead to the same page.
			helper.id(R.id.tv_auther_name).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					Intent intent;
					if (mainListInfo.getUserid().equals(
							SettingUtils.getSettingPropAsString(context,
									WsConstant.U_ID))) {
						intent = new Intent(context, PersonInfosActivity.class);
					} else {
						intent = new Intent(context, OthersPersonInfoActivity.class);
						intent.putExtra(WsConstant.OTHER_U_ID, mainListInfo.getUserid());
					}
					context.startActivity(intent);
				}
			});

			// 其次，判断是否存在图片，显示消息中的图片
			if (rowdata.getImgPath().size() > 0) {
				helper.id(R.id.img_search_product_listview).visible(); // 显示该组件
				// A new image adapter is made on every bind, since a recycled row may have shown
				// another post's images.
				MainImgAdapter mainImgAdapter = new MainImgAdapter(context,
						rowdata.getImgPath());
				helper.id(R.id.img_search_product_listview).adapter(
						mainImgAdapter);
				// 点击具体的图片,跳转到查看图片大图界面，传递图片/下标来确定位置
				helper.id(R.id.img_search_product_listview).itemClicked(
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								MainListInfo mainListInfo = (MainListInfo) getItem(pos);
								Intent intent = new Intent(context,
										ImageShowActivity.class);
								// The whole path list and the clicked index go to the viewer; the
								// cast needs the list's runtime type to be Serializable, or this
								// click throws outside getView's try.
								intent.putExtra("img", (Serializable) mainListInfo.getImgPath());
								intent.putExtra("index", position);
								context.startActivity(intent);
							}
						});
			} else {
				helper.id(R.id.img_search_product_listview).gone(); // 隐藏组件
			}

			// 再者，判断是否存在评论，显示评论
			if (rowdata.getComments().size() > 0) {
				helper.id(R.id.dis_listview).visible(); // 显示该组件
				helper.id(R.id.line).visible();// 显示横线
				// Example: 3 comments hide the "see full comments" link, 4 comments show it.
				if (rowdata.getComments().size() > 3) {// 大于3条评论显示"查看评论全文"按钮
					helper.id(R.id.tv_auther_morediscuss).visible();
				} else {
					helper.id(R.id.tv_auther_morediscuss).gone();
				}
				// The comment adapter is filled before it is attached to the list view.
				MainDisAdapter mainDisAdapter = new MainDisAdapter(context);
				mainDisAdapter.setItemdatas(rowdata.getComments());
				mainDisAdapter.notifyDataSetChanged();
				helper.id(R.id.dis_listview).adapter(mainDisAdapter);

				// 给评论的每个条目添加点击监听器，点击评论进入发帖用户自己或者他人的个人页面
				helper.id(R.id.dis_listview).itemClicked(
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// position is not read, so each comment row opens the page of the
								// post's author, chosen by the same own-or-other rule as the
								// avatar.
								MainListInfo mainListInfo = (MainListInfo) getItem(pos);
								Intent intent;
								if (mainListInfo.getUserid().equals(
										SettingUtils.getSettingPropAsString(
												context, WsConstant.U_ID))) {
									intent = new Intent(context,
											PersonInfosActivity.class);
								} else {
									intent = new Intent(context,
											OthersPersonInfoActivity.class);
									intent.putExtra(WsConstant.OTHER_U_ID, mainListInfo.getUserid());
								}
								context.startActivity(intent);
							}
						});
			} else {
				helper.id(R.id.dis_listview).gone(); // 隐藏组件
				helper.id(R.id.line).gone();// 隐藏横线
				helper.id(R.id.tv_auther_morediscuss).gone();//隐藏查看评论全文
			}
			
			// The like and collect flags go to DetailActivity as the strings "yes" or "no", not as
			// booleans.
			helper.id(R.id.btn_more).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					String islike;
					String iscollect;
					if (mainListInfo.isIslike()) {
						islike = "yes";
					} else {
						islike = "no";
					}
					if (mainListInfo.isIscollect()) {
						iscollect = "yes";
					} else {
						iscollect = "no";
					}
					Intent intent = new Intent(context,
							DetailActivity.class);
					intent.putExtra("topicid", mainListInfo.getTopicid());
					intent.putExtra("islike", islike);
					intent.putExtra("iscollect", iscollect);
					context.startActivity(intent);
				}
			});

			// Opens the same detail screen with the same extras as the more button.
			helper.id(R.id.tv_auther_morediscuss).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					String islike;
					String iscollect;
					if (mainListInfo.isIslike()) {
						islike = "yes";
					} else {
						islike = "no";
					}
					if (mainListInfo.isIscollect()) {
						iscollect = "yes";
					} else {
						iscollect = "no";
					}
					Intent intent = new Intent(context, DetailActivity.class);
					intent.putExtra("topicid", mainListInfo.getTopicid());
					intent.putExtra("islike", islike);
					intent.putExtra("iscollect", iscollect);
					context.startActivity(intent);
				}
			});

			// 点赞
			if (rowdata.isIslike()) {
				// The icon is set from the item's flag on every bind, since a recycled button may
				// still show the last post's icon.
				btn_zan.setBackgroundResource(R.drawable.ic_love_select);// 切换为红心图片
			} else {
				btn_zan.setBackgroundResource(R.drawable.ic_love_nom);// 切换为黑心图片
			}
			btn_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					// Parses the visible count rather than the item's field; non-integer text
					// throws NumberFormatException, which getView's try does not catch because the
					// handler runs later.
					int num = Integer
							.parseInt(tv_zan.getText().toString());
					// Example: count "5" and not liked sends GoLike(topic, 0), shows "6" and sets
					// the flag; pressing again sends type 1 and shows "5". The change is made
					// without waiting for the reply, and nothing reverts it if the request fails.
					if (!(mainListInfo.isIslike())) {
						GoLike(mainListInfo.getTopicid(), 0);
						btn_zan.setBackgroundResource(R.drawable.ic_love_select);// 切换为红心图片
						String count = String.valueOf(num + 1);
						mainListInfo.setCount_like(count);
						tv_zan.setText(count);
						mainListInfo.setIslike(true);
					} else if (mainListInfo.isIslike()) {
						GoLike(mainListInfo.getTopicid(), 1);
						btn_zan.setBackgroundResource(R.drawable.ic_love_nom);// 切换黑心图片
						String count = String.valueOf(num - 1);
						mainListInfo.setCount_like(count);
						tv_zan.setText(count);
						mainListInfo.setIslike(false);
					}
				}
			});

			// 收藏
			if (rowdata.isIscollect()) {
				btn_collect.setBackgroundResource(R.drawable.ic_collect_select);// 切换为黄星图片
			} else {
				btn_collect.setBackgroundResource(R.drawable.ic_collect_nom);// 切换为灰星图片
			}
			btn_collect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					int num = Integer.parseInt(tv_collect.getText()
							.toString());
					// Same toggle as the like button: type 0 adds a collect and raises the count
					// by one, and type 1 removes it and lowers the count by one.
					if (!(mainListInfo.isIscollect())) {
						GoCollect(mainListInfo.getTopicid(), 0);
						btn_collect
								.setBackgroundResource(R.drawable.ic_collect_select);// 黄星图片
						String count = String.valueOf(num + 1);
						mainListInfo.setCount_collect(count);
						tv_collect.setText(count);
						mainListInfo.setIscollect(true);
					} else if (mainListInfo.isIscollect()) {
						GoCollect(mainListInfo.getTopicid(), 1);
						btn_collect
								.setBackgroundResource(R.drawable.ic_collect_nom);// 灰星图片
						String count = String.valueOf(num - 1);
						mainListInfo.setCount_collect(count);
						tv_collect.setText(count);
						mainListInfo.setIscollect(false);
					}
				}
			});

			// 评论
			btn_discuss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					Intent intent = new Intent(context,
							DiscussActivity.class);
					// The extra keys here are "topicId" and "touserId", spelled differently from
					// the "topicid" key used for DetailActivity.
					intent.putExtra("topicId", mainListInfo.getTopicid());
					intent.putExtra("touserId", mainListInfo.getUserid());
					context.startActivity(intent);
				}
			});

		} catch (Exception e) {
			// This also catches a null image or comment list at size(), which leaves the rest of
			// the row unbound and keeps any listeners from its previous use.
			e.printStackTrace();
		}
		return itemview;
	}

	/**
	 * 点赞按钮单击事件
	 */
	private void GoLike(String tieId, int type) {
		// Type 0 sends DO_LIKE and any other value sends UN_LIKE; both add the stored user id and
		// the topic id as row_id, with fixed like_type and object parameters.
		try {
			HttpCaller httpCaller = new HttpCaller(context);
			String url;
			if (type == 0) {
				url = WsConstant.DO_LIKE
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(context,
								WsConstant.U_ID)
						+ "&row_id="
						+ tieId
						+ "&like_type=group_topic"
						+ "&object=group";
			} else {
				url = WsConstant.UN_LIKE
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(context,
								WsConstant.U_ID)
						+ "&row_id="
						+ tieId
						+ "&like_type=group_topic"
						+ "&object=group";
			}
			// The reply is parsed as LoginInfoResp; the callback reads its status but changes
			// neither the row nor the item.
			Class<LoginInfoResp> c = LoginInfoResp.class;
			final AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp != null) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp
										.getResponseEntiy();
								respobj.getStatus();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// No form body is sent; all parameters travel in the URL.
			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收藏按钮单击事件
	 */
	private void GoCollect(String tieId, int type) {
		// Type 0 sends DO_COLLECT and any other value sends UN_COLLECT, with the stored user id,
		// the fixed collect_kbn value and the topic id as collect_id.
		try {
			HttpCaller httpCaller = new HttpCaller(context);
			String url;
			if (type == 0) {
				url = WsConstant.DO_COLLECT
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(context,
								WsConstant.U_ID) + "&collect_kbn=3"
						+ "&collect_id=" + tieId;
			} else {
				url = WsConstant.UN_COLLECT
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(context,
								WsConstant.U_ID) + "&collect_kbn=3"
						+ "&collect_id=" + tieId;
			}
			// As in GoLike, a null or failed reply is ignored, so the count already shown stays as
			// the click set it.
			Class<LoginInfoResp> c = LoginInfoResp.class;
			final AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp != null) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp
										.getResponseEntiy();
								respobj.getStatus();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
