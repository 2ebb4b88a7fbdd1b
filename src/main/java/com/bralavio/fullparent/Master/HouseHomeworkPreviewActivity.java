/*
 * Shows the homework photos waiting for upload as a swipeable pager, lets the user delete them one
 * at a time, and passes the rest on to the student-and-subject screen. onCreate binds the views.
 * Then loadPhotos syncs the LitePal LocalUploadPicData table (type HOME_WORK_TEMP, isUpload -1)
 * with the intent input and builds one PhotoView for each selected, existing file. Only after that
 * are the listeners wired. picPaths, selectedPaths and pageViews are filled in the same order, so
 * one pager index addresses all three. In gallery mode, the table rows for the shown paths are
 * deleted again when the screen is left.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import app.model.BaseEvent;

import app.adapter.ViewPagerAdapter;

import org.greenrobot.eventbus.EventBus;

public class HouseHomeworkPreviewActivity extends BaseActivity{
    private String logTag = "HouseHomeworkPreviewActivity";
    private Context context;
    // 回退“<”按钮
    private ImageView backButton;
    // 当前浏览图片的页码值
    private TextView pageIndexText;
    // 共选图片的张数
    private TextView totalCountText;
    // “完成”按钮
    private TextView nextButton;
    // 左右滑动图片的viewPager
    private ViewPager viewPager;
    // 右边“删除”按钮
    private ImageView deleteButton;
    // 删除确认弹窗
    private Dialog deleteDialog;
    // viewPager 的子View
    private List<View>pageViews = new ArrayList<>();
    // viewPager 中显示的图片路径
    private List<String>picPaths=new ArrayList<>();
    // 被选中的图片路径
     private List<String>selectedPaths = new ArrayList<>();
    // Intent 传入的图片路径
    private List<String>intentPaths = new ArrayList<>();

    /**
     * Value of the intent extra "type". Only "Gallery" selects gallery handling; null, empty or
     * any other value is handled as the camera path.
     */
    private String sourceType="";

    // 作业拍照图片的temp路径
    private String tempDir = "";

    private int unusedCountA = 0;

    private int unusedCountB = 0;

    /**
     * Number of selected paths found by loadPhotos, shown in totalCountText. After a delete,
     * picPaths.size() is written there instead.
     */
    private int selectedCount = 0;

    // 当前图片位置
    private int currentIndex = 0;

    /**
     * Inflated with a null parent, so the inflater gives it no layout params; that is why
     * MATCH_PARENT params are set by hand before the image at picPath is loaded into the zoomable
     * view.
     */
    private PhotoView createPhotoView(String picPath){
        PhotoView photoView = (PhotoView) LayoutInflater.from(context).inflate(R.layout.item_show_pic,null);
        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(layoutParams);
        ImageLoader.loadImage(context,picPath,photoView);
        return photoView;
    }

    /**
     * Rebuilds the pager from the database. Every pending row is first unselected. Rows are then
     * marked selected by source: in camera mode, the rows whose files lie under the temp dir; in
     * gallery mode, the rows for the intent paths, inserted when missing. Only pending rows that
     * are selected and whose file exists become pages. For example, three such rows give pages 0
     * to 2 and the labels "1/" and "3".
     */
    private void loadPhotos(){
        picPaths.clear();
        pageViews.clear();

        tempDir = FileStorage.getTempDirPath("HOME_WORK_TEMP");
        sourceType = getIntent().getStringExtra("type");
        intentPaths = (List<String>) getIntent().getSerializableExtra("list");


        // Clearing every selection first means a row chosen on an earlier visit is not shown again
        // unless this call selects it anew.
        resetSelectStatus(false);

        if (TextUtils.isEmpty(sourceType) || !sourceType.equals("Gallery")){
            List<LocalUploadPicData> list = DataSupport.where("type = ? and  isUpload = ?", "HOME_WORK_TEMP", "-1")
                    .order("createTime asc")
                    .find(LocalUploadPicData.class);

            // Camera shots are recognised only by their path prefix, so pending rows outside the
            // temp dir stay unselected and are not shown.
            for (LocalUploadPicData pic: list){

                // temp 目录下的拍照图片标记为选中
                if (pic.getFileLocalPath().startsWith(tempDir)){
                    pic.setSelect(true);
                    pic.save();
                }
            }
        } else {
            for (String path : intentPaths){
                // 判断选中图片在 LocalUploadPicData 的表容器中是否已经存在
                List<LocalUploadPicData> list;
                list =  DataSupport.where("type = ? and fileLocalPath = ?","HOME_WORK_TEMP", path)
                        .order("createTime asc")
                        .find(LocalUploadPicData.class);

                // The lookup by path keeps one row per gallery file. A new row gets a generated
                // server file id, the current time as createTime (so it sorts last), pending
                // status -1 and the selected flag.
                if (list.size() <= 0){
                    LocalUploadPicData picData = new LocalUploadPicData();
                    picData.setDerverFileId(PhotoUploadUtil.getInstance(context).generateFileName());
                    picData.setFileLocalPath(path);
                    picData.setCreateTime(System.currentTimeMillis());
                    picData.setIsUpload(-1);
                    picData.setPicFrom("TEACHER_PIC");
                    picData.setType("HOME_WORK_TEMP");
                    picData.setUserId(UserPrefs.getUserId());
                    picData.setSelect(true);

                    picData.save();
                } else {
                    // 已存在的记录重置为未上传并选中
                    for (LocalUploadPicData pic: list){
                        pic.setIsUpload(-1);
                        pic.setSelect(true);
                        pic.save();
                    }
                }
            }
        }


        // Re-reading in createTime order sets the page order, oldest photo first.
        List<LocalUploadPicData> pendingPics = DataSupport.where("type = ? and isUpload = ?", "HOME_WORK_TEMP", "-1")
                .order("createTime asc")
                .find(LocalUploadPicData.class);
        if (pendingPics!=null && pendingPics.size()>0){
            for (LocalUploadPicData pic: pendingPics){
                File dataFile = new File(pic.getFileLocalPath());
                if (MediaFileUtils.isFileExisting(dataFile)){
                    if (pic.isSelect()){
                        selectedPaths.add(pic.getFileLocalPath());

                        picPaths.add(pic.getFileLocalPath());
                        pageViews.add(createPhotoView(pic.getFileLocalPath()));
                    }
                } else {
                    // 数据表有记录但文件已丢失，删除记录
                    if (pic.getFileLocalPath().startsWith(tempDir)){
                        MediaFileUtils.deleteFileQuietly(new File(pic.getFileLocalPath()));
                    }
                    // Removes rows by path and pending status, so every pending row for the
                    // missing file goes, while uploaded rows for that path stay.
                    DataSupport.deleteAll(LocalUploadPicData.class,"type = ? and fileLocalPath = ? and isUpload = ?", "HOME_WORK_TEMP", pic.getFileLocalPath(), "-1");
                }
            }
        }

        selectedCount = selectedPaths.size();
        currentIndex = 0;
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentIndex);// 设置已选中的图片第一个
        // The 1-based page index and a slash go in one view and the count in another, so together
        // they read e.g. "1/" "3".
        pageIndexText.setText(currentIndex + 1+"/");
        totalCountText.setText("" + selectedCount);

    }

    /**
     * Asks for confirmation, then deletes the current page's table rows and, when the file sits in
     * the temp dir, the file itself. It posts an UPDATE_PHOTO_DATA event carrying the deleted path
     * and rebuilds the pager without that page.
     */
    private void showDeleteDialog(){
        deleteDialog = DialogHelper.createSimpleDialog(context, context.getString(R.string.tv_tips), context.getString(R.string.tv_determine_delete_photo), context.getString(R.string.tv_delete),
                   new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {// 删除确定按钮
                           if (deleteDialog != null && deleteDialog.isShowing()) {
                               deleteDialog.dismiss();
                           }
                           int position = viewPager.getCurrentItem();
                           log.Logger.info(logTag, "deleteImage position=" + position);
                           // Rows are matched by path and type only, so rows for this path are
                           // removed whatever their upload state.
                           DataSupport.deleteAll(LocalUploadPicData.class, "fileLocalPath = ? and type = ?", picPaths.get(position), "HOME_WORK_TEMP");
                           if (picPaths.get(position).startsWith(tempDir)){
                               MediaFileUtils.deleteFileQuietly(new File(picPaths.get(position)));
                           }

                           // 通知图片数据已更新
                           BaseEvent baseEvent = new BaseEvent("UPDATE_PHOTO_DATA");
                           baseEvent.setObject(picPaths.get(position));
                           EventBus.getDefault().post(baseEvent);

                           // Both lists are removed at the same index. This relies on them holding
                           // the same paths in the same order, as loadPhotos fills them and each
                           // delete keeps them.
                           selectedPaths.remove(viewPager.getCurrentItem());
                           picPaths.remove(viewPager.getCurrentItem());

                           if (picPaths.size() < 1) {
                               finish();
                               return;
                           }

                           // After a delete the previous page is shown. Removing index 2 of 4
                           // leaves 3 pages and shows index 1. Removing index 0 gives -1, which
                           // falls back to 0.
                           position = position - 1;
                           if (position > picPaths.size() - 1 || position < 0) {
                               position = 0;
                           }

                           // Every page view is recreated and a fresh adapter is set, so the pager
                           // drops the deleted page and reloads each remaining image.
                           pageViews.clear();
                           for (String p : picPaths) {
                               pageViews.add(createPhotoView(p));
                           }
                           viewPager.setAdapter(new ViewPagerAdapter(pageViews));
                           viewPager.setCurrentItem(position);
                           pageIndexText.setText((position + 1) + "/");
                           totalCountText.setText("" + picPaths.size());
                       }
                   }, new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           if (deleteDialog != null && deleteDialog.isShowing()) {
                               deleteDialog.dismiss();
                           }
                       }
                   });

        if (deleteDialog != null && !deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Must run after initViews and loadPhotos, since the listeners use the bound views and the
     * lists that loadPhotos fills.
     */
    public void initListeners(){
        // "<"按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回退之前，删除相册数据库标记
                clearGalleryTemp();
                finish();
            }
        });

        // "完成"按钮，进入选择学生和科目页面
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection stops here with a toast, so the next screen is never started
                // with an empty list.
                if (selectedPaths.isEmpty()){
                    ToastUtils.showToast(context,getString(R.string.tv_not_yet_selected_pictures));
                    log.Logger.info(logTag, "mSelectDatas isEmpty return");
                    return;
                } else {
                    for (String m: selectedPaths){
                        log.Logger.info(logTag, "selectPicPath=" + m);
                    }
                }

                Intent intent = new Intent(context, HouseSelectStudentAndSubjectActivity.class);
                // The type extra repeats this screen's source, reduced to either "Camera" or
                // "Gallery".
                intent.putExtra("list", (Serializable) selectedPaths);

                if (TextUtils.isEmpty(sourceType) || !sourceType.equals("Gallery")){
                    intent.putExtra("type", "Camera");
                } else {
                    intent.putExtra("type", "Gallery");
                }
                startActivity(intent);
            }
        });

        // "删除"按钮
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        // viewPager相关监听
        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // The argument is the ViewPager scroll state despite its name. 2 is
                // SCROLL_STATE_SETTLING, so the page label is refreshed while a swipe settles.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:// 值为 2 时更新页码
                        pageIndexText.setText((viewPager.getCurrentItem() + 1) + "/");
                        break;
                }
            }
        });
    }

    /**
     * Only looks views up; loadPhotos and initListeners need these fields set first.
     */
    public void initViews(){
        // 回退'<'按钮
        backButton = (ImageView)findViewById(R.id.iv_back);

        // 当前浏览图片的页码
        pageIndexText = (TextView) findViewById(R.id.tv_total);

        // 已选图片的总张数
        totalCountText = (TextView) findViewById(R.id.tv_select_total);
        nextButton = (TextView) findViewById(R.id.tv_complete);
        viewPager = (ViewPager) findViewById(R.id.vp_pic);
        deleteButton =(ImageView)findViewById(R.id.iv_delete);
    }

    /**
     * In gallery mode, deletes the table rows for every path still shown but keeps the picture
     * files; in camera mode it removes nothing. It runs on the back button, on system back and in
     * onDestroy, so after a back press it runs twice, and the second pass finds no rows left.
     */
    public void clearGalleryTemp(){
        if (!TextUtils.isEmpty(sourceType) && sourceType.equals("Gallery")){
            for (String m: picPaths){
                DataSupport.deleteAll(LocalUploadPicData.class, "fileLocalPath = ? and type = ?", m, "HOME_WORK_TEMP");
            }
        }
    }

    /**
     * Sets the select flag on every pending HOME_WORK_TEMP row and saves each one; when there are
     * no such rows nothing changes.
     */
    public void resetSelectStatus(boolean statu){
        log.Logger.debug(logTag, "resetSelectStatus=" + statu);
        List<LocalUploadPicData> list;
        list =  DataSupport.where("type = ? and isUpload = ?","HOME_WORK_TEMP", "-1")
                .order("createTime asc")
                .find(LocalUploadPicData.class);

        if (list!=null && list.size()>0){
            for (LocalUploadPicData p : list){
                p.setSelect(statu);
                p.save();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 返回之前，删除相册数据库标记
        clearGalleryTemp();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        context = this;

        initViews();
        loadPhotos();
        initListeners();

        SSApplication.registerActivity(this, logTag);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        clearGalleryTemp();
        super.onDestroy();
    }
}
