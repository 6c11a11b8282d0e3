/*
 * Click handler that carries a third-party ID and an action type, and asks the bind activity to
 * perform that action.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class BindClickListener implements View.OnClickListener{
	
	final BindThirdActivity activity;
	private String thirddid;
	private String actiontype;
	
	BindClickListener( BindThirdActivity bindthirdactivity,String s,String s1) {
		activity = bindthirdactivity;
		thirddid = s;
		actiontype = s1;
	}

	@Override
	public final void onClick(View view) {
		if(view.getId() == activity.getViewId("bindedthird_btn")) {
			// "tobind" and "unbind" (in any case) make the same call; other action types and other
			// views do nothing.
			if("tobind".equalsIgnoreCase(actiontype)){
				activity.bindOrUnbind(thirddid, actiontype);
			} else if("unbind".equalsIgnoreCase(actiontype)) {
				activity.bindOrUnbind(thirddid, actiontype);
			}
		} 
	}

}
