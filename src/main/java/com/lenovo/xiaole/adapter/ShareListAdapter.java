/*
 * Shows the people a device is shared with, one row each with avatar, relation name, username and
 * login name, plus either an admin label or a "more" button. Tapping "more" marks that row as
 * being edited, stores its index in selectPosition and opens a bottom popup that offers delete,
 * rename or cancel. Both actions find their row through selectPosition and post JSON with the
 * stored access token. When the reply reports success, the adapter edits the shared list and
 * redraws. The IsEdit flags pick each row's "more" icon, and closing the popup clears all of them.
 */
package com.lenovo.xiaole.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.ShareListModel;
import com.lenovo.xiaole.model.UpdateRelationNameModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.LoadImageManager;
import com.lenovo.xiaole.util.OkHttpUtils;
import com.lenovo.xiaole.widget.CircularImage;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {
	/**
	 * Used only as the anchor view when the popup is shown at the bottom of its window.
	 */
	private MySwipeRefreshLayout mySwipeRefreshLayout;
	/**
	 * The caller's list, used as is: the adapter writes IsEdit and RelationName on its items and
	 * removes entries from it.
	 */
	private List<ShareListModel> list;
	private Context context;
	/**
	 * Index of the row whose "more" button was tapped last, -1 until the first tap; the delete and
	 * rename paths read it later.
	 */
	private int selectPosition = -1;
	/**
	 * Replaced by a new popup on each showDialogPopupWindow call; the listeners read the field, so
	 * they dismiss the newest one.
	 */
	private PopupWindow DialogPopupWindow;
	/**
	 * Shared by rename and delete; each callback dismisses whichever instance the field holds when
	 * the reply arrives.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The "globalvariable" preferences, read here for IsShared, DeviceID and Access_Token.
	 */
	private SharedPreferences globalVariablesp;

	public ShareListAdapter(Context context, List<ShareListModel> list,
			MySwipeRefreshLayout mySwipeRefreshLayout) {
		this.context = context;
		globalVariablesp = context.getSharedPreferences(
				"globalvariable",
				Context.MODE_PRIVATE);
		this.list = list;
		this.mySwipeRefreshLayout=mySwipeRefreshLayout;
	}

	/**
	 * Keeps the given reference rather than copying it, so later changes act on the new list.
	 */
	public void updateListView(List<ShareListModel> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it shifts when a row before it is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView item;
		// Inflates only when no view can be reused, and caches the child views in an ItemView tag
		// so recycled rows skip findViewById.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_list_item_view, null);
			item.Head_ImageView = (CircularImage) convertView
					.findViewById(R.id.Head_ImageView);
			item.More_ImageView = (ImageView) convertView
					.findViewById(R.id.More_ImageView);
			item.RelationName_TextView = (TextView) convertView
					.findViewById(R.id.RelationName_TextView);
			item.RelationPhone_TextView = (TextView) convertView
					.findViewById(R.id.RelationPhone_TextView);
			item.LoginName_TextView = (TextView)convertView.findViewById(R.id.LoginName_TextView);
			item.Admin_TextView=(TextView)convertView.findViewById(R.id.Admin_TextView);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		LoadImageManager.loadImage(context, list.get(position).Avatar, item.Head_ImageView);
		// Admin rows hide the button with INVISIBLE, which keeps its space, and show the label;
		// other rows drop the label with GONE.
		if(list.get(position).IsAdmin){
			item.More_ImageView.setVisibility(View.INVISIBLE);
			item.Admin_TextView.setVisibility(View.VISIBLE);
		}else{
			item.More_ImageView.setVisibility(View.VISIBLE);
			item.Admin_TextView.setVisibility(View.GONE);
		}
		item.RelationName_TextView.setText(list.get(position).RelationName);
		// Wraps the username in parentheses, so "abc" shows as "(abc)".
		item.LoginName_TextView.setText("("+list.get(position).Username+")");
		// The phone field shows the LoginName value.
		item.RelationPhone_TextView.setText(list.get(position).LoginName);
		// The horizontal icon marks the row currently being edited; all other rows show the
		// vertical icon.
		if (list.get(position).IsEdit) {
			item.More_ImageView
					.setImageResource(R.mipmap.app_more_horizontal);
		} else {
			item.More_ImageView
					.setImageResource(R.mipmap.app_more_vertical);
		}
		
		// A listener is attached only when IsShared is false, and a missing key counts as false,
		// so users of a shared device get no menu.
		if(!globalVariablesp.getBoolean("IsShared",false)){
			item.More_ImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is the final parameter of this getView call. Tapping row 2 of 4
					// sets IsEdit true for row 2 only and false for rows 0, 1 and 3. The redraw
					// then switches icons before the popup opens.
					selectPosition=position;
					for (int i = 0; i < list.size(); i++) {
						if (position == i) {
							list.get(i).IsEdit=true;
						}else{
							list.get(i).IsEdit=false;
						}
					}
					notifyDataSetChanged();
					showDialogPopupWindow();
					
				}
			});
		}
		
		return convertView;
	}

	
	/**
	 * 显示底部删除弹出框popupwindow
	 */
	public void showDialogPopupWindow() {
		LayoutInflater menuInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View DialogView = menuInflater.inflate(
				R.layout.guardian_popuwindow_view, null, true);
		RelativeLayout PopuWindow_RelativeLayout = (RelativeLayout) DialogView
				.findViewById(R.id.PopuWindow_RelativeLayout);
		// Alpha 200 out of 255 makes the menu backdrop partly see-through.
		PopuWindow_RelativeLayout.getBackground().setAlpha(200);
		// A tap on the dimmed area around the menu items closes the popup.
		PopuWindow_RelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		TextView Delete_TextView = (TextView) DialogView
				.findViewById(R.id.Delete_TextView);
		Delete_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();

				// Fills the GuardianList_DelectTips format with the selected row's relation name;
				// nothing is sent until the user confirms.
				showDialog(String.format(context.getResources().getString(R.string.GuardianList_DelectTips), list.get(selectPosition).RelationName));
			}
		});
		TextView UpdateRelationName_TextView = (TextView) DialogView
				.findViewById(R.id.UpdateRelationName_TextView);
		UpdateRelationName_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
				// The popup is dismissed first, so its dismiss listener clears the IsEdit flags
				// before the rename dialog appears.
				showUpdateDialog();
			}
		});
		TextView Cancel_TextView = (TextView) DialogView
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		// Full width, height wrapped to the menu, focusable so it takes touches and keys.
		DialogPopupWindow = new PopupWindow(DialogView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// An empty background drawable is set along with outside-touchable so that touches outside
		// the popup can dismiss it.
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		DialogPopupWindow.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(mySwipeRefreshLayout, Gravity.BOTTOM, 0, 0);

		// Every way of closing the popup, whether a button, an outside touch or back, runs this
		// listener and resets every row to the vertical icon.
		DialogPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).IsEdit = false;
				}
				notifyDataSetChanged();
			}
		});

	}
	
	/**
	 * 修改分享人备注
	 */
	public void showUpdateDialog() {
		LayoutInflater relationNameInflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = relationNameInflate.inflate(
				R.layout.relation_name_view, null, true);
		final EditText RelationName_Edit = (EditText) menuView
				.findViewById(R.id.RelationName_Edit);
		// The positive button gets a null listener and is wired after show(), so a click does not
		// close the dialog and empty input keeps it open.
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.AddDevice_RelationName)
				.setView(menuView)
				.setPositiveButton(R.string.app_Confirm, null)
				.setNegativeButton(R.string.app_Cancel, null).create();
		dialog.show();
		// getButton is called after show(), once the dialog has created its buttons.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String RelationName = RelationName_Edit.getText()
								.toString();
						// Only an exactly empty string is rejected; a name of spaces passes.
						if (RelationName.equals("")) {
							Toast.makeText(
									context,
									context.getResources()
											.getString(R.string.GuardianList_EditRelationNameHint),
									Toast.LENGTH_SHORT).show();
						} else {
							progressDialog = ProgressDialog.show(context, "",
									context.getString(R.string.app_Loading));
							UpdateRelationNameModel data = new UpdateRelationNameModel();
							// Falls back to -1 when no DeviceID is stored.
							data.DeviceId = globalVariablesp.getInt(
									"DeviceID", -1);
							data.RelationName = RelationName;
							// The target user comes from the row recorded in selectPosition when
							// the menu opened.
							data.UserId = list.get(selectPosition).UserId;
							// Posts the serialized model with the access token, or "" if none is
							// stored; the callback handles the reply.
							OkHttpUtils
									.postJason(
											"https://api.tracker.example/api/AuthShare/UpdateRelationName",
											globalVariablesp
													.getString(
															"Access_Token",
															""),
											new OkHttpUtils.ResultCallback<String>() {

												@Override
												public void onSuccess(
														String response) {
													progressDialog.dismiss();
													// The reply counts as a success only when
													// JsonManage.returnState gives Constant.State_0.
													if (JsonManage
															.returnState(response) == Constant.State_0) {
														Toast.makeText(
																context,
																context.getResources()
																		.getString(R.string.GuardianList_EditRelationSuccess),
																Toast.LENGTH_SHORT)
																.show();
														// The row is renamed locally only after the server
														// reports success.
														list.get(selectPosition).RelationName=RelationName;
														notifyDataSetChanged();
													} else {
														Toast.makeText(
																context,
																context.getResources()
																		.getString(R.string.GuardianList_EditRelationFailure),
																Toast.LENGTH_SHORT)
																.show();
													}
												}

												@Override
												public void onFailure(
														Exception e) {
													progressDialog.dismiss();
													Toast.makeText(
															context,
															R.string.app_NetworkError,
															Toast.LENGTH_SHORT)
															.show();
												}
											}, JSON.toJSONString(data));
							// The edit dialog closes right after sending, while the progress
							// dialog covers the wait for the reply.
							dialog.dismiss();
						}
					}
				});
	}
	
	/**
	 * 确认后删除所选分享人
	 */
	public void showDialog(String msg) {
		// Uses the support-library AlertDialog builder with listeners on both buttons, so either
		// button closes the dialog.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
		builder.setMessage(msg)
				.setPositiveButton(R.string.app_Confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								progressDialog = ProgressDialog.show(context, "",
										context.getString(R.string.app_Loading));
								OkHttpUtils
										.postJason(
												"https://api.tracker.example/api/AuthShare/RemoveShare",
												globalVariablesp
														.getString(
																"Access_Token",
																""),
												new OkHttpUtils.ResultCallback<String>() {

													@Override
													public void onSuccess(
															String response) {
														progressDialog.dismiss();
														if (JsonManage
																.returnState(response) == Constant.State_0) {
															// The success toast reads the relation name before
															// the row is removed just below.
															Toast.makeText(
																	context,
																	String.format(context.getResources().getString(
																			R.string.GuardianList_RemoveShare_Success),list.get(selectPosition).RelationName),
																	Toast.LENGTH_SHORT)
																	.show();
															// The row leaves the local list only after the
															// server confirms.
															list.remove(selectPosition);
															notifyDataSetChanged();
														} else {
															Toast.makeText(
																	context,
																	R.string.app_Failure,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}

													@Override
													public void onFailure(
															Exception e) {
														progressDialog.dismiss();
														Toast.makeText(
																context,
																R.string.app_NetworkError,
																Toast.LENGTH_SHORT)
																.show();
													}
												},
												JSON.toJSONString(list
														.get(selectPosition)));
								// The confirmation dialog closes right away; the progress dialog
								// stays up until a callback dismisses it.
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.app_Cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();

	}
	
	/**
	 * Holder for one row's child views, stored as the row view's tag and reused when the view is
	 * recycled.
	 */
	static final class ItemView {
		CircularImage Head_ImageView;
		TextView Admin_TextView;
		ImageView More_ImageView;
		TextView RelationName_TextView;
		TextView LoginName_TextView;
		TextView RelationPhone_TextView;

	}

}
