/*
 * Shows which of four feedback kinds (homework, problem, one-to-one, small class) exist for a
 * single day, and opens the matching detail screen when one is tapped. Flags and the date come
 * either from the public setters or, if present, from the fragment arguments read in onCreateView,
 * which override the setters. updateVisibility turns those flags into row visibility and needs the
 * views that initViews binds. onClick then reads the same date and the hwFeedback flag to build
 * each Intent.
 */
package app.report2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Activity.PCalendarActivity;
import com.bralavio.fullparent.Parent.Activity.PHWObjectFeedbackActivity;
import com.bralavio.fullparent.Parent.Activity.PHwFeedbackActivity;
import com.bralavio.fullparent.Parent.Activity.PNantiSoluteActivity;
import com.bralavio.fullparent.Parent.Activity.POneFeedbackListActivity;
import com.bralavio.fullparent.Parent.Data.PClassInfoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class OtherDayTaskFragment extends Fragment implements View.OnClickListener {
    /**
     * Day being shown; every row tap passes it on as the "date" extra.
     */
    private String date;
    /**
     * Each flag shows or hides one row in updateVisibility. A setter called after the view exists
     * has no visible effect until updateVisibility runs again.
     */
    private boolean hasProblem,hasHomework,hasOne2One,hasSmallClass;
    private boolean hwFeedback;
    /**
     * Host activity, captured in onCreateView; onClick uses it for the homework Intent.
     */
    private Context context;
    private ViewGroup one2OneLayout,problemLayout,homeworkLayout,smallClassLayout;
    private Gson gson;
    private List<PClassInfoData> classInfoList = new ArrayList<>();

    public void setHasHomework(boolean hasHomework) {
        this.hasHomework = hasHomework;
    }

    public void setHasOne2One(boolean hasOne2One) {
        this.hasOne2One = hasOne2One;
    }

    public void setHasProblem(boolean hasProblem) {
        this.hasProblem = hasProblem;
    }

    /**
     * Picks which homework screen a tap opens. If arguments are present, onCreateView overwrites it
     * from their "hasReport" key.
     */
    public void setHwFeedback(boolean hwFeedback) {
        this.hwFeedback = hwFeedback;
    }

    public void setHasSmallClass(boolean hasSmallClass) {
        this.hasSmallClass = hasSmallClass;
    }



    /**
     * Binds the four row layouts and routes their taps to onClick. This must run before
     * updateVisibility, which dereferences these fields.
     */
    private void initViews(View view) {
        homeworkLayout = (ViewGroup) view.findViewById(R.id.p_calendar_homework_feedback_layout);
        problemLayout = (ViewGroup) view.findViewById(R.id.p_calendar_problem_feedback_layout);
        one2OneLayout = (ViewGroup) view.findViewById(R.id.p_calendar_one2one_feedback_layout);
        smallClassLayout = (ViewGroup) view.findViewById(R.id.p_calendar_small_cls_feedback_layout);
        homeworkLayout.setOnClickListener(this);
        problemLayout.setOnClickListener(this);
        one2OneLayout.setOnClickListener(this);
        smallClassLayout.setOnClickListener(this);
    }

    /**
     * Only ever clears the host's empty state, and only when at least one row is shown. With all
     * four flags false, the host's current empty state is left as it is. The cast requires the
     * host to be a PCalendarActivity.
     */
    public void updateVisibility() {
        homeworkLayout.setVisibility(hasHomework?View.VISIBLE:View.GONE);
        problemLayout.setVisibility(hasProblem?View.VISIBLE:View.GONE);
        one2OneLayout.setVisibility(hasOne2One?View.VISIBLE:View.GONE);
        smallClassLayout.setVisibility(hasSmallClass?View.VISIBLE:View.GONE);
        if (hasHomework||hasProblem||hasOne2One||hasSmallClass) {
            ((PCalendarActivity)getActivity()).setEmptyState(false);
        }
    }

    /**
     * Stored for the next tap only. No view shows the date, so nothing needs redrawing.
     */
    public void setDate(String date) {
        this.date = date;
        Logger.log("POhterDayTaskFragment","setDate: time = " +date);
    }

    @Override
    public void onClick(final View v) {
        // Dispatches on the tapped row's id; every case sends "date", and each Intent is built
        // when the tap happens.
        switch (v.getId()){
            case R.id.p_calendar_homework_feedback_layout: {
                Intent intent = new Intent(context, PHwFeedbackActivity.class);
                // hwFeedback true opens PHwFeedbackActivity. false opens PHWObjectFeedbackActivity
                // with page_type 5. Both carry the current vipId.
                if (hwFeedback) {
                    intent.setClass(context, PHwFeedbackActivity.class);
                    intent.putExtra("date", date);
                    intent.putExtra("vipId", UserPrefs.getVipId());
                }else {
                    intent.setClass(context, PHWObjectFeedbackActivity.class);
                    intent.putExtra("date", date);
                    intent.putExtra("vipId", UserPrefs.getVipId());
                    intent.putExtra("page_type", 5);
                }
                startActivity(intent);
                break;
            }
            case R.id.p_calendar_problem_feedback_layout:{
                // Problem feedback takes only the date, with no vipId.
                Intent intent = new Intent(getActivity(), PNantiSoluteActivity.class);
                intent.putExtra("date", date);
                startActivity(intent);
                break;
            }
            case R.id.p_calendar_one2one_feedback_layout:{
                Intent intent = new Intent(getActivity(), POneFeedbackListActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("showSelectday", true);
                startActivity(intent);
                break;
            }
            // Same screen as the one-to-one row, told apart only by the extra "type" =
            // "small_class".
            case R.id.p_calendar_small_cls_feedback_layout:{
                Intent intent = new Intent(getActivity(), POneFeedbackListActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("type","small_class");
                intent.putExtra("showSelectday", true);
                startActivity(intent);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.log("POhterDayTaskFragment","onCreateView: ");
        // Inflated with no parent, so layout params from the root of the layout file are not
        // applied against the container.
        final View view = inflater.inflate(R.layout.p_asnwer_task_four_layout,null);
        context = getActivity();
        initViews(view);
        // Arguments, when present, replace any values set through the setters before this point,
        // including hwFeedback.
        Bundle bd = getArguments();
        // The casts unbox, so if arguments exist, all five boolean keys must be present or this
        // throws. Note the key spellings "hasHomeWork" and "hasSmallCls".
        if (bd!=null) {
            date = (String) bd.get("date");
            hasProblem = (Boolean) bd.get("hasProblem");
            hasHomework = (Boolean) bd.get("hasHomeWork");
            hasOne2One = (Boolean) bd.get("hasOne2One");
            hasSmallClass = (Boolean) bd.get("hasSmallCls");
            hwFeedback = (Boolean) bd.get("hasReport");
            Logger.log("POhterDayTaskFragment","onCreateView: time = " +date);
        }
        // Runs after the argument read, so the row visibility reflects the bundle's flags rather
        // than earlier setter values.
        updateVisibility();
        gson = new Gson();
        return view;
    }
}
