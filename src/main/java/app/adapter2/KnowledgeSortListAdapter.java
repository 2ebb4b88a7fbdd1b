/*
 * Shows a study report's list of knowledge points. The outer adapter has one wrapper row whenever
 * the list is non-null, and that row's nested RecyclerView is filled by the inner
 * MasterStatusListAdapter with one item per knowledge point. Each item shows the name, the wrong
 * and total question counts, a mastery progress bar, an optional attention mark placed after the
 * name's last line, and a video entry that opens a player or a video list. Call the setters before
 * binding or tapping. The detail-button flag is copied into the inner adapter at bind time, while
 * the time range and cuoti type are read from the outer fields only when the wrong-question button
 * is tapped.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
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

import com.google.gson.Gson;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Activity.PCuotiDetailActivity;
import com.bralavio.fullparent.Parent.Activity.ZhouBaoVideoListActivity;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.View.HorizontalColorProgressBar;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 掌握情况>>知识点列表
 */
public class KnowledgeSortListAdapter extends RecyclerView.Adapter<KnowledgeSortListAdapter.KnowledgeSortViewHolder> {

    private Context context;
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList;
    private String startTime;
    private String endTime;
    /**
     * Sent unchanged as the "cuoti_type" extra to the wrong-question detail screen, unless
     * setCuotiType replaces it.
     */
    private String cuotiType = "3";
    private String extraTextD = "";
    private String extraTextE = "";
    private String extraTextF = "";
    private String extraTextG = "";
    /**
     * Copied into each newly created inner adapter during bind, so a change only takes effect
     * after the row is bound again.
     */
    private boolean showDetailButton = true;
    private String knowledgeType = "语文";

    public KnowledgeSortListAdapter(Context context, List<StudyReportData.knowledgeSortListBean> knowledgeSortList) {
        this.context = context;
        this.knowledgeSortList = knowledgeSortList;
    }

