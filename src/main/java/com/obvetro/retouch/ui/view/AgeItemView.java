/*
 * Inflates a layout holding an image, a label and a border into this frame, and exposes those
 * child views so a caller can set each item's picture, text and selected state.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvetro.retouch.R;

public class AgeItemView extends FrameLayout {


	public final View rootView;
	public final ImageView imageView;
	public final TextView textView;
	public final View borderView;

	public AgeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views to the frame, which is why
        // findViewById on the frame finds them right after.
        inflater.inflate(R.layout.view_age_item,this);
        rootView=findViewById(R.id.rootView);
        imageView = (ImageView) findViewById(R.id.iv);
        textView = (TextView) findViewById(R.id.tv);
        borderView = findViewById(R.id.view_border);
	}
	public final void setImageAndText(int imgId,String text){
		imageView.setImageResource(imgId);
		textView.setText(text);
	}
	/**
	 * Selection is kept in two places that must agree: the root's selected state and the border's
	 * visibility, which is shown only while selected.
	 */
	public void setSelect(boolean select){
		rootView.setSelected(select);
		if(select){
			borderView.setVisibility(VISIBLE);
		}else{
			borderView.setVisibility(GONE);
		}
	}
}
