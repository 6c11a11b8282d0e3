/*
 * Backs a chat-style list of voice messages: a row goes on the right when its SourceType is "4"
 * and its UserId matches the stored UserID, otherwise on the left, with the voice image sized by
 * clip length and an optional checkbox in mode "2". Tapping a voice image posts a mark-as-read
 * request for that row, then runs AsyncTaskGetAudionByName to look for a cached .amr file in the
 * device's voice folder. Its onPostExecute starts AsyncNoticeVoiceService, which restarts
 * NoticeVoiceService with either a local path or the row's FileUrl and flags only the tapped row
 * as playing. The redraw that follows makes getView start the play animation on that row.
 * Position, fileAudioName and VoiceType are fields shared by these chained steps, so each tap
 * overwrites what the later steps read.
 */
package com.lenovo.xiaole.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.UpdateFileForReadModel;
import com.lenovo.xiaole.model.VoiceModel;
import com.lenovo.xiaole.server.NoticeVoiceService;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.LoadImageManager;
import com.lenovo.xiaole.util.OkHttpUtils;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.CircularImage;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

public class VoiceListAdapter extends BaseAdapter {

	/**
	 * Shared by all rows: getView stores the drawable of the last playing row bound here. It stays
	 * null until such a row is bound, which is why each stop call on it is wrapped in try.
	 */
	private AnimationDrawable animationDrawable;

	private Context mContext;

	private List<VoiceModel> list = null;

	/**
	 * The "globalvariable" preferences supply Access_Token, UserID and DeviceID.
	 */
	private SharedPreferences globalVariablesp;
	/**
	 * Must be set through setRefreshListener before a user toggles a checkbox, since the checkbox
	 * listener calls it directly.
	 */
	private Refresh refresh;
	private AsyncTaskGetAudionByName asyncTaskGetAudionByName;
	private UpdateFileForReadModel updateFileForReadModel;

	public VoiceListAdapter(Context context, List<VoiceModel> list1) {
		mContext = context;
		list = list1;
		globalVariablesp = context.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		// Created up front so the first tap's cancel call has an object to act on.
		asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
		// 訂閱更新文件爲已讀實體
		updateFileForReadModel = new UpdateFileForReadModel();
		// The token is copied into the request model only once, here. The post call also reads the
		// token again from preferences on each tap and passes it as its own argument.
		updateFileForReadModel.Token = globalVariablesp.getString(
				"Access_Token", "");
	}

	// 修改mModel
	public void SetModel(String SModel) {
		// "1" hides the checkboxes and "2" shows them. Any other value leaves a recycled row's
		// checkbox as it was.
		mModel = SModel;
	}

