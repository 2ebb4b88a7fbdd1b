/*
 * Shows a full-screen PopupWindow that pages through images in a ViewPager and, when teacher
 * comment data is given, adds a panel with composition comments, a homework comment and a nested
 * per-question answer breakdown. The constructor inflates the layout once and wires the listeners.
 * Each show method then refills the shared mImageUrls, pageViews and comments lists, installs a
 * fresh pager adapter, dims the activity window and shows the popup if it is hidden. When a swipe
 * settles, bindComment converts the comment for the current page into an AnswerCacheData tree,
 * which four nested adapters render: AnswerAdapter, then QuestionListAdapter, then
 * QuestionJsonAdapter, then AnswerItemAdapter.
 */
package com.bralavio.fullparent.Utils;

import app.adapter2.ViewPagerAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.CompositionAdapter;
import log.Logger;
import app.model.CommonViewHolder;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.AnswerData;
import com.bralavio.fullparent.Parent.Data.CommentData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.View.SSJTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance holds one PopupWindow and its inflated views for its whole life, so repeated show
 * calls reuse the same views and lists instead of building new ones.
 */
public class HomeworkImagePopup2 {

    private Context context;
    private List<String> mImageUrls;
    private List<View> pageViews;
    private ViewPager viewPager;
    private PopupWindow popupWindow;
    private TextView pageIndexText;
    private TextView countText;
    private TextView closeButton;
    private BaseActivity activity;
    private View rootView;
    private LinearLayout compositionLayout;
    private LinearLayout homeworkLayout;
    private RecyclerView compositionRecycler;
    private RecyclerView answerRecycler;
    private TextView homeworkCommentText;
    private RelativeLayout openAnswerButton;
    private RelativeLayout contentLayout;
    private List<CommentData> comments;
    private LinearLayout answerLayout;
    private RelativeLayout closeAnswerButton;
    private TextView hintText;
    /**
     * Parses the raw JsonElement and JsonArray payloads carried by AnswerData and CommentData into
     * typed objects inside bindComment.
     */
    private Gson gson;
    private String mLogTag = "ShowImageListUtil";
    private List<CommentData.compositionItem> compositionItems;
    private CompositionAdapter compositionAdapter;
    /**
     * AnswerAdapter is given this same list object, so bindComment clears and refills it in place
     * and never reassigns it; a new list would leave the adapter drawing stale data.
     */
    private List<AnswerCacheData> answerList = new ArrayList<>();
    private AnswerAdapter answerAdapter;
    /**
     * The activity window's attribute object, read once in initViews and then mutated: alpha goes
     * to 0.2 when the popup opens and back to 1 when it is dismissed.
     */
    private WindowManager.LayoutParams windowParams;
    private LayoutInflater inflater;
    private TextView dragHandle;
    /**
     * Y of the last ACTION_DOWN on the drag handle; with lastTouchY it forms the drag offset
     * passed to scrollContent.
     */
    private float startTouchY = 0;
    private float lastTouchY = 0;
    private int defaultHeight = 190;
    /**
     * Time of the last accepted ACTION_DOWN on the drag handle; a new down is consumed only when
     * more than 1000 ms have passed since then.
     */
    private long lastClickTime = 0;

    /**
     * Works only after initViews has run, because closeButton is assigned there. GONE also removes
     * the button from layout, so nearby views can take its space.
     */
    public void setCloseVisible(boolean show) {
        if (show)
            closeButton.setVisibility(View.VISIBLE);
        else
            closeButton.setVisibility(View.GONE);
    }

