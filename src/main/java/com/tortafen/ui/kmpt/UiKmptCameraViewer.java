/*
 * Shows live CCTV images for the cameras of one node, one camera at a time, with left and right
 * buttons to step through the list. The two intent factories put the node id and a type into
 * extras under the keys that getBundle reads back. kmptType 0 picks the highway camera request and
 * any other value picks the urban one. onCreate starts loadCameras, whose background step fills
 * cameraList and whose completion resets currentIndex to 0 and calls showCurrent. showCurrent
 * clamps the index, sets the buttons and camera name, then hands the image URL to loadImage. If
 * the list is null or empty, it shows a toast and finishes.
 */
package com.tortafen.ui.kmpt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.MJPGDecoder;
import com.tortafen.utility.widget.CctvImageView;
import com.tortafen.web.WebAgent;

import model.CameraListResult;
import request.CameraRequest;

public class UiKmptCameraViewer extends BaseActivity {

    /**
     * Node whose cameras are requested; stays 0 when getBundle receives no bundle.
     */
    int nodeId;
    CameraListResult cameraList;
    ViewFlipper viewFlipper;
    /**
     * Position in cameraList, moved by showPrevious and showNext and brought back into range by
     * showCurrent.
     */
    int     currentIndex;
    TextView cameraNameView;
    CctvImageView cctvImageView;
    ImageView leftButton;
    ImageView rightButton;
    /**
     * 0 requests highway cameras; every other value requests urban cameras.
     */
    int kmptType = 0;



    @Override
    public void findViews() {
        super.findViews();
        cctvImageView = (CctvImageView) findViewById(R.id.cctv_image);
        leftButton = (ImageView) findViewById(R.id.btnLeft);
        rightButton = (ImageView) findViewById(R.id.btnRight);
        cameraNameView = (TextView) findViewById(R.id.txtCameraName);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

    }
    private void loadCameras() {
        new AsyncTask<Object, Object, CameraListResult>() {
            @Override
            protected CameraListResult doInBackground(Object... objects) {
                CameraRequest request = new CameraRequest(nodeId);
                if( kmptType == 0) {
                    // cameraList is written on the background thread; the same object is also
                    // returned to onPostExecute.
                    cameraList = WebAgent.Kmpt.getHighwayCameras(getApplicationContext(), request);
                }else{
                    cameraList = WebAgent.Kmpt.getUrbanCameras(getApplicationContext(), request);
                }

                return cameraList;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(CameraListResult cameraListResult) {
                super.onPostExecute(cameraListResult);
                // A null result shows the flipper's second child, any other result its first;
                // showCurrent then finishes the activity anyway when the list is null or empty.
                if( cameraListResult==null ){
                    viewFlipper.setDisplayedChild(1);
                }else{
                    viewFlipper.setDisplayedChild(0);
                }
                // Each completed load starts again from the first camera.
                currentIndex = 0;
                showCurrent();
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }
    public static Intent createIntent(Context context, int nodeId) {
        Intent intent = new Intent(context, UiKmptCameraViewer.class);
        intent.putExtra("cameraViewerNodeId", nodeId);
        intent.putExtra("kmpt_type", 0);
        return intent;
    }
    public static Intent createIntentWithType(Context context, int nodeId, int kmptType ) {
        Intent intent = new Intent(context, UiKmptCameraViewer.class);
        intent.putExtra("cameraViewerNodeId", nodeId);
        intent.putExtra("kmpt_type", kmptType);
        return intent;
    }
    @Override
    public int getLayoutId() {
        return R.layout.ui_kmpt_camera_viewer;
    }

    @Override
    protected void getBundle(Bundle savedState) {
        // With no bundle, nodeId and kmptType keep their defaults of 0, so highway cameras for
        // node 0 are requested.
        if( savedState==null ){
            return ;
        }

        nodeId = savedState.getInt("cameraViewerNodeId");
        kmptType = savedState.getInt("kmpt_type", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadCameras();
    }

    void showPrevious()
    {
        // Presses before the list has arrived do nothing.
        if( cameraList==null ){
            return ;
        }

        // May go to -1 here; showCurrent clamps it back to 0.
        currentIndex--;
        showCurrent();
    }
    void showNext() {

        if( cameraList==null ){
            return ;
        }
        currentIndex++;
        showCurrent();

    }

    void showCurrent() {

        if( cameraList==null || cameraList.getCameras()==null || cameraList.getCameras().isEmpty() ){
            Toast.makeText(this, getString(R.string.web_request_fail), Toast.LENGTH_SHORT).show();
            finish();
            return ;
        }

        int count = cameraList.getCameras().size();
        int threshold = count -1;



        // Both buttons are re-enabled and then only the ends are disabled. With 3 cameras,
        // threshold is 2: index 0 disables left, index 2 disables right. With one camera, both are
        // disabled.
        leftButton.setEnabled(true);
        rightButton.setEnabled(true);

        if( currentIndex==0 ){
            leftButton.setEnabled(false);
        }
        if( currentIndex==threshold ){
            rightButton.setEnabled(false);
        }

        // Clamps the index into 0..count-1. For example, with count 3, -1 becomes 0 and 3 becomes
        // 2.
        if( currentIndex<=0  ){
            currentIndex = 0;
        }else if( currentIndex>=count ){
            currentIndex = threshold;
        }


        CameraListResult.CameraItem item = cameraList.getCameras().get(currentIndex);


        String name = item.getName();
        String type = item.getType();


        cameraNameView.setText(name);

        loadImage(item.getImageUrl());


    }

    void loadImage(String url)
    {
        cctvImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // cctv_loading is passed in while the stream at url is decoded; each decoded frame comes
        // back through onLoaded.
        cctvImageView.showCctvAndShowView(url, R.drawable.cctv_loading, new MJPGDecoder.MjpegDecoderCallBack() {
            private void showBitmap(Bitmap b){
                try {
                    // An OutOfMemoryError while setting a frame is caught and printed, so that
                    // frame is dropped and the activity keeps running.
                    cctvImageView.setImageBitmap(b);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoaded(final Bitmap b) {

                // Frames are posted to the UI thread because the image view may only be changed
                // there.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {

                        showBitmap(b);
                    }});




            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFinished(boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });

    }

    @Override
    public void setListener() {
        // The buttons only move currentIndex by one; the bounds are handled in showCurrent.
        leftButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                showPrevious();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                showNext();
            }
        });
    }
}
