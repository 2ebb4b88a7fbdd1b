/*
 * Fills each HouseTaskData row of one shared item layout and wires the taps that open detail,
 * feedback, edit or re-upload screens. For types 1 to 6, convertItemExtra shows one of five
 * sections by the row's type and fills it from the row's fields. Types 5 and 6 instead count
 * picture records stored locally through LitePal that are still marked not uploaded. convertItem
 * attaches click listeners that read the same row, and several store the chosen child in
 * SSApplication and UserPrefs before starting the next activity. toUploadPicList turns the stored
 * picture records into the list handed to the re-upload screens.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.HouseTaskData;
import com.bralavio.fullparent.Master.Data.UploadPicData;
import com.bralavio.fullparent.Master.HouseEditActivity;
import com.bralavio.fullparent.Master.HouseWorkDetailActivity;
import com.bralavio.fullparent.Master.ReUploadDjPicActivity;
import com.bralavio.fullparent.Master.ReUploadPicActivity;
import com.bralavio.fullparent.Master.ShowImageActivity;
import com.bralavio.fullparent.Parent.Activity.PHwFeedbackActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import log.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

/**
 * Every row uses item_fg_house_task, and the row's type field decides which of its sections is
 * visible.
 */
public class HouseTaskAdapter extends BaseRecyclerAdapter<HouseTaskData> {
    /**
     * Kept for string lookups, image loading and startActivity; every listener and format call
     * goes through it.
     */
    private Context mContext;
    /**
     * Log tag used by the two catch blocks around the picture-count queries.
     */
    private String tag = "HouseTaskAdapter";

    public HouseTaskAdapter(Context context, List<HouseTaskData> homeTaskDatas) {
        super(context, R.layout.item_fg_house_task,homeTaskDatas);
        mContext = context;
    }
/**
 * One Gson instance reused to parse every subject element of type 2 rows.
 */
private Gson gson = new Gson();

