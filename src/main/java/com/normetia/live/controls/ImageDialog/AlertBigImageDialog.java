/*
 * Shows one image full-size in a PopupWindow centred over a given view, sized to the screen when
 * the context is an Activity. Each call to show runs create, which inflates the big_image_dialog
 * layout, builds a new focusable window and hands the layout to initImageView. That method fills
 * the ImageView with the bitmap MediaUtils.getBigBitmap returns for the path given at
 * construction, and tapping the image dismisses the window.
 */
package com.normetia.live.controls.ImageDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.normetia.live.R;
import com.normetia.live.ugc.utils.MediaUtils;
import com.normetia.live.utils.Utility;

public class AlertBigImageDialog {
    private Context context;  
    private PopupWindow abortWindow;  
    private View view;  
    private int screenWidth = 0;  
    private int screenHeight = 0;  
    private ImageView image;  
    private ProgressBar bar;  
    private String imagePath;  
    private Bitmap bitmap;  
    
    private MediaUtils mediaUtils;
    
    public AlertBigImageDialog(Context context, String originalImage) {  
        this.context = context;  
        this.imagePath = originalImage;  
        mediaUtils = new MediaUtils(context);
    }  
  
    public void show(View view) {  
        // A fresh window is built on every call, so create has to run before showAtLocation;
        // abortWindow is null until then.
        create();  
        abortWindow.showAtLocation(view, Gravity.CENTER,0,0);
    }  
  
    private void create() {  
    	// Screen sizes are read only when the context is an Activity; otherwise both stay 0 and
    	// the window is built 0 by 0.
    	if (context instanceof Activity) {
    		screenHeight = Utility.getSreenHeight((Activity)context);
    		screenWidth = Utility.getSreenWidth((Activity)context);
    	}
    	
    	view = View.inflate(context, R.layout.big_image_dialog, null);  
        abortWindow = new PopupWindow(view, screenWidth, screenHeight);  
        abortWindow.setFocusable(true);  
        abortWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_popup_window));
        initImageView(view);  
    }  
  
    private void initImageView(View view) {  
        image = (ImageView) view.findViewById(R.id.image);  
        bar = (ProgressBar) view.findViewById(R.id.pb);  

        if (bitmap != null) {  
            image.setImageBitmap(bitmap);  
        } else {  
            bar.setVisibility(View.VISIBLE);  
        }
        bar.setVisibility(View.GONE);  
        // The image is set here on the calling thread, whatever the bitmap branch above did, and
        // the progress bar always ends hidden.
        image.setImageBitmap(mediaUtils.getBigBitmap(imagePath, null));
        
        image.setOnClickListener(new OnClickListener() {  
            @Override  
            public void onClick(View arg0) {
            	abortWindow.dismiss();  
            }  
        });  
    }  
}
