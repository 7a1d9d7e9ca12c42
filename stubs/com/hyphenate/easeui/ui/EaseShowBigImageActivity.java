/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.ui.EaseShowBigImageActivity), not served: a chat picture
 * shown whole on a black ground, from the extra "uri" (the picture's file); a tap closes it. Built in code. */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

public class EaseShowBigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra("uri");
        ImageView image = new ImageView(this);
        image.setId(android.R.id.icon);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (uri != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