	/**
	 * Keeps the given list reference itself, so later taps and background tasks index into this
	 * new list by Position.
	 */
	public void updateListView(List<VoiceModel> list1) {
		list = list1;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView itemView;

		// Views are looked up once per inflated row and kept in the tag. A recycled row keeps
		// whatever state it last showed, so every visibility, text and image below must be set
		// again on each bind.
		if (convertView == null) {

			itemView = new ItemView();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.voicelist_item_view, null);
			itemView.checked = (CheckBox) convertView.findViewById(R.id.check);
			itemView.LeftLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.LeftLinearLayout);
			itemView.LeftCenter_RelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.LeftCenter_RelativeLayout);
			itemView.LeftHead_ImageView = (CircularImage) convertView
					.findViewById(R.id.LeftHead_ImageView);
			itemView.LeftVoiceType = (TextView) convertView
					.findViewById(R.id.LeftVoiceType);
			itemView.LeftVioceImage = (ImageView) convertView
					.findViewById(R.id.LeftVioceImage);
			itemView.LeftVoiceLong = (TextView) convertView
					.findViewById(R.id.LeftVoiceLong);
			itemView.LeftVoice_Unreadred = (ImageView) convertView
					.findViewById(R.id.LeftVoice_Unreadred);
			itemView.LeftVoiceTime = (TextView) convertView
					.findViewById(R.id.LeftVoiceTime);

			itemView.RightLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.RightLinearLayout);
			itemView.RightCenter_RelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.RightCenter_RelativeLayout);
			itemView.RightHead_ImageView = (CircularImage) convertView
					.findViewById(R.id.RightHead_ImageView);
			itemView.RightVoiceType = (TextView) convertView
					.findViewById(R.id.RightVoiceType);
			itemView.RightVioceImage = (ImageView) convertView
					.findViewById(R.id.RightVioceImage);
			itemView.RightVoiceLong = (TextView) convertView
					.findViewById(R.id.RightVoiceLong);
			itemView.RightVoiceTime = (TextView) convertView
					.findViewById(R.id.RightVoiceTime);

			convertView.setTag(itemView);

		} else {
			itemView = (ItemView) convertView.getTag();
		}

		if (mModel.equals("2")) {
			itemView.checked.setVisibility(View.VISIBLE);
			try {
				// A recycled row still carries the listener from its previous binding. Clearing
				// ischange stops that listener from flipping isCheck on the old row while the
				// saved state is only being restored.
				ischange = false;
				itemView.checked.setChecked(list.get(position).isCheck);
				ischange = true;
			} catch (Exception ex) {

			}
		} else if (mModel.equals("1")) {
			itemView.checked.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind so it captures this row's position. It flips
		// isCheck instead of copying the new checked value, then asks the owner to refresh.
		itemView.checked
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (ischange) {
							list.get(position).isCheck = !list.get(position).isCheck;
							refresh.onRefreshListener();
						}

					}
				});

		// 右：自己发送的语音
		if (list.get(position).SourceType.equals("4")
				&& list.get(position).UserId == globalVariablesp.getInt(
						"UserID", -1)) {
			// The hidden side uses INVISIBLE, so it keeps its space in the row.
			itemView.LeftLinearLayout.setVisibility(View.INVISIBLE);
			itemView.RightLinearLayout.setVisibility(View.VISIBLE);

			// 右边 fromId

			LoadImageManager.loadImage(mContext, list.get(position).Avatar,
					itemView.RightHead_ImageView);
			int longInt = 0;
			// Long is parsed as an int and clamped to 1..10: "15" gives 10, "0" gives 1 and "5"
			// gives 5. A non-numeric Long throws NumberFormatException.
			if (Integer.valueOf(list.get(position).Long) > 10) {
				longInt = 10;
			} else if (Integer.valueOf(list.get(position).Long) < 2) {
				longInt = 1;
			} else {
				longInt = Integer.valueOf(list.get(position).Long);
			}

			setVoiceWidth(itemView.RightCenter_RelativeLayout, itemView.RightVioceImage, longInt);
			itemView.RightVioceImage
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// 设置未读标志
							Position = position;
							if (!list.get(Position).IsRead) {
								// The shared model gets this row's FileId just before it is
								// serialized into the request body.
								updateFileForReadModel.FileId = list
										.get(Position).FileId;
								OkHttpUtils
										.postJason(
												"https://voiceapi.example/api/Files/UpdateFileForRead",
												globalVariablesp.getString(
														"Access_Token", ""),
												new OkHttpUtils.ResultCallback<String>() {
													@Override
													public void onSuccess(
															String response) {
														// The row counts as read only when the response
														// state equals State_0. A failed or rejected request
														// leaves the row unread, so the next tap sends the
														// request again.
														int state = JsonManage
																.returnState(response);
														if (state == Constant.State_0
																.intValue()) {
															list.get(Position).IsRead = true;
															notifyDataSetChanged();
														}
													}

													@Override
													public void onFailure(
															Exception e) {

													}
												}, JSON
														.toJSONString(updateFileForReadModel));
							}

							// 播放
							try {
								// Cancels the previous lookup so that only the latest tap goes on
								// to start playback. A cancelled AsyncTask skips its
								// onPostExecute.
								asyncTaskGetAudionByName.cancel(true);
							} catch (Exception ex) {

							}
							asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
							// Argument 4 selects the own-message lookup, which tries IdentityID
							// before FileId.
							asyncTaskGetAudionByName.executeOnExecutor(
									Executors.newCachedThreadPool(),
									new Integer[] { 4 });
						}
					});

			// Two apostrophes are appended as the seconds mark after the clip length.
			itemView.RightVoiceLong.setText(list.get(position).Long + "''");
			// An empty VoiceTimeChange hides the time label for this row.
			if (list.get(position).VoiceTimeChange.equals("")) {
				itemView.RightVoiceTime.setVisibility(View.GONE);
			} else {
				itemView.RightVoiceTime.setVisibility(View.VISIBLE);
				itemView.RightVoiceTime
						.setText(list.get(position).VoiceTimeChange);
			}

		} else {
			itemView.LeftLinearLayout.setVisibility(View.VISIBLE);
			itemView.RightLinearLayout.setVisibility(View.INVISIBLE);

			// 左边 toId

			LoadImageManager.loadImage(mContext, list.get(position).Avatar,
					itemView.LeftHead_ImageView);
			int longInt = 0;
			if (Integer.valueOf(list.get(position).Long) > 10) {
				longInt = 10;
			} else if (Integer.valueOf(list.get(position).Long) < 2) {
				longInt = 1;
			} else {
				longInt = Integer.valueOf(list.get(position).Long);
			}

			setVoiceWidth(itemView.LeftCenter_RelativeLayout, itemView.LeftVioceImage, longInt);
			itemView.LeftVioceImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 设置未读标志
					Position = position;
					if (!list.get(Position).IsRead) {
						updateFileForReadModel.FileId = list.get(Position).FileId;
						OkHttpUtils
								.postJason(
										"https://voiceapi.example/api/Files/UpdateFileForRead",
										globalVariablesp.getString(
												"Access_Token", ""),
										new OkHttpUtils.ResultCallback<String>() {
											@Override
											public void onSuccess(
													String response) {
												int state = JsonManage
														.returnState(response);
												if (state == Constant.State_0
														.intValue()) {
													list.get(Position).IsRead = true;
													notifyDataSetChanged();
												}
											}

											@Override
											public void onFailure(Exception e) {

											}
										},
										JSON.toJSONString(updateFileForReadModel));
					}

					// 播放语音
					try {
						asyncTaskGetAudionByName.cancel(true);
					} catch (Exception ex) {

					}
					asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
					asyncTaskGetAudionByName.executeOnExecutor(
							Executors.newCachedThreadPool(),
							new Integer[] { 3 });
				}
			});

			itemView.LeftVoiceLong.setText(list.get(position).Long + "''");
			if (list.get(position).VoiceTimeChange.equals("")) {
				itemView.LeftVoiceTime.setVisibility(View.GONE);
			} else {
				itemView.LeftVoiceTime.setVisibility(View.VISIBLE);
				itemView.LeftVoiceTime.setText(list.get(position).VoiceTimeChange);
			}

			// Only left-side rows show the unread dot.
			if (list.get(position).IsRead) {
				itemView.LeftVoice_Unreadred.setVisibility(View.INVISIBLE);
			} else {
				itemView.LeftVoice_Unreadred.setVisibility(View.VISIBLE);
			}

		}

		// 语音动画播放
		if (list.get(position).IsPlay) {

			// 语音播放中
			if (list.get(position).SourceType.equals("4")
					&& list.get(position).UserId == globalVariablesp.getInt(
							"UserID", -1)) {

				itemView.RightVioceImage
						.setBackgroundResource(R.drawable.voice_play_animation);
				animationDrawable = (AnimationDrawable) itemView.RightVioceImage
						.getBackground();
			} else {
				itemView.LeftVioceImage
						.setBackgroundResource(R.drawable.voice_play_animation_left);
				animationDrawable = (AnimationDrawable) itemView.LeftVioceImage
						.getBackground();
			}

			// The task does nothing in the background. Its onPostExecute stops and then starts the
			// drawable on the UI thread, after this bind has returned.
			new AsyncTaskVoiceAnimationPlay().execute();

		} else {
			// 停止动画
			try {
				// Because animationDrawable is shared, this stops the last drawable stored by any
				// playing row.
				animationDrawable.stop();
			} catch (Exception ex) {

			}

			// 圖片改變
			if (list.get(position).SourceType.equals("4")
					&& list.get(position).UserId == globalVariablesp.getInt(
							"UserID", -1)) {
				// A stopped row shows a fixed still image in place of the animation.
				itemView.RightVioceImage
						.setBackgroundResource(R.mipmap.voice_play3_right);
			} else {
				itemView.LeftVioceImage
						.setBackgroundResource(R.mipmap.voice_play3_left);
			}
		}

		return convertView;
	}

	// 行布局之后才有宽度：语音图按时长占中间区域的一份
	private void setVoiceWidth(final RelativeLayout center, final ImageView voiceImage, final int longInt) {
		// The post runs after layout, when center has a width. The width is split into 14 units
		// and the image takes longInt + 2 of them. For a width of 700, each unit is 700/14 = 50,
		// so longInt 5 gives 350, 10 gives 600 and 1 gives 150.
		center.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams para = voiceImage.getLayoutParams();
				para.width = center.getWidth() / (4 * 3 + 2) * (longInt + 2);
				voiceImage.setLayoutParams(para);
			}
		});
	}

	/**
	 * Holds the row's views, kept in the row's tag so a recycled row does not look them up again.
	 */
	static final class ItemView {
		CircularImage LeftHead_ImageView;
		TextView LeftVoiceType;
		ImageView LeftVioceImage;
		TextView LeftVoiceLong;
		ImageView LeftVoice_Unreadred;// 未读
		LinearLayout LeftLinearLayout;
		TextView LeftVoiceTime;
		RelativeLayout LeftCenter_RelativeLayout;

		RelativeLayout RightCenter_RelativeLayout;
		LinearLayout RightLinearLayout;
		CircularImage RightHead_ImageView;
		TextView RightVoiceType;
		ImageView RightVioceImage;
		TextView RightVoiceLong;
		TextView RightVoiceTime;
		// 选择
		CheckBox checked;
	}

	/**
	 * Written by the lookup task and read by the service task, both as the IdentityID extra and as
	 * the local file name.
	 */
	private String fileAudioName = "";
	/**
	 * Index of the last tapped row, read by the server callback, the tasks and stopAnimation.
	 */
	private int Position = 0;
	// AsyncTaskGetAudionByName的
	private String IdentityID = "";
	/**
	 * 4 means a cached local file; 3 means play from the row's FileUrl.
	 */
	private Integer VoiceType = -1;
	private Long TimestampLong = null;
	private String mModel = "1";
	/**
	 * Gate for the checkbox listener: it is true except while getView restores a checkbox's saved
	 * state.
	 */
	private boolean ischange = false;

	// 选择
	public interface Refresh {
		/**
		 * Called after each user toggle of a row's checkbox in mode "2".
		 */
		void onRefreshListener();
	}

	public void setRefreshListener(Refresh refresh) {
		this.refresh = refresh;
	}

	class AsyncTaskVoiceAnimationPlay extends
			AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String resultString) {
			try {
				animationDrawable.stop();
				animationDrawable.start();
			} catch (Exception ex) {

			}

		}
	}

	class AsyncTaskGetAudionByName extends
			AsyncTask<Integer, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Integer... params) {

			// For own messages, a file named after IdentityID or after FileId is a local hit. When
			// neither exists, VoiceType 3 sends FileId as the name together with the remote URL.
			if (params[0] == 4) {
				IdentityID = list.get(Position).IdentityID;
				// 是否缓存

				if (GetAudionByName(IdentityID)) {

					fileAudioName = IdentityID;
					VoiceType = 4;
				} else if (GetAudionByName(list.get(Position).FileId + "")) {

					fileAudioName = list.get(Position).FileId + "";
					VoiceType = 4;
				} else {

					fileAudioName = list.get(Position).FileId + "";
					VoiceType = 3;
				}

			} else {
				// Other messages are looked up in the cache by FileId alone.
				fileAudioName = list.get(Position).FileId + "";
				// 是否缓存

				if (GetAudionByName(fileAudioName)) {
					VoiceType = 4;
				} else {
					VoiceType = 3;
				}
			}

			return true;
		}

		/**
		 * Runs only if the task was not cancelled by a newer tap. It passes the current Position
		 * and VoiceType on to the service task.
		 */
		protected void onPostExecute(Boolean resultString) {
			new AsyncNoticeVoiceService().executeOnExecutor(
					Executors.newCachedThreadPool(), new Integer[] { Position,
							VoiceType });

		}
	}

	/**
	 * Clears the playing flag of the last tapped row and redraws. The stop call runs first, so
	 * when no drawable has been stored yet, the exception skips clearing the flag.
	 */
	public void stopAnimation() {
		try {
			animationDrawable.stop();
			list.get(Position).IsPlay = false;
			notifyDataSetChanged();
		} catch (Exception ex) {

		}
	}

	/**
	 * Builds the folder path from the stored DeviceID, or -1 when it is missing, and creates the
	 * folder if it does not exist. It then looks for an exact match on FileName plus ".amr". If
	 * listFiles returns null, the loop throws, the exception is caught, and the method returns
	 * false.
	 */
	private Boolean GetAudionByName(String FileName) {
		ToolsClass tool = new ToolsClass();
		/** 获取二级路径 */
		String FileSecondDirectory = tool
				.getVoiceSecondDirectoryPath(globalVariablesp.getInt(
						"DeviceID", -1) + "");
		File file = new File(FileSecondDirectory);

		try {
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception ex) {

		}

		try {
			// 文件夹下的所有文件
			File[] childFile = file.listFiles();
			for (File f : childFile) {
				if (f.getName().equals(FileName + ".amr")) {
					Log.i("FileName", f.getName());
					return true;
				}

			}
		} catch (Exception ex) {

		}

		return false;
	}

	// 播放服务
	class AsyncNoticeVoiceService extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			// The same intent first stops any running playback, then restarts the service with the
			// new extras.
			Intent intent = new Intent(mContext, NoticeVoiceService.class);

			// 停止
			try {
				mContext.stopService(intent);
			} catch (Exception ex) {

			}

			// 赋值ID作为索引
			intent.putExtra("IdentityID", fileAudioName);
			// VoiceType 4 passes a local path built from DeviceID and the file name. VoiceType 3
			// passes the row's FileUrl, taken at the Position passed in.
			if (params[1] == 4) {
				// 本地文件
				intent.putExtra("VoiceType", "LocalFile");
				intent.putExtra(
						"URL",
						new ToolsClass().getVoiceFilePath(globalVariablesp
								.getInt("DeviceID", -1) + "", fileAudioName));

			} else if (params[1] == 3) {
				// 网络地址
				intent.putExtra("VoiceType", "URL");
				intent.putExtra("URL", list.get(params[0]).FileUrl);
			}

			// 启动
			mContext.startService(intent);

			// 修改集合元素状态
			for (int i = 0; i < list.size(); i++) {
				if (i == params[0]) {
					list.get(i).IsPlay = true;
				} else {
					list.get(i).IsPlay = false;
				}
			}

			return "";
		}

		protected void onPostExecute(String resultString) {
			// The redraw lets getView start the animation on the newly playing row and reset every
			// other row to the still image.
			notifyDataSetChanged();
		}
	}
}
