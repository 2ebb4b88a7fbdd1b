/*
 * Shows a grid of homework photos that were saved on the device for the current user, newest
 * first. It loads the LitePal rows of type "HOME_WORK_LOCAL" and keeps only those whose file still
 * exists. Rows whose file is missing are removed from the database. Both add buttons open
 * CameraActivity with "HOME_WORK_LOCAL" as the type and as the uploadType extra. The list reloads
 * in onResume, on pull-to-refresh and when the preview popup is dismissed. photoList and
 * localPathList are filled together, so a grid position indexes the same photo in the preview path
 * list.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImagePicker;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.Parent.View.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HouseWorkPhotoActivity extends BaseActivity  {

    private String TAG = HouseWorkPhotoActivity.class.getSimpleName();
    private Context context;
    private MyGridView  photoGrid;
    private LinearLayout emptyLayout;
    private CommenToolBar toolBar;
    private SwipeRefreshLayout refreshLayout;
    private TextView addPhotoText;
    private PhotoGridAdapter photoAdapter;
    /**
     * Shared with the adapter as the same instance. It is cleared and refilled on each load.
     */
    private List<LocalUploadPicData> photoList;
    /**
     * Kept index-aligned with photoList so it can be passed straight to the preview.
     */
    private List<String> localPathList;
    private ImagePicker photoPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_work_photo);
        this.context = this;
        this.emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
        this.photoGrid = (MyGridView )findViewById(R.id.photo_grid);
        this.toolBar = (CommenToolBar) findViewById(R.id.common_toolbar);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        this.addPhotoText = (TextView) findViewById(R.id.text_add_photo);
        this.photoPopup = new ImagePicker(context);
        // Reloads once the preview popup closes, so the grid is rebuilt from the current database
        // rows and files.
        this.photoPopup.setDismissListener(new ImagePicker.PopupDismissListener() {
            @Override
            public void dismiss() {
                loadLocalPhotos();
            }
        });
        this.localPathList = new ArrayList<>();
        this.addPhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CameraActivity.class);
                intent.setType("HOME_WORK_LOCAL");
                intent.putExtra("uploadType","HOME_WORK_LOCAL");
                startActivity(intent);
            }
        });
        // The empty-state button does the same as the add button, which is hidden while the list
        // is empty.
        findViewById(R.id.text_no_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CameraActivity.class);
                intent.setType("HOME_WORK_LOCAL");
                intent.putExtra("uploadType","HOME_WORK_LOCAL");
                startActivity(intent);
            }
        });
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLocalPhotos();
            }
        });
        // 根据屏幕尺寸设置横向条数
        photoGrid.setNumColumns(DisplayUtils.getScreenWidth(context)/ DisplayUtils.dp2px(context,111.0F));
        photoGrid.setVerticalSpacing(DisplayUtils.dp2px(this,9.0F));
        photoGrid.setHorizontalSpacing(DisplayUtils.dp2px(this,9.0F));
        this.photoList = new ArrayList<>();
        this.photoAdapter = new PhotoGridAdapter(photoList);
        this.photoGrid.setAdapter(photoAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so photos saved in
        // CameraActivity appear once it closes.
        loadLocalPhotos();
    }

    private void loadLocalPhotos(){
        // Both lists are cleared together so that their indexes keep matching.
        photoList.clear();
        localPathList.clear();
        // 查询本地保存的作业照片
        List<LocalUploadPicData> photos = DataSupport.where("type = ? and userId = ?",
                "HOME_WORK_LOCAL",UserPrefs.getUserId()).order("createTime desc").find(LocalUploadPicData.class);
        if(photos != null && photos.size() > 0){
            for(LocalUploadPicData photo : photos){
                // 判断本地文件是否存在
                if(MediaFileUtils.isFileExisting(new File(photo.getFileLocalPath()))){
                    localPathList.add(photo.getFileLocalPath());
                    photoList.add(photo);
                }else{
                    MediaFileUtils.deleteFileQuietly(new File(photo.getFileLocalPath()));
                    DataSupport.deleteAll(LocalUploadPicData.class,"fileLocalPath = ?",photo.getFileLocalPath());
                }
            }
        }
        // With no photos, only the empty layout stays visible. The adapter is notified only when
        // there are rows to show.
        if(photoList.size() < 1){
            emptyLayout.setVisibility(View.VISIBLE);
            addPhotoText.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }else{
            addPhotoText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            photoAdapter.notifyDataSetChanged();
        }
        // Stops the refresh spinner in every case, including loads that did not come from a pull.
        refreshLayout.setRefreshing(false);

    }
    private class PhotoGridAdapter extends BaseAdapter{
        private List<LocalUploadPicData> photos;
        public PhotoGridAdapter(List<LocalUploadPicData> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return photos == null ? 0 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoViewHolder holder;
            // A new cell is inflated and its holder stored in the tag only when there is no
            // recycled view to reuse.
            if( convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo,null);
                holder = new PhotoViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (PhotoViewHolder) convertView.getTag();
            }
            // 隐藏选择图标
            holder.checkImage.setVisibility(View.GONE);
                // 预览大图
                holder.photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview at this index in localPathList, which lines up with
                        // the photos list.
                        photoPopup.openPreview(localPathList,position);
                    }
                });

            // 加载本地图片
            ImageLoader.loadImage(context,photos.get(position).getFileLocalPath(),holder.photoImage);
            return convertView;
        }

        /**
         * Used only to hold the two views of a cell, reached through the cell's tag.
         */
        class PhotoViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView photoImage;
            ImageView checkImage;
            public PhotoViewHolder(View itemView) {
                super(itemView);
                photoImage = (RoundedImageView)itemView.findViewById(R.id.image_photo);
                checkImage = (ImageView) itemView.findViewById(R.id.image_check);
            }
        }
    }
}
