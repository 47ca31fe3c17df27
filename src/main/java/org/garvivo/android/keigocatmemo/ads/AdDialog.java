/*
 * A dialog whose body is one replaceable view: the constructor inflates the dialog layout and
 * keeps its root LinearLayout, and setContent puts a new child there.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mimibeiwanglu.hgf.R;

public class AdDialog extends Dialog {

	private LinearLayout layout;

	public AdDialog(final Context context){
		super(context,R.style.Garvivo_Dialog);
		
		this.setContentView(R.layout.garvivo_dialog);		
		this.layout = (LinearLayout)this.findViewById(R.id.LayoutRoot);
		this.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Clears the root first, so repeated calls show only the latest view and never stack them.
	 */
	public void setContent(View child){
		this.layout.removeAllViews();
		this.layout.addView(child);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
