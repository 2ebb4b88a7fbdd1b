/*
 * Shows a study report as a list of modules, each with a title and a nested vertical list of
 * knowledge points bound by the inner KnowledgePointAdapter. Settings reach the nested lists in
 * two ways: wrongBookEnabled is copied into each nested adapter when a module row is bound, while
 * cuotiType and the four date strings are read from the outer fields when a knowledge point's
 * button is clicked, because the inner adapter is a non-static inner class. So setWrongBookEnabled
 * only affects rows bound after the call, whereas setCuotiType and setDates take effect for any
 * later click.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.PCuotiDetailActivity;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.View.HorizontalColorProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ModuleListAdapter extends RecyclerView.Adapter<ModuleListAdapter.ModuleViewHolder> {
    /**
     * Held by reference, not copied; getItemCount treats null as empty.
     */
    private List<StudyReportData.ModuleList> modules;
    /**
     * Sent as the cuoti_type extra on every knowledge-point click unless setCuotiType replaces it.
     */
    private String cuotiType = "3";
    /**
     * Copied into each nested KnowledgePointAdapter at bind time; the inner class has its own
     * field of the same name.
     */
    private boolean wrongBookEnabled = true;

    private Context context;

    public ModuleListAdapter(Context context, List<StudyReportData.ModuleList> modules) {
        this.context = context;
        this.modules = modules;
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the root view RecyclerView
        // layout params, which the cast in onBindViewHolder depends on.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_progress_module, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        StudyReportData.ModuleList module = modules.get(position);
        // Type 2 modules show the bare module name at 12sp; every other type gets the module name,
        // a dash and the training-progress string at 16sp, so module "A" becomes "A-" followed by
        // that string.
        if (module.getType() == 2) {
            holder.titleView.setText(module.getModule());
            holder.titleView.setTextSize(12);
        } else {
            holder.titleView.setText(module.getModule() + "-" + context.getString(R.string.progress_training_progress));
            holder.titleView.setTextSize(16);
        }
        // The mastery list must not be null; an empty list hides the nested list with GONE so it
        // takes no space.
        if (module.getKnowledgePointMasteryList().size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on every bind, so a recycled holder always
            // shows the points of the module now at this position.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            KnowledgePointAdapter adapter = new KnowledgePointAdapter(context, module.getKnowledgePointMasteryList());
            // The flag is copied here, so later changes to wrongBookEnabled reach only rows bound
            // afterwards.
            adapter.setWrongBookEnabled(wrongBookEnabled);
            adapter.setType(module.getType());
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }
        // The cast only succeeds if the view with parent_progress_module_item_layout is the item's
        // root, since only the root gets RecyclerView.LayoutParams from the parent; otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.layout.getLayoutParams();

        if (module.getType() == 2) {
            holder.divider.setVisibility(View.VISIBLE);
            // The 12dp side margins go through DisplayUtils.dp2px before being set as pixel
            // margins.
            layoutParams.leftMargin = DisplayUtils.dp2px(context, 12f);
            layoutParams.rightMargin = DisplayUtils.dp2px(context, 12f);
            holder.layout.setLayoutParams(layoutParams);
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.parent_study_report_lastbg));
        } else {
            // Other types hide the divider and use the mid background; their margins stay as the
            // layout params already hold them.
            holder.divider.setVisibility(View.GONE);
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.parent_study_report_midbg));
        }
    }

    /**
     * Empty by default and read only in gotoCuotiActivity, where each year is joined with its
     * date.
     */
    private String startYear = "", endYear = "", startDate = "", endDate = "";

    public void setDates(String startYear, String endYear, String startDate, String endDate) {
        this.startYear = startYear;
        this.endYear = endYear;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public int getItemCount() {
        // A null module list counts as zero rows.
        return modules == null ? 0 : modules.size();
    }

    public void setWrongBookEnabled(boolean enabled) {
        this.wrongBookEnabled = enabled;
    }

    public void setCuotiType(String cuotiType) {
        this.cuotiType = cuotiType;
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    class ModuleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView recyclerView;
        private LinearLayout layout;
        private View divider;

        public ModuleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.parent_progress_module_item_title);
            recyclerView = view.findViewById(R.id.parent_progress_module_item_recyclerView);
            layout = view.findViewById(R.id.parent_progress_module_item_layout);
            divider = view.findViewById(R.id.parent_progress_module_item_divider);
        }
    }

    /**
     * Non-static so the click path can read the outer cuotiType and date fields; it keeps its own
     * context and wrongBookEnabled, which shadow the outer fields of the same names.
     */
    public class KnowledgePointAdapter extends BaseRecyclerAdapter<StudyReportData.KnowledgePointMasteryListBean> {
        private Context context;
        private int type;

        public KnowledgePointAdapter(Context context, List<StudyReportData.KnowledgePointMasteryListBean> studyModuleProgressBeanList) {
            super(context, R.layout.item_parent_progress_knowledge_point, studyModuleProgressBeanList);
            this.context = context;
            colors = new int[]{context.getResources().getColor(R.color.c_ff6263), context.getResources().getColor(R.color.c_ffb619), context.getResources().getColor(R.color.c_3c7cff)};
        }

        /**
         * Read by the click handler set in convertItem; stays true until the outer adapter sets it
         * during bind.
         */
        private boolean wrongBookEnabled = true;

        public void setWrongBookEnabled(boolean enabled) {
            this.wrongBookEnabled = enabled;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, StudyReportData.KnowledgePointMasteryListBean item, int position) {

            // A null item leaves the row's views as they were last bound.
            if (item != null) {
                if (!TextUtils.isEmpty(item.getKnowledgeName())) {
                    holder.setText(R.id.parent_learn_progress_detail_name, item.getKnowledgeName());
                } else {
                    holder.setText(R.id.parent_learn_progress_detail_name, "");
                }

                HorizontalColorProgressBar progress = holder.getView(R.id.parent_learn_progress_detail_progress);

                Logger.i("ZhouBaoAdapter", "getKnowledgeName=" + item.getKnowledgeName() + ", getMasteryStatus()=" + item.getMasteryStatus() + ", getMastery()=" + item.getMastery());
                // A mastery status above 0 gets colors by level; 0 or below takes the grey branch
                // further down.
                if (item.getMasteryStatus() > 0) {
                    progress.setVisibility(View.VISIBLE);
                    // text color resource and bar color for the mastery level
                    int colorRes;
                    // Every level keeps the same track color and varies only the bar color; a
                    // status above 3 takes the default, grey text with a blue bar.
                    switch (item.getMasteryStatus()) {
                        case 3:
                            colorRes = R.color.c_3c7cff;
                            progress.setColors(Color.parseColor("#fff2dd"), Color.parseColor("#4b87ef"));
                            break;
                        case 2:
                            colorRes = R.color.c_ffb619;
                            progress.setColors(Color.parseColor("#fff2dd"), Color.parseColor("#ffb619"));
                            break;
                        case 1:
                            colorRes = R.color.c_ff6263;
                            progress.setColors(Color.parseColor("#fff2dd"), Color.parseColor("#ff6263"));
                            break;
                        default:
                            colorRes = R.color.c_999999;
                            progress.setColors(Color.parseColor("#fff2dd"), Color.parseColor("#4b87ef"));
                            break;
                    }

                    // Status 3 fills the bar to 100, 2 to 66, and any other positive status to 33
                    // with the red border; status 5, for example, ends with grey text, a blue bar
                    // at 33 and a red border.
                    if (item.getMasteryStatus() == 3) {
                        progress.setProgress(100);
                        holder.setBackground(R.id.parent_learn_progress_detail_tv, getAdapterContext().getResources().getDrawable(R.drawable.border_blue_study_report));
                    } else if (item.getMasteryStatus() == 2) {
                        progress.setProgress(66);
                        holder.setBackground(R.id.parent_learn_progress_detail_tv, getAdapterContext().getResources().getDrawable(R.drawable.border_orange_study_report));
                    } else {
                        progress.setProgress(33);
                        holder.setBackground(R.id.parent_learn_progress_detail_tv, getAdapterContext().getResources().getDrawable(R.drawable.border_red_study_report));
                    }
                    holder.setText(R.id.parent_learn_progress_detail_tv, "" + item.getMasteryText());
                    holder.setTextColorRes(R.id.parent_learn_progress_detail_tv, getAdapterContext(), colorRes);

                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    if (item.getWrongCount() > 0) {
                        holder.setVisibility(R.id.parent_learn_progress_detail_cuoti, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.parent_learn_progress_detail_cuoti, View.INVISIBLE);
                    }
                } else {
                    // With no positive status the bar is drawn with fill and track in the same
                    // color and reset to 0 before the ladder below.
                    progress.setVisibility(View.VISIBLE);
                    progress.setColors(Color.parseColor("#fff2dd"), Color.parseColor("#fff2dd"));
                    progress.setProgress(0);
                    holder.setText(R.id.parent_learn_progress_detail_tv, "" + item.getMasteryText());
                    holder.setTextColorRes(R.id.parent_learn_progress_detail_tv, getAdapterContext(), R.color.c_999999);

                    // The status here is 0 or less, so this ladder always ends in its last branch:
                    // progress 33 and the red border.
                    if (item.getMasteryStatus() == 3) {
                        progress.setProgress(100);
                        holder.setBackground(R.id.parent_learn_progress_detail_tv, getAdapterContext().getResources().getDrawable(R.drawable.border_blue_study_report));
                    } else if (item.getMasteryStatus() == 2) {
                        progress.setProgress(66);
                        holder.setBackground(R.id.parent_learn_progress_detail_tv, getAdapterContext().getResources().getDrawable(R.drawable.border_orange_study_report));
                    } else {
                        progress.setProgress(33);
                        holder.setBackground(R.id.parent_learn_progress_detail_tv, getAdapterContext().getResources().getDrawable(R.drawable.border_red_study_report));
                    }
                    holder.setText(R.id.parent_learn_progress_detail_tv, "" + item.getMasteryText());
                    holder.setTextColorRes(R.id.parent_learn_progress_detail_tv, getAdapterContext(), R.color.c_999999);

                    // A mastery of 1 or more hides the button whatever the wrong count; below that
                    // it shows only when wrongCount is above 0, so mastery 0 with wrongCount 2
                    // shows it.
                    if (item.getMastery() >= 1) {
                        holder.setVisibility(R.id.parent_learn_progress_detail_cuoti, View.INVISIBLE);
                    } else {
                        if (item.getWrongCount() > 0) {
                            holder.setVisibility(R.id.parent_learn_progress_detail_cuoti, View.VISIBLE);
                        } else {
                            holder.setVisibility(R.id.parent_learn_progress_detail_cuoti, View.INVISIBLE);
                        }
                    }
                }


                LinearLayout linearLayout = holder.getView(R.id.parent_learn_progress_detail_layout);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, StudyReportData.KnowledgePointMasteryListBean knowledge, int position) {
            // The knowledge item captured at bind time is what the click passes to
            // gotoCuotiActivity.
            holder.setViewClickListener(R.id.parent_learn_progress_detail_cuoti, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is logged before the wrongBookEnabled check, so clicks are logged
                    // even when navigation is disabled.
                    Logger.logEvent("STUDY_REPORT", "查看错题");
                    if (!wrongBookEnabled) return;
                    // Any exception thrown while building or starting the intent, such as a
                    // non-numeric version at the parseInt below, is caught here and the click ends
                    // without navigation.
                    try {
                        gotoCuotiActivity(knowledge);
                    } catch (Exception e) {

                    }
                }
            });
        }

        private void gotoCuotiActivity(StudyReportData.KnowledgePointMasteryListBean knowledge) {
            // Null entries are skipped, and a null or empty source list still navigates with an
            // empty list.
            ArrayList<PCuotiData.KnowHowDetailList> listBeans = new ArrayList<>();
            List<StudyReportData.KnowledgePointMasteryListBean.KnowHowDetailListBean> listBeanList = knowledge.getKnowHowDetailList();
            if (listBeanList != null && listBeanList.size() > 0) {
                Logger.i("ZhouBaoAdapter", "gotoCuoTiActivity listBeanList.size=" + listBeanList.size());
                for (StudyReportData.KnowledgePointMasteryListBean.KnowHowDetailListBean listBean : listBeanList) {
                    if (listBean != null) {
                        PCuotiData.KnowHowDetailList customBean = new PCuotiData.KnowHowDetailList();
                        Logger.i("ZhouBaoAdapter", "gotoCuoTiActivity getKnowHowDetailId=" + listBean.getKnowHowDetailId() + ", getKnowledgeVersion=" + listBean.getKnowledgeVersion());
                        customBean.setKnowHowDetailId(listBean.getKnowHowDetailId());
                        // knowledgeVersion arrives as a string and must parse as an int; a null or
                        // non-numeric value throws and abandons the whole navigation.
                        customBean.setKnowledgeVersion(Integer.parseInt(listBean.getKnowledgeVersion()));
                        listBeans.add(customBean);
                    }
                }
            }

            Intent intent = new Intent(context, PCuotiDetailActivity.class);
            intent.putExtra("cuoti_type", cuotiType);
            // cuoti_year carries only the start year, which is empty unless setDates was called.
            intent.putExtra("cuoti_year", startYear);
            // year and date are joined as "year.date"; if only one is set, that one is used
            if (!TextUtils.isEmpty(startYear) && !TextUtils.isEmpty(startDate)) {
                // For example, start year "a" and start date "b" give "a.b"; if only the date is
                // set, it is sent alone.
                intent.putExtra("start_time", startYear + "." + startDate);
            } else if (!TextUtils.isEmpty(startYear) || !TextUtils.isEmpty(startDate)) {
                if (TextUtils.isEmpty(startYear)) {
                    intent.putExtra("start_time", startDate);
                } else {
                    intent.putExtra("start_time", startYear);
                }
            } else {
                // Both parts empty still puts an empty start_time, so the extra is always present.
                intent.putExtra("start_time", "");
            }
            // The end_time extra follows the same rule with endYear and endDate.
            if (!TextUtils.isEmpty(endYear) && !TextUtils.isEmpty(endDate)) {
                intent.putExtra("end_time", endYear + "." + endDate);
            } else if (!TextUtils.isEmpty(endYear) || !TextUtils.isEmpty(endDate)) {
                if (TextUtils.isEmpty(endYear)) {
                    intent.putExtra("end_time", endDate);
                } else {
                    intent.putExtra("end_time", endYear);
                }
            } else {
                intent.putExtra("end_time", "");
            }
            intent.putParcelableArrayListExtra("cuoti_detail_data", listBeans);
            // The knowledge name is carried in the intent's type field.
            intent.setType(knowledge.getKnowledgeName());
            // Starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, which
            // the catch in onClick absorbs, so no screen opens.
            context.startActivity(intent);
        }

        public void setType(int type) {
            this.type = type;
        }
        private int[] colors;
    }
}
