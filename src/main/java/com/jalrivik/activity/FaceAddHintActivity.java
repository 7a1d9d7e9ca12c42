/*
 * Shows a face-capture notice screen whose shotPhoto handler opens CameraActivity with tab set to
 * 1.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

public class FaceAddHintActivity extends UIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_add_hint);
        initView();
    }

    private void initView(){
        TextView title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("人脸录入须知");
    }

    /**
     * Has the public void (View) shape that an android:onClick attribute in a layout requires.
     */
    public void shotPhoto(View view){
        Intent itt = new Intent(mContext, CameraActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tab", 1);
        itt.putExtras(bundle);
        startActivity(itt);
    }
}
