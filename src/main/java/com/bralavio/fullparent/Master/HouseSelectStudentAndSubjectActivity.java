/*
 * Lets the user pick one student and one subject (math, English or Chinese) for a batch of local
 * homework pictures, then hands off to the upload screen. onCreate reads the picture paths and a
 * source type from the intent. initViews builds the lists and an adapter that shares submitList,
 * and loadStudents fills that list from the server, tagging each student with a group key (the
 * uppercased first pinyin letter of the name, or "#") and sorting by it. Taps on a row's buttons
 * update the activity-wide pair mSelectVipId/mSubject. submitSelection later writes that pair into
 * the matching stored picture records before posting events and closing.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.HomeworkSubmitStudentInfoData;
import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PinYinUtil;
import com.bralavio.fullparent.Utils.PinyinComparator;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.SideBar;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HouseSelectStudentAndSubjectActivity extends BaseActivity {
    private ImageView mBack;

    private SideBar mSidBar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mEmpty;
    private TextView mSubMitTxt;

    private Context mContext;
    private SortLetterComparator sortLetterComparator;
    private PinyinComparator pinyinComparator;

    private List<String> sortLetters;
    /**
     * students holds the parsed server records; submitList holds copies of them with a per-row
     * subject choice and is the list the adapter displays, so it must be changed in place rather
     * than reassigned.
     */
    private List<StudentInfoData> students;
    private List<HomeworkSubmitStudentInfoData> submitList;
    private StudentSubjectAdapter adapter;

    /**
     * An empty string means no student is chosen; together with mSubject it forms one selection
     * shared by every row, so at most one student-subject pair is active at a time.
     */
    private String mSelectVipId="";
    /**
     * Holds the display text from the math, english or chinese string resource, not a numeric
     * code; this text is what gets saved on each picture record.
     */
    private String mSubject="";
    /**
     * Replaced in onCreate by the intent's "list" extra; each entry is a local file path matched
     * against the fileLocalPath of stored picture records.
     */
    private List<String> mSelectDatas=new ArrayList<>();
    private List<LocalUploadPicData> allDatas=new ArrayList<>();
    /**
     * Filled from the intent's "type" extra; only the value "Gallery" changes behaviour, in
     * submitSelection.
     */
    private String mType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_select_student_and_subject);
        mContext=this;
        mSelectDatas= (List<String>) getIntent().getSerializableExtra("list");
        mType=getIntent().getStringExtra("type");
        // initViews must run before loadStudents, because loadStudents clears the lists and
        // notifies the adapter that initViews creates.
        initViews();
        loadStudents();
    }


    /**
     * 复制对象 从StudentInfoData到HomeworkSubmitStudentInfoData
     */
    private void copyStudentInfo(HomeworkSubmitStudentInfoData submit, StudentInfoData info) {
        submit.setVipId(info.getVipId());
        submit.setChildName(info.getChildName());
        submit.setImgUrl(info.getImgUrl());
        submit.setGrade(info.getGrade());
        submit.setServiceType(info.getServiceType());
        submit.setClassId(info.getClassId());
        submit.setClassName(info.getClassName());
        submit.setPhone(info.getPhone());
        submit.setHomeworkStatus(info.getHomeworkStatus());
        submit.setParentName(info.getParentName());
        submit.setStudentName(info.getStudentName());
        submit.setSchool(info.getSchool());
        submit.setParentRelationship(info.getParentRelationship());
        submit.setSex(info.getSex());
        submit.setCheckedIn(info.getCheckedIn());
        submit.setExited(info.getExited());
        submit.setImage(info.getImage());
        submit.setSortLetters(info.getSortLetters());
        submit.setClassInfo(info.getClassInfo());
        submit.setFailMsg(info.getFailMsg());
        submit.setDerver(info.getDerver());
        submit.setUnassignedSum(info.getUnassignedSum());
        submit.setServiceEndTime(info.getServiceEndTime());
        // -1 marks no subject chosen; 0, 1 and 2 stand for math, English and Chinese in the click
        // handlers and in updateSubjectButtons.
        submit.setSelectSubject(-1);
    }

    /**
     * Posted sticky, so greenrobot EventBus keeps it and subscribers that register after the post,
     * such as ones in a screen started afterwards, still receive the chosen student id.
     */
    private void postUploadPicEvent(String vipId){
        BaseEvent busEvent = new BaseEvent("UPLOAD_HOUSE_PIC_LOCAL_TEMP");
        busEvent.setObject(vipId);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(busEvent);
    }

    /**
     * Requests the full student list with the saved token and an empty JSON body; the callbacks
     * replace the contents of students and submitList and refresh the adapter on success, on a
     * failed status and on an error alike.
     */
    private void loadStudents() {
        students.clear();
        submitList.clear();
        sortLetters.clear();
        HashMap<String, Object> payload = new HashMap<>();
        ApiClient.getInstance().getApi().getAllStudentList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(payload))
                .compose(ApiClient.<ResponseResult>applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {

            @Override
            public void accept(ResponseResult result) throws Exception {
                if ("success".equals(result.getStatus())) {
                    // Clearing again when the response arrives means only this response's rows end
                    // up in the lists.
                    students.clear();
                    submitList.clear();
                    List<String> letters = new ArrayList<String>();
                    for (JsonElement element : result.getData().get("list").getAsJsonArray()) {
                        StudentInfoData info = BaseActivity.gson.fromJson(element, StudentInfoData.class);
                        info.setCheckedIn(0);
                        // The group key is the first character of the name's pinyin spelling,
                        // uppercased; for example a spelling starting with "z" gives "Z", while
                        // anything outside A–Z falls into the "#" group below.
                        String letter = PinYinUtil.getFirstSpell(info.getStudentName()).substring(0,1).toUpperCase();
                        if (letter.matches("[A-Z]")){
                            info.setSortLetters(letter);
                            // Each letter is kept only once in the letters list, however many
                            // students share it.
                            if (!letters.contains(letter))
                                letters.add(letter);
                        }else {
                            info.setSortLetters("#");
                            if (!letters.contains("#"))
                                letters.add("#");
                        }
                        students.add(info);
                        // Each student gets a parallel display copy, so per-row selection state
                        // lives on the copy while students keeps the parsed data.
                        HomeworkSubmitStudentInfoData submitInfo=new HomeworkSubmitStudentInfoData();
                        copyStudentInfo(submitInfo,info);
                        submitList.add(submitInfo);
                    }
                    if (submitList.size()>0){
                        if (letters.size()>1){
                            Collections.sort(letters, pinyinComparator);
                        }
                        // Collections.sort is stable, so students sharing a key keep server order;
                        // for example keys B, #, A, B come out as A, B, B, #.
                        Collections.sort(submitList,sortLetterComparator);
                    }


                } else {
                    // A non-success status leaves both lists empty and shows the server's message;
                    // the adapter is still notified below so the view shows no rows.
                    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        }, new ErrorConsumer() {

            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                // The lists were already cleared before the request, so after this notify the view
                // shows no rows.
                HouseSelectStudentAndSubjectActivity.this.dismissLoading();
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews(){
        mBack= (ImageView) findViewById(R.id.back_button);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSubMitTxt= (TextView) findViewById(R.id.txt_submit);
        mSubMitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i("HouseSelectStudentAndSubjectActivity","mSubMitTxt onClick");
                submitSelection();
            }
        });
        mEmpty= (TextView) findViewById(R.id.student_empty);
        mSidBar= (SideBar) findViewById(R.id.sidrbar);
        mRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        mRecyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        sortLetters=new ArrayList<>();
        students=new ArrayList<>();
        submitList=new ArrayList<>();
        sortLetterComparator = new SortLetterComparator();
        pinyinComparator = new PinyinComparator();
        // The adapter holds submitList itself, which is why loadStudents mutates that list instead
        // of replacing it.
        adapter = new StudentSubjectAdapter(submitList);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh is switched off, so the list loads only once, from onCreate.
        mRefreshLayout.setEnabled(false);
    }

    /**
     * Both checks below show a toast and leave the screen open; only when there are pictures and a
     * chosen student-subject pair are the records updated, the events posted and the screens
     * swapped.
     */
    private void submitSelection(){
        Logger.i("HouseSelectStudentAndSubjectActivity","submit start mSelectVipId="+mSelectVipId+", mSubject="+mSubject+", mSelectDatas.size="+mSelectDatas.size());
        if (mSelectDatas.isEmpty()){
            ToastUtils.showToast(mContext,getString(R.string.house_homework_fail_tip));
            Logger.i("HouseSelectStudentAndSubjectActivity","mSelectDatas isEmpty return");
            return;
        }
        if (mSelectVipId.equals("") || mSubject.equals(""))
            {
            ToastUtils.showToast(mContext,getString(R.string.please_select_student_and_subject));

            Logger.i("HouseSelectStudentAndSubjectActivity","mSelectDatas isEmpty return");
            return;
        }

        for (String path : mSelectDatas) {
            // LitePal query limited to HOME_WORK_TEMP records with this exact path; the first
            // match is taken, and a path with no record is skipped without notice.
            LocalUploadPicData  storedPic=DataSupport.where("type = ? and fileLocalPath = ?", "HOME_WORK_TEMP",path).findFirst(LocalUploadPicData.class);
            if (storedPic!=null){
                storedPic.setType("HOME_WORK_TEMP");
                // isUpload is set back to 0 and the chosen student and subject are attached before
                // save() writes the row back.
                storedPic.setIsUpload(0);
                storedPic.setVipId(mSelectVipId);
                storedPic.setSubject(mSubject);
                storedPic.save();
                Logger.i("HouseSelectStudentAndSubjectActivity","submit item.fileLocalPath="+storedPic.getFileLocalPath());
            }

        }
        // Every record is saved before this event goes out, so a subscriber that reads them finds
        // the new student and subject.
        postUploadPicEvent(mSelectVipId);
        // Only a "Gallery" source triggers DEL_ALL_PHOTO; it is posted non-sticky, so unlike the
        // event above only subscribers registered at this moment receive it.
        if (!TextUtils.isEmpty(mType) && mType.equals("Gallery")){
            BaseEvent busEvent = new BaseEvent("DEL_ALL_PHOTO");
            org.greenrobot.eventbus.EventBus.getDefault().post(busEvent);
        }
        // Opens the upload screen, closes the preview screen by name through SSApplication, then
        // closes this one.
        startActivity(new Intent(mContext, HouseHomeworkUploadActivity.class));
        SSApplication.finishActivity("HouseHomeworkPreviewActivity");
        finish();
    }

    class StudentSubjectAdapter extends BaseRecyclerAdapter<HomeworkSubmitStudentInfoData> {

        public StudentSubjectAdapter(List<HomeworkSubmitStudentInfoData> data) {
            super(mContext, R.layout.item_select_student_and_subject, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final HomeworkSubmitStudentInfoData item, int position) {
            // On the selected student's row, math either toggles off (clearing the whole
            // selection) or replaces the subject; on any other row it moves the selection there.
            // Example: math on A gives A code 0 and selection A/math; math on A again resets A to
            // -1 and empties both fields; english on B then selects B/english, while A keeps any
            // old code but draws unselected because mSelectVipId no longer matches.
            holder.setViewClickListener(R.id.txt_math, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectVipId.equals(item.getVipId())){
                        if (item.getSelectSubject()==0){
                            item.setSelectSubject(-1);
                            mSelectVipId="";
                            mSubject="";
                        }else {
                            item.setSelectSubject(0);
                            mSubject=getString(R.string.math);
                        }

                    }else {
                        item.setSelectSubject(0);
                        mSelectVipId=item.getVipId();
                        mSubject=getString(R.string.math);
                    }
                    // The whole list is redrawn because the row that lost the selection must
                    // repaint as well.
                    adapter.notifyDataSetChanged();
                }
            });
            // Same toggle rules as the math button, using code 1 and the english string.
            holder.setViewClickListener(R.id.txt_english, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectVipId.equals(item.getVipId())){
                        if (item.getSelectSubject()==1){
                            item.setSelectSubject(-1);
                            mSelectVipId="";
                            mSubject="";
                        }else {
                            item.setSelectSubject(1);
                            mSubject=getString(R.string.english);
                        }

                    }else {
                        item.setSelectSubject(1);
                        mSelectVipId=item.getVipId();
                        mSubject=getString(R.string.english);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // Same toggle rules as the math button, using code 2 and the chinese string.
            holder.setViewClickListener(R.id.txt_chinese, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectVipId.equals(item.getVipId())){
                        if (item.getSelectSubject()==2){
                            item.setSelectSubject(-1);
                            mSelectVipId="";
                            mSubject="";
                        }else {
                            item.setSelectSubject(2);
                            mSubject=getString(R.string.chinese);
                        }

                    }else {
                        item.setSelectSubject(2);
                        mSelectVipId=item.getVipId();
                        mSubject=getString(R.string.chinese);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, HomeworkSubmitStudentInfoData item, int position) {
            holder.setText(R.id.item_txt_name,item.getStudentName());
            holder.setText(R.id.item_txt_class,item.getGrade());
            // A row without an image URL gets the default picture set explicitly instead of
            // keeping whatever its view last showed.
            if (!TextUtils.isEmpty(item.getImgUrl())){
                holder.setImageUrlCircle(R.id.item_image_head,item.getImgUrl());
            }else {
                holder.setImageResource(R.id.item_image_head,R.drawable.pic_default_picture);
            }
            updateSubjectButtons(holder,item);
            getSortLetterChar(position);
        }


        /**
         * At most one button is highlighted: only when this row's student is the selected one and
         * its code is 0, 1 or 2 does that button get the selected drawable and white text. Every
         * other button, and every button on other rows, gets the plain drawable and blue text. All
         * three are set each time because RecyclerView reuses row views.
         */
        public void updateSubjectButtons(CommonViewHolder holder, HomeworkSubmitStudentInfoData item) {
            if (mSelectVipId.equals(item.getVipId())){
                if (item.getSelectSubject()==0){
                    holder.setBackgroundRes(R.id.txt_math,R.drawable.btn_grade_select);
                    holder.setTextColorRes(R.id.txt_math,getAdapterContext(),R.color.white);
                    holder.setBackgroundRes(R.id.txt_english,R.drawable.btn_grade);
                    holder.setTextColorRes(R.id.txt_english,getAdapterContext(),R.color.blue_color);
                    holder.setBackgroundRes(R.id.txt_chinese,R.drawable.btn_grade);
                    holder.setTextColorRes(R.id.txt_chinese,getAdapterContext(),R.color.blue_color);
                }else if (item.getSelectSubject()==1){
                    holder.setBackgroundRes(R.id.txt_english,R.drawable.btn_grade_select);
                    holder.setTextColorRes(R.id.txt_english,getAdapterContext(),R.color.white);
                    holder.setBackgroundRes(R.id.txt_math,R.drawable.btn_grade);
                    holder.setTextColorRes(R.id.txt_math,getAdapterContext(),R.color.blue_color);
                    holder.setBackgroundRes(R.id.txt_chinese,R.drawable.btn_grade);
                    holder.setTextColorRes(R.id.txt_chinese,getAdapterContext(),R.color.blue_color);
                }else if (item.getSelectSubject()==2){
                    holder.setBackgroundRes(R.id.txt_chinese,R.drawable.btn_grade_select);
                    holder.setTextColorRes(R.id.txt_chinese,getAdapterContext(),R.color.white);
                    holder.setBackgroundRes(R.id.txt_math,R.drawable.btn_grade);
                    holder.setTextColorRes(R.id.txt_math,getAdapterContext(),R.color.blue_color);
                    holder.setBackgroundRes(R.id.txt_english,R.drawable.btn_grade);
                    holder.setTextColorRes(R.id.txt_english,getAdapterContext(),R.color.blue_color);
                }else {
                    holder.setBackgroundRes(R.id.txt_math,R.drawable.btn_grade);
                    holder.setTextColorRes(R.id.txt_math,getAdapterContext(),R.color.blue_color);
                    holder.setBackgroundRes(R.id.txt_chinese,R.drawable.btn_grade);
                    holder.setTextColorRes(R.id.txt_chinese,getAdapterContext(),R.color.blue_color);
                    holder.setBackgroundRes(R.id.txt_english,R.drawable.btn_grade);
                    holder.setTextColorRes(R.id.txt_english,getAdapterContext(),R.color.blue_color);
                }
            }else {
                holder.setBackgroundRes(R.id.txt_math,R.drawable.btn_grade);
                holder.setTextColorRes(R.id.txt_math,getAdapterContext(),R.color.blue_color);
                holder.setBackgroundRes(R.id.txt_chinese,R.drawable.btn_grade);
                holder.setTextColorRes(R.id.txt_chinese,getAdapterContext(),R.color.blue_color);
                holder.setBackgroundRes(R.id.txt_english,R.drawable.btn_grade);
                holder.setTextColorRes(R.id.txt_english,getAdapterContext(),R.color.blue_color);
            }

        }

        /**
         * Returns the char code of the row's group key, read from submitList at that index, for
         * example 65 for "A" and 35 for "#".
         */
        public int getSortLetterChar(int i) {
            return submitList.get(i).getSortLetters().charAt(0);
        }
    }

    /**
     * Orders rows by group key: A–Z ascending through String.compareTo, and two "#" keys compare
     * equal.
     */
    public class SortLetterComparator implements Comparator<HomeworkSubmitStudentInfoData> {

        @Override
        public int compare(HomeworkSubmitStudentInfoData o1, HomeworkSubmitStudentInfoData o2) {
            // "#" entries are placed after all letters
            if (o2.getSortLetters().equals("#")) {
                return o1.getSortLetters().equals("#") ? 0 : -1;
            } else if (o1.getSortLetters().equals("#")) {
                return 1;
            } else {
                // Keys reaching here are single uppercase letters, so compareTo gives their
                // distance in the alphabet, for example "C" against "A" yields 2.
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }
}
