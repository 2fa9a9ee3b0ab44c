/*
 * Binds each feed entry into a card view for a list and wires the card's buttons to navigation,
 * like and collect toggles, sharing, and deleting. getView fills a recycled or newly inflated row
 * from a MainListInfo. It shows or hides optional parts: address, VIP badge, images, comments and
 * the delete button. Like and collect taps update the row and its model at once, then send a POST
 * through GoLike or GoCollect. Deleting runs from ShowDeleteDialog to GoDelete, then through
 * sendMessage and the handler to the registered MainDeleteInterFace. A saved user id of "0" is
 * treated as logged out, which sends the user to LoginActivity instead.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.ArtsProductDetailActivity;
import com.quavavex.bookhcool.DetailActivity;
import com.quavavex.bookhcool.DiscussActivity;
import com.quavavex.bookhcool.ImageShowActivity;
import com.quavavex.bookhcool.LoginActivity;
import com.quavavex.bookhcool.OthersPersonInfoActivity;
import com.quavavex.bookhcool.PersonInfosActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.model.MainListInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.Serializable;

public class MainAdapter extends BaseListAdaper<MainListInfo>
{
	/**
	 * Optional listener that is told after the server confirms a delete; when it is null, only the
	 * toast appears.
	 */
	private MainDeleteInterFace mainDeleteInterFace;
	
	/**
	 * Created with no Looper argument, so it runs messages on the thread that built the adapter.
	 * This lets the delete result reach the list listener and the toast through sendMessage.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Sent only by GoDelete after a status of 200; msg.obj holds the server's message
			// text, which is shown after the listener refreshes.
			case 1000:
				if (mainDeleteInterFace != null)
				{
					mainDeleteInterFace.DeleteChanged();
				}
				DialogUtils.showToast(context, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Used for settings, intents and toasts, and cast to Activity for the slide transitions.
	 * Clicks that apply a transition therefore need an Activity here.
	 */
	Context context;

	public MainAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int pos, View v, ViewGroup parent)
	{
		// Stays null if inflation throws, and the catch block below then makes getView return
		// null.
		View itemview = null;
		try
		{
			LayoutInflater inflater = getLayoutInflater(parent);
			// A non-null convertView is reused. Every optional widget below therefore has both its
			// visible and gone branches set, so a recycled row never keeps the previous entry's
			// state.
			if (v == null)
			{
				itemview = inflater.inflate(R.layout.one_fragment_item_layout, null);
			} else
			{
				itemview = v;
			}
			// Used only for the first binding; the click listeners call getItem(pos) again at
			// click time so they act on the current data at that position.
			final MainListInfo rowdata = (MainListInfo) getItem(pos);

			AQuery ai = new AQuery(itemview);

			ImageViewUtils.setImagefromUrl(context, rowdata.getUseravatar(), ai.id(R.id.img_auther_head).getImageView());
			ai.id(R.id.tv_auther_name).text(rowdata.getUsername());// 作者名称
			ai.id(R.id.tv_auther_card).text(rowdata.getSpaceroname());// 作者身份
			// The address is shown only when it is non-null and not empty; for example, both null
			// and "" hide the row.
			if(rowdata.getQdaddress() != null && !rowdata.getQdaddress().equals("")){
				ai.id(R.id.tv_auther_address).visible();
				ai.id(R.id.tv_auther_address).text(rowdata.getQdaddress());//地址
			}else{
				ai.id(R.id.tv_auther_address).gone();
			}
			
			// The VIP badge appears only for the exact string "1"; any other value, including
			// null, hides it.
			if ("1".equals(rowdata.getIsvip()))
			{
				ai.id(R.id.img_auther_headSign).visible();
			}else{
				ai.id(R.id.img_auther_headSign).gone();
			}
			ai.id(R.id.tv_auther_time).text(rowdata.getAddtime());// 作者时间
			ai.id(R.id.tv_auther_content).text(rowdata.getContent());// 作者说的话

			// 喜欢收藏等数量显示
			final TextView tv_zan = (TextView) itemview.findViewById(R.id.tv_auther_zan);
			final TextView tv_collect = (TextView) itemview.findViewById(R.id.tv_auther_collect);
			final TextView tv_discuss = (TextView) itemview.findViewById(R.id.tv_auther_discuss);

			final Button btn_zan = (Button) itemview.findViewById(R.id.btn_auther_zan);
			final Button btn_collect = (Button) itemview.findViewById(R.id.btn_auther_collect);
			final Button btn_discuss = (Button) itemview.findViewById(R.id.btn_auther_discuss);
			// Counts arrive as strings and are shown as they are. The like and collect handlers
			// later parse this displayed text back into an int.
			tv_zan.setText(rowdata.getCount_like());
			tv_collect.setText(rowdata.getCount_collect());
			tv_discuss.setText(rowdata.getCount_comment());
			

			final Button btn_delete = (Button) itemview.findViewById(R.id.btn_delete);
			btn_delete.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					// Passing hoz 0 makes the dialog call GoDelete with type "0", which deletes
					// the whole topic.
					ShowDeleteDialog(mainListInfo.getTopicid(), pos, 0);
				}
			});
			// The delete button is visible only for the current user's own entries that are not
			// arts items. For example, own userid with isarts "1" hides it, and own userid with
			// isarts "0" shows it.
			if (rowdata.getUserid().equals(SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)))
			{
				if ("1".equals(rowdata.getIsarts()))
				{
					btn_delete.setVisibility(View.GONE);
				} else
				{
					btn_delete.setVisibility(View.VISIBLE);
				}
			}else{
				btn_delete.setVisibility(View.GONE);
			}

			// Own entries open PersonInfosActivity with no extra. Anyone else's open
			// OthersPersonInfoActivity, which is given their id under OTHER_U_ID.
			ai.id(R.id.img_auther_head).clicked(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					Intent intent;
					if (mainListInfo.getUserid().equals(SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)))
					{
						intent = new Intent(context, PersonInfosActivity.class);
					}else{
						intent = new Intent(context, OthersPersonInfoActivity.class);
						intent.putExtra(WsConstant.OTHER_U_ID, mainListInfo.getUserid());
					}
					context.startActivity(intent);

				}
			});
			
			ai.id(R.id.tv_auther_name).clicked(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					Intent intent;
					if (mainListInfo.getUserid().equals(SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)))
					{
						intent = new Intent(context, PersonInfosActivity.class);
					}else{
						intent = new Intent(context, OthersPersonInfoActivity.class);
						intent.putExtra(WsConstant.OTHER_U_ID, mainListInfo.getUserid());
					}
					context.startActivity(intent);
				}
			});
			

			ai.id(R.id.tv_auther_share).clicked(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Logged-out users are sent to LoginActivity. Otherwise the title is passed as
					// both title and text to DialogShare, along with the image list, topic id and
					// group id.
					if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0"))
					{
						MainListInfo mainListInfo = (MainListInfo) getItem(pos);
						DialogShare(context, mainListInfo.getTitle(), mainListInfo.getTitle(), mainListInfo.getImgPath(), mainListInfo.getTopicid(), mainListInfo.getGroupid());
					}else{
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});


			
			// The reply line is made visible on every bind, even when the relay content is empty.
			ai.id(R.id.tv_auther_reply_content).visible();
			ai.id(R.id.tv_auther_reply_content).text(rowdata.getRelaycontent());//回复某个人的评论

			// 将存在图片的显示(图片显示)
			if (rowdata.getImgPath().size() > 0)
			{
				// The image grid gets a new MainImgAdapter on each bind with this entry's image
				// list.
				ai.id(R.id.img_main_listview).visible();
				MainImgAdapter mainImgAdapter = new MainImgAdapter(this.context, rowdata.getImgPath());
				ai.id(R.id.img_main_listview).adapter(mainImgAdapter);
				
				ai.id(R.id.img_main_listview).itemClicked(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						MainListInfo mainListInfo = (MainListInfo) getItem(pos);
						
						Intent intent = new Intent(context, ImageShowActivity.class);
						// The full image list is passed as a Serializable extra together with the
						// tapped index, so ImageShowActivity can start at that picture. The cast
						// needs the list's runtime type to be Serializable.
						intent.putExtra("img", (Serializable) mainListInfo.getImgPath()); 
						intent.putExtra("index", position);
						context.startActivity(intent);
					}});
			} else
			{
				ai.id(R.id.img_main_listview).gone();
			}

			//讨论列表(超过3条时显示更多)
			if (rowdata.getComments().size() > 0)
			{
				ai.id(R.id.dis_listview).visible();
				ai.id(R.id.line).visible();
				// The "more" link appears only above three comments: 4 comments show it and 3 hide
				// it. The comment list adapter still receives every comment.
				if(rowdata.getComments().size() > 3){
					ai.id(R.id.tv_auther_morediscuss).visible();
				}else{
					ai.id(R.id.tv_auther_morediscuss).gone();
				}
				
				MainDisAdapter mainDisAdapter = new MainDisAdapter(context);
				mainDisAdapter.setItemdatas(rowdata.getComments());
				mainDisAdapter.notifyDataSetChanged();
				ai.id(R.id.dis_listview).adapter(mainDisAdapter);

				
			} else
			{
				ai.id(R.id.dis_listview).gone();
				ai.id(R.id.line).gone();
				ai.id(R.id.tv_auther_morediscuss).gone();
			}

			// 点击进入详情页更多
			ai.id(R.id.btn_more).clicked(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					// An isarts value of "1" opens ArtsProductDetailActivity, and anything else
					// opens DetailActivity, both keyed by "topicid". Here the slide transition is
					// applied after either branch.
					if("1".equals(mainListInfo.getIsarts())){
						//进入艺术品详情
						Intent intent = new Intent(context, ArtsProductDetailActivity.class);
						intent.putExtra("topicid", mainListInfo.getTopicid());
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, DetailActivity.class);
						intent.putExtra("topicid", mainListInfo.getTopicid());
						context.startActivity(intent);
					}
					((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			});
			// The content text opens the same detail screens as the more button, but here the
			// slide transition applies only in the non-arts branch.
			ai.id(R.id.tv_auther_content).clicked(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					if("1".equals(mainListInfo.getIsarts())){
						//进入艺术品详情
						Intent intent = new Intent(context, ArtsProductDetailActivity.class);
						intent.putExtra("topicid", mainListInfo.getTopicid());
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, DetailActivity.class);
						intent.putExtra("topicid", mainListInfo.getTopicid());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
				}
			});
			// The "more comments" link takes the same route as the content text, with the
			// transition again only in the non-arts branch.
			ai.id(R.id.tv_auther_morediscuss).clicked(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					if("1".equals(mainListInfo.getIsarts())){
						//进入艺术品详情
						Intent intent = new Intent(context, ArtsProductDetailActivity.class);
						intent.putExtra("topicid", mainListInfo.getTopicid());
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, DetailActivity.class);
						intent.putExtra("topicid", mainListInfo.getTopicid());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
				}
			});

			// 点赞
			if (rowdata.isIslike())
			{
				// The initial heart icon reflects the server's islike flag; the click handler
				// below keeps it in step locally.
				btn_zan.setBackgroundResource(R.drawable.ic_love_select);
			} else
			{
				btn_zan.setBackgroundResource(R.drawable.ic_love_nom);
			}
			btn_zan.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0"))
					{
						MainListInfo mainListInfo = (MainListInfo) getItem(pos);
						// The new count comes from the text now on screen rather than from the
						// model, so a row that was already toggled keeps counting from what it
						// displays.
						int num = Integer.parseInt(tv_zan.getText().toString());
						String count;

						// This is an optimistic toggle: the request is sent, then the icon, model
						// count, label and flag change at once, whatever the server replies. For
						// example, a shown count of 5 that is not liked calls DO_LIKE and shows 6;
						// tapping again calls UN_LIKE and shows 5.
						if (!mainListInfo.isIslike())
						{
							GoLike(mainListInfo.getTopicid(), 0);
							btn_zan.setBackgroundResource(R.drawable.ic_love_select);
							count = String.valueOf(num + 1);
							mainListInfo.setCount_like(count);
							tv_zan.setText(count);
							mainListInfo.setIslike(true);
						} else if (mainListInfo.isIslike())
						{
							GoLike(mainListInfo.getTopicid(), 1);
							btn_zan.setBackgroundResource(R.drawable.ic_love_nom);

							count = String.valueOf(num - 1);
							mainListInfo.setCount_like(count);
							tv_zan.setText(count);
							mainListInfo.setIslike(false);
						}
					}else{
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});

			// 收藏
			if (rowdata.isIscollect())
			{
				// The collect icon starts from the server's iscollect flag.
				btn_collect.setBackgroundResource(R.drawable.ic_collect_select);
			} else
			{
				btn_collect.setBackgroundResource(R.drawable.ic_collect_nom);
			}
			btn_collect.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0"))
					{

						MainListInfo mainListInfo = (MainListInfo) getItem(pos);
						int num = Integer.parseInt(tv_collect.getText().toString());
						String count;

						// This mirrors the like toggle: type 0 calls DO_COLLECT and adds one, type
						// 1 calls UN_COLLECT and subtracts one, and the model and label change
						// before any reply arrives.
						if (!mainListInfo.isIscollect())
						{
							GoCollect(mainListInfo.getTopicid(), 0);
							btn_collect.setBackgroundResource(R.drawable.ic_collect_select);
							count = String.valueOf(num + 1);
							mainListInfo.setCount_collect(count);
							tv_collect.setText(count);
							mainListInfo.setIscollect(true);
						} else if (mainListInfo.isIscollect())
						{
							GoCollect(mainListInfo.getTopicid(), 1);
							btn_collect.setBackgroundResource(R.drawable.ic_collect_nom);

							count = String.valueOf(num - 1);
							mainListInfo.setCount_collect(count);
							tv_collect.setText(count);
							mainListInfo.setIscollect(false);
						}
					}else{
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});

			// 评论
			btn_discuss.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0"))
					{
						MainListInfo mainListInfo = (MainListInfo) getItem(pos);

						// Opens the comment screen for this topic, passing the entry's relay
						// comment id as the comment being replied to.
						Intent intent = new Intent(context, DiscussActivity.class);
						intent.putExtra("topicId", mainListInfo.getTopicid());
						intent.putExtra("tocommentId", mainListInfo.getRelaycommentid());

						context.startActivity(intent);
						
						// Clearing SHOUYE_REFRESH after starting the comment screen marks the home
						// feed for reloading.
						SettingUtils.removeSettingProp(context, WsConstant.SHOUYE_REFRESH);//评论 重新刷新
	
					}else{
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}

				}
			});

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return itemview;
	}

	// 是否点赞
	private void GoLike(String tieId, int type)
	{

		// Type 0 builds a like request and any other value builds an unlike request. Both carry
		// the saved user id, the topic id as row_id and fixed like_type and object parameters.
		try
		{
			HttpCaller httpCaller = new HttpCaller(context);

			String url;
			if (type == 0)
			{
				url = WsConstant.DO_LIKE + "&userid=" + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&row_id=" + tieId + "&like_type=group_topic" + "&object=group";

			} else
			{
				url = WsConstant.UN_LIKE + "&userid=" + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&row_id=" + tieId + "&like_type=group_topic" + "&object=group";
			}

			// Responses are parsed into LoginInfoResp, which carries a status and a message.
			Class<LoginInfoResp> c = LoginInfoResp.class;

			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle()
			{

				@Override
				public void onComplete(HttpCallResponse callresp)
				{
					try
					{
						if (callresp != null && callresp.isSuccess())
						{
							LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();

							// The status is read but nothing acts on it, so the row keeps the
							// state already shown even if the server refuses.
							respobj.getStatus();

						}

					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			// All parameters are in the URL, so the POST is sent with a null body.
			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);

		} catch (Exception e1)
		{
			e1.printStackTrace();
		}

	}

	// 是否收藏
	private void GoCollect(String tieId, int type)
	{
		// Type 0 builds a collect request and any other value builds an uncollect request. Both
		// use collect_kbn 3 and the topic id as collect_id.
		try
		{
			HttpCaller httpCaller = new HttpCaller(context);
			String url;
			if (type == 0)
			{
				url = WsConstant.DO_COLLECT + "&userid=" + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&collect_kbn=" + 3 + "&collect_id=" + tieId;

			} else
			{
				url = WsConstant.UN_COLLECT + "&userid=" + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&collect_kbn=" + 3 + "&collect_id=" + tieId;
			}

			Class<LoginInfoResp> c = LoginInfoResp.class;

			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle()
			{

				@Override
				public void onComplete(HttpCallResponse callresp)
				{
					try
					{
						if (callresp != null && callresp.isSuccess())
						{
							LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();

							// As with likes, the reply does not change the row or the model.
							respobj.getStatus();

						}

					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);

		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	private void ShowDeleteDialog(final String topicid, int posindex, final int hoz)
	{
		// A themed dialog is inflated from delete_dialog_layout; posindex is accepted but not
		// read.
		final Dialog dialog = new Dialog(context, R.style.dialog);

		View diaView = LayoutInflater.from(context).inflate(R.layout.delete_dialog_layout, null);

		Button btn_ok = (Button) diaView.findViewById(R.id.btn_dialog_ok);
		btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// hoz 0 maps to delete type "0" (topic), and any other value maps to "1".
				if (hoz == 0)
				{
					GoDelete(context, topicid, "0");
				} else
				{
					GoDelete(context, topicid, "1");
				}
				// The dialog closes as soon as the request starts; the outcome is reported later
				// by a toast.
				dialog.dismiss();
			}
		});

		Button btn_cancle = (Button) diaView.findViewById(R.id.btn_dialog_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.setContentView(diaView);
		// Touching outside the dialog does not close it, so the user has to choose a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Type "0" deletes a topic, "1" sends the id to DELETE_OTHERDIS, and any other string sends it
	 * to DELETE_DIS as "commented". The id is added to the URL after the saved user id.
	 */
	public void GoDelete(Context context, String topicid, String type)
	{

		try
		{
			HttpCaller httpCaller = new HttpCaller(context);
			String url;
			if (type.equals("0"))
			{
				url = WsConstant.DELETE_HUATI + "&userid=" + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID) + "&topicid=" + topicid;
			} else if (type.equals("1"))
			{
				url = WsConstant.DELETE_OTHERDIS + "&userid=" + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID) + "&topicid=" + topicid;
			} else
			{
				url = WsConstant.DELETE_DIS + "&userid=" + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID) + "&commented=" + topicid;
			}

			Class<LoginInfoResp> c = LoginInfoResp.class;

			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle()
			{
				@Override
				public void onComplete(HttpCallResponse callresp)
				{
					try
					{
						if (callresp != null && callresp.isSuccess())
						{
							LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
							// Only status 200 goes through the handler to refresh the list. Other
							// statuses show the server's message as a toast without changing
							// anything.
							if (respobj.getStatus() == 200)
							{

								sendMessage(1000, respobj.getMsg());
							} else
							{

								DialogUtils.showToast(context, respobj.getMsg());
							}
						}
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);

		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 * Wraps the code and text in a Message for the handler. Only what=1000 has an effect, and
	 * other codes are dropped by the default case.
	 */
	public void sendMessage(int what,String obj){
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		handler.sendMessage(mes);
	}
	
	public MainDeleteInterFace getMainDeleteInterFace()
	{
		return mainDeleteInterFace;
	}

	/**
	 * Registers the listener that handleMessage calls before the success toast; passing null turns
	 * off the refresh callback.
	 */
	public void setMainDeleteInterFace(MainDeleteInterFace mainDeleteInterFace)
	{
		this.mainDeleteInterFace = mainDeleteInterFace;
	}
	/**
	 * Implemented by the owner of the list to reload its data once a delete succeeds.
	 */
	public interface MainDeleteInterFace {
		void DeleteChanged();
	};

}