    @Override
    public void convertItemExtra(CommonViewHolder holder, HouseTaskData data, int pos) {
        switch (data.getType()){
            case 1:
                holder.setVisibility(R.id.ll_student_info_layout,View.VISIBLE);
                holder.setVisibility(R.id.ll_student_not_edit,View.GONE);
                holder.setVisibility(R.id.ll_student_not_jingzhun_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_phone_layout,View.GONE);
                holder.setVisibility(R.id.top_up_jz_layout,View.GONE);

                // A null or empty URL falls back to the default head drawable, which also replaces
                // any photo left in a recycled view.
                if (!TextUtils.isEmpty( data.getImgUrl())){
                    holder.setImageUrlCircle(R.id.iv_house_task_photo,data.getImgUrl());
                }else{
                    holder.setImageResource(R.id.iv_house_task_photo,R.drawable.icon_default_head);
                }


                holder.setText(R.id.notice_student_name,data.getStudentName());

                holder.setText(R.id.notice_message_time,data.getRemindTime());
                holder.setRoundedImageUrl(R.id.iv_house_task_cover,data.getCoverUrl());

                // remindType 1 picks the no_report image and the buguan_remind format, and any
                // other value, 0 included, picks the other pair. Both formats receive the subject
                // and the count in that order.
                if (data.getRemindType()==1){
                    holder.setImageResource(R.id.unremind_status,R.drawable.no_report_img);
                    holder.setText(R.id.unremind_des,String.format(mContext.getString(R.string.buguan_remind),data.getRemindSubject(),data.getRemindNum()));
                }else {
                    holder.setImageResource(R.id.unremind_status,R.drawable.no_blame_img);
                    holder.setText(R.id.unremind_des,String.format(mContext.getString(R.string.bunotice_remind),data.getRemindSubject(),data.getRemindNum()));
                }

                break;
            case 2:
                holder.setVisibility(R.id.ll_student_info_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_edit,View.VISIBLE);
                holder.setVisibility(R.id.ll_student_not_jingzhun_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_phone_layout,View.GONE);
                holder.setVisibility(R.id.top_up_jz_layout,View.GONE);

                // isEdit 0 shows the weijiao icon and 1 shows the pigai icon. Any other value, for
                // example 2, hides the status image entirely.
                if(data.getIsEdit() == 0){
                    holder.setVisibility(R.id.img_student_has_assigned_status,View.VISIBLE);

                    holder.setImageResource(R.id.img_student_has_assigned_status,R.drawable.icon_weijiao);

                }else if(data.getIsEdit() == 1){
                    holder.setVisibility(R.id.img_student_has_assigned_status,View.VISIBLE);

                    holder.setImageResource(R.id.img_student_has_assigned_status,R.drawable.icon_pigai);
                }else{
                    holder.setVisibility(R.id.img_student_has_assigned_status,View.GONE);
                }


                if (!TextUtils.isEmpty( data.getImgUrl())){
                    holder.setImageUrlCircle(R.id.iv_student_photo_house_edit,data.getImgUrl());
                }else{
                    holder.setImageResource(R.id.iv_student_photo_house_edit,R.drawable.icon_default_head);
                }

                holder.setText(R.id.tv_student_name_house_edit,data.getStudentName());

                // With finishType 1 only the phone_jiezeng text shows and the pigai count is
                // hidden. Otherwise both the submitted and the corrected counts are formatted into
                // their views.
                if(data.getFinishType()==1){
                    holder.setText(R.id.tv_jiaozhong_house_edit,mContext.getString(R.string.phone_jiezeng));
                    holder.setVisibility(R.id.tv_pigai_house_edit,View.GONE);
                }else{
                    holder.setVisibility(R.id.tv_pigai_house_edit,View.VISIBLE);
                    holder.setText(R.id.tv_jiaozhong_house_edit,String.format(mContext.getString(R.string.jiaozuo_zhong),data.getSubmitHomeworkNum()) );
                    holder.setText(R.id.tv_pigai_house_edit,String.format(mContext.getString(R.string.pigai_text),data.getCorrectHomeworkNum()));
                }


                // The empty list is replaced at once by the row's list. Each element is parsed
                // into SubjectData and routed by exact match of its subject name against three
                // localized strings. A name matching none of them is ignored, and a later element
                // with the same subject overwrites the earlier text.
                Iterable<JsonElement> subjectHomeworkList = new ArrayList<>();
                subjectHomeworkList =  data.getSubjectHomeworkList();
                for(JsonElement e : subjectHomeworkList){

                    HouseTaskData.SubjectData subjectData = gson.fromJson(e,HouseTaskData.SubjectData.class);
                    if(subjectData.getSubject().equals(mContext.getString(R.string.education_language_txt))){
                        holder.setText(R.id.tv_chi_language_house_edit,formatSubjectStatus(subjectData));
                    }else if(subjectData.getSubject().equals(mContext.getString(R.string.mathmatics_txt))){
                        holder.setText(R.id.tv_chi_math_house_edit,formatSubjectStatus(subjectData));
                    }else if(subjectData.getSubject().equals(mContext.getString(R.string.english_txt))){
                        holder.setText(R.id.tv_chi_english_house_edit,formatSubjectStatus(subjectData));
                    }

                }





                break;
            case 3:
                // Shows the jingzhun section, whose state line is formatted with the student name.
                holder.setVisibility(R.id.ll_student_info_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_edit,View.GONE);
                holder.setVisibility(R.id.ll_student_not_jingzhun_layout,View.VISIBLE);
                holder.setVisibility(R.id.ll_student_not_phone_layout,View.GONE);
                holder.setVisibility(R.id.top_up_jz_layout,View.GONE);

                holder.setText(R.id.jz_student_name_text,data.getStudentName());

                if (!TextUtils.isEmpty( data.getImgUrl())){
                    holder.setImageUrlCircle(R.id.jz_student_photo,data.getImgUrl());
                }else{
                    holder.setImageResource(R.id.jz_student_photo,R.drawable.icon_default_head);
                }
                holder.setText(R.id.tv_jiezuo_item_state,String.format(mContext.getString(R.string.jz_state),data.getStudentName()));
                // Unlike type 2, there are only two outcomes here: isEdit 0 shows weijiao, and
                // every other value shows pigai.
                if(data.getIsEdit() == 0){

                    holder.setImageResource(R.id.house_task_adapter_holder_2,R.drawable.icon_weijiao);

                }else{

                    holder.setImageResource(R.id.house_task_adapter_holder_2,R.drawable.icon_pigai);
                }


                break;
            case 4:
                holder.setVisibility(R.id.ll_student_info_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_edit,View.GONE);
                holder.setVisibility(R.id.ll_student_not_jingzhun_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_phone_layout,View.VISIBLE);
                holder.setVisibility(R.id.top_up_jz_layout,View.GONE);

                if (!TextUtils.isEmpty( data.getImgUrl())){
                    holder.setImageUrlCircle(R.id.not_know_student_photo,data.getImgUrl());
                }else{
                    holder.setImageResource(R.id.not_know_student_photo,R.drawable.icon_default_head);
                }

                holder.setText(R.id.not_know_student_name,data.getStudentName());
                // Plain concatenation: school "North" and grade "2" give "North-2". A null part
                // appears as the text "null".
                holder.setText(R.id.not_know_student_info,data.getSchool()+"-"+data.getGrade());

                break;

            case 5:
                holder.setVisibility(R.id.ll_student_info_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_edit,View.GONE);
                holder.setVisibility(R.id.ll_student_not_jingzhun_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_phone_layout,View.GONE);
                holder.setVisibility(R.id.top_up_jz_layout,View.VISIBLE);

                // Any failure in the query or image load is only logged. The count and preview may
                // then keep whatever a recycled view last showed.
                try{
                    // homework pictures from the teacher not yet uploaded for the current user
                    List<LocalUploadPicData> segData = DataSupport.where("type = ? and isUpload = ? and picFrom = ? and userId = ?", "HOMEWORK","-1","TEACHER_PIC",UserPrefs.getUserId()).find(LocalUploadPicData.class);
                    // picNum stays 0 when the query returns null or nothing, so the label reads a
                    // count of 0. Three pending records give 3.
                    int picNum = 0;
                    if(segData != null && segData.size()>0){
                        picNum = segData.size();
                    }
                    holder.setText(R.id.tv_need_upload_pic_count,String.format(getAdapterContext().getString(R.string.wait_upload_seg_data),picNum));

                    // Only the first record is previewed. A non-empty filekeys is loaded as a
                    // rounded URL, and otherwise the local file path is loaded with an 8dp corner
                    // radius.
                    if(segData != null && segData.size()>0){
                        LocalUploadPicData firstPic = segData.get(0);
                        if(firstPic != null){
                            if(!TextUtils.isEmpty(firstPic.getFilekeys())){
                                holder.setRoundedImageUrl(R.id.iv_top_up,firstPic.getFilekeys());
                            }else{
                                // dp2px converts the 8dp radius to pixels for the current screen
                                // density.
                                ImageLoader.loadRoundImage(mContext,new File(firstPic.getFileLocalPath()), DisplayUtils.dp2px(mContext,8),(ImageView)holder.getView(R.id.iv_top_up));
                            }
                        }
                    }


                }catch (Exception e){
                    Logger.log(tag,"e="+e.getMessage());
                }

                break;
            case 6:
                holder.setVisibility(R.id.ll_student_info_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_edit,View.GONE);
                holder.setVisibility(R.id.ll_student_not_jingzhun_layout,View.GONE);
                holder.setVisibility(R.id.ll_student_not_phone_layout,View.GONE);
                holder.setVisibility(R.id.top_up_jz_layout,View.VISIBLE);

                try{
                    // Same flow as type 5, but it reads records of type DENGJI and uses the dengji
                    // count format.
                    List<LocalUploadPicData> segData = DataSupport.where("type = ? and isUpload = ? and picFrom = ?", "DENGJI","-1","TEACHER_PIC").find(LocalUploadPicData.class);
                    int picNum = 0;
                    if(segData != null && segData.size()>0){
                        picNum = segData.size();
                    }
                    holder.setText(R.id.tv_need_upload_pic_count,String.format(getAdapterContext().getString(R.string.wait_upload_dengji_data),picNum));

                    if(segData != null && segData.size()>0){
                        LocalUploadPicData firstPic = segData.get(0);
                        if(firstPic != null){
                            if(!TextUtils.isEmpty(firstPic.getFilekeys())){
                                holder.setRoundedImageUrl(R.id.iv_top_up,firstPic.getFilekeys());
                            }else{
                                ImageLoader.loadRoundImage(mContext,new File(firstPic.getFileLocalPath()), DisplayUtils.dp2px(mContext,8),(ImageView)holder.getView(R.id.iv_top_up));
                            }
                        }
                    }


                }catch (Exception e){
                    Logger.log(tag,"e="+e.getMessage());
                }

                break;
        }
    }