    /**
     * Shows the comment panel when at least one source has content: the composition comment list,
     * the homework comment text or the answer list. The answers become a four-level tree: big
     * question, then small questions, then answer entries, then display items. For example, one
     * AnswerData with two questions, each holding one entry of three items, gives one answerList
     * row holding two QuestionLists with one QuestionJson of three JsonList items each. With no
     * content at all, the panel and answer layout are hidden but the open button stays visible.
     */
    private void bindComment(CommentData commentData) {
        if (commentData.getCompositionCommentList().size() > 0 || !TextUtils.isEmpty(commentData.getHomeworkComment()) || commentData.getExerciseQuestionAnswer4CorrectDTOList().size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            openAnswerButton.setVisibility(View.VISIBLE);
            // Clearing first drops the previous page's answers. The new tree is built in tempList
            // and added only at the end.
            answerList.clear();
            List<AnswerData> answers = commentData.getExerciseQuestionAnswer4CorrectDTOList();
            List<AnswerCacheData> tempList = new ArrayList<>();
            for (AnswerData answer : answers) {
                AnswerCacheData tempAnswerData = new AnswerCacheData();
                tempAnswerData.setBigQuestionIndex(answer.getBigQuestionIndex());
                JsonArray rawQuestionList = answer.getQuestionList();
                for (JsonElement qe : rawQuestionList) {
                    // Every level arrives as untyped JSON, so each element is parsed with gson
                    // before its fields are copied into the matching AnswerCacheData node.
                    AnswerData.QuestionList questionData = gson.fromJson(qe, AnswerData.QuestionList.class);
                    AnswerCacheData.QuestionList tempQuestionData = new AnswerCacheData.QuestionList();
                    tempQuestionData.setQuestionId(questionData.getQuestionId());
                    tempQuestionData.setSmallQuestionIndex(questionData.getSmallQuestionIndex());
                    JsonArray rawQuestionJsonList = questionData.getAnswerJsonV1();
                    for (JsonElement jsonItem : rawQuestionJsonList) {
                        Logger.debug(mLogTag, "3:" + jsonItem.toString());
                        AnswerData.QuestionJson questionJson = gson.fromJson(jsonItem, AnswerData.QuestionJson.class);
                        AnswerCacheData.QuestionJson tempQuestionJson = new AnswerCacheData.QuestionJson();
                        tempQuestionJson.setIndex(questionJson.getIndex());
                        tempQuestionJson.setSelect(questionJson.isSelect());
                        tempQuestionJson.setSelectedType(questionJson.getSelectedType());
                        tempQuestionJson.setType(questionJson.getType());
                        tempQuestionJson.setValue(questionJson.getValue());
                        JsonArray rawJsonList = questionJson.getList();
                        for (JsonElement je : rawJsonList) {
                            AnswerData.JsonList jl = gson.fromJson(je, AnswerData.JsonList.class);
                            AnswerCacheData.JsonList tempJl = new AnswerCacheData.JsonList();
                            // The style is parsed again into a StyleBean for pixel size; when that
                            // parse yields null, width and height stay at their defaults on
                            // tempJl.
                            AnswerCacheData.StyleBean styleBean = gson.fromJson(jl.getStyle(), AnswerCacheData.StyleBean.class);
                            tempJl.setType(jl.getType());
                            tempJl.setValue(jl.getValue());
                            // Each item copies its parent entry's selectedType, not a value of its
                            // own. That is why every item in one entry carries the same mark when
                            // QuestionJsonAdapter colours the entry.
                            tempJl.setSelectType(tempQuestionJson.getSelectedType());
                            tempJl.setSelect(jl.isSelect());
                            if (styleBean != null) {
                                tempJl.setWidth(styleBean.getWidth());
                                tempJl.setHeight(styleBean.getHeight());
                            }
                            tempQuestionJson.getmJsonList().add(tempJl);
                        }
                        tempQuestionData.getmQuestionList().add(tempQuestionJson);
                    }
                    tempAnswerData.getmQuestionList().add(tempQuestionData);
                }
                tempList.add(tempAnswerData);
            }
            if (tempList.size() > 0) {
                answerList.addAll(tempList);
            }
            Logger.debug(mLogTag, "mAnswerList.size=" + answerList.size());
            // The answer section is shown only when the tree has rows. notifyDataSetChanged is
            // needed because answerList was changed in place behind the adapter's back.
            if (answerList.size() > 0) {
                answerLayout.setVisibility(View.VISIBLE);
                answerRecycler.setVisibility(View.VISIBLE);
                answerAdapter.notifyDataSetChanged();
            } else {
                answerLayout.setVisibility(View.GONE);
                answerRecycler.setVisibility(View.GONE);
            }
            if (commentData.getCompositionCommentList().size() > 0) {
                compositionLayout.setVisibility(View.VISIBLE);
                // compositionItems is also shared by reference with CompositionAdapter, so it is
                // refilled in place and then the adapter is notified.
                compositionItems.clear();
                for (JsonElement je : commentData.getCompositionCommentList()) {
                    CommentData.compositionItem item = gson.fromJson(je, CommentData.compositionItem.class);
                    compositionItems.add(item);
                }
                compositionAdapter.notifyDataSetChanged();
            } else {
                compositionLayout.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(commentData.getHomeworkComment())) {
                homeworkLayout.setVisibility(View.GONE);
            } else {
                homeworkLayout.setVisibility(View.VISIBLE);
                homeworkCommentText.setText(commentData.getHomeworkComment());
            }
            // Resets the panel to full size and scrolls it to the top after rebinding;
            // scrollContent ignores both arguments.
            scrollContent(50, false);
        } else {
            contentLayout.setVisibility(View.GONE);
            openAnswerButton.setVisibility(View.VISIBLE);
            answerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores scrollY and scrollOn. Each call gives contentLayout MATCH_PARENT in both dimensions,
     * requests a layout pass, scrolls back to the origin and returns true. The drag handle's move
     * handling returns this true to consume move events.
     */
    private boolean scrollContent(int scrollY, boolean scrollOn) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.requestLayout();
        contentLayout.scrollTo(0, 0);
        return true;
    }

    /**
     * The layout is inflated with a null parent, so its root layout attributes are not applied.
     * The explicit WRAP_CONTENT params below make up for that before the page is added to the
     * pager.
     */
    private PhotoView createPhotoView(String url) {
        PhotoView photoView = (PhotoView) inflater.inflate(R.layout.layout_photoview, null);
        photoView.enable();
        photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.displayImage(context, url, photoView);
        return photoView;
    }

    /**
     * Innermost level: draws each JsonList item of one answer entry in a horizontal row, as text
     * when its type is "1" or as an image when its type is "2".
     */
    class AnswerItemAdapter extends RecyclerView.Adapter<AnswerItemAdapter.AnswerItemViewHolder> {

        private List<AnswerCacheData.JsonList> jsonItems;
        private int bigQuestionIndex;
        private int smallQuestionIndex;
        private int questionPosition;

        public AnswerItemAdapter(List<AnswerCacheData.JsonList> jsonItems, int bigQuestionIndex, int smallQuestionIndex, int position) {
            this.jsonItems = jsonItems;
            this.bigQuestionIndex = bigQuestionIndex;
            this.smallQuestionIndex = smallQuestionIndex;
            this.questionPosition = position;
        }

        @Override
        public void onBindViewHolder(@NonNull AnswerItemViewHolder holder, int position) {
            AnswerCacheData.JsonList jsonItem = jsonItems.get(holder.getAdapterPosition());
            if ("1".equals(jsonItem.getType())) {
                holder.valueText.setText(jsonItem.getValue());
                holder.valueText.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
            } else if ("2".equals(jsonItem.getType())) {
                holder.valueText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                // The item view's tag caches the image URL last bound to it. Sizing and loading
                // run only when the URL changes, so rebinding the same holder with the same image
                // does not reload it.
                if (!jsonItem.getValue().equals(holder.itemView.getTag())) {
                    holder.itemView.setTag(jsonItem.getValue());

                    // 图片宽度不超过屏幕宽度的 60%，矮图放大 1.5 倍
                    ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                    // Worked numbers on a 1080 px screen, where the cap is 648: a 300x80 image is
                    // under 100 high, so it is scaled to 450, which is below the cap, and its
                    // height becomes 450 / 300 * 80 = 120. An 800x400 image keeps scale 1, is
                    // capped to 648, and gets height 648 / 800 * 400 = 324. Height always follows
                    // the original aspect ratio of the chosen width.
                    int width = (int) (DisplayUtils.getScreenWidthPixels(context) * 0.6);
                    double scale = 1.0;
                    if (jsonItem.getHeight() < 100) {
                        scale = 1.5;
                    }
                    int tempWidth = (int) (jsonItem.getWidth() * scale);
                    if (tempWidth < width) {
                        width = tempWidth;
                    }
                    layoutParams.width = width;
                    layoutParams.height = (int) (width * 1.0f / jsonItem.getWidth() * 1.0f * jsonItem.getHeight());
                    holder.imageView.setLayoutParams(layoutParams);
                    ImageLoader.loadImage(context, jsonItem.getValue(), holder.imageView);
                }
            }
            // Every selectType branch hides the per-item icon; the right or wrong mark is drawn
            // once per entry by QuestionJsonAdapter instead.
            if (jsonItem.getSelectType() == 0) {
                holder.selectIcon.setVisibility(View.GONE);
            } else if (jsonItem.getSelectType() == 1) {
                holder.selectIcon.setVisibility(View.GONE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public AnswerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root attributes of layout_answer_item are not
            // applied to the row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_answer_item, null, false);
            return new AnswerItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return jsonItems == null ? 0 : jsonItems.size();
        }

        /**
         * Item ids are plain positions; QuestionJsonAdapter turns on stable ids for this adapter,
         * so RecyclerView treats position as the item's identity.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        class AnswerItemViewHolder extends CommonViewHolder {
            public ImageView selectIcon;
            public SSJTextView valueText;
            public ImageView imageView;
            public LinearLayout itemLayout;
            public RelativeLayout leftLayout;
            public RelativeLayout rightLayout;

            public AnswerItemViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                valueText = itemView.findViewById(R.id.item_value_text);
                imageView = itemView.findViewById(R.id.image_view);
                selectIcon = itemView.findViewById(R.id.iv_select_icon);
                leftLayout = itemView.findViewById(R.id.rl_item_label_left);
                rightLayout = itemView.findViewById(R.id.rl_item_label_right);
            }
        }
    }

    /**
     * Outermost level: one row per big question, labelled with its index and a dot, with a
     * vertical nested list of its small questions. It holds the same list object as answerList.
     */
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {

        private List<AnswerCacheData> answers;

        public AnswerAdapter(List<AnswerCacheData> answers) {
            this.answers = answers;
        }

        @Override
        public void onBindViewHolder(@NonNull AnswerViewHolder holder, int position) {
            holder.indexText.setText(answers.get(position).getBigQuestionIndex() + ".");
            List<AnswerCacheData.QuestionList> questionList = answers.get(position).getmQuestionList();
            if (questionList.size() < 1) {
                holder.questionRecycler.setVisibility(View.GONE);
            } else {
                holder.questionRecycler.setVisibility(View.VISIBLE);
                // A new child adapter is built on every bind. The list position, not the stored
                // big question index, is passed on as bigQuestionIndex.
                QuestionListAdapter questionListAdapter = new QuestionListAdapter(questionList, position);
                holder.questionRecycler.setAdapter(questionListAdapter);
            }
        }

        @NonNull
        @Override
        public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_answer, parent, false);
            return new AnswerViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return answers == null ? 0 : answers.size();
        }

        class AnswerViewHolder extends CommonViewHolder {

            public TextView indexText;
            public RecyclerView questionRecycler;

            public AnswerViewHolder(View itemView) {
                super(itemView);
                indexText = (TextView) itemView.findViewById(R.id.index_text);
                questionRecycler = (RecyclerView) itemView.findViewById(R.id.question_list);
                // The nested list uses the popup's context and is laid out vertically, one small
                // question per row.
                questionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            }
        }
    }

    /**
     * Second level: one row per small question, showing its number label and a wrapping list of
     * its answer entries.
     */
    class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionListViewHolder> {

        private List<AnswerCacheData.QuestionList> questionLists;
        private int bigQuestionIndex;

        public QuestionListAdapter(List<AnswerCacheData.QuestionList> questionLists, int bigQuestionIndex) {
            this.questionLists = questionLists;
            this.bigQuestionIndex = bigQuestionIndex;
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionListViewHolder holder, int position) {
            AnswerCacheData.QuestionList item = questionLists.get(position);
            List<AnswerCacheData.QuestionJson> questionJsons = item.getmQuestionList();
            if (questionJsons.size() < 1) {
                holder.indexText.setVisibility(View.GONE);
                holder.questionRecycler.setVisibility(View.GONE);
            } else {
                // The label appears only for a non-empty value other than "0": "3" shows "3.",
                // while "" or "0" hides it.
                if (!TextUtils.isEmpty(item.getSmallQuestionIndex()) && !"0".equals(item.getSmallQuestionIndex())) {
                    holder.indexText.setVisibility(View.VISIBLE);
                    holder.indexText.setText(item.getSmallQuestionIndex() + ".");
                } else {
                    holder.indexText.setVisibility(View.GONE);
                }
                holder.questionRecycler.setVisibility(View.VISIBLE);
                // The row position is passed as smallQuestionIndex, so child adapters receive
                // positions rather than the question's own index string.
                QuestionJsonAdapter questionJsonAdapter = new QuestionJsonAdapter(questionJsons, bigQuestionIndex, position);
                holder.questionRecycler.setAdapter(questionJsonAdapter);
            }
        }

        @NonNull
        @Override
        public QuestionListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_question_list, null, false);
            return new QuestionListViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return questionLists == null ? 0 : questionLists.size();
        }

        class QuestionListViewHolder extends CommonViewHolder {
            public TextView indexText;
            public RecyclerView questionRecycler;

            public QuestionListViewHolder(View itemView) {
                super(itemView);
                indexText = (TextView) itemView.findViewById(R.id.small_index_text);
                questionRecycler = (RecyclerView) itemView.findViewById(R.id.question_json_list);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);  // 按正常方向换行
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);  // 主轴为水平方向，起点在左端
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);  // 侧轴方向拉伸填满
                // Each wrapped line of entries is packed against its start edge, with no extra
                // spacing between entries.
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                questionRecycler.setLayoutManager(flexboxLayoutManager);
            }
        }
    }

    /**
     * Third level: one answer entry with its value text and a horizontal row of its items. The row
     * background and mark icon show whether the entry is right, wrong or unmarked.
     */
    class QuestionJsonAdapter extends RecyclerView.Adapter<QuestionJsonAdapter.QuestionJsonViewHolder> {

        private List<AnswerCacheData.QuestionJson> questionJsons;
        private int bigQuestionIndex;
        private int smallQuestionIndex;

        public QuestionJsonAdapter(List<AnswerCacheData.QuestionJson> questionJsons, int bigQuestionIndex, int smallQuestionIndex) {
            this.questionJsons = questionJsons;
            this.bigQuestionIndex = bigQuestionIndex;
            this.smallQuestionIndex = smallQuestionIndex;
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionJsonViewHolder holder, int position) {
            AnswerCacheData.QuestionJson item = questionJsons.get(position);
            holder.valueText.setText(item.getValue());
            List<AnswerCacheData.JsonList> jsonList = item.getmJsonList();
            // An entry with no items hides both the item row and the mark.
            if (jsonList.size() < 1) {
                holder.itemRecycler.setVisibility(View.GONE);
                holder.markIcon.setVisibility(View.GONE);
            } else {
                holder.itemRecycler.setVisibility(View.VISIBLE);
                // Each item overwrites the background and icon, so the last item decides.
                // bindComment gives every item its entry's selectType, so they all agree: 2 gives
                // the error background and icon, 1 the right ones, anything else the normal colour
                // with no icon.
                for (AnswerCacheData.JsonList jsonItem : jsonList) {
                    if (jsonItem.getSelectType() == 2) {
                        holder.itemRecycler.setBackgroundResource(R.drawable.shape_background_error);
                        holder.markIcon.setVisibility(View.VISIBLE);
                        holder.markIcon.setImageResource(R.drawable.ic_answer_error);
                    } else if (jsonItem.getSelectType() == 1) {
                        holder.itemRecycler.setBackgroundResource(R.drawable.shape_background_right);
                        holder.markIcon.setVisibility(View.VISIBLE);
                        holder.markIcon.setImageResource(R.drawable.ic_answer_right);
                    } else {
                        holder.itemRecycler.setBackgroundResource(R.color.answer_background_normal);
                        holder.markIcon.setVisibility(View.GONE);
                    }
                }

                RecyclerView.Adapter questionListAdapter = new AnswerItemAdapter(jsonList, bigQuestionIndex, smallQuestionIndex, position);
                // Needed with AnswerItemAdapter's position-based getItemId, which only takes
                // effect when stable ids are enabled before the adapter is attached.
                questionListAdapter.setHasStableIds(true);
                holder.itemRecycler.setAdapter(questionListAdapter);
            }
        }

        @NonNull
        @Override
        public QuestionJsonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_question_json, null, false);
            return new QuestionJsonViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return questionJsons == null ? 0 : questionJsons.size();
        }

        class QuestionJsonViewHolder extends CommonViewHolder {
            public TextView valueText;
            public LinearLayout titleLayout;
            public ImageView iconView;
            public RecyclerView itemRecycler;
            public ImageView markIcon;

            public QuestionJsonViewHolder(View itemView) {
                super(itemView);
                titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
                valueText = (TextView) itemView.findViewById(R.id.value_text);
                iconView = itemView.findViewById(R.id.option_icon);
                itemRecycler = (RecyclerView) itemView.findViewById(R.id.json_list);
                itemRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                markIcon = (ImageView) itemView.findViewById(R.id.iv_select_icon);
            }
        }
    }

    /**
     * The context must be a BaseActivity. If the cast fails, the error is logged and the
     * constructor returns before initViews, leaving every view, list and the popup unassigned.
     */
    public HomeworkImagePopup2(Context context) {
        if (mImageUrls != null)
            mImageUrls.clear();
        this.context = context;
        try {
            this.activity = (BaseActivity) context;
        } catch (Exception ex) {
            Logger.error("ShowImageUtil", ex.toString());
            return;
        }
        initViews();
    }

    /**
     * Builds the whole popup once: it inflates the layout, looks up views, attaches adapters to
     * the shared lists, wires the click, touch, dismiss and page listeners, and creates the
     * PopupWindow.
     */
    private void initViews() {
        gson = new Gson();
        // This field holds the activity's top-level root view. It is used as the anchor for
        // showAtLocation, not as the popup's content.
        rootView = activity.findViewById(android.R.id.content).getRootView();

        inflater = LayoutInflater.from(context);
        mImageUrls = new ArrayList<>();
        comments = new ArrayList<>();
        pageViews = new ArrayList<>();

        // This local shadows the rootView field, so every findViewById below searches the inflated
        // popup layout rather than the activity.
        View rootView = inflater.inflate(R.layout.show_home_work_list_layout, null);
        viewPager = rootView.findViewById(R.id.view_pager);
        pageIndexText = rootView.findViewById(R.id.page_index_text);
        openAnswerButton = rootView.findViewById(R.id.open_answer_button);
        countText = rootView.findViewById(R.id.count_text);
        closeButton = rootView.findViewById(R.id.close_button);
        compositionLayout = rootView.findViewById(R.id.composition_layout);
        homeworkLayout = rootView.findViewById(R.id.home_work_layout);
        compositionRecycler = rootView.findViewById(R.id.composition_list);
        homeworkCommentText = rootView.findViewById(R.id.home_work_comment_text);
        contentLayout = rootView.findViewById(R.id.scroll_content_layout);
        closeAnswerButton = rootView.findViewById(R.id.close_answer_button);
        hintText = rootView.findViewById(R.id.hint_text);
        answerRecycler = rootView.findViewById(R.id.answer_list);
        dragHandle = rootView.findViewById(R.id.drag_handle);
        answerLayout = rootView.findViewById(R.id.answer_layout);

        compositionItems = new ArrayList<>();
        compositionAdapter = new CompositionAdapter(context, compositionItems);
        compositionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        compositionRecycler.setAdapter(compositionAdapter);

        answerRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        answerAdapter = new AnswerAdapter(answerList);
        answerRecycler.setAdapter(answerAdapter);

        // Tapping the backdrop dismisses the popup and clears the page and URL lists, the same as
        // the close button below.
        rootView.findViewById(R.id.background_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    pageViews.clear();
                    mImageUrls.clear();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    pageViews.clear();
                    mImageUrls.clear();
                }
            }
        });

        // These two buttons toggle each other: one hides the answer layout and reveals the other
        // button, which restores the answer layout and hides itself again.
        openAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerLayout.setVisibility(View.GONE);
                closeAnswerButton.setVisibility(View.VISIBLE);
            }
        });

        closeAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerLayout.setVisibility(View.VISIBLE);
                closeAnswerButton.setVisibility(View.GONE);
            }
        });

        // Drag handle gestures: a down is consumed only when more than 1000 ms have passed since
        // the last accepted down, and a move passes the vertical offset to scrollContent, which
        // resets the panel and reports the event as handled.
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startTouchY = event.getY();
                        if (System.currentTimeMillis() - lastClickTime > 1000) {
                            lastClickTime = System.currentTimeMillis();
                            return true;
                        } else {
                            return false;
                        }
                    case MotionEvent.ACTION_MOVE:
                        lastTouchY = event.getY();
                        return scrollContent((int) (lastTouchY - startTouchY), true);
                    default:
                        return false;
                }
            }
        });

        // The PopupWindow is created with the activity root as content, but setContentView on the
        // next line replaces that with the inflated popup layout. MATCH_PARENT in both dimensions
        // makes it full screen, and the true flag makes it focusable.
        popupWindow = new PopupWindow(this.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(rootView);
        windowParams = activity.getWindow().getAttributes();
        popupWindow.setOutsideTouchable(false);
        // Dismissal from any path, including the backdrop and close button, returns the activity
        // window to full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                activity.getWindow().setAttributes(windowParams);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // A state of 2 is ViewPager.SCROLL_STATE_SETTLING, so the page label and comment
                // panel refresh when a swipe is released, using getCurrentItem at that moment.
                if (position == 2) {
                    pageIndexText.setText((viewPager.getCurrentItem() + 1) + "/");
                    contentLayout.setVisibility(View.GONE);
                    if (comments.size() > 0) {
                        // Pages and comments line up one to one only when the pages came from
                        // showComments; the other show methods clear comments, so they take the
                        // else branch.
                        CommentData commentData = comments.get(viewPager.getCurrentItem());
                        openAnswerButton.setVisibility(View.VISIBLE);
                        bindComment(commentData);
                    } else {
                        openAnswerButton.setVisibility(View.VISIBLE);
                        answerLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageSelected(int state) {

            }
        });
    }

    /**
     * key is the zero-based page to open on. For example, three beans with key 1 give a count of
     * "3" and a label of "2/". The popup is shown and the window dimmed only if it is not already
     * showing, so a call while it is open just swaps the pages.
     */
    public void showImages(List<PCuotiRecommdData.SplitPictureImgListBean> urls, int key) {
        mImageUrls.clear();
        comments.clear();
        pageViews.clear();
        for (PCuotiRecommdData.SplitPictureImgListBean data : urls) {
            mImageUrls.add(data.getImageUrl());
        }
        for (String url : mImageUrls) {
            pageViews.add(createPhotoView(url));
        }
        countText.setText(mImageUrls.size() + "");
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        if (popupWindow != null && !popupWindow.isShowing()) {
            windowParams.alpha = 0.2f;
            activity.getWindow().setAttributes(windowParams);
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        viewPager.setCurrentItem(key);
        pageIndexText.setText((key + 1) + "/");
        answerLayout.setVisibility(View.GONE);
    }

    /**
     * Single-image mode: both counter texts are blanked, because there is nothing to page through.
     */
    public void showImage(String url) {
        mImageUrls.clear();
        comments.clear();
        pageViews.clear();
        mImageUrls.add(url);
        pageViews.add(createPhotoView(url));
        countText.setText("");
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        if (popupWindow != null && !popupWindow.isShowing()) {
            windowParams.alpha = 0.2f;
            activity.getWindow().setAttributes(windowParams);
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        viewPager.setCurrentItem(0);
        pageIndexText.setText("");
        answerLayout.setVisibility(View.GONE);
    }

    /**
     * Entries flagged isAdd are removed from the caller's own list through its iterator, so the
     * caller's list is changed too. position indexes the filtered list: with [A, added, B] and
     * position 1, the popup opens on B and shows "2/".
     */
    public void showComments(List<CommentData> commentDatas, int position) {
        comments.clear();
        pageViews.clear();
        Iterator<CommentData> iterator = commentDatas.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isAdd()) {
                iterator.remove();
            }
        }
        comments.addAll(commentDatas);
        mImageUrls.clear();
        for (CommentData data : comments) {
            pageViews.add(createPhotoView(data.getHomeworkCommentUrl()));
            mImageUrls.add(data.getHomeworkCommentUrl());
        }
        countText.setText(comments.size() + "");
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        if (popupWindow != null && !popupWindow.isShowing()) {
            windowParams.alpha = 0.2f;
            activity.getWindow().setAttributes(windowParams);
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        viewPager.setCurrentItem(position);
        pageIndexText.setText((position + 1) + "/");
        // Parts of the panel are hidden first, and bindComment then shows only the sections the
        // chosen comment has content for. The page listener fires only on swipes, so the first
        // page must be bound here directly.
        contentLayout.setVisibility(View.GONE);
        homeworkLayout.setVisibility(View.GONE);
        answerRecycler.setVisibility(View.GONE);
        CommentData commentData = comments.get(position);
        bindComment(commentData);
    }

    /**
     * Unlike the other show methods, this one marks the popup outside-touchable. The same
     * PopupWindow is reused, so that setting stays on for later show calls.
     */
    public void showImageUrls(List<String> urls, int position) {
        answerLayout.setVisibility(View.GONE);
        mImageUrls.clear();
        comments.clear();
        pageViews.clear();
        mImageUrls.addAll(urls);
        for (String url : mImageUrls) {
            pageViews.add(createPhotoView(url));
        }
        countText.setText(mImageUrls.size() + "");
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        if (popupWindow != null && !popupWindow.isShowing()) {
            windowParams.alpha = 0.2f;
            activity.getWindow().setAttributes(windowParams);
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        popupWindow.setOutsideTouchable(true);
        viewPager.setCurrentItem(position);
        pageIndexText.setText((position + 1) + "/");
    }
}
