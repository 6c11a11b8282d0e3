/*
 * Binds a list of request records to rows that show the requester's avatar, time and message, plus
 * either Agree/Refuse buttons or a status label chosen by the record's Status. Tapping Agree or
 * Refuse stores the row index in selectPosition and opens a confirmation dialog. Confirming writes
 * the decision into the record, posts the serialized record with the saved access token, and shows
 * a toast with the outcome. After the request finishes, on success or failure, a broadcast whose
 * action is built from the package name asks a receiver elsewhere to reload the list. In delete
 * mode each row also shows a checkbox that flips the record's isCheck flag and calls the Refresh
 * callback.
 */
package com.lenovo.xiaole.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.RequestListModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.LoadImageManager;
import com.lenovo.xiaole.util.OkHttpUtils;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.CircularImage;

import java.util.List;

public class RequestListAdapter extends BaseAdapter {

	/**
	 * Backing records; updateListView replaces the whole list, and the checkbox and dialog
	 * handlers change records in place.
	 */
	private List<RequestListModel> list = null;
	/**
	 * Index of the row whose button was last tapped; SettingAlertDialog and its network callbacks
	 * find the record only through it, so it must be set before the dialog opens.
	 */
	private int selectPosition = -1;
	private Context mContext;
	//声明ProgressDialog
	private ProgressDialog progressDialog;
	/**
	 * When true, getView shows each row's checkbox; SetModel switches it.
	 */
	private Boolean isDeleteState = false;
	/**
	 * Source of the access token, read under the key Access_Token with an empty string as default.
	 */
	private SharedPreferences globalVariablesp;
	/**
	 * Gate for the checkbox listener: it is false while getView sets the checked state from the
	 * model, so that programmatic change is not counted as a user tap.
	 */
	private boolean ischange = false;
	/**
	 * Callback notified after each user checkbox toggle; set through setRefreshListener.
	 */
	private Refresh refresh;

	public RequestListAdapter(Context mContext, List<RequestListModel> list) {

		this.mContext = mContext;
		this.list = list;
		globalVariablesp = mContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
	}

  //切换删除模式（显示或隐藏勾选框）
    public void SetModel(Boolean isDeleteState){
        // notifyDataSetChanged re-runs getView for the visible rows, so checkboxes appear or
        // disappear at once.
        this.isDeleteState = isDeleteState;
        notifyDataSetChanged();
    }

