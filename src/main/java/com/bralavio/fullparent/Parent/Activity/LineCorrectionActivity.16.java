package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.FiltrateData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.Parent.Data.ManuallyBookData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.View.DoodleView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.ViewPagerAdapter;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import java.util.ArrayList;
import java.util.List;
import log.Logger;

public class LineCorrectionActivity extends BaseActivity {

    private TextView titleText;
    private String logTag = "LineCorrectionActivity";
    private ImageView backButton;
    private ImageView backIcon3;
    private RecyclerView thumbnailList;
    private ImageView backIcon2;
    private TextView bookNameText;
    private RecyclerView questionList;
    private Animation slideAnimation;
    private RecyclerView answerRecycler;
    private TextView currentPageView;
    private TextView answerText;
    private RelativeLayout bottomLayout;
    private LinearLayout bookPanel;
    private RelativeLayout bookPanel2;
    private TextView angleText;
    private TextView scoreText2;
    private Context context;
    private View rootView;
    private PullLoadMoreRecyclerView correctionList;
    private RelativeLayout mEraserLayout;
    private GestureDetector gestureDetector;
    private int REQUEST_COMMENT_ONE  = 12;
    private int REQUEST_COMMENT_TWO  = 13;
    private int REQUEST_COMMENT_THREE  = 14;

    /*筛选*/
    private List<FiltrateData> filtrateList;
    private String unitId;
    private String periodId;

    private String bookId2;
    private ImagePreviewUtil answerHelper;
    private ViewPagerAdapter answerController;


    private final int maxCount;
    private final int gridRows;
    private List<ZuoyeData> mohuList;
    private List<SubmitAnswerData> submitAnswerList;
    private List<ZuoyeData> zuoyemohuList;

    private int PageCount;
    private int lastPosition;
    private int screenWidth;
    private int screenHeight;
    private int currentPosition;
    private int selectedTab;
    private int bookPosition;
    private int unitPosition;
    private int periodPosition;
    private AnswerAdapter answerAdapter;


    /**
     * Lists the books and highlights the selected one. Selection state lives in the data items,
     * not in the adapter.
     */
    public class UnitBookAdapter extends BaseRecyclerAdapter<UnitBookData> {
        private Context context8;

        public UnitBookAdapter( Context context, List<UnitBookData> datas) {
            super(context, R.layout.item_layout_unit_book, datas);
            this.context8 = context;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitBookData item, int position) {
            // The "" prefix makes a null book name show as the text "null".
            holder.setText2(R.id.action_text, "" + item.getBookName());
            if (item.isSelected()) {
                holder.setBackgroundRes(R.id.action_text, R.drawable.my_history_bg);
                holder.setTextColorRes(R.id.action_text, context8, R.color.white);
            } else {
                holder.setBackgroundRes(R.id.action_text, R.drawable.shape_server_ip);
                holder.setTextColorRes(R.id.action_text, context8, R.color.txt_sub);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, UnitBookData item, int position) {
            holder.setViewClickListener(R.id.action_text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLoginState();
                    for (int i = 0; i < getUnitBookList(LineCorrectionActivity.this).size(); ++i) {
                        ((UnitBookData) getUnitBookList(LineCorrectionActivity.this).get(i)).setSelected(false);
                    }

                  // All books are deselected first, so exactly one, the item at the position
                  // captured at bind time, ends up selected.
                  setAnswerTag(LineCorrectionActivity.this,item.getBookId());

                    ((UnitBookData) getUnitBookList(LineCorrectionActivity.this).get(position)).setSelected(true);
                    UnitBookAdapter.this.notifyDataSetChanged();
                    Message message = new Message();
                    message.what = 1046;
                    // Any pending 1046 message is removed before sending, so rapid taps leave only
                    // one queued.
                    if (getMainHandler(LineCorrectionActivity.this).hasMessages(message.what)) {
                        getMainHandler(LineCorrectionActivity.this).removeMessages(message.what);
                    }

                    getMainHandler(LineCorrectionActivity.this).sendMessage(message);
                }
            });
        }

