/*
 * Lists the current user's locally recorded homework photos from today or yesterday in a grid,
 * lets the user tick photos, and on confirm writes one new upload record per ticked photo and
 * posts an event. loadPics refills dbPics and selectedPaths in place from the LitePal database,
 * and the adapter renders dbPics, which it shares by reference. Ticks live in selectedPics, which
 * loadPics does not clear, so ticks made on one day's tab survive a tab switch and are reapplied
 * to matching paths on reload. Confirming runs uploadSelected, then postUploadEvent, then finish.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ImagePicker;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.litepal.crud.DataSupport;

import log.Logger;
import app.model.BaseEvent;

public class HouseWorkSelectPhotoActivity extends BaseActivity{
    private LinearLayout emptyLayout;
    private TextView todayTab, todayIndicator, yesterdayTab, yesterdayIndicator;
    private GridView gridView;
    private Context context;
    private List<LocalUploadPicData> dbPics;
    private PhotoAdapter adapter;
    private ImagePicker picHelper;
    /**
     * Holds the path of every photo shown, not only ticked ones, filled in step with dbPics so a
     * grid position indexes the same photo in both; it is the list handed to the preview.
     */
    private List<String> selectedPaths;
    /**
     * Ticked records across both tabs, at most one per file path after dedupeByPath; reassigned to
     * a new list after each toggle.
     */
    private ArrayList<LocalUploadPicData> selectedPics;
    private String subject = "", vipId;
    private String logTag = "HouseWorkSelectPhotoActivity";

    public void doClick(View view){
        switch (view.getId()){
            case R.id.photo_back_btn_txt:
                finish();
                break;
            case R.id.finish_btn_txt:
                // Confirming with nothing ticked only shows a toast and keeps the screen open.
                if (selectedPics.isEmpty()){
                    ToastUtils.showToast(context,getString(R.string.toast_need_select_one));
                    return;
                }
                uploadSelected();
                postUploadEvent(vipId);
                finish();
                break;
            case R.id.today_layout:
                // Tapping the tab that is already selected returns early, so its grid is not
                // reloaded.
                if (todayTab.isSelected())return;
                todayTab.setSelected(true);
                todayIndicator.setVisibility(View.VISIBLE);
                todayTab.setTextColor(getResources().getColor(R.color.runningOrange));
                yesterdayTab.setSelected(false);
                yesterdayIndicator.setVisibility(View.INVISIBLE);
                yesterdayTab.setTextColor(getResources().getColor(R.color.mainTextColor2));
                // The reload keeps selectedPics, so photos ticked on the other day stay ticked and
                // are still uploaded on confirm.
                loadPics(1);
                break;
            case R.id.yesterday_layout:
                if (yesterdayTab.isSelected())return;
                todayTab.setSelected(false);
                todayIndicator.setVisibility(View.INVISIBLE);
                todayTab.setTextColor(getResources().getColor(R.color.mainTextColor2));
                yesterdayTab.setSelected(true);
                yesterdayIndicator.setVisibility(View.VISIBLE);
                yesterdayTab.setTextColor(getResources().getColor(R.color.runningOrange));
                loadPics(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        context = this;
        // Either extra may be null, which replaces the empty default of subject; uploadSelected
        // checks subject with TextUtils.isEmpty before copying it to the new record.
        subject = getIntent().getStringExtra("subject");
        vipId = getIntent().getStringExtra("vipId");
        emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
        gridView = (GridView)findViewById(R.id.photo_gridview);

        todayTab = (TextView)findViewById(R.id.today_txt);
        todayIndicator = (TextView)findViewById(R.id.today_indicator_txt);
        yesterdayTab = (TextView)findViewById(R.id.yesterday_txt);
        yesterdayIndicator = (TextView) findViewById(R.id.yesterday_indicator_txt);

        picHelper = new ImagePicker(context);
        picHelper.setMaxCount(8);
        selectedPaths = new ArrayList<>();
        selectedPics = new ArrayList<>();

        // Column count is integer division of the screen width by the pixel value returned for 111
        // dp, e.g. 1080 / 333 gives 3 columns.
        gridView.setNumColumns(DisplayUtils.getScreenWidth(context)/DisplayUtils.dp2px(context,111.0F));
        gridView.setVerticalSpacing(DisplayUtils.dp2px(this,9.0F));
        gridView.setHorizontalSpacing(DisplayUtils.dp2px(this,9.0F));
        dbPics = new ArrayList<>();
        // The adapter keeps this exact list instance, which is why loadPics clears and refills
        // dbPics instead of assigning a new list.
        adapter = new PhotoAdapter(dbPics);
        gridView.setAdapter(adapter);

        // Simulates a tap on the today tab so the first load follows the same path as a user tap;
        // it has to come after the views, lists and adapter above are set up because loadPics uses
        // them.
        findViewById(R.id.today_layout).performClick();
    }

    /**
     * 按本地文件路径去重
     * @param list
     * @return
     */
    public ArrayList<LocalUploadPicData> dedupeByPath(List<LocalUploadPicData> list) {
        // Two records with the same path compare equal, so the TreeSet keeps the first one added
        // and drops later ones; the returned list is sorted by path in ascending string order, not
        // in tick order. A record with a null path would throw here. Example: paths b, a, b give a
        // list of a, b.
        Set<LocalUploadPicData> set = new TreeSet<>(
                (a, b) -> a.getFileLocalPath().compareTo(b.getFileLocalPath())
        );
        set.addAll(list);
        return new ArrayList<>(set);
    }

    private class PhotoAdapter extends BaseAdapter {

        private List<LocalUploadPicData> items;

        public PhotoAdapter(List<LocalUploadPicData> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the thumbnail and tick icon; stored as the row's tag so a recycled row reuses
         * these lookups.
         */
        class PhotoViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView thumbnail;
            ImageView selectIcon;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                thumbnail = (RoundedImageView)itemView.findViewById(R.id.photo_img);
                selectIcon = (ImageView) itemView.findViewById(R.id.select_icon_img);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoViewHolder holder;
            final LocalUploadPicData picData = items.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.photo_item_, null);
                holder = new PhotoViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PhotoViewHolder) convertView.getTag();
            }
            // The icon is set from picData on every bind because a recycled row may still show the
            // previous photo's state.
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (picData.isSelect()) {
                holder.selectIcon.setImageResource(R.drawable.photo_checked);
            } else {
                holder.selectIcon.setImageResource(R.drawable.photo_unchecked);
            }
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unticking removes the entry matched by path, since the stored record may be
                    // a different object with the same path; ticking appends it, and the dedupe
                    // below drops a repeated path.
                    if (picData.isSelect()) {
                        removeSelectedPic(picData.getFileLocalPath());
                        items.get(position).setSelect(false);
                    } else {
                        items.get(position).setSelect(true);
                        selectedPics.add(picData);
                    }
                    selectedPics = dedupeByPath(selectedPics);
                    Logger.log(logTag, "size:" + selectedPics.size());
                    // Redraws all rows so the icons follow the changed flags.
                    notifyDataSetChanged();
                }
            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes every shown path with this row's position, which lines up because
                    // selectedPaths and dbPics are filled in the same order.
                    picHelper.preview(selectedPaths, position);
                }
            });
            ImageLoader.loadImage(context,items.get(position).getFileLocalPath(),holder.thumbnail);
            return convertView;
        }
    }

    /**
     * 查询本地拍照的图片，what为1时查询今天的，否则查询昨天的
     * @param what
     */
    private void loadPics(int what){
        Calendar calendar = Calendar.getInstance();
        // Zeroing hour, minute and second gives the start of the current day in the device's time
        // zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        long todayStartTime = calendar.getTimeInMillis();
        // 24*60*60*1000 = 86,400,000 ms before today's start marks the start of yesterday.
        // Yesterday's query uses the half-open range [yesterdayStartTime, todayStartTime).
        long yesterdayStartTime = todayStartTime - 24 *60*60*1000;
        dbPics.clear();
        selectedPaths.clear();
        List<LocalUploadPicData> list = null;
        // Only what == 1 selects today; any other value selects yesterday. Both queries match type
        // HOME_WORK_LOCAL for the current user, pass the times as strings and return newest first.
        if (what == 1){
            list = DataSupport.where("type = ? and userId = ? and createTime >= ?",
                    "HOME_WORK_LOCAL", UserPrefs.getUserId(),String.valueOf(todayStartTime))
                    .order("createTime desc").find(LocalUploadPicData.class);
        }else {
            list = DataSupport.where("type = ? and userId = ? and createTime >= ? and createTime < ?",
                    "HOME_WORK_LOCAL", UserPrefs.getUserId(),String.valueOf(yesterdayStartTime),String.valueOf(todayStartTime))
                    .order("createTime desc").find(LocalUploadPicData.class);
        }
        if (list!=null && list.size()>0){
            for (LocalUploadPicData uploadPicData: list){
                File file = new File(uploadPicData.getFileLocalPath());
                if (MediaFileUtils.isFileExisting(file)){
                    // Marks the record ticked if any selected path matches; when selectedPics is
                    // empty the loop does not run and the record keeps the flag it was loaded
                    // with.
                    for (LocalUploadPicData p:selectedPics){
                        if (p.getFileLocalPath().equals(uploadPicData.getFileLocalPath())){
                            uploadPicData.setSelect(true);
                            break;
                        }else {
                            uploadPicData.setSelect(false);
                        }
                    }
                    selectedPaths.add(uploadPicData.getFileLocalPath());
                    dbPics.add(uploadPicData);
                }else {
                    //本地文件不存在，删除记录
                    MediaFileUtils.deleteFileQuietly(new File(uploadPicData.getFileLocalPath()));
                    // Deletes every database row with this path, not only this one, and the record
                    // is left out of dbPics and selectedPaths.
                    DataSupport.deleteAll(LocalUploadPicData.class,"fileLocalPath = ?",uploadPicData.getFileLocalPath());
                }
            }

        }
        // When nothing is left the grid is hidden and the adapter is not notified.
        if (dbPics.size()<1){
            emptyLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }else {
            emptyLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据图片文件路径比对删除已选中图片列表中的图片
     * @param path 图片文件本地路径
     */
    private void removeSelectedPic(String path){
        for (LocalUploadPicData data :selectedPics){
            if (data.getFileLocalPath().equals(path)){
                // The break right after remove is required: continuing a for-each over the list
                // after removing from it would throw ConcurrentModificationException. Removing
                // only the first match is enough once selectedPics is deduplicated.
                selectedPics.remove(data);
                break;
            }
        }
    }

    private void uploadSelected(){
        for (LocalUploadPicData uploadPicData :selectedPics){
            // Each ticked photo gets a new record of type HOMEWORK marked not uploaded, pointing
            // at the same local file, with a generated file id and the current time; the original
            // HOME_WORK_LOCAL record stays and is saved back unticked with the subject and vipId.
            LocalUploadPicData newPicData = new LocalUploadPicData();
            newPicData.setDerverFileId(PhotoUploadUtil.getInstance(context).generateFileName());
            newPicData.setFileLocalPath(uploadPicData.getFileLocalPath());
            newPicData.setCreateTime(System.currentTimeMillis());
            newPicData.setIsUpload(0);
            newPicData.setPicFrom("TEACHER_PIC");
            newPicData.setType("HOMEWORK");
            if (!TextUtils.isEmpty(subject)){
                newPicData.setSubject(subject);
            }
            newPicData.setVipId(vipId);
            newPicData.setUserId(UserPrefs.getUserId());
            newPicData.save();
            uploadPicData.setSelect(false);
            // Unlike the new record, the original receives subject even when it is empty or null.
            uploadPicData.setSubject(subject);
            uploadPicData.setVipId(vipId);
            uploadPicData.setIsUpload(0);
            uploadPicData.save();
        }
    }

    private void postUploadEvent(String vipId){
        // Posted after uploadSelected has saved the records; the subject travels as the event
        // object and vipId as its tag.
        BaseEvent houseWorkEvent = new BaseEvent("UPLOAD_HOUSE_PIC_LOCAL");
        houseWorkEvent.setObject(subject);
        houseWorkEvent.setTag(vipId);
        org.greenrobot.eventbus.EventBus.getDefault().post(houseWorkEvent);
    }
}