	public void updateListView(List<RequestListModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// The id is just the position, so ids are not stable when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ItemView itemView;
		// Rows are recycled: only a fresh row is inflated, with its child views cached in an
		// ItemView tag; a reused row reads that cache instead.
		if (view == null) {
			itemView = new ItemView();
			view = LayoutInflater.from(mContext).inflate(R.layout.request_list_item_view, null);
			itemView.checked = (CheckBox) view.findViewById(R.id.check);
			itemView.Head_ImageView = (CircularImage) view.findViewById(R.id.Head_ImageView);
			itemView.Refuse_TextView = (TextView) view.findViewById(R.id.Refuse_TextView);
			itemView.Agree_TextView = (TextView) view.findViewById(R.id.Agree_TextView);
			itemView.ListProcessed_TextView = (TextView) view.findViewById(R.id.ListProcessed_TextView);
			itemView.Time_TextView = (TextView) view.findViewById(R.id.Time_TextView);
			itemView.ListRequestName_TextView = (TextView) view.findViewById(R.id.ListRequestName_TextView);
			itemView.ListInfo_TextView = (TextView) view.findViewById(R.id.ListInfo_TextView);
			view.setTag(itemView);
		} else {
			itemView = (ItemView) view.getTag();
		}

		if(isDeleteState){
			itemView.checked.setVisibility(View.VISIBLE);
			// On a recycled row the listener from its previous position is still attached at this
			// point, so ischange is cleared around setChecked to stop that listener flipping a
			// record; exceptions from the lookup are swallowed.
			try {
				ischange = false;
				itemView.checked.setChecked(list.get(position).isCheck);
				ischange = true;
			} catch (Exception e) {
			}
		}else{
			itemView.checked.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind so that it captures the current position. Each
		// user toggle inverts isCheck rather than copying isChecked, so the model and the checkbox
		// stay in step only while each change passes through here exactly once.
		itemView.checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(ischange){
					list.get(position).isCheck = !list.get(position).isCheck;
					refresh.onRefreshListener();
				}
			}
		});
		//加载头像
		LoadImageManager.loadImage(mContext, list.get(position).Avatar, itemView.Head_ImageView);
		//显示时间
		itemView.Time_TextView.setText(new ToolsClass().getStringToCal(list.get(position).Created));
		//显示请求信息
		itemView.ListRequestName_TextView.setText("\""+ list.get(position).UserName + "\"" +
				                          mContext.getResources().getString(R.string.Messages_RequestConcern) + "\"" +
				                          list.get(position).Nickname + "\"");
		//显示请求验证消息
		itemView.ListInfo_TextView.setText(list.get(position).Info);
		//拒绝和同意监听
		itemView.Refuse_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				// Both buttons record the row before opening the dialog, because the dialog reads
				// the record only through selectPosition.
				selectPosition = position;				
				SettingAlertDialog("Refuse");			
			}
		});
		itemView.Agree_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				selectPosition = position;		
				SettingAlertDialog("Agree");			
			}
		});
		// Status picks the row's controls: 0 keeps both buttons, while 1, 2 and 3 hide them and
		// show the label with the agreed, rejected or processing text. Any other value leaves
		// visibility as the row last had it.
		if (list.get(position).Status == 0) {//未处理
			itemView.Refuse_TextView.setVisibility(View.VISIBLE);
			itemView.Agree_TextView.setVisibility(View.VISIBLE);
			itemView.ListProcessed_TextView.setVisibility(View.GONE);
		} else if (list.get(position).Status == 1) {//已同意
			itemView.Refuse_TextView.setVisibility(View.GONE);
			itemView.Agree_TextView.setVisibility(View.GONE);
			itemView.ListProcessed_TextView.setVisibility(View.VISIBLE);
			itemView.ListProcessed_TextView.setText(R.string.Messages_Agreed);
		} else if (list.get(position).Status == 2) {//已拒绝
			itemView.Refuse_TextView.setVisibility(View.GONE);
			itemView.Agree_TextView.setVisibility(View.GONE);
			itemView.ListProcessed_TextView.setVisibility(View.VISIBLE);
			itemView.ListProcessed_TextView.setText(R.string.Messages_Rejected);
		} else if (list.get(position).Status == 3) {//处理中
			itemView.Refuse_TextView.setVisibility(View.GONE);
			itemView.Agree_TextView.setVisibility(View.GONE);
			itemView.ListProcessed_TextView.setVisibility(View.VISIBLE);
			itemView.ListProcessed_TextView.setText(R.string.Messages_Processing);
		}

		return view;
	}

	/**
	 * 添加静态类来避免重复的findviewbyid操作
	 */
	static final class ItemView {
		CheckBox checked;
		CircularImage Head_ImageView;    //用户头像
		TextView Refuse_TextView;        //拒绝
		TextView Agree_TextView;         //同意
		TextView ListProcessed_TextView; //已处理（同意、拒绝、处理中）
		TextView Time_TextView;          //请求时间
		TextView ListRequestName_TextView;//请求用户名
		TextView ListInfo_TextView;       //请求信息		
	}

	/**
	 * The listener is called from checkbox toggles in delete mode, so it must be set before delete
	 * mode is turned on.
	 */
	public void setRefreshListener(Refresh refresh) {
		this.refresh = refresh;
	}
	
	public interface Refresh {
		void onRefreshListener();
	}

	/**
	 * Shows a confirmation for the record at selectPosition; mark is expected to be "Agree" or
	 * "Refuse". For any other value the confirm label is empty, and confirming sends the record
	 * without changing Status, TypeId or Token.
	 */
	public void SettingAlertDialog(final String mark){
		//获取布局文件
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.request_info_view, null, true);
		CircularImage Head_ImageView = (CircularImage) menuView.findViewById(R.id.Head_ImageView); //用户头像
		TextView RequestName_TextView = (TextView) menuView.findViewById(R.id.RequestName_TextView);//请求用户名		
		TextView Info_TextView = (TextView) menuView.findViewById(R.id.Info_TextView);       //请求信息
		
		//加载头像
		LoadImageManager.loadImage(mContext, list.get(selectPosition).Avatar, Head_ImageView);		
		//显示请求信息
		RequestName_TextView.setText("\""+ list.get(selectPosition).UserName + "\"" +
				mContext.getResources().getString(R.string.Messages_RequestConcern) + "\"" +
				list.get(selectPosition).Nickname + "\"");
		//显示请求验证消息
		Info_TextView.setText(list.get(selectPosition).Info);
		
		//关闭提示					
		ImageView Close_ImageView = (ImageView) menuView.findViewById(R.id.Close_ImageView); //关闭按钮
		
		//确定按钮文本
		String confirmStr = "";
		// The label text is built before the dialog, for example "Agree" gives the Messages_Agree
		// string.
		if (mark.equals("Refuse")) {
			confirmStr = mContext.getString(R.string.Messages_Refuse);
		} else if(mark.equals("Agree")){
			confirmStr = mContext.getString(R.string.Messages_Agree);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext); 
		builder.setView(menuView);       
        // Back presses and outside taps do not close the dialog; only its two buttons do.
        builder.setCancelable(false);
		builder.setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The decision is written into the record before serialization: Agree sets Status
				// and TypeId to 1, Refuse sets both to 2, and both copy the stored access token
				// into the record.
				if (mark.equals("Agree")) {
					list.get(selectPosition).Status = 1;
					list.get(selectPosition).TypeId = 1;
					list.get(selectPosition).Token = globalVariablesp.getString("Access_Token", "");
				} else if(mark.equals("Refuse")){
					list.get(selectPosition).Status = 2;
					list.get(selectPosition).TypeId = 2;
					list.get(selectPosition).Token = globalVariablesp.getString("Access_Token", "");
				}
				//显示ProgressDialog		
    		 	progressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.app_Loading));
    		 	
    		 	String URL = "https://api.example/api/AuthShare/Process";
    		 	final String Access_Token = globalVariablesp.getString("Access_Token", "");
    		 	
    		 	//请求同意、拒绝进行处理  
    		 	OkHttpUtils.postJason(URL, Access_Token, new OkHttpUtils.ResultCallback<String>() {					
    				
					@Override
					public void onSuccess(final String response) {
						//消除进度框
						progressDialog.dismiss();
						   // 0 成功
						if(JsonManage.returnState(response) == Constant.State_0){
							if (mark.equals("Agree")) {
								Toast.makeText(mContext, mContext.getResources().getString(R.string.Messages_Agreed)+"\""+list.get(selectPosition).UserName+"\""+
										mContext.getResources().getString(R.string.Messages_Tips), Toast.LENGTH_SHORT).show();
							} else if(mark.equals("Refuse")){
								Toast.makeText(mContext, mContext.getResources().getString(R.string.Messages_Rejected)+"\""+list.get(selectPosition).UserName+"\""+
										mContext.getResources().getString(R.string.Messages_Tips), Toast.LENGTH_SHORT).show();
							}
							
						}else if (JsonManage.returnState(response) == 4500) {
							list.get(selectPosition).Status = 0;
							list.get(selectPosition).TypeId = 0;
							Toast.makeText(mContext, JsonManage.returnMessage(response), Toast.LENGTH_SHORT).show();
						}else if (JsonManage.returnState(response) == 5001) {
							list.get(selectPosition).Status = 0;
							list.get(selectPosition).TypeId = 0;
							 Toast.makeText(mContext, mContext.getResources().getString(R.string.Messages_Processed), Toast.LENGTH_SHORT).show();
						}else{
							list.get(selectPosition).Status = 0;
							list.get(selectPosition).TypeId = 0;
							Toast.makeText(mContext, R.string.app_Failure, Toast.LENGTH_SHORT).show();
						}
						//刷新列表数据
						Intent intent = new Intent();
	  					intent.setAction("RequestListRefresh_Action" + new ToolsClass().GetPackageName(mContext));
	  					mContext.sendBroadcast(intent);
					}
					
					@Override
					public void onFailure(Exception e) {
						// On a network failure the record keeps the Status set before the request,
						// and the reload broadcast is still sent.
						progressDialog.dismiss();
						Toast.makeText(mContext, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
						//刷新列表数据
						Intent intent = new Intent();
	  					intent.setAction("RequestListRefresh_Action" + new ToolsClass().GetPackageName(mContext));
	  					mContext.sendBroadcast(intent);
					}
				}, JSON.toJSONString(list.get(selectPosition)));
					
				// The confirmation closes as soon as postJason returns, without waiting for the
				// result; the progress dialog covers the wait.
				dialog.dismiss();
			}
		});
		// Cancel only closes the dialog; selectPosition stays set, but the record is left
		// untouched.
		builder.setNegativeButton(mContext.getString(R.string.app_Cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}
		});
		
		AlertDialog Dialog = builder.create();
		Dialog.show();
	}
}