    @Override
    public void convertItem(CommonViewHolder holder, final HouseTaskData data, int pos) {
        holder.setViewClickListener(R.id.top_up_jz_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query runs again at tap time, so the list passed on reflects the current
                // database and not the count shown at bind time. Type 6 goes to
                // ReUploadDjPicActivity with DENGJI records, and any other type, 5 included, goes
                // to ReUploadPicActivity with HOMEWORK records.
                try{
                    if(data.getType() == 6){
                        List<LocalUploadPicData> segData = DataSupport.where("type = ? and isUpload = ? and picFrom = ?", "DENGJI","-1","TEACHER_PIC").find(LocalUploadPicData.class);

                        Intent jumpIntent = new Intent(mContext, ReUploadDjPicActivity.class);
                        // The cast to Serializable holds because toUploadPicList always returns an
                        // ArrayList.
                        jumpIntent.putExtra("data",(Serializable) toUploadPicList(segData) );;
                        mContext.startActivity(jumpIntent);
                    }else{
                        List<LocalUploadPicData> segData = DataSupport.where("type = ? and isUpload = ? and picFrom = ?", "HOMEWORK","-1","TEACHER_PIC").find(LocalUploadPicData.class);

                        Intent jumpIntent = new Intent(mContext, ReUploadPicActivity.class);
                        jumpIntent.putExtra("data",(Serializable) toUploadPicList(segData) );;
                        mContext.startActivity(jumpIntent);
                    }

                }catch (Exception e){
                    // Any exception from the query or from starting the activity ends in a generic
                    // toast instead of a crash.
                    ToastUtils.showToast(mContext,mContext.getString(R.string.handle_exception));
                }

            }
        });


        holder.setViewClickListener(R.id.ll_student_info_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messageIntent = new Intent(mContext, ShowImageActivity.class);
                // The vipId travels in the intent's type field instead of as an extra; the subject
                // and remind type go as extras.
                messageIntent.setType(data.getVipId());
                messageIntent.putExtra("subject",data.getRemindSubject());
                messageIntent.putExtra("type",data.getRemindType());
                mContext.startActivity(messageIntent);

            }
        });

        holder.setViewClickListener(R.id.house_task_adapter_holder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent fgIntent = new Intent();
                // With finishType 1 the feedback screen gets page_type, pushId (as the type and as
                // an extra), vipId and studentName. Only this branch saves the child as current in
                // SSApplication and UserPrefs. Otherwise HouseEditActivity receives the vipId as
                // the intent type.
                if(data.getFinishType() == 1 ){
                    fgIntent.setClass(mContext,PHwFeedbackActivity.class);
                    fgIntent.putExtra("page_type",data.getType());
                    fgIntent.setType(data.getPushId());
                    fgIntent.putExtra("pushId",data.getPushId());
                    fgIntent.putExtra("vipId",data.getVipId());
                    fgIntent.putExtra("studentName",data.getStudentName());

                    PChildInfo info = new PChildInfo();
                    info.setGrade(data.getGrade());
                    info.setImgUrl(data.getImgUrl());
                    info.setVipId(data.getVipId());
                    info.setChildName(data.getStudentName());
                    // The child info and vipId are stored before startActivity, so they are
                    // already set when the feedback screen is launched.
                    SSApplication.setChildInfo(info);
                    UserPrefs.setVipId(data.getVipId());
                }else{
                    fgIntent.setClass(mContext, HouseEditActivity.class);
                    fgIntent.setType(data.getVipId());
                }

                mContext.startActivity(fgIntent);
            }
        });


        holder.setViewClickListener(R.id.ll_student_not_jingzhun_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent fgIntent = new Intent();
                // Same two targets as the house_task_adapter_holder handler, but the feedback
                // branch sends pushId only as the type. The child info is saved in both branches.
                if(data.getFinishType() == 1){
                    fgIntent.setClass(mContext,PHwFeedbackActivity.class);
                    fgIntent.putExtra("page_type",data.getType());
                    fgIntent.putExtra("vipId",data.getVipId());
                    fgIntent.putExtra("studentName",data.getStudentName());
                    fgIntent.setType(data.getPushId());
                }else{
                    fgIntent.setClass(mContext, HouseEditActivity.class);
                    fgIntent.setType(data.getVipId());
                }
                PChildInfo info = new PChildInfo();
                info.setGrade(data.getGrade());
                info.setImgUrl(data.getImgUrl());
                info.setVipId(data.getVipId());
                info.setChildName(data.getStudentName());
                SSApplication.setChildInfo(info);
                UserPrefs.setVipId(data.getVipId());

                mContext.startActivity(fgIntent);
            }
        });

        holder.setViewClickListener(R.id.ll_jz_chinese, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent fgIntent = new Intent();
                // finishType 1 opens feedback as above. Otherwise HouseWorkDetailActivity gets the
                // subject string as its type and the vipId under "studentid". The saved child info
                // here also carries that subject.
                if(data.getFinishType() == 1 ){
                    fgIntent.setClass(mContext,PHwFeedbackActivity.class);
                    fgIntent.putExtra("page_type",data.getType());
                    fgIntent.putExtra("vipId",data.getVipId());
                    fgIntent.putExtra("pushId",data.getPushId());
                    fgIntent.putExtra("studentName",data.getStudentName());

                    fgIntent.setType(data.getPushId());
                }else{
                    fgIntent.setClass(mContext,HouseWorkDetailActivity.class);
                    fgIntent.setType(mContext.getString(R.string.subject_chinese));
                    fgIntent.putExtra("studentid",data.getVipId());
                }

                PChildInfo info = new PChildInfo();
                info.setGrade(data.getGrade());
                info.setImgUrl(data.getImgUrl());
                info.setVipId(data.getVipId());
                info.setSubject(mContext.getString(R.string.subject_chinese));
                info.setChildName(data.getStudentName());
                SSApplication.setChildInfo(info);
                UserPrefs.setVipId(data.getVipId());

                mContext.startActivity(fgIntent);
            }
        });

        holder.setViewClickListener(R.id.ll_jz_english, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent fgIntent = new Intent();
                // Same flow as the ll_jz_chinese handler, with the subject string taken from a
                // different resource.
                if(data.getFinishType() == 1 ){
                    fgIntent.setClass(mContext,PHwFeedbackActivity.class);
                    fgIntent.putExtra("page_type",data.getType());
                    fgIntent.putExtra("vipId",data.getVipId());
                    fgIntent.putExtra("pushId",data.getPushId());
                    fgIntent.putExtra("studentName",data.getStudentName());
                    fgIntent.setType(data.getPushId());
                }else{
                    fgIntent.setClass(mContext,HouseWorkDetailActivity.class);
                    fgIntent.setType(mContext.getString(R.string.subject_math));
                    fgIntent.putExtra("studentid",data.getVipId());
                }

                PChildInfo info = new PChildInfo();
                info.setGrade(data.getGrade());
                info.setImgUrl(data.getImgUrl());
                info.setVipId(data.getVipId());
                info.setSubject(mContext.getString(R.string.subject_math));
                info.setChildName(data.getStudentName());
                SSApplication.setChildInfo(info);
                UserPrefs.setVipId(data.getVipId());

                mContext.startActivity(fgIntent);
            }
        });

        holder.setViewClickListener(R.id.ll_jz_math, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent fgIntent = new Intent();
                // Same flow as the ll_jz_chinese handler, with the subject string taken from a
                // different resource.
                if(data.getFinishType() == 1){
                    fgIntent.setClass(mContext,PHwFeedbackActivity.class);
                    fgIntent.putExtra("page_type",data.getType());
                    fgIntent.setType(data.getPushId());
                    fgIntent.putExtra("pushId",data.getPushId());
                    fgIntent.putExtra("vipId",data.getVipId());
                    fgIntent.putExtra("studentName",data.getStudentName());
                }else{
                    fgIntent.setClass(mContext,HouseWorkDetailActivity.class);
                    fgIntent.setType(mContext.getString(R.string.subject_english));
                    fgIntent.putExtra("studentid",data.getVipId());
                }

                PChildInfo info = new PChildInfo();
                info.setGrade(data.getGrade());
                info.setImgUrl(data.getImgUrl());
                info.setVipId(data.getVipId());
                info.setSubject(mContext.getString(R.string.subject_english));
                info.setChildName(data.getStudentName());
                SSApplication.setChildInfo(info);
                UserPrefs.setVipId(data.getVipId());

                mContext.startActivity(fgIntent);
            }
        });

    }

    /**
     * Copies each stored record into an UploadPicData in the same order. Null or empty input gives
     * an empty list, never null.
     */
    public List<UploadPicData> toUploadPicList(List<LocalUploadPicData> segData){
        List<UploadPicData> uploadPicDataList = new ArrayList<>();

        if(segData != null && segData.size()>0){
            for(LocalUploadPicData localPic: segData){
                UploadPicData uploadPic = new UploadPicData();
                uploadPic.setIsUpload(localPic.getIsUpload());
                uploadPic.setFileLocalPath(localPic.getFileLocalPath());
                uploadPic.setFilekeys(localPic.getFilekeys());
                uploadPic.setDerverFileId(localPic.getDerverFileId());
                uploadPic.setStudentName(localPic.getStudentName());
                uploadPic.setDerverFileId(localPic.getDerverFileId());
                uploadPic.setSubject(localPic.getSubject());
                uploadPic.setVipId(localPic.getVipId());

                uploadPicDataList.add(uploadPic);
            }
        }

        return uploadPicDataList;
    }

    /**
     * Status 2, 3 and 4 map to fixed strings. Status 1 and any unknown value show the homework
     * count followed by the info_xuan text.
     */
    private String formatSubjectStatus(HouseTaskData.SubjectData subjectData){
        String descStr = "";
        switch (subjectData.getStatus()){
            case 1:
                descStr = subjectData.getHomeworkNum()+mContext.getString(R.string.info_xuan);
                break;
            case 2:
                descStr = mContext.getString(R.string.no_submit);
                break;
            case 3:

                descStr = mContext.getString(R.string.teacher_has_jiao_txt);
                break;
            case 4:
                descStr = mContext.getString(R.string.family_callback_txt);
                break;
            default:
                descStr = subjectData.getHomeworkNum()+mContext.getString(R.string.info_xuan);
                break;

        }

        // The subject is prefixed with a colon: subject "Math", status 1 and homeworkNum 3 give
        // "Math:3" followed by the info_xuan text.
        return subjectData.getSubject()+":"+descStr;
    }
}