    @Override
    public KnowledgeSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_sort_layout, parent, false);
        return new KnowledgeSortViewHolder(view);

    }


    public void setTimeRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setShowDetailButton(boolean showDetailButton) {
        this.showDetailButton = showDetailButton;
    }

    /**
     * A fresh layout manager and inner adapter are built on every bind, each holding the whole
     * list. A non-empty list fills the nested view, and an empty one hides it. The list is
     * non-null here because getItemCount returns 0 for null, so no bind happens then.
     */
    @Override
    public void onBindViewHolder(KnowledgeSortViewHolder viewHolder, int i) {
        if (knowledgeSortList.size() > 0) {
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            MasterStatusListAdapter masterStatusListAdapter = new MasterStatusListAdapter(context, knowledgeSortList);
            masterStatusListAdapter.setShowDetailButton(showDetailButton);
            viewHolder.recyclerView.setAdapter(masterStatusListAdapter);
        } else {
            viewHolder.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for any non-null list, including an empty one. The single wrapper row
        // therefore still exists, and onBindViewHolder hides its nested list.
        return knowledgeSortList == null ? 0 : 1;
    }

    class KnowledgeSortViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private LinearLayout layout;

        public KnowledgeSortViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            layout = (LinearLayout) itemView.findViewById(R.id.llt_knowledge_sort);
        }

    }

    /**
     * Non-static inner class: gotoCuotiActivity reads the outer startTime, endTime and cuotiType
     * at click time, so later setter calls affect later taps.
     */
    public class MasterStatusListAdapter extends BaseRecyclerAdapter<StudyReportData.knowledgeSortListBean> {

        private Context context;
        private boolean showDetailButton = true;
        private int[] colors;

        public MasterStatusListAdapter(Context context, List<StudyReportData.knowledgeSortListBean> datas) {
            super(context, R.layout.item_knowledge_sort, datas);
            this.context = context;
            colors = new
                    int[]{
                    context.getResources().getColor(R.color.new_knowledge_0),
                    context.getResources().getColor(R.color.new_knowledge_1),
                    context.getResources().getColor(R.color.new_knowledge_2)
            };
        }

        public void setShowDetailButton(boolean showDetailButton) {
            this.showDetailButton = showDetailButton;
        }

        /**
         * The event is logged on every tap, but navigation only runs when showDetailButton is
         * true. Any exception thrown while building or starting the detail screen is caught and
         * dropped, so that tap simply opens nothing.
         */
        @Override
        public void convertItem(CommonViewHolder commonViewHolder, final StudyReportData.knowledgeSortListBean knowledgeSortListBean, int position) {
            commonViewHolder.setViewClickListener(R.id.tv_wrong_book, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logEvent("STUDY_REPORT", "查看错题");
                    if (showDetailButton) {
                        try {
                            gotoCuotiActivity(knowledgeSortListBean);
                        } catch (Exception e) {

                        }

                    }
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder commonViewHolder, StudyReportData.knowledgeSortListBean knowledgeSortListBean, int position) {
            // A null item is skipped entirely, leaving the recycled view's previous contents in
            // place.
            if (knowledgeSortListBean != null) {
                {
                    if (!TextUtils.isEmpty(knowledgeSortListBean.getKnowledgeName())) {
                        RelativeLayout rl_video = (RelativeLayout) commonViewHolder.getView(R.id.rl_video);
                        // The video entry appears only when at least one video exists. Its unit
                        // name and video name come from the first video.
                        if (knowledgeSortListBean.getKnowledgeVideoLinkVoList() != null && knowledgeSortListBean.getKnowledgeVideoLinkVoList().size() > 0) {
                            rl_video.setVisibility(View.VISIBLE);
                            if (knowledgeSortListBean.getKnowledgeVideoLinkVoList().get(0).getUniteName() != null) {
                                commonViewHolder.setText(R.id.tv_unitename, knowledgeSortListBean.getKnowledgeVideoLinkVoList().get(0).getUniteName());
                            }
                            commonViewHolder.setText(R.id.tv_videoname, knowledgeSortListBean.getKnowledgeVideoLinkVoList().get(0).getVideoName());
                            // With exactly one video, the tap plays it directly: its link, name
                            // and id are copied into a video bean passed as "vedid_durction". With
                            // two or more videos, the whole item is serialized to JSON with Gson
                            // for the list screen.
                            if (knowledgeSortListBean.getKnowledgeVideoLinkVoList().size() == 1) {
                                rl_video.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, MediaPlayActivity.class);
                                        WrongBookDataV1.videoLinkVoListBean vedid_durction = new WrongBookDataV1.videoLinkVoListBean();
                                        vedid_durction.setVideoUrl(knowledgeSortListBean.getKnowledgeVideoLinkVoList().get(0).getVideoLink());
                                        vedid_durction.setVideoName(knowledgeSortListBean.getKnowledgeVideoLinkVoList().get(0).getVideoName());
                                        vedid_durction.setVideoId(knowledgeSortListBean.getKnowledgeVideoLinkVoList().get(0).getVideoId());
                                        intent.putExtra("vedid_durction", vedid_durction);
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                rl_video.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, ZhouBaoVideoListActivity.class);
                                        intent.putExtra("knowledgeSortListBean", new Gson().toJson(knowledgeSortListBean));
                                        context.startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            rl_video.setVisibility(View.GONE);
                        }

                        final LinearLayout rowLayout = (LinearLayout) commonViewHolder.getView(R.id.sub_row);
                        final TextView skillNameView = (TextView) commonViewHolder.getView(R.id.tv_skill_name);
                        skillNameView.setText(knowledgeSortListBean.getKnowledgeName());
                        commonViewHolder.setText(R.id.tv_wrong_count, "错题数" + knowledgeSortListBean.getWrongCount());
                        commonViewHolder.setText(R.id.tv_wrong_total, "总题数" + knowledgeSortListBean.getTotalCount());

                        final TextView markView = (TextView) commonViewHolder.getView(R.id.tv_attention);
                        //设置关注的位置间距，如果已经设置过就不用设置了
                        final RelativeLayout.LayoutParams attentionParams = (RelativeLayout.LayoutParams) markView.getLayoutParams();
                        // The cached margins are applied when either one is positive. A pair that
                        // is zero on both sides counts as not yet computed, so the measuring
                        // listener below is attached instead.
                        int leftMargin = knowledgeSortListBean.getAttentionMarginLeft();
                        int topMargin = knowledgeSortListBean.getAttentionMarginTop();
                        if (leftMargin > 0 || topMargin > 0) {
                            attentionParams.leftMargin = leftMargin;
                            attentionParams.topMargin = topMargin;
                            markView.setLayoutParams(attentionParams);
                        } else {
                            // Measured widths and the text Layout exist only after a layout pass,
                            // so placement is computed in a one-shot global layout listener. The
                            // listener removes itself at the end.
                            ViewTreeObserver vto = skillNameView.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int rowWidth = rowLayout.getMeasuredWidth();
                                    int height = skillNameView.getMeasuredHeight();
                                    int lineCount = skillNameView.getLineCount();
                                    Layout layout = skillNameView.getLayout();
                                    // Index of the name's last line; the mark is placed relative
                                    // to it.
                                    int lineView = lineCount - 1;
                                    int textLineWidth = (int) layout.getLineWidth(lineView);

                                    int markWidth = 200;
                                    // 如果 文字宽度+标识宽度小于总长度，则放在行尾，否则在下一行开头
                                    if (textLineWidth + markWidth <= rowWidth) {
                                        // Fits on the last line. Left is the line width plus 35
                                        // (350 → 385). Top is one line height times the last line
                                        // index plus 30, using integer division first: height 100
                                        // with 2 lines gives 100/2*1+30 = 80.
                                        attentionParams.leftMargin = textLineWidth + 35;
                                        attentionParams.topMargin = height / lineCount * lineView + 30;
                                    } else {
                                        // Does not fit, so the mark starts a new line below all
                                        // the text. With the same numbers the top is 100/2*2+30 =
                                        // 130.
                                        attentionParams.leftMargin = 30;
                                        attentionParams.topMargin = height / lineCount * lineCount + 30;
                                    }
                                    // Stored on the data bean so that rebinding a recycled view
                                    // reuses these margins without waiting for another layout
                                    // pass.
                                    knowledgeSortListBean.setAttentionMarginLeft(attentionParams.leftMargin);
                                    knowledgeSortListBean.setAttentionMarginTop(attentionParams.topMargin);
                                    markView.setLayoutParams(attentionParams);
                                    skillNameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }
                        // The mark shows only when the point has wrong questions and is flagged as
                        // needing attention.
                        if (knowledgeSortListBean.getWrongCount() > 0) {
                            markView.setVisibility(knowledgeSortListBean.isNeedAttention() ? View.VISIBLE : View.GONE);
                        } else {
                            markView.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty name skips the video, count and mark setup above. Only the name
                        // is cleared, and the progress bar and button below are still bound.
                        commonViewHolder.setText(R.id.tv_skill_name, "");
                    }

                    HorizontalColorProgressBar progressBar = (HorizontalColorProgressBar) commonViewHolder.getView(R.id.pb_master);
                    Logger.i("MasterStatusListAdapter", "getKnowledgeName=" + knowledgeSortListBean.getKnowledgeName() + ", getMasteryStatus()=" + knowledgeSortListBean.getStatus() + ", getMastery()=" + knowledgeSortListBean.getMastery());

                    // The fill color is picked from three bands of total question count: up to 5,
                    // 6 to 9, and 10 or more. The mastery thresholds rise with the count. Example:
                    // total 8 and mastery 0.7 is at least 0.6 but below 0.8, so it gets "#ffb619".
                    // Every branch assigns the color, so the initial value is never used as is.
                    String innerColor = "#ffb619";
                    if (knowledgeSortListBean.getTotalCount() <= 5) {
                        // With 5 or fewer questions, the first color requires mastery of exactly
                        // 1.
                        if (knowledgeSortListBean.getMastery() == 1) {
                            innerColor = "#ff1bd79b";
                        } else if (knowledgeSortListBean.getMastery() >= 0.5) {
                            innerColor = "#ffb619";
                        } else {
                            innerColor = "#ff6263";
                        }
                    } else if (knowledgeSortListBean.getTotalCount() <= 9) {
                        if (knowledgeSortListBean.getMastery() >= 0.8) {
                            innerColor = "#ff1bd79b";
                        } else if (knowledgeSortListBean.getMastery() >= 0.6) {
                            innerColor = "#ffb619";
                        } else {
                            innerColor = "#ff6263";
                        }
                    } else {
                        if (knowledgeSortListBean.getMastery() >= 0.85) {
                            innerColor = "#ff1bd79b";
                        } else if (knowledgeSortListBean.getMastery() >= 0.7) {
                            innerColor = "#ffb619";
                        } else {
                            innerColor = "#ff6263";
                        }
                    }

                    // A status of 0 or less draws an empty bar, with both colors equal and
                    // progress 0. A positive status draws real progress.
                    int masterStatus = knowledgeSortListBean.getStatus();
                    if (masterStatus > 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Very low mastery is drawn as 6 on the 0–100 scale with a border, so a
                        // sliver stays visible. Mastery 0.03 shows 6, while mastery 0.42 takes the
                        // else branch and shows 42.
                        if (knowledgeSortListBean.getMastery() <= 0.06) {
                            progressBar.setColors(Color.parseColor("#ffe8e8"), Color.parseColor(innerColor));
                            progressBar.setBorder(Color.parseColor("#ff6465"), true);
                            progressBar.setProgress(6);
                        } else {
                            progressBar.setColors(Color.parseColor("#fff2dd"), Color.parseColor(innerColor));
                            progressBar.setProgress((float) knowledgeSortListBean.getMastery() * 100);
                        }
                        // INVISIBLE rather than GONE keeps the button's space, so the row layout
                        // does not shift between items.
                        if (knowledgeSortListBean.getWrongCount() > 0) {
                            commonViewHolder.setVisibility(R.id.tv_wrong_book, View.VISIBLE);
                        } else {
                            commonViewHolder.setVisibility(R.id.tv_wrong_book, View.INVISIBLE);
                        }

                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setColors(Color.parseColor("#fff2dd"), Color.parseColor("#fff2dd"));
                        progressBar.setProgress(0);
                        // When there is no status, full mastery hides the button whatever the
                        // wrong count is. Otherwise the button shows only when there are wrong
                        // questions.
                        if (knowledgeSortListBean.getMastery() >= 1.0) {
                            commonViewHolder.setVisibility(R.id.tv_wrong_book, View.INVISIBLE);
                        } else if (knowledgeSortListBean.getWrongCount() > 0) {
                            commonViewHolder.setVisibility(R.id.tv_wrong_book, View.VISIBLE);
                        } else {
                            commonViewHolder.setVisibility(R.id.tv_wrong_book, View.INVISIBLE);
                        }
                    }
                    commonViewHolder.setVisibility(R.id.pb_master, View.VISIBLE);
                    commonViewHolder.setVisibility(R.id.tv_master_status, View.GONE);

                    // The count is set again here because items with an empty name skipped the
                    // first setText above.
                    commonViewHolder.setVisibility(R.id.tv_wrong_count, View.VISIBLE);
                    commonViewHolder.setText(R.id.tv_wrong_count, "错题数" + knowledgeSortListBean.getWrongCount());
                }


            }
        }

        /**
         * Converts each non-null know-how detail into the detail screen's parcelable type, parsing
         * its version string with Integer.parseInt. A null or non-numeric version throws, and the
         * click handler swallows it. A null or empty detail list still opens the screen, with an
         * empty list.
         */
        private void gotoCuotiActivity(StudyReportData.knowledgeSortListBean knowledgeSortListBean) {
            ArrayList<PCuotiData.KnowHowDetailList> result = new ArrayList<>();
            List<StudyReportData.KnowledgePointMasteryListBean.KnowHowDetailListBean> listBeanList = knowledgeSortListBean.getKnowHowDetailList();
            if (listBeanList != null && listBeanList.size() > 0) {
                Logger.i("MasterStatusListAdapter", "gotoCuoTiActivity listBeanList.size=" + listBeanList.size());
                for (StudyReportData.KnowledgePointMasteryListBean.KnowHowDetailListBean knowHowDetail : listBeanList) {
                    if (null != knowHowDetail) {
                        PCuotiData.KnowHowDetailList detailItem = new PCuotiData.KnowHowDetailList();
                        Logger.i("MasterStatusListAdapter", "gotoCuoTiActivity getKnowHowDetailId=" + knowHowDetail.getKnowHowDetailId() + ", getKnowledgeVersion=" + knowHowDetail.getKnowledgeVersion());
                        detailItem.setKnowHowDetailId(knowHowDetail.getKnowHowDetailId());
                        detailItem.setKnowledgeVersion(Integer.parseInt(knowHowDetail.getKnowledgeVersion()));
                        result.add(detailItem);
                    }
                }
            }
            Intent intent = new Intent(context, PCuotiDetailActivity.class);
            intent.putExtra("cuoti_type", cuotiType);
            intent.putExtra("fromZhouBao", true);
            // The time range is forwarded only when both ends are non-empty.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                intent.putExtra("start_time", startTime);
                intent.putExtra("end_time", endTime);
            }
            intent.putParcelableArrayListExtra("cuoti_detail_data", result);
            // The knowledge name travels in the intent's type field rather than in an extra.
            intent.setType(knowledgeSortListBean.getKnowledgeName());
            context.startActivity(intent);
        }
    }

    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    /**
     * Read at click time through the outer instance, so a change applies to later taps without
     * rebinding.
     */
    public void setCuotiType(String cuotiType) {
        this.cuotiType = cuotiType;
    }
}