        public void clearSelection() {
            for (int i = 0; i < getUnitBookList(LineCorrectionActivity.this).size(); i++) {
                ((UnitBookData) getUnitBookList(LineCorrectionActivity.this).get(i)).setSelected(false);
            }
        }
    }


    /*教材手册集*/
    class ManuallyBookAdapter extends BaseRecyclerAdapter<ManuallyBookData> {
        public ManuallyBookAdapter(List<ManuallyBookData> datas) {
            super(getContext(LineCorrectionActivity.this), R.layout.item_idea, datas);
        }


        @Override
        public void convertItemExtra(CommonViewHolder holder, ManuallyBookData item, int position) {
            if (item.isSelect()) {
                holder.setBackgroundRes(R.id.comment_layout, R.drawable.bg_book_selected);
                holder.setTextColorRes(R.id.comment_text, getContext(LineCorrectionActivity.this), R.color.main_color);
            } else {
                holder.setBackgroundRes(R.id.comment_layout, R.drawable.shape_suggest_list_item_bg);
                holder.setTextColorRes(R.id.comment_text, getContext(LineCorrectionActivity.this), R.color.txt_main);
            }

            holder.setText2(R.id.comment_text, item.getBookName());
        }


        /**
         * Besides deselecting every book, this clears the hint key and the edit text.
         */
        public void clearSelection() {
            for (ManuallyBookData data : data) {
                data.setSelect(false);
            }
            setHintKey(LineCorrectionActivity.this, "");
            getEditText(LineCorrectionActivity.this).setText("");
        }

        /**
         * The caller's list is copied into a new list. An empty list is ignored, and the adapter
         * keeps showing its current items.
         */
        public void updateData(List<ManuallyBookData> list) {
            List copy = new ArrayList();
            copy.addAll(list);
            if (copy.size() > 0) {
                clear2();
                setData(copy);
                notifyDataSetChanged();
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, ManuallyBookData data, int position) {
            holder.setViewClickListener(R.id.comment_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clearSelection resets the hint key to "" and empties the edit text. It must
                    // run before the hint key is set to this book's id, or the id would be wiped.
                    clearSelection();
                    data.setSelect(true);

                    setHintKey(LineCorrectionActivity.this, data.getBookId());
                    ManuallyBookAdapter.this.notifyDataSetChanged();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_17", "T_5", data.getBookName())));
                }
            });
        }
    }


    /**
     * Shows the page thumbnails. The selected page gets the highlight background, and the others
     * get none.
     */
    class ZuoyeMohuAdapter extends BaseRecyclerAdapter<ZuoyeMohuData> {

        public ZuoyeMohuAdapter(Context context, List<ZuoyeMohuData> datas) {
            super(context, R.layout.item_zuoye_mohu2, datas);
            setContext(LineCorrectionActivity.this, context);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ZuoyeMohuData zuoyeMohuData, int position) {
            ImageView imageView2 = (ImageView) holder.getView(R.id.image_view2);

            zuoyeMohuData.getStatus();

            // The corrected picture is shown when present, otherwise the image from the file key.
            if (TextUtils.isEmpty(zuoyeMohuData.getCorrectedPictureUrl())) {
                ImageLoader.loadRoundedImage(getContext(LineCorrectionActivity.this), DisplayUtils.dp2px(getContext(LineCorrectionActivity.this), 8.0F), zuoyeMohuData.getFileKey(), imageView2);
            } else {
                ImageLoader.loadRoundedImage(getContext(LineCorrectionActivity.this), DisplayUtils.dp2px(getContext(LineCorrectionActivity.this), 8.0F), zuoyeMohuData.getCorrectedPictureUrl(), imageView2);
            }
            if (zuoyeMohuData.isSelect()) {
                holder.setBackgroundRes(R.id.item_layout_zuoye, R.drawable.homework_bg_selected);

            } else {
                holder.setBackground(R.id.item_layout_zuoye, null);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, ZuoyeMohuData zuoyeMohuData, int position) {
            holder.setViewClickListener(R.id.image_view2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLoginState();

                    // Only a tap on a different page does anything. The drawing on the page being
                    // left is reset and the bottom panel hidden while getSelectedTab still points
                    // at that page. After that the tab moves, and knowledge points and tip state
                    // load for the new position.
                    if (getSelectedTab(LineCorrectionActivity.this) != position) {
                        if (getPageViews(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this)) != null) {
                            ((DoodleView) getPageViews(LineCorrectionActivity.this).get(getSelectedTab(LineCorrectionActivity.this))).reset();
                        }
                        if (getBottomLinearLayout(LineCorrectionActivity.this).getVisibility() == View.VISIBLE) {
                            getBottomLinearLayout(LineCorrectionActivity.this).setVisibility(View.GONE);
                        }
                        setSelectedTab(LineCorrectionActivity.this, position);
                        loadKnowledgePoints(LineCorrectionActivity.this);
                        updateTipState(LineCorrectionActivity.this, false, position);
                    }
                }
            });
        }
    }


    /*筛选*/
    class FiltrateAdapter extends BaseRecyclerAdapter<FiltrateData> {

        public FiltrateAdapter(List<FiltrateData> filtrateData) {
            super(getContext(LineCorrectionActivity.this), R.layout.item_directory,
                    filtrateData);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, FiltrateData data, int position) {
            // Type 1 rows show the book name and type 2 rows the unit name. Any other type shows
            // the period name.
            int type = data.getType();
            if (type == 1) {
                holder.setText2(R.id.comment_text, data.getBookName());
            } else if (type == 2) {

                holder.setText2(R.id.comment_text, data.getUnitName());
            } else {
                holder.setText2(R.id.comment_text, data.getPeriodName());
            }
            // The check mark is shown only for the selected entry.
            if (data.isSelect()) {
                holder.setVisibility2(R.id.comment_imgView, View.VISIBLE);
            } else {
                holder.setVisibility2(R.id.comment_imgView, View.GONE);
            }
        }

        /**
         * The caller's list is copied into a new list. An empty list is ignored, and the adapter
         * keeps showing its current items.
         */
        public void updateData(List<FiltrateData> list) {
            List copy = new ArrayList();
            copy.addAll(list);
            if (copy.size() > 0) {
                clear2();
                setData(copy);
                notifyDataSetChanged();
            }

        }

        @Override
        public void convertItem(CommonViewHolder holder, FiltrateData data, int position) {
            holder.setViewClickListener(R.id.comment_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFiltrateData(LineCorrectionActivity.this, data, position);
                }
            });
        }
    }

    /*知识点*/



    class KnowledgeAdapter extends BaseRecyclerAdapter<KnowledePointCacheData> {
        private List<KnowledePointCacheData> points;

        public KnowledgeAdapter(List<KnowledePointCacheData> points) {
            super(getContext(LineCorrectionActivity.this), R.layout.item_answer_list2, points);
            this.points = points;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, KnowledePointCacheData knowledePointCacheData, int position) {
            holder.setText2(R.id.center_textview, knowledePointCacheData.getHowName());
            RecyclerView detailList = (RecyclerView) holder.getView(R.id.detail_list);
            List<KnowledePointCacheData.Details> details = knowledePointCacheData.getmDetails();

            // The arrow icon is hidden when there are no details to expand.
            if (details.size() < 1) {
                holder.setVisibility2(R.id.image_view, View.GONE);
            } else {
                holder.setVisibility2(R.id.image_view, View.VISIBLE);
            }

            // expanded when any detail is selected
            boolean iscollapse = false;
            for (KnowledePointCacheData.Details dt : details) {
                if (dt.getSelected() == 1) {
                    iscollapse = true;
                    break;
                }
            }


            // iscollapse set to true means the detail list is shown, with the "unfold" icon.
            if (iscollapse) {
                holder.setVisibility2(R.id.detail_list, View.VISIBLE);
                holder.setImageResource2(R.id.image_view, R.drawable.unfold);
            } else {
                holder.setVisibility2(R.id.detail_list, View.GONE);
                holder.setImageResource2(R.id.image_view, R.drawable.collapse);
            }

            // A new layout manager and DetailAdapter are built on every bind. The detail adapter
            // receives this row's position.
            detailList.setLayoutManager(new LinearLayoutManager(getContext(LineCorrectionActivity.this), RecyclerView.VERTICAL, false));
            detailList.setAdapter(new DetailAdapter(details, position));
            holder.setViewClickListener(R.id.first_ll, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without details ignore taps. Otherwise the tap toggles the detail list
                    // and swaps the icon to match.
                    if (details.size() > 0) {
                        if (detailList.getVisibility() == View.VISIBLE) {
                            holder.setVisibility2(R.id.detail_list, View.GONE);
                            holder.setImageResource2(R.id.image_view, R.drawable.collapse);
                        } else {
                            holder.setVisibility2(R.id.detail_list, View.VISIBLE);
                            holder.setImageResource2(R.id.image_view, R.drawable.unfold);
                        }
                    }

                }
            });
        }

        @Override
        public void convertItem(CommonViewHolder holder, KnowledePointCacheData data, int position) {
        }
    }


    /*答案*/
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {


        private List<AnswerCacheData> answers;

        public AnswerAdapter(List<AnswerCacheData> datas) {
            answers = datas;
        }

        /**
         * An out-of-range position is logged and the holder keeps whatever it showed before.
         */
        @Override
        public void onBindViewHolder(AnswerViewHolder answerViewHolder, int position) {
            AnswerCacheData answerCacheData = null;
            try {
                answerCacheData = answers.get(position);
            } catch (Exception e) {
                Logger.g(getTitleKey(LineCorrectionActivity.this), "AnswerAdapter:" + e.getMessage());
                return;

            }


            if (answerCacheData != null) {
                answerViewHolder.indexText.setText(answerCacheData.getBigQuestionIndex() + ".");
                List questions = answerCacheData.getmQuestionList();
                // An empty question list hides the nested list. Otherwise a new QuestionAdapter is
                // built for this row's position on each bind.
                if (questions.size() < 1) {
                    Logger.g("AnswerAdapter", "empty data");
                    answerViewHolder.questionList.setVisibility(View.GONE);
                } else {
                    Logger.g("AnswerAdapter", "data size" + questions.size());
                    answerViewHolder.questionList.setVisibility(View.VISIBLE);
                    QuestionAdapter questionAdapter = new QuestionAdapter(questions, position);
                    answerViewHolder.questionList.setAdapter(questionAdapter);
                }
            }
        }


        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_list_item2, parent, false);
            AnswerViewHolder avh = new AnswerViewHolder(v);
            return avh;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return answers == null ? 0 : answers.size();
        }

        class AnswerViewHolder extends CommonViewHolder {

            public TextView indexText;
            public RecyclerView questionList;

            /**
             * The nested list gets its vertical layout manager once, when the holder is created,
             * not on each bind.
             */
            public AnswerViewHolder(View itemView) {
                super(itemView);
                indexText = itemView.findViewById(R.id.index_text);
                questionList = itemView.findViewById(R.id.question_list);
                questionList.setLayoutManager(new LinearLayoutManager(getContext(LineCorrectionActivity.this), RecyclerView.VERTICAL, false));
            }
        }

    }


    /**
     * Shows the values of one answer entry. Each value is text when its type is "1" and an image
     * when its type is "2". The three positions are kept only for logging.
     */
    class JsonValueAdapter extends RecyclerView.Adapter<JsonValueAdapter.JsonValueViewHolder> {
        private List<AnswerCacheData.JsonList> jsonList;
        private int firstpostion;
        private int secondposition;
        private int thridposition;


        public JsonValueAdapter(List<AnswerCacheData.JsonList> jsonList, int firstpostion, int secondposition, int thridposition) {
            this.jsonList = jsonList;
            this.firstpostion = firstpostion;
            this.secondposition = secondposition;
            this.thridposition = thridposition;

        }

        @Override
        public void onBindViewHolder(final JsonValueViewHolder valueHolder, @SuppressLint("RecyclerView") final int position) {

            final AnswerCacheData.JsonList item = jsonList.get(position);

            Logger.g(getTitleKey(LineCorrectionActivity.this), "JsonList[" + position + "]:" + BaseActivity.gson.t(item));

            // Values of any other type change neither view's visibility.
            if ("1".equals(item.getType())) {
                valueHolder.valueText.setText(item.getValue());
                valueHolder.valueText.setVisibility(View.VISIBLE);
                valueHolder.valueImage.setVisibility(View.GONE);
            } else if ("2".equals(item.getType())) {
                valueHolder.valueText.setVisibility(View.GONE);
                valueHolder.valueImage.setVisibility(View.VISIBLE);
                // The view tag holds the last image value bound to this holder. Rebinding the same
                // value skips resizing and reloading. A recycled holder that shows a different
                // value is sized and loaded again.
                if (!item.getValue().equals(valueHolder.itemView.getTag())) {
                    valueHolder.itemView.setTag(item.getValue());
                    ViewGroup.LayoutParams lp2 = valueHolder.valueImage.getLayoutParams();
                    // The width cap is 0.6 times getSpanCount(...). Images shorter than 100 are
                    // enlarged by 1.5, and the width is the smaller of the cap and the enlarged
                    // width. For example, with a cap of 600, a 200x80 item gets width 300 and
                    // height 300 / 200 * 80 * 1.5 = 180. An item width of 0 gives width 0 and a
                    // NaN height, which casts to 0.
                    int width = (int) (getSpanCount(LineCorrectionActivity.this) * 0.6);
                    double max_scale = 1.0;
                    int heightMax = 100;
                    if (item.getHeight() < heightMax) {
                        max_scale = 1.5;
                    }
                    int itemWidth = item.getWidth();
                    int actual_width = (int) (itemWidth * max_scale);
                    if (actual_width < width) {
                        width = actual_width;
                    }
                    lp2.width = width;
                    lp2.height = (int) (width * 1.0f / item.getWidth() * 1.0f * item.getHeight() * max_scale);
                    valueHolder.valueImage.setLayoutParams(lp2);
                    ImageLoader.loadImage(getContext(LineCorrectionActivity.this),
                            item.getValue(), valueHolder.valueImage);
                }
            }


            // Failures while reading or logging the select state are logged and swallowed, so the
            // click listener below is always attached.
            try {
                Logger.g(getTitleKey(LineCorrectionActivity.this), "AnswerJsonValueAdapter onBindViewHolder i=" + position + ", item.getValue()=" + item.getValue() + " getSelectType=" + item.getSelectType() + ", mSearchResultPosition=" + getCurrentPosition(LineCorrectionActivity.this));

                Logger.g(getTitleKey(LineCorrectionActivity.this), "AnswerJsonValueAdapter onBindViewHolder i=" + position + ", firstpostion=" + firstpostion + ", secondposition=" + secondposition + ", thridposition=" + thridposition);


                if (item.getSelectType() == 0) {

                    valueHolder.selectIcon.setVisibility(View.GONE);

                } else if (item.getSelectType() == 1)

                {
                    valueHolder.selectIcon.setVisibility(View.GONE);
                } else

                {
                    valueHolder.selectIcon.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Logger.g(getTitleKey(LineCorrectionActivity.this), "" + e.getMessage());
            }


            valueHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLoginState();
                    Logger.g(getTitleKey(LineCorrectionActivity.this), "AnswerJsonValueAdapter valueHolder onClick i=" + position + " getSelectType=" + item.getSelectType() + ", mSearchResultPosition=" + getCurrentPosition(LineCorrectionActivity.this));
                    // A click moves the whole list, not just the tapped entry, through the cycle 0
                    // -> 2 -> 1 -> 0. Types 2 and 1 mark every entry selected, and type 0 clears
                    // them. Any other type leaves the list unchanged.
                    if (item.getSelectType() == 0) {

                        for (AnswerCacheData.JsonList json : jsonList) {
                            json.setSelectType(2);
                            json.setSelect(true);
                        }
                    } else if (item.getSelectType() == 1)

                    {
                        for (AnswerCacheData.JsonList jsonlist : jsonList) {

                            jsonlist.setSelectType(0);
                            jsonlist.setSelect(false);

                        }

                    } else if (item.getSelectType() == 2)

                    {
                        for (AnswerCacheData.JsonList jsonlist : jsonList) {


                            jsonlist.setSelectType(1);
                            jsonlist.setSelect(true);


                        }

                    }


                    // A pending 1200 message is dropped before the new one is sent, so at most one
                    // waits in the queue. It carries the parent id of the tapped entry. When user
                    // events are disabled nothing is posted, but the adapters below are still
                    // refreshed.
                    if (!SSApplication.isUserEventDisabled())

                    {
                        Message message = new Message();
                        message.what = 1200;
                        message.obj = jsonList.get(position).getParentId();
                        if (getMainHandler(LineCorrectionActivity.this).hasMessages(message.what)) {
                            getMainHandler(LineCorrectionActivity.this).removeMessages(message.what);
                        }

                        getMainHandler(LineCorrectionActivity.this).sendMessage(message);
                    }


                    // These refreshes run after the select types change so that every grid redraws
                    // from the updated state.
                    getFirstGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                    getSecondGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();
                    getThirdGridAdapter(LineCorrectionActivity.this).notifyDataSetChanged();

                    getQualityAdapter(LineCorrectionActivity.this).l();
                }
            });

        }


        @Override
        public JsonValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_list_item, null, false);
            JsonValueViewHolder viewholder = new JsonValueViewHolder(v);
            return viewholder;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return jsonList == null ? 0 : jsonList.size();
        }

        class JsonValueViewHolder extends CommonViewHolder {

            public LinearLayout container;
            public TextView valueText;
            public ImageView valueImage;
            public ImageView selectIcon;
            public RelativeLayout leftLayout;
            public RelativeLayout rightLayout;

            public JsonValueViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                valueText = itemView.findViewById(R.id.value_text);
                valueImage = itemView.findViewById(R.id.value_image);
                selectIcon = itemView.findViewById(R.id.select_icon);
                leftLayout = itemView.findViewById(R.id.left_layout);
                rightLayout = itemView.findViewById(R.id.right_layout);

            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

}
