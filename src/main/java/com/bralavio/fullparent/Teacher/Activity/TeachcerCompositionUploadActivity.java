/*
 * Shows the pictures held in the application's shared local-upload list as a horizontal strip of
 * thumbnails, with one large view of the selected picture and an "n/total" title. Opening the
 * screen, tapping a thumbnail or deleting a picture each update currentIndex, the title and the
 * large view together. Take-photo asks SSApplication to finish the activity named
 * TeacherCompositionCameraPrewActivity and then finishes this screen, but only while fewer than
 * five pictures are stored. Upload sends the subject, the vip id and every file key. On success it
 * finishes the camera activities, clears the shared list and closes this screen.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class TeachcerCompositionUploadActivity extends BaseActivity {

    private Context context;
    private TextView titleView;
    private PhotoView photoView;
    private RecyclerView recyclerView;
    private CompositionPhotoAdapter adapter;
    private Dialog dialog;
    /**
     * Position in the shared upload list of the picture shown in the large view. It starts at the
     * first picture and must stay below the list size, because get() and remove() both use it.
     */
    private int currentIndex= 0;

    /**
     * Binds each local upload picture to a thumbnail over the list returned by
     * getLocalUploadPics(). Tapping a thumbnail moves the large view to that picture.
     */
    private class CompositionPhotoAdapter extends BaseRecyclerAdapter<LocalUploadPicData>{

        public CompositionPhotoAdapter(Context context,List<LocalUploadPicData> datas){
            super(context,R.layout.teachcer_composition_upload_activity_item,datas);
        }
        @Override
        public void convertItemExtra(CommonViewHolder holder, LocalUploadPicData localUploadPicData, int position) {
            // The thumbnail is drawn as a circle, with the file key passed as the image address.
            holder.setImageUrlCircle(R.id.compotision_photo,localUploadPicData.getFilekeys());
        }

        @Override
        public void convertItem(CommonViewHolder holder, LocalUploadPicData localUploadPicData, int position) {
            holder.setViewClickListener(R.id.compotision_photo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position selects the picture, and the title shows position+1.
                    // For example, the third thumbnail out of four shows 3/4.
                    currentIndex =position;
                    titleView.setText((currentIndex+1)+"/"+ SSApplication.getInstance().getLocalUploadPics().size());
                    ImageLoader.loadImage(context,localUploadPicData.getFilekeys(),photoView);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachcer_composition_upload);
        context = this;
        titleView = (TextView)findViewById(R.id.title);
        photoView = (PhotoView)findViewById(R.id.composition_photo);
        recyclerView = (RecyclerView)findViewById(R.id.compotision_photos);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL,false));
        adapter = new CompositionPhotoAdapter(context, SSApplication.getInstance().getLocalUploadPics());
        recyclerView.setAdapter(adapter);
        titleView.setText(getString(R.string.teachcer_composition_upload_activity_title_view_text)
                +"("+ SSApplication.getInstance().getLocalUploadPics().size()+")");
        // The counter shows the one-based position over the total, so a screen opened with three
        // pictures shows 1/3.
        titleView.setText((currentIndex+1)+"/"+ SSApplication.getInstance().getLocalUploadPics().size());
        // The screen opens on the first picture, so this get() needs the shared list to hold at
        // least one item when the screen starts.
        ImageLoader.loadImage(context, SSApplication.getInstance().getLocalUploadPics().get(currentIndex).getFilekeys(),photoView);
    }

    /**
     * Click handler for the back, upload, take-photo and delete views, chosen by view id. Any id
     * not listed here does nothing.
     */
    public void doClick(View view){
        switch (view.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.upload_btn:
                uploadComposition();
                break;
            case R.id.take_photo_layout:
                // The limit is five pictures. With five or more already stored, a toast is shown
                // and the screen stays open; with fewer, the preview activity and this screen are
                // finished.
                if(SSApplication.getInstance().getLocalUploadPics().size()>=5){
                    ToastUtils.showToast(context,getString(R.string.compisition_max_pic_num));
                    break;
                }
                SSApplication.finishActivity("TeacherCompositionCameraPrewActivity");
                finish();
                break;
            case R.id.delete_btn:
                // The dialog is kept in a field so that both of its listeners can dismiss it. One
                // listener removes the current picture, and the other only closes the dialog.
                dialog = DialogHelper.createSimpleDialog(context, getString(R.string.delete_image),
                        getString(R.string.study_report_fragment_share_dialog),
                        getString(R.string.no),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removing at currentIndex shifts every later picture down by one,
                                // so the index now points at the picture that followed.
                                SSApplication.getInstance().getLocalUploadPics().remove(currentIndex);
                                // Once the last picture is gone there is nothing left to show, so
                                // the preview activity and this screen are closed.
                                if(SSApplication.getInstance().getLocalUploadPics().size()==0) {
                                    SSApplication.finishActivity("TeacherCompositionCameraPrewActivity");
                                    finish();
                                }else {
                                    adapter.notifyDataSetChanged();
                                    // If the removed picture was the last one in the list, the
                                    // index falls back to the first picture. For example, removing
                                    // index 2 of 3 leaves 2 items, so the index resets to 0.
                                    if(currentIndex>SSApplication.getInstance().getLocalUploadPics().size()-1){
                                        currentIndex= 0;
                                    }
                                    titleView.setText(getString(R.string.teachcer_composition_upload_activity_title_view_text)
                                            +"("+ SSApplication.getInstance().getLocalUploadPics().size()+")");
                                    titleView.setText((currentIndex+1)+"/"+ SSApplication.getInstance().getLocalUploadPics().size());
                                    ImageLoader.loadImage(context, SSApplication.getInstance().getLocalUploadPics().get(currentIndex).getFilekeys(),photoView);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                        });
                if(dialog!=null) {
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Shows a loading text, then posts the subject, vip id and file-key list as a JSON body,
     * together with the user token.
     */
    private void uploadComposition(){
        showLoadingText(getString(R.string.teachcer_composition_upload_activity_text));
        Map<String,Object> params = new HashMap<>();
        // The subject name is read from the intent's type field, so the caller must put it there.
        params.put("subjectName",getIntent().getType());
        params.put("vipId", UserPrefs.getVipId());
        List<String> filekeys = new ArrayList<>();
        // File keys are sent in the same order as the shared list.
        for(LocalUploadPicData data: SSApplication.getInstance().getLocalUploadPics()){
            filekeys.add(data.getFilekeys());
        }
        params.put("picList",filekeys);
        ApiClient.getInstance().getApiService()
                .uploadCompositionPicture(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.responseTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>(){
                    @Override
                    public void onResult(ResponseResult data) throws Exception {
                        // Only a status of exactly "success" clears the shared list and finishes
                        // the camera activities. Any other status keeps the pictures and shows the
                        // failure toast.
                        if("success".equals(data.getStatus())){
                            SSApplication.finishActivity("TeacherCompositionCameraActivity");
                            SSApplication.finishActivity("TeacherCompositionCameraPrewActivity");
                            SSApplication.getInstance().clearLocalUploadPics();
                            finish();
                        }else{
                            ToastUtils.showToast(context,getString(R.string.teachcer_composition_upload_activity_toast));
                        }

                        // Loading is dismissed on both the success and the failure branch.
                        dismissLoading();
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // An error in the request or the response transform shows the same failure
                        // toast and also dismisses the loading text.
                        super.onError(throwable);
                        ToastUtils.showToast(context,getString(R.string.teachcer_composition_upload_activity_toast));
                        dismissLoading();
                    }
                });
    }
}
