/*
 * Shows one image in a full-screen, title-less Dialog, loading it asynchronously through ImgLoader
 * from the path given at construction. Each call to show builds a new Dialog in create, which sets
 * the image_dialog layout and then runs initImageView. That method starts the load, and its
 * callback fills the image and hides the progress bar. Tapping the image clears the bitmap field
 * and dismisses the dialog.
 */
package com.normetia.live.controls.ImageDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.normetia.live.R;
import com.normetia.live.utils.ImgLoader;
import com.normetia.live.utils.ImgLoader.ImgCallback;

public class AlertImageDialog {
    private Context context;  
    private Dialog dialog;  
    private ImageView image;  
    private ProgressBar bar;  
    private String imagePath;  
    private Bitmap bitmap;  
    
    private ImgLoader mImgLoader; 
    
    public AlertImageDialog(Context context, String originalImage) {  
        this.context = context;  
        this.imagePath = originalImage;  
        mImgLoader = new ImgLoader(context);  
    }  
  
    public void show() {  
        create();  
        dialog.show();  
    }  
  
    private void create() {  
		dialog = new Dialog(context);
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.image_dialog);
		initImageView();  
    }  
  
    private void initImageView() {  
        image = (ImageView) dialog.findViewById(R.id.image);  
        bar = (ProgressBar) dialog.findViewById(R.id.pb);  

        if (bitmap != null) {  
            image.setImageBitmap(bitmap);  
        } else {  
            bar.setVisibility(View.VISIBLE);  
        }
        // Clears the ImageView so nothing earlier shows while ImgLoader fetches; the progress bar,
        // made visible above while bitmap is null, stays up until the callback runs.
        image.setImageBitmap(null); 
        mImgLoader.loadImg(imagePath, image, new ImgCallback() {
			@Override
			public void refresh(Object view, Bitmap bitmap) {
				ImageView _imageView = (ImageView)view;
				if(bitmap!=null) {
					_imageView.setImageBitmap(bitmap);
				}else {
					_imageView.setImageResource(R.drawable.all_bg);
				}
				bar.setVisibility(View.GONE);
			}
		});
        
        image.setOnClickListener(new OnClickListener() {  
            @Override  
            public void onClick(View arg0) { 
                if (dialog != null) { 
                    bitmap = null;  
                    dialog.dismiss();  
                }
            }  
        });  
    }  
}
