/*
 * Keeps the confirm button enabled only while the new-password field holds text, and restores the
 * field's focus style and clears any error as typing resumes.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * 设置新密码输入框的TextChanged的事件处理 Listener
 */
final class PasswordTextWatcher implements TextWatcher{
	
	final ChangePasswordCompleteActivity activity;
	
	PasswordTextWatcher(ChangePasswordCompleteActivity changepasswordcompleteactivity){
		activity = changepasswordcompleteactivity;
	}
	
	@Override
	public final void afterTextChanged(Editable e){
		
	}
	
	@Override
	public final void beforeTextChanged(CharSequence charsequence, int start, int count,int after){
		
	}
	
	@Override
	public final void onTextChanged(CharSequence charsequence, int start, int before,int count){
		//当password重新获得焦点时，不能调用onFocusChange，
		if(activity.needFocusStyle) {
			activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable", "edite_background_focus"));
			activity.clearError();
		}
		// Any non-empty text, even a single space, enables the button with white text; empty text
		// disables it with a translucent black colour.
		if(!"".equalsIgnoreCase(charsequence.toString())){
			activity.confirmButton.setEnabled(true);
			activity.confirmButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			activity.confirmButton.setEnabled(false);
			activity.confirmButton.setTextColor(Color.parseColor("#42000000"));
		}
		
	}

}
