/*
 * Shows a report's knowledge points as one outer row that holds a nested vertical list, bound by
 * the inner KnowledgeItemAdapter over the same list. Each point row shows its wrong and total
 * counts, a mastery bar colored by tiered thresholds, an attention tag placed after the name text,
 * and optional video and review entries. Tapping the video entry opens a player or a video list,
 * and tapping review opens PCuotiDetailActivity with the point's detail ids, the mistake type and
 * the optional time range. The inner adapter is a non-static inner class, so it reads subjectName,
 * cuotiType, startTime and endTime from the outer instance when it binds or is tapped.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.google.gson.Gson;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Activity.PCuotiDetailActivity;
import com.bralavio.fullparent.Parent.Activity.ZhouBaoVideoListActivity;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.View.HorizontalColorProgressBar;

import java.util.ArrayList;
import java.util.List;

public class WrongKnowledgeAdapter extends RecyclerView.Adapter<WrongKnowledgeAdapter.KnowledgeHolder> {
    private List<StudyReportData.knowledgeSortListBean> list;
    private Context context;
    /**
     * Sent as the cuoti_type extra when the mistakes screen opens; setCuotiType replaces this
     * default.
     */
    private String cuotiType = "3";

    /**
     * The two values reach the mistakes screen only when neither is empty.
     */
    public void setTimeRange(String startTime,String endTime){
        this.startTime = startTime;
        this.endTime = endTime;
    }

    // 开始时间和结束时间
    private String startTime;// 开始时间
    private String endTime;// 结束时间

    private String sortKey;

    /**
     * 错题本年纪
     */
    private String grade= "";

    /**
     * 错题本学期
     */
    private String term= "";

    /**
     * 错题本科目
     */
    private String subjectCode= "";

    /**
     * 错题本单元
     */
    private String chapterName= "";


    /**
     * Copied into each new KnowledgeItemAdapter in onBindViewHolder, so a change made through
     * setDetailEnabled reaches the review buttons only after the outer row is bound again.
     */
    private boolean detailEnabled = true;
    /**
     * Compared with the wrong_book_all string at bind time; when the two match, the video entry is
     * hidden on every row.
     */
    private String subjectName = "语文";
    public WrongKnowledgeAdapter(Context context, List<StudyReportData.knowledgeSortListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public WrongKnowledgeAdapter.KnowledgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrong_book_knowledge_outter, parent, false);
        return new KnowledgeHolder(view);
    }

    @Override
    public void onBindViewHolder(KnowledgeHolder holder, int position) {
        // An empty list hides the nested list but still occupies the single outer row.
        if (list.size() > 0) {
            holder.getKnowledgeList().setVisibility(View.VISIBLE);
            // A new layout manager and inner adapter are created on each bind, so the inner rows
            // are rebuilt from the current list and settings every time.
            holder.getKnowledgeList().setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            KnowledgeItemAdapter adapter = new KnowledgeItemAdapter(context, list);
            adapter.setDetailEnabled(detailEnabled);
            holder.getKnowledgeList().setAdapter(adapter);
        } else {
            holder.getKnowledgeList().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The outer list has exactly one row whenever list is non-null, even an empty one, and
        // every point is shown inside that row.
        return list == null? 0 : 1;
    }

    class KnowledgeHolder extends RecyclerView.ViewHolder {
        private RecyclerView knowledgeList;

        private LinearLayout emptyContainer;

        public KnowledgeHolder(View itemView) {
            super(itemView);
            knowledgeList = (RecyclerView) itemView.findViewById(R.id.rvKnowledgeContainer);
            emptyContainer = (LinearLayout) itemView.findViewById(R.id.llWrongBookEmptyContainer);

        }

        public RecyclerView getKnowledgeList() {
            return knowledgeList;
        }
    }


    public class KnowledgeItemAdapter extends BaseRecyclerAdapter<StudyReportData.knowledgeSortListBean> {

        private int[] colors;
        private Context context;
        /**
         * Shadows the outer field of the same name, and only this copy is checked by the review
         * click handler.
         */
        private boolean detailEnabled = true;

        public void setDetailEnabled(boolean detailEnabled) {
            this.detailEnabled = detailEnabled;
        }

        public KnowledgeItemAdapter(Context context, List<StudyReportData.knowledgeSortListBean> list) {
            super(context, R.layout.item_wrong_book_knowledge, list);
            this.context = context;
            Resources res = context.getResources();
            colors = new int[]{res.getColor(R.color.weak), res.getColor(R.color.normal),
                    res.getColor(R.color.best)};
        }

        @Override
        public void convertItem(CommonViewHolder holder, StudyReportData.knowledgeSortListBean data, int position) {
            if (data != null) {
                if (!TextUtils.isEmpty(data.getKnowledgeName())) {
                    RelativeLayout rllWrongBookKnowledgeWrongContent = (RelativeLayout) holder.getView(R.id.rllWrongBookKnowledgeWrongContent);
                    // The video entry shows when subjectName differs from the wrong_book_all
                    // string and at least one video link exists. Only the first link's unit and
                    // video names are displayed.
                    if (subjectName.equals(getAdapterContext().getResources().getString(R.string.wrong_book_all))
                            || data.getKnowledgeVideoLinkVoList() == null || data.getKnowledgeVideoLinkVoList().size() <= 0) {
//                        没有视频数据
                        rllWrongBookKnowledgeWrongContent.setVisibility(View.GONE);
                    } else {
                        rllWrongBookKnowledgeWrongContent.setVisibility(View.VISIBLE);
                        if (data.getKnowledgeVideoLinkVoList().get(0).getUniteName() != null) {
                            holder.setText(R.id.tvWrongBookKnowledgeLessonIndex, data.getKnowledgeVideoLinkVoList().get(0).getUniteName());
                        }
                        holder.setText(R.id.tvWrongBookKnowledgeLessonName, data.getKnowledgeVideoLinkVoList().get(0).getVideoName());
                        // Exactly one link opens MediaPlayActivity directly, with that video's
                        // URL, name and id packed into a WrongBookDataV1 bean. Two or more links
                        // open ZhouBaoVideoListActivity, with the whole point serialized to JSON
                        // by Gson.
                        if (data.getKnowledgeVideoLinkVoList().size() == 1) {
                            rllWrongBookKnowledgeWrongContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, MediaPlayActivity.class);
                                    WrongBookDataV1.videoLinkVoListBean videoBean = new WrongBookDataV1.videoLinkVoListBean();
                                    videoBean.setVideoUrl(data.getKnowledgeVideoLinkVoList().get(0).getVideoLink());
                                    videoBean.setVideoName(data.getKnowledgeVideoLinkVoList().get(0).getVideoName());
                                    videoBean.setVideoId(data.getKnowledgeVideoLinkVoList().get(0).getVideoId());
                                    intent.putExtra("vedid_durction", videoBean);
                                    context.startActivity(intent);
                                }
                            });
                        } else {

                            rllWrongBookKnowledgeWrongContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ZhouBaoVideoListActivity.class);
                                    intent.putExtra("knowledgeSortListBean", new Gson().toJson(data));
                                    context.startActivity(intent);

                                }
                            });
                        }
                    }

                    LinearLayout llWrongBaoKnowledge = (LinearLayout) holder.getView(R.id.llWrongBaoKnowledge);
                    final TextView knowledgeName = (TextView) holder.getView(R.id.tvKnowledgeName);
                    knowledgeName.setText(data.getKnowledgeName());
                    holder.setText(R.id.tvWrongCount, "错题数" + data.getWrongCount());
                    holder.setText(R.id.tvKnowledgeCount, "总题数" + data.getTotalCount());

                    final TextView attentionView = (TextView) holder.getView(R.id.tvAttention);
                    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) attentionView.getLayoutParams();
                    int attentionMarginLeft = data.getAttentionMarginLeft();
                    int attentionMarginTop = data.getAttentionMarginTop();
                    // Margins cached by an earlier layout let a recycled row skip measuring. A
                    // computed left margin is always at least 30, so once an item has cached
                    // margins this branch is always taken for it.
                    if (attentionMarginLeft > 0 || attentionMarginTop > 0) {
                        params.leftMargin = attentionMarginLeft;
                        params.topMargin = attentionMarginTop;
                        attentionView.setLayoutParams(params);
                    } else {

                        // 布局完成后根据最后一行文字宽度计算标签位置，并缓存到数据中
                        knowledgeName.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        int layoutWidth = llWrongBaoKnowledge.getMeasuredWidth();
                                        int textHeight = knowledgeName.getMeasuredHeight();
                                        int lineCount = knowledgeName.getLineCount();

                                        int textWidth = (int) (knowledgeName.getLayout().getLineWidth(lineCount - 1));
                                        // Worked example with a name 120 px tall over 2 lines,
                                        // which gives 60 px per line. If the last line is 300 px
                                        // wide in an 800 px container, 500 <= 800, so the tag
                                        // stays on that line at left 335 and top 30 + 60 = 90. If
                                        // the last line is 700 px wide, 900 > 800, so the tag
                                        // moves below at left 30 and top 30 + 120 = 150.
                                        if (textWidth + 200 <= layoutWidth) {
                                            params.leftMargin = textWidth + 35;
                                            params.topMargin = 30 + ((textHeight / lineCount) * (lineCount - 1));
                                        } else {
                                            params.leftMargin = 30;
                                            params.topMargin = 30 + ((textHeight / lineCount) * (lineCount));
                                        }

                                        data.setAttentionMarginLeft(params.leftMargin);
                                        data.setAttentionMarginTop(params.topMargin);
                                        attentionView.setLayoutParams(params);

                                        // Removing the listener after the first pass means the
                                        // margins are computed once per bind, and later layout
                                        // passes do not move the tag.
                                        knowledgeName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                });
                    }
                    // The tag shows only when the point has wrong answers and is flagged as
                    // needing attention.
                    if (data.getWrongCount() > 0) {
                        attentionView.setVisibility(data.isNeedAttention() ? View.VISIBLE : View.GONE);
                    } else {
                        attentionView.setVisibility(View.GONE);
                    }

                } else {
                    // An empty name clears the name text and skips the video entry, the total
                    // count text and the attention tag, leaving those views as they were last
                    // bound.
                    holder.setText(R.id.tvKnowledgeName, "");
                }

                HorizontalColorProgressBar progress = (HorizontalColorProgressBar) holder.getView(R.id.knowledgeProgress);
                Logger.info("ZhouBaoAdapter", "getKnowledgeName=" + data.getKnowledgeName() +
                        ", getMasteryStatus()=" + data.getStatus() + ", getMastery()=" + data.getMastery());
                String color = "#ffb619";
                // The thresholds tighten as the question count grows. With up to 5 questions, only
                // a mastery of exactly 1 reaches the top tier and 0.5 reaches the middle; with 6
                // to 9, the tiers start at 0.8 and 0.6; above 9, at 0.85 and 0.7. For example, 7
                // questions at mastery 0.7 fall below 0.8 but reach 0.6, so the middle tier color
                // is used.
                if (data.getTotalCount() <= 5) {
                    if (data.getMastery() == 1) {
                        color = "#ff1bd79b";
                    } else if (data.getMastery() >= 0.5) {
                        color = "#ffb619";
                    } else {
                        color = "#ff6263";
                    }
                } else if (data.getTotalCount() <= 9) {
                    if (data.getMastery() >= 0.8) {
                        color = "#ff1bd79b";
                    } else if (data.getMastery() >= 0.6) {
                        color = "#ffb619";
                    } else {
                        color = "#ff6263";
                    }
                } else {
                    if (data.getMastery() >= 0.85) {
                        color = "#ff1bd79b";
                    } else if (data.getMastery() >= 0.7) {
                        color = "#ffb619";
                    } else {
                        color = "#ff6263";
                    }
                }

                // A positive status draws the mastery bar; otherwise the bar is drawn empty, with
                // both colors the same.
                if (data.getStatus() > 0) {
                    progress.setVisibility(View.VISIBLE);
                    // Mastery at or below 0.06 is drawn as a bordered bar at a fixed 6, so 0.02
                    // shows as 6 rather than 2. Above that, the bar is mastery times 100, so 0.45
                    // gives 45.
                    if (data.getMastery() <= 0.06) {
                        progress.setColors(Color.parseColor("#ffe8e8"), Color.parseColor(color));
                        progress.setBorder(Color.parseColor("#ff6465"), true);
                        progress.setProgress(6.0F);
                    } else {
                        progress.setColors(Color.parseColor("#fff2dd"), Color.parseColor(color));
                        progress.setProgress((float) data.getMastery() * 100.0F);
                    }

                    // INVISIBLE rather than GONE keeps the review button's space in the layout.
                    if (data.getWrongCount() > 0) {
                        holder.setVisibility(R.id.tvReview, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.tvReview, View.INVISIBLE);
                    }
                } else {
                    progress.setVisibility(View.VISIBLE);
                    progress.setColors(Color.parseColor("#fff2dd"), Color.parseColor("#fff2dd"));
                    progress.setProgress(0.0F);

                    // For status 0 or below, full mastery hides the review button; otherwise the
                    // button depends on there being wrong answers.
                    if (data.getMastery() >= 1) {
                        holder.setVisibility(R.id.tvReview, View.INVISIBLE);
                    } else {
                        if (data.getWrongCount() > 0) {
                            holder.setVisibility(R.id.tvReview, View.VISIBLE);
                        } else {
                            holder.setVisibility(R.id.tvReview, View.INVISIBLE);
                        }
                    }
                }
                // These visibility and text settings run for every non-null item, including those
                // with an empty name.
                holder.setVisibility(R.id.knowledgeProgress, View.VISIBLE);
                holder.setVisibility(R.id.tvProgressLabel, View.GONE);
                holder.setVisibility(R.id.tvWrongCount, View.VISIBLE);

                holder.setText(R.id.tvWrongCount, "错题数" + data.getWrongCount());
            }
        }

        // 绑定查看错题按钮事件
        @Override
        public void convertItemExtra(CommonViewHolder holder, final StudyReportData.knowledgeSortListBean data, int position) {
            //查看错题按钮
            holder.setViewClickListener(R.id.tvReview, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("STUDY_REPORT", "查看错题");
                    // With detail disabled, the tap is only logged. Any exception thrown while
                    // building or starting the intent, such as a NumberFormatException from the
                    // knowledge version, is caught here, and no screen opens.
                    if (detailEnabled) {
                        try {
                            gotoCuotiActivity(data);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }

        private void gotoCuotiActivity(StudyReportData.knowledgeSortListBean data) {
            ArrayList<PCuotiData.KnowHowDetailList> knowHowDetailLists = new ArrayList<>();

            List<StudyReportData.KnowledgePointMasteryListBean.KnowHowDetailListBean> knowHowDetailList = data.getKnowHowDetailList();
            // A null or empty detail list still opens the screen, with an empty parcelable list.
            if( knowHowDetailList != null && knowHowDetailList.size() > 0){
                Logger.info("ZhouBaoAdapter", "gotoCuoTiActivity listBeanList.size=" + knowHowDetailList.size());

                for(StudyReportData.KnowledgePointMasteryListBean.KnowHowDetailListBean listBean:knowHowDetailList) {
                    if(listBean != null) {
                        PCuotiData.KnowHowDetailList detailList = new PCuotiData.KnowHowDetailList();
                        Logger.info("ZhouBaoAdapter", "gotoCuoTiActivity getKnowHowDetailId=" + listBean.getKnowHowDetailId()
                                + ", getKnowledgeVersion=" + listBean.getKnowledgeVersion());
                        detailList.setKnowHowDetailId(listBean.getKnowHowDetailId());
                        // The version arrives as a string and is parsed to an int, and a
                        // non-numeric value throws.
                        detailList.setKnowledgeVersion(Integer.parseInt(listBean.getKnowledgeVersion()));
                        knowHowDetailLists.add(detailList);
                    }
                }
            }
            Intent intent = new Intent(context, PCuotiDetailActivity.class);
            intent.putExtra("cuoti_type", cuotiType);
            // start_time and end_time are sent together or not at all.
            if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
                intent.putExtra("start_time",startTime);
                intent.putExtra("end_time",endTime);
            }
            intent.putParcelableArrayListExtra("cuoti_detail_data", knowHowDetailLists);

            // The knowledge name travels in the intent's type field rather than as an extra.
            intent.setType(data.getKnowledgeName());
            context.startActivity(intent);
        }
    }

    public void setDetailEnabled(boolean detailEnabled) {
        this.detailEnabled = detailEnabled;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setCuotiType(String cuotiType){
        this.cuotiType = cuotiType;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
