/*
 * Binds each StudentInfoData to an item_student_list row: name, circular avatar, two service end
 * times, a class and grade line, an alphabetic section header, a count badge for unassigned items
 * and, when enabled, per-subject statuses. A header shows only on the first row whose letter
 * matches, so the list is expected to be ordered by sort letters. A tap on the row opens the
 * student's detail screen. The show flags are read during binding, so set them before the list is
 * drawn or refresh afterwards.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Master.Data.StudentInfoData;
import com.bralavio.fullparent.Master.MasterStudentDetailActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;

import java.util.List;

public class StudentListAdapter extends BaseRecyclerAdapter<StudentInfoData> {

    /**
     * The same list handed to the base adapter, kept here so the section lookups can scan it.
     */
    private List<StudentInfoData> students;

    /**
     * Defaults: avatar and homework status shown, class name and subjects hidden.
     */
    private boolean showAvatar = true;
    private boolean showHomeworkStatus = true;
    private boolean showClassName = false;
    private boolean showSubjects = false;

    public StudentListAdapter(Context context, List<StudentInfoData> datas) {
        super(context, R.layout.item_student_list, datas);
        students = datas;
    }

    /**
     * Scans from the top and returns the first index whose upper-cased sort string starts with the
     * character whose code is section, or -1 when none does. Every sort string visited must be
     * non-empty, since charAt(0) is read for each one.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < students.size(); i++) {
            String sortStr = students.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, final StudentInfoData item, int position) {

        item.getServiceType();
        int homeworkStatus = item.getHomeworkStatus();

        holder.setText(R.id.nameTV, item.getStudentName());

        holder.setImageUrlCircle(R.id.avatarIV, item.getImgUrl());

        holder.setText(R.id.timeTV, item.getServiceEndTime());

        holder.setText(R.id.timeTV2, item.getShiBeiServiceEndTime());

        // With no class name, the line shows the not-assigned hint plus the grade in text_05.
        // Otherwise it is drawn in main_bg and shows "class | grade" only when showClassName is
        // on, or just the grade when it is off.
        if (TextUtils.isEmpty(item.getClassName())) {
            holder.setTextColorRes(R.id.classNameTV, getAdapterContext(), R.color.text_05);
            holder.setText(R.id.classNameTV, getAdapterContext().getString(R.string.hint_notAssignClass) + " | " + item.getGrade());
        } else {
            holder.setTextColorRes(R.id.classNameTV, getAdapterContext(), R.color.main_bg);
            if (showClassName)
                holder.setText(R.id.classNameTV, item.getClassName() + " | " + item.getGrade());
            else
                holder.setText(R.id.classNameTV, item.getGrade());
        }


        // statusLin stays visible only when showHomeworkStatus is on and the status is something
        // other than 0, 1 or 2. Every other case hides it.
        if (showHomeworkStatus) {
            holder.setVisibility(R.id.statusLin, View.VISIBLE);
            if (homeworkStatus == 0) {
                holder.setVisibility(R.id.statusLin, View.GONE);
            } else if (homeworkStatus == 1) {
                holder.setVisibility(R.id.statusLin, View.GONE);
            } else if (homeworkStatus == 2) {
                holder.setVisibility(R.id.statusLin, View.GONE);
            }
        } else {
            holder.setVisibility(R.id.statusLin, View.GONE);
        }

        // 标题section
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // Example: with sort letters A, A, B, position 1 has section 'A', whose first row is
            // 0, so the header stays hidden. Position 2 has section 'B', which starts at 2, so "B"
            // is shown.
            holder.setVisibility(R.id.letterTV, View.VISIBLE);
            holder.setText(R.id.letterTV, item.getSortLetters());
        } else {
            holder.setVisibility(R.id.letterTV, View.GONE);
        }

        // The badge appears only for a positive count. Zero or a negative count hides it.
        int unSign = item.getUnassignedSum() ;
        if(unSign > 0) {
            holder.setVisibility(R.id.attentionFL, View.VISIBLE);
            holder.setText(R.id.attentionTV, unSign + "");
        }else{
            holder.setVisibility(R.id.attentionFL, View.GONE);
        }

        // Each subject is routed by its localized name: subject_yu goes to status1, subject_ying
        // goes to status2, and any other name goes to status3. A later entry with the same kind
        // replaces an earlier one. chineseSubject, englishSubject and otherSubject are all read
        // below, so the list must hold one entry of each kind.
        if(showSubjects && (item.getSubject()!=null) && (item.getSubject().size()>0)){
            holder.setVisibility(R.id.linearLayout13, View.VISIBLE);
            StudentInfoData.SubjectData chineseSubject = null;
            StudentInfoData.SubjectData englishSubject = null;
            StudentInfoData.SubjectData otherSubject = null;

            for( StudentInfoData.SubjectData subject : item.getSubject()) {
                if(getAdapterContext().getString(R.string.subject_yu).equals(subject.getSubjectName())){
                    chineseSubject = subject;
                }else if(getAdapterContext().getString(R.string.subject_ying).equals(subject.getSubjectName())){
                    englishSubject = subject;
                }else{
                    otherSubject = subject;
                }
            }

            // Status 1 gives red expire text. Status 0 gives normal, and any other value gives
            // wait, both in text_05. A non-empty status message then replaces the text but keeps
            // the color.
            if(chineseSubject.getStatus() == 1){
                holder.setTextColorRes(R.id.status1,getAdapterContext(),R.color.red_ui);
                holder.setText(R.id.status1,getAdapterContext().getString(R.string.subject_expire));
            }else{
                holder.setTextColorRes(R.id.status1,getAdapterContext(),R.color.text_05);
                if(chineseSubject.getStatus() == 0){
                    holder.setText(R.id.status1,getAdapterContext().getString(R.string.subject_normal));
                }else{
                    holder.setText(R.id.status1,getAdapterContext().getString(R.string.subject_wait));
                }
            }
            if(!TextUtils.isEmpty(chineseSubject.getStatusMsg()))
                holder.setText(R.id.status1,""+chineseSubject.getStatusMsg());

            // The same rules apply to the second subject, written to status2.
            if(englishSubject.getStatus() == 1){
                holder.setTextColorRes(R.id.status2,getAdapterContext(),R.color.red_ui);
                holder.setText(R.id.status2,getAdapterContext().getString(R.string.subject_expire));
            }else{
                holder.setTextColorRes(R.id.status2,getAdapterContext(),R.color.text_05);
                if(englishSubject.getStatus() == 0){
                    holder.setText(R.id.status2,getAdapterContext().getString(R.string.subject_normal));
                }else{
                    holder.setText(R.id.status2,getAdapterContext().getString(R.string.subject_wait));
                }
            }
            if(!TextUtils.isEmpty(englishSubject.getStatusMsg()))
                holder.setText(R.id.status2,""+englishSubject.getStatusMsg());

            // The same rules apply to the remaining subject, written to status3.
            if(otherSubject.getStatus() == 1){
                holder.setTextColorRes(R.id.status3,getAdapterContext(),R.color.red_ui);
                holder.setText(R.id.status3,getAdapterContext().getString(R.string.subject_expire));
            }else{
                holder.setTextColorRes(R.id.status3,getAdapterContext(),R.color.text_05);
                if(otherSubject.getStatus() == 0){
                    holder.setText(R.id.status3,getAdapterContext().getString(R.string.subject_normal));
                }else{
                    holder.setText(R.id.status3,getAdapterContext().getString(R.string.subject_wait));
                }
            }
            if(!TextUtils.isEmpty(otherSubject.getStatusMsg()))
                holder.setText(R.id.status3,""+otherSubject.getStatusMsg());
        }else{
            // Hidden when subjects are turned off or when the student has a null or empty subject
            // list.
            holder.setVisibility(R.id.linearLayout13, View.GONE);
        }

    }

    /**
     * Returns the code of the first sort character as stored, without upper-casing. The result
     * feeds getPositionForSection.
     */
    public int getSectionForPosition(int position) {
        return students.get(position).getSortLetters().charAt(0);
    }


    @Override
    public void convertItem(CommonViewHolder holder, final StudentInfoData data, int position) {
        // Before opening the detail screen, the click publishes a PChildInfo through SSApplication
        // and stores vipId in UserPrefs. The detail screen gets the whole StudentInfoData under
        // "student_data".
        holder.setViewClickListener(R.id.rootRL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PChildInfo childInfo = new PChildInfo();
                childInfo.setGrade(data.getGrade());
                childInfo.setImgUrl(data.getImgUrl());
                childInfo.setVipId(data.getVipId());
                childInfo.setChildName(data.getStudentName());
                SSApplication.setChildInfo(childInfo);

                Intent intentStudentDetail = new Intent(getAdapterContext(), MasterStudentDetailActivity.class);
                intentStudentDetail.putExtra("student_data", data);
                UserPrefs.setVipId(data.getVipId());
                getAdapterContext().startActivity(intentStudentDetail);
            }
        });
    }

    /**
     * Each setter only stores its flag. Rows pick it up the next time they are bound.
     */
    public void setShowClassName(boolean showClassName) {
        this.showClassName = showClassName;
    }

    public void setShowSubjects(boolean showSubjects) {
        this.showSubjects = showSubjects;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setShowHomeworkStatus(boolean showHomeworkStatus) {
        this.showHomeworkStatus = showHomeworkStatus;
    }
}
