/*
 * Lets a user choose wrong-question knowledge points, grouped into module tabs, for a date range
 * and question-type filter, and submits them for printing. A filter tab, a date change, a bus
 * event or a successful print calls loadWrongKnowledgeModules, which rebuilds the tab names and
 * one image-slot list per tab, selects tab 0 and calls loadWrongQuestions to fill mCuotiList for
 * that tab; updateAllSelectState then reconciles the select-all button. Selections live in three
 * shared lists: moduleList for fully selected tabs, moduleKnowledgeList for fully selected
 * knowledge points, and mOutSateSelectList for single images returned to onActivityResult. The
 * print buttons gather these, apply a 50-question check and call submitPrint.
 */
package app.printing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Activity.SelectCalendarActivity;
import com.bralavio.fullparent.Parent.Data.CuotiSelectData;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.Parent.Data.PSelectKnowData;
import com.bralavio.fullparent.Parent.Data.PSelectKnowDataKey;
import com.bralavio.fullparent.Parent.Data.PrintIntentData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.DateTimeWheelView;
import com.bralavio.fullparent.View.GifView;

import app.adapter2.CuotiKnowPointAdapter;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.report2.ProgressFragment;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CuotiFragment extends ProgressFragment implements OnClickListener {
    private String mLogTag = "CuotiFragment";
    private View mRootView;
    private Context mContext;
    /**
     * Window attributes of the host activity, captured once in initView; the popup dismiss
     * listener writes alpha 1.0 back through them to undo the dimming.
     */
    private WindowManager.LayoutParams mWindowsParams;
    private RecyclerView mTitleRecyclerView, mCuotiRecyclerView;
    private TitleAdapter mTitleAdapter;
    private List<String> mTitleNames = new ArrayList<>();
    /**
     * Index of the current module tab, written only by TitleAdapter.setSelectPosition. It indexes
     * both mTitleNames and mOutSateSelectList, so it is valid only once loadWrongKnowledgeModules
     * has built both lists with one entry per module.
     */
    private int mTitleIndex;
    /**
     * Set to the current tab when that tab already has image slots, otherwise -1; in this class it
     * is only read by log output.
     */
    private int mLastTitleIndex = -1;
    private CuotiKnowPointAdapter mCuotiAdapter;
    /**
     * Knowledge points of the current tab only. setSelectPosition clears it on a tab change and
     * loadWrongQuestions appends to it, so item k lines up with image slot k of
     * mOutSateSelectList.get(mTitleIndex).
     */
    private List<PCuotiData> mCuotiList = new ArrayList<>();
    /**
     * Date bounds sent as beginDate and endDate in every request. The date popup stores them with
     * dots in place of dashes, while the calendar result and the SET_CLEAN_DATA event store them
     * as received.
     */
    private String beginDate;
    private String endDate;
    private String dateRangeTag;
    /**
     * Handed to the item adapter once in initView; the SET_CLEAN_DATA event overwrites it later.
     */
    private int mTimeType = 2;
    private RelativeLayout rlBottomSelectRange;
    private TextView tvAllDistri, tvChoiceDistri, tvFillDistri;
    private TextView tvSelectedNum, tvAllSelect;
    private LinearLayout llSelectRange;
    private TextView tvSelectRange;
    /**
     * Page settings sent with each knowledge-point request: initParam sets 1 and 1000, and every
     * load path resets mPageNo to 1, so one large page carries a whole module.
     */
    private int mPageNo, mPageSize;
    /**
     * Created in onCreateView; submitPrint sends UPDATE_DRAW_IMAGE to it after a failed print so
     * the print buttons hidden by the click reappear.
     */
    private Handler mHandler;
    private static final int UPDATE_DRAW_IMAGE = 10214;


    private RelativeLayout rllLoadingContainer, rllNowifiContainer;
    private GifView ivAnim;
    private SwipeRefreshLayout mSwipeLayout;
    private RelativeLayout rlListNowifiContainer;
    private TextView tv_print_recommend_1, tv_print_recommend_2;
    /**
     * Equal to "print_pdf_art" means requests send type 2 and printType 2 and the rll_pdf_print
     * button group is shown; any other value sends type 5 and printType 1 and shows atm_print_all
     * instead.
     */
    private String printMode;
    /**
     * Question-type filter sent as subject; the three filter tabs set it from string resources and
     * updateFilterTabs reads it back to highlight the matching tab.
     */
    private String subject = "";
    /**
     * Date range popup, built once in initDatePickerView and reused for every opening.
     */
    private PopupWindow pw_cuoti_select_time;
    private String currentModuleName = "";// 当前选中的module名称

    /**
     * 已全选的模块名称
     */
    private List<String> moduleList = new ArrayList<>();
    /**
     * 已选中的知识点
     */
    private List<PSelectKnowData> moduleKnowledgeList = new ArrayList<>();
    /**
     * 每个选项对应的图片，筛选的时候使用 只保存用户选过的图片
     * 第一个参数对应的是tab页的index，第二个参数对应的是选中的对应的知识点列表index，第三个发现对应是哪个知识点下的图片列表list
     */
    private List<ArrayList<ArrayList<SelectImageData>>> mOutSateSelectList = new ArrayList<>();
    /**
     * 保存已选知识点的标识
     */
    private List<PSelectKnowDataKey> cuotiSaveKeyList = new ArrayList<>();

    /**
     * Recomputed by updateAllSelectState from moduleList each time a tab finishes loading.
     */
    private boolean isCurrentAllSelected = false;// 全选标记
    private TextView atm_print_all;
    private LinearLayout rll_pdf_print;

    /**
     * Student id taken from the vipId argument and sent as vipId with every request.
     */
    private String userId = "";

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        // The bundle must be non-null: getString is called on it directly, so a null bundle throws
        // before userId is set.
        userId = arguments.getString("vipId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.fragment_print_cuoti, container, false);
        // The init calls run in a fixed order: initParam sets subject and printMode before
        // anything reads them, initView must create the views before initDatePickerView uses
        // mRootView as the popup parent, and initListener must attach the filter listeners before
        // performClick below triggers one of them.
        initParam();
        initView(view);
        initDatePickerView();
        initListener();
        // Restores the print button group for the current printMode after submitPrint reports a
        // failure, since the print click hid that group before the request went out.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == UPDATE_DRAW_IMAGE) {
                    if ("print_pdf_art".equals(printMode)) {
                        rll_pdf_print.setVisibility(View.VISIBLE);
                        atm_print_all.setVisibility(View.GONE);
                    } else {
                        rll_pdf_print.setVisibility(View.GONE);
                        atm_print_all.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Paired with the unregister in onDestroy; onBusEvent touches views, so it relies on them
        // having been created above.
        EventBus.getDefault().register(this);
        // Runs one filter tab's click listener, which sets subject, clears all selections and
        // issues the first module load. No tab is selected yet, so the listener's early return
        // does not fire. initParam set subject to nhome_none, so the branch depends on whether
        // that string matches one of the two filter strings; otherwise the all-questions tab is
        // used.
        if (subject.equals(getString(R.string.print_subject_xuanze))) {
            tvChoiceDistri.performClick();
        } else if (subject.equals(getString(R.string.print_subject_tiankong))) {
            tvFillDistri.performClick();
        } else {
            tvAllDistri.performClick();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Horizontal module tabs. mSelectPosition starts at -1, so no tab is highlighted until
     * loadWrongKnowledgeModules calls setSelectPosition(0).
     */
    private class TitleAdapter extends BaseRecyclerAdapter<String> {

        private int mSelectPosition = -1;

        /**
         * Switching tab also moves the fragment's mTitleIndex and empties mCuotiList, so the
         * caller must follow with loadWrongQuestions to refill it. mOutSateSelectList must already
         * hold an entry for selectPosition, or the get below throws IndexOutOfBoundsException.
         */
        public void setSelectPosition(int selectPosition) {
            mSelectPosition = selectPosition;
            mTitleIndex = selectPosition;
            if (mOutSateSelectList.get(mTitleIndex).size() > 0) {
                mLastTitleIndex = mTitleIndex;
            } else {
                mLastTitleIndex = -1;
            }
            mCuotiList.clear();
            notifyDataSetChanged();
        }

        public TitleAdapter(List<String> data) {
            super(mContext, R.layout.item_cuoti_title, data);
        }


        @Override
        public void convertItemExtra(CommonViewHolder holder, String title, int position) {
            TextView titleView = holder.getView(R.id.tv_title_title);
            // Highlight colour and underline view only for the selected position; every other row
            // is reset explicitly because RecyclerView reuses row views.
            if (position == mSelectPosition) {
                titleView.setTextColor(getResources().getColor(R.color.cu_text_000618));
                holder.setVisibility(R.id.view_select, View.VISIBLE);

            } else {
                titleView.setTextColor(getResources().getColor(R.color.cu_text_666666));
                holder.setVisibility(R.id.view_select, View.GONE);
            }
            titleView.setText(title + "");
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String title, final int position) {
            // Clicking the tab already selected does nothing; any other tab resets paging,
            // switches the index and loads that module. Selections made in other tabs stay in
            // moduleList, moduleKnowledgeList and mOutSateSelectList and are restored when their
            // tab is loaded again.
            holder.setViewClickListener(R.id.ll_title_item, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectPosition == position) {
                        return;
                    }
                    currentModuleName = title;
                    mPageNo = 1;
                    setSelectPosition(position);
                    loadWrongQuestions(currentModuleName);
                }
            });
        }
    }

    /**
     * 清除当前模块的所有选择
     */
    private void selectClearCurrentTitle() {
        // Undoes every kind of selection for the current tab: item flags, its name in moduleList,
        // its knowledge entries and its image slots. The lists are walked from the end so removals
        // do not shift entries still to be visited. The moduleList and moduleKnowledgeList loops
        // index mTitleNames only when they are non-empty, which after clearAllSelections they are
        // not.
        if (mCuotiList.size() > 0) {
            for (int i = 0; i < mCuotiList.size(); i++) {
                mCuotiList.get(i).setSelect(false);
                mCuotiList.get(i).setSelectCount(0);
                mCuotiAdapter.notifyDataSetChanged();
            }
        }
        if (moduleList.size() > 0) {
            for (int j = moduleList.size() - 1; j >= 0; j--) {
                String aStringSelected = moduleList.get(j);
                if (!TextUtils.isEmpty(aStringSelected) && aStringSelected.equals(mTitleNames.get(mTitleIndex))) {
                    moduleList.remove(aStringSelected);
                }
            }
        }
        if (moduleKnowledgeList.size() > 0) {
            for (int k = moduleKnowledgeList.size() - 1; k >= 0; k--) {
                PSelectKnowData selectKnowData = moduleKnowledgeList.get(k);
                if (selectKnowData.getModuleName().equals(mTitleNames.get(mTitleIndex))) {
                    moduleKnowledgeList.remove(selectKnowData);
                }
            }
        }
        // Slots are emptied but kept, so slot k still lines up with item k of mCuotiList; the
        // bounds check covers calls made before any module list has been loaded, when
        // mOutSateSelectList is empty.
        if (mTitleIndex >= 0 && mTitleIndex < mOutSateSelectList.size() && mOutSateSelectList.get(mTitleIndex).size() > 0) {
            for (ArrayList<SelectImageData> aTitleIndexImgList : mOutSateSelectList.get(mTitleIndex)) {
                aTitleIndexImgList.clear();
            }
            mCuotiAdapter.setSelectImageLists(mOutSateSelectList.get(mTitleIndex));
        }
    }

    /**
     * 检查当前知识点取消选中后所有的size太小，取消全选
     * 选中和取消都设置全选
     */
    private void subKnowAllSelectData(String subtractedKnowName, int subtractedNum) {
        Logger.info(mLogTag, "checkAndSetAllSelectDataWithKnowledgeAlias name=" + subtractedKnowName + ", size=" + subtractedNum);
        // Called after images were picked for one knowledge point. The pick replaces that point's
        // whole-point entry, so the total is the other fully selected points of this tab plus the
        // new image count. Example: points A (errorNum 3) and B (errorNum 2) give 5; B already has
        // an entry with count 2 and the user picks 3 images for A, so 2 + 3 = 5 reaches 5 and the
        // whole tab becomes selected.
        int allWrongCount = getAllWrongCount();
        int allSelectCount = countSelectedQuestions(subtractedKnowName, subtractedNum);

        Logger.info(mLogTag, "checkAndSetAllSelectDataWithKnowledgeAlias allWrongCount=" + allWrongCount + ", allSelectCount=" + allSelectCount);

        if (allSelectCount >= allWrongCount) {
            tvAllSelect.setSelected(true);
            tvAllSelect.setText(getString(R.string.cancel_all_select_question));
            // selectAllCurrentTitle rewrites this tab's entries with full counts, so the image
            // pick is absorbed into a whole-tab selection.
            selectAllCurrentTitle();
        } else {
            // Below the total the tab is no longer fully selected: its name leaves moduleList and
            // only the first entry for the picked point is dropped (break), so that point is
            // counted through its images from now on while other points keep their entries.
            tvAllSelect.setSelected(false);
            tvAllSelect.setText(getString(R.string.nhome_select_all_question));
            if (moduleList.size() > 0) {

                for (int j = moduleList.size() - 1; j >= 0; j--) {
                    String aStringSelected = moduleList.get(j);
                    if (!TextUtils.isEmpty(aStringSelected) && aStringSelected.equals(mTitleNames.get(mTitleIndex))) {
                        moduleList.remove(aStringSelected);
                    }
                }
            }
            if (moduleKnowledgeList.size() > 0) {
                for (int k = moduleKnowledgeList.size() - 1; k >= 0; k--) {
                    PSelectKnowData selectKnowData = moduleKnowledgeList.get(k);
                    Logger.info(mLogTag, "selectKnowData=" + selectKnowData);
                    if (subtractedKnowName.equals(selectKnowData.getKnowledgeName()) && selectKnowData.getModuleName().equals(mTitleNames.get(mTitleIndex))) {
                        moduleKnowledgeList.remove(selectKnowData);
                        Logger.info(mLogTag, "moduleKnowledgeList remove selectKnowData=" + selectKnowData);
                        break;
                    }
                }
            }
        }

        // 更新已选数量和底部按钮
        updateSelectedCountText();
    }

    /**
     * Sum of errorNum over the points of the current tab only; 0 when the tab is empty or not yet
     * loaded, which toggleSelectAll uses to refuse a select-all.
     */
    public int getAllWrongCount() {
        Logger.info(mLogTag, "getAllWrongCount mCuotiList.size()=" + mCuotiList.size());
        int num = 0;
        if (mCuotiList.size() > 0) {
            for (PCuotiData cuotiData : mCuotiList) {
                Logger.info(mLogTag, "getAllWrongCount cuotiData=" + cuotiData);
                num += cuotiData.getErrorNum();
            }
        }
        Logger.info(mLogTag, "getAllWrongCount return num=" + num);
        return num;
    }

    /**
     * Sums the counts of this tab's whole-point entries except the named point, then adds the
     * caller's size for that point. Entries with an empty or different module name are skipped.
     * Example: entries A=3 and B=2 in this tab, name A and size 1 give 2 + 1 = 3.
     */
    private int countSelectedQuestions(String useSelectKnowName, int useSelectKnowSize) {
        int otherTotal = 0;

        if (moduleKnowledgeList.size() > 0) {
            for (int k = moduleKnowledgeList.size() - 1; k >= 0; k--) {
                String tempModuleName = moduleKnowledgeList.get(k).getModuleName();
                if (TextUtils.isEmpty(tempModuleName) || !tempModuleName.equals(mTitleNames.get(mTitleIndex))) {
                    continue;
                }
                if (!useSelectKnowName.equals(moduleKnowledgeList.get(k).getKnowledgeName())) {
                    otherTotal += moduleKnowledgeList.get(k).getCount();
                }
            }
        }
        return otherTotal + useSelectKnowSize;
    }


    /**
     * 更新全选状态
     */
    private void updateAllSelectState() {
        Logger.info(mLogTag, "updateAllSelect moduleList.size()=" + moduleList.size());
        // Runs after a tab's points have loaded. If this tab's name is in moduleList it was fully
        // selected before: the button is set unselected and toggleSelectAll flips it back, which
        // reselects every freshly loaded point and rebuilds this tab's entries from the new data.
        // isCurrentAllSelected ends true at the first match (break A) and false when no entry
        // matches.
        if (moduleList.size() > 0) {
            A:
            for (String titleName : moduleList) {
                if (!TextUtils.isEmpty(titleName) && titleName.equals(mTitleNames.get(mTitleIndex))) {
                    isCurrentAllSelected = true;
                    break A;
                } else {
                    isCurrentAllSelected = false;
                }
            }
            Logger.info(mLogTag, "updateAllSelect isCurrentAllSelected=" + isCurrentAllSelected);
            if (isCurrentAllSelected) {
                tvAllSelect.setSelected(!isCurrentAllSelected);
                toggleSelectAll();
            } else {
                // Not fully selected: this tab's name and all its entries are dropped, then an
                // entry is added back only for points whose selectCount covers errorNum, both
                // above zero. Example: errorNum 4 with selectCount 4 gets an entry of count 4;
                // selectCount 2 gets none and is counted through its images instead.
                tvAllSelect.setSelected(false);
                tvAllSelect.setText(getString(R.string.nhome_select_all_question));
                if (moduleList.size() > 0) {
                    for (int j = moduleList.size() - 1; j >= 0; j--) {
                        String aStringSelected = moduleList.get(j);
                        if (!TextUtils.isEmpty(aStringSelected) && aStringSelected.equals(mTitleNames.get(mTitleIndex))) {
                            moduleList.remove(aStringSelected);
                        }
                    }
                }
                if (moduleKnowledgeList.size() > 0) {
                    for (int k = moduleKnowledgeList.size() - 1; k >= 0; k--) {
                        PSelectKnowData selectKnowData = moduleKnowledgeList.get(k);
                        if (selectKnowData.getModuleName().equals(mTitleNames.get(mTitleIndex))) {
                            Logger.info(mLogTag, "moduleKnowledgeList.remove selectKnowData=" + selectKnowData);
                            moduleKnowledgeList.remove(selectKnowData);
                        }
                    }
                }
                if (mCuotiList.size() > 0) {
                    for (PCuotiData useCuotiData : mCuotiList) {
                        if (useCuotiData.getSelectCount() >= useCuotiData.getErrorNum() && useCuotiData.getSelectCount() > 0 && useCuotiData.getErrorNum() > 0) {
                            PSelectKnowData selectKnowData = new PSelectKnowData();
                            selectKnowData.setModuleName(mTitleNames.get(mTitleIndex));
                            selectKnowData.setKnowledgeName(useCuotiData.getKnowledgeAlias());
                            ArrayList<PCuotiData.KnowHowDetailList> knowHowDetailLists = new ArrayList<>();
                            if (useCuotiData.getKnowHowDetailList() != null && useCuotiData.getKnowHowDetailList().size() > 0) {
                                // Each raw JSON detail is turned into a typed KnowHowDetailList
                                // with gson so the entry carries objects rather than JsonElements.
                                for (JsonElement element : useCuotiData.getKnowHowDetailList()) {
                                    PCuotiData.KnowHowDetailList aDetailList = gson.fromJson(element, PCuotiData.KnowHowDetailList.class);
                                    knowHowDetailLists.add(aDetailList);
                                }
                            }
                            selectKnowData.setCount(useCuotiData.getErrorNum());
                            selectKnowData.setErrorRate(useCuotiData.getErrorRate());
                            selectKnowData.setHowDetailSortIdStr(useCuotiData.getHowDetailSortIdStr());
                            selectKnowData.setKnowHowDetailList(knowHowDetailLists);
                            Logger.info(mLogTag, "moduleKnowledgeList.add selectKnowData=" + selectKnowData);
                            moduleKnowledgeList.add(selectKnowData);
                        }
                    }
                }
            }
        }
        // Runs whether or not moduleList was empty, so the label always reflects the tab just
        // loaded.
        updateSelectedCountText();
    }


    /**
     * 初始化
     */
    private void initParam() {
        // Defaults read by the first load: subject is replaced as soon as a filter tab is clicked
        // in onCreateView, and printMode decides type and button group until a SET_CLEAN_DATA
        // event changes it.
        subject = getString(R.string.nhome_none);
        printMode = "print_pdf_art";
        mPageNo = 1;
        mPageSize = 1000;
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        mRootView = view;
        // Kept so the date popup can dim and later restore the activity window.
        mWindowsParams = getActivity().getWindow().getAttributes();
        rllLoadingContainer = (RelativeLayout) view.findViewById(R.id.rll_loading_container);
        ivAnim = (GifView) view.findViewById(R.id.iv_anim);
        ivAnim.setImageResource(R.drawable.loading);
        rllNowifiContainer = (RelativeLayout) view.findViewById(R.id.rll_nowifi_container);
        rlListNowifiContainer = (RelativeLayout) view.findViewById(R.id.rl_list_nowifi_container);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.rl_cuoti_list_container);
        mTitleRecyclerView = (RecyclerView) view.findViewById(R.id.rv_cuoti_select_title);
        mTitleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mTitleAdapter = new TitleAdapter(mTitleNames);
        mTitleRecyclerView.setAdapter(mTitleAdapter);
        mCuotiRecyclerView = (RecyclerView) view.findViewById(R.id.rv_cuoti_select_template);
        mCuotiRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The item adapter receives gson and the starting mTimeType; date parameters reach it
        // later through setQueryParams on each module load.
        mCuotiAdapter = new CuotiKnowPointAdapter(mContext, mCuotiList, gson, null);
        mCuotiAdapter.setTimeType(mTimeType);
        mCuotiRecyclerView.setAdapter(mCuotiAdapter);

        llSelectRange = (LinearLayout) view.findViewById(R.id.rl_select_title_time);
        tvSelectRange = ((TextView) view.findViewById(R.id.tv_select_title_range));

        // On first creation both dates are still null, so the range label is filled only if dates
        // were set before the view was built.
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            tvSelectRange.setText(beginDate + "    -    " + endDate);
        }


        tvAllSelect = (TextView) view.findViewById(R.id.bt_cuoti_all_select);
        tvSelectedNum = (TextView) view.findViewById(R.id.tv_question_selected_num);
        rlBottomSelectRange = (RelativeLayout) view.findViewById(R.id.rl_select_view);
        tvAllDistri = (TextView) view.findViewById(R.id.tv_printall);
        tvChoiceDistri = (TextView) view.findViewById(R.id.tv_printxuanze);
        tvFillDistri = (TextView) view.findViewById(R.id.tv_printtiankong);

        atm_print_all = (TextView) view.findViewById(R.id.atm_print_all);
        rll_pdf_print = (LinearLayout) view.findViewById(R.id.rll_pdf_print);
        tv_print_recommend_1 = (TextView) view.findViewById(R.id.tv_print_recommend_1);
        tv_print_recommend_2 = (TextView) view.findViewById(R.id.tv_print_recommend_2);
    }

    private void updateSelectedCountText() {
        // Bottom range bar and print buttons depend only on whether some tab is fully selected;
        // onActivityResult applies its own count-based rule afterwards.
        if (moduleList.size() > 0) {
            rlBottomSelectRange.setVisibility(View.GONE);
            if ("print_pdf_art".equals(printMode)) {
                rll_pdf_print.setVisibility(View.VISIBLE);
                atm_print_all.setVisibility(View.GONE);
            } else {
                rll_pdf_print.setVisibility(View.GONE);
                atm_print_all.setVisibility(View.VISIBLE);
            }
        } else {
            rlBottomSelectRange.setVisibility(View.VISIBLE);
            atm_print_all.setVisibility(View.GONE);
            rll_pdf_print.setVisibility(View.GONE);

        }
        // Counts images from every tab, skipping those whose module and knowledge point already
        // have a whole-point entry so they are not counted twice. Example: entries with counts 3
        // and 2, plus 4 images of which 1 belongs to an entered point, give 5 + 3 = 8.
        List<SelectImageData> resultList = new ArrayList<>();
        for (ArrayList<ArrayList<SelectImageData>> tabList : mOutSateSelectList) {
            for (ArrayList<SelectImageData> knowledgeList : tabList) {
                for (SelectImageData titleImageData : knowledgeList) {
                    if (isSelectedKnowledge(titleImageData)) {
                        continue;
                    } else {
                        resultList.add(titleImageData);
                    }
                }
            }
        }
        // The number is wrapped in a coloured font tag and substituted into the cuoti_select_num
        // format string, and Html.fromHtml turns the tag into a span; a total of 0 blanks the
        // label.
        if (getAllQuestionCount(resultList.size()) > 0) {
            String numStr = "<font color=\"#798cdc\">" + getAllQuestionCount(resultList.size()) + "</font>";
            String sourceString = String.format(getString(R.string.cuoti_select_num), numStr);
            Spanned htmlString = Html.fromHtml(sourceString);
            tvSelectedNum.setText(htmlString);
        } else {
            tvSelectedNum.setText("");
        }
    }

    /**
     * Resets the three selection lists and the current items but not the image slots in
     * mOutSateSelectList; the swipe refresh clears those itself, and loadWrongKnowledgeModules
     * replaces them when it receives a non-empty module list.
     */
    private void clearAllSelections() {
        moduleList.clear();
        moduleKnowledgeList.clear();
        cuotiSaveKeyList.clear();
        mCuotiList.clear();
        mCuotiAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化控件事件
     */
    private void initListener() {
        // The three filter tabs share one sequence. An already selected tab returns early so it
        // does not reload. Otherwise subject changes, the tabs are redrawn, all selections are
        // cleared, and setting the button selected before toggleSelectAll makes the toggle land on
        // unselected, which clears the current tab and resets the label before the module list is
        // fetched again.
        tvAllDistri.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tvAllDistri.isSelected()) {
                    return;
                }
                subject = getResources().getString(R.string.cuoti);
                updateFilterTabs();
                clearAllSelections();
                tvAllSelect.setSelected(true);
                toggleSelectAll();
                loadWrongKnowledgeModules();
            }
        });

        tvChoiceDistri.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvChoiceDistri.isSelected()) {
                    return;
                }
                subject = getResources().getString(R.string.cuoti_v2);
                updateFilterTabs();
                clearAllSelections();
                tvAllSelect.setSelected(true);
                toggleSelectAll();
                loadWrongKnowledgeModules();
            }
        });
        tvFillDistri.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvFillDistri.isSelected()) {
                    return;
                }
                subject = getResources().getString(R.string.cuoti_v3);
                updateFilterTabs();
                clearAllSelections();
                tvAllSelect.setSelected(true);
                toggleSelectAll();
                loadWrongKnowledgeModules();
            }
        });
        // Pull-to-refresh clears every selection, empties every image slot of every tab while
        // keeping the slot counts, and reloads only the current module; the module list itself is
        // not fetched again. An empty currentModuleName makes loadWrongQuestions just stop the
        // spinner.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.debug(mLogTag, "mSwipeLayout onRefresh mTitleIndex=" + mTitleIndex + ", mLastTitleIndex=" + mLastTitleIndex);
                Logger.debug(mLogTag, "mSwipeLayout onRefresh mOutSateSelectList.size()=" + mOutSateSelectList.size());
                clearAllSelections();
                for (ArrayList<ArrayList<SelectImageData>> level1List : mOutSateSelectList) {
                    for (ArrayList<SelectImageData> level2List : level1List) {
                        level2List.clear();
                    }
                }
                mCuotiAdapter.setSelectImageLists(mOutSateSelectList.get(mTitleIndex));
                tvAllSelect.setSelected(true);
                toggleSelectAll();
                loadWrongQuestions(currentModuleName);
            }
        });


        // The remaining clicks go to this fragment's onClick, which switches on the view id.
        llSelectRange.setOnClickListener(this);
        tvAllSelect.setOnClickListener(this);
        atm_print_all.setOnClickListener(this);
        tv_print_recommend_1.setOnClickListener(this);
        tv_print_recommend_2.setOnClickListener(this);
    }



    private void initDatePickerView() {
        // The popup is built once with mRootView as parent; its start and end fields are locals
        // captured by the listeners below, and whichever field is selected is the one the wheel
        // writes into.
        pw_cuoti_select_time = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View popupWindow_view = inflater.inflate(R.layout.item_custom_select_date,
                null);
        final DateTimeWheelView datePicker = (DateTimeWheelView) popupWindow_view.findViewById(R.id.date_picker);
        CommenToolBar commenToolBar = (CommenToolBar) popupWindow_view.findViewById(R.id.ctbarSelectTime);
        final TextView startDate = (TextView) popupWindow_view.findViewById(R.id.tv_select_start_time);
        final TextView endDate = (TextView) popupWindow_view.findViewById(R.id.tv_select_end_time);
        final TextView settingDateOk = (TextView) popupWindow_view.findViewById(R.id.tv_date_ok);
        final View startDateSplit = popupWindow_view.findViewById(R.id.view_start);
        final View endDateSplit = popupWindow_view.findViewById(R.id.view_end);
        startDate.setSelected(true);
        startDate.setSelected(true);
        endDate.setSelected(false);
        startDate.setTextColor(getResources().getColor(R.color.cu_text_084DC7));
        endDate.setTextColor(getResources().getColor(R.color.color_e91e63));
        startDateSplit.setBackgroundColor(getResources().getColor(R.color.cu_text_084DC7));
        endDateSplit.setBackgroundColor(getResources().getColor(R.color.color_e91e63));
        // Stored dates use dots; they are shown with dashes here because the OK handler parses
        // yyyy-MM-dd and converts back to dots.
        if (!TextUtils.isEmpty(beginDate)) {
            startDate.setText(beginDate.replaceAll("\\.", "-"));
        }
        if (!TextUtils.isEmpty(CuotiFragment.this.endDate)) {
            endDate.setText(CuotiFragment.this.endDate.replaceAll("\\.", "-"));
        }
        // Each wheel change is formatted as yyyy-MM-dd and written into the start field if it is
        // selected, otherwise into the end field.
        setupDateWheel(datePicker, new DateTimeWheelView.DateSelectListener() {
            @Override
            public boolean onDateSelected(Date date) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = formatter.format(date);
                Logger.debug(mLogTag, "选中时间=" + formattedDate);
                if (startDate.isSelected()) {
                    startDate.setText(formattedDate);
                } else {
                    endDate.setText(formattedDate);
                }

                return false;
            }
        });
        pw_cuoti_select_time.setContentView(popupWindow_view);

        // Undoes the dimming by putting the window alpha back to 1.0 however the popup was closed.
        pw_cuoti_select_time.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWindowsParams.alpha = 1.0F;
                getActivity().getWindow().setAttributes(mWindowsParams);
            }
        });
        commenToolBar.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_cuoti_select_time != null && pw_cuoti_select_time.isShowing()) {
                    pw_cuoti_select_time.dismiss();
                }
            }
        });
        // The right toolbar action empties both fields, so OK then stops at the empty-start check.
        commenToolBar.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate.setText("");
                endDate.setText("");
            }
        });
        // Only one field is selected at a time; selecting start gives it and its underline the
        // active colour and the end field the other, and a click on the field already selected is
        // ignored.
        startDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (startDate.isSelected()) {
                    return;
                }
                startDate.setSelected(true);
                endDate.setSelected(false);
                startDate.setTextColor(getResources().getColor(R.color.cu_text_084DC7));
                endDate.setTextColor(getResources().getColor(R.color.color_e91e63));
                startDateSplit.setBackgroundColor(getResources().getColor(R.color.cu_text_084DC7));
                endDateSplit.setBackgroundColor(getResources().getColor(R.color.color_e91e63));
            }
        });
        endDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (endDate.isSelected()) {
                    return;
                }
                startDate.setSelected(false);
                endDate.setSelected(true);
                startDate.setTextColor(getResources().getColor(R.color.color_e91e63));
                endDate.setTextColor(getResources().getColor(R.color.cu_text_084DC7));
                startDateSplit.setBackgroundColor(getResources().getColor(R.color.color_e91e63));
                endDateSplit.setBackgroundColor(getResources().getColor(R.color.cu_text_084DC7));
            }
        });
        settingDateOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and each failure shows a toast and returns: start empty, end
                // empty, end before start, end after the current time. Both strings are parsed
                // with the same yyyy-MM-dd pattern the wheel writes.
                String start = startDate.getText().toString();
                if (TextUtils.isEmpty(start)) {
                    ToastUtils.showToast(mContext, getString(R.string.print_select_start_time));
                    return;
                }
                String end = endDate.getText().toString();
                if (TextUtils.isEmpty(end)) {
                    ToastUtils.showToast(mContext, getString(R.string.print_select_end_time));
                    return;
                }
                long startMillis = DateUtils.parseToMillis(start, "yyyy-MM-dd");
                long endMillis = DateUtils.parseToMillis(end, "yyyy-MM-dd");
                long currentMillis = System.currentTimeMillis();
                if (endMillis < startMillis) {
                    ToastUtils.showToast(mContext, getString(R.string.report_select_start_after_end));
                    return;
                }
                if (endMillis > currentMillis) {
                    ToastUtils.showToast(mContext, getString(R.string.report_select_end_before_now));
                    return;
                }
                // Dashes are turned into dots, so yyyy-MM-dd becomes yyyy.MM.dd for storage, the
                // range label and the requests.
                if (start.contains("-")) {
                    start = start.replaceAll("-", ".");
                }
                if (end.contains("-")) {
                    end = end.replaceAll("-", ".");
                }

                if (pw_cuoti_select_time != null) {
                    if (!pw_cuoti_select_time.isShowing()) {
                        //第一个参数指示popupwindow放置的位置；0代表具体位置策划后面两个参数来指定  Gravity.BOTTOM指是底部
                        pw_cuoti_select_time.showAtLocation(mRootView,
                                Gravity.BOTTOM, 0, 0);
                        mWindowsParams.alpha = 0.6f;
                        getActivity().getWindow().setAttributes(mWindowsParams);
                    } else {
                        pw_cuoti_select_time.dismiss();
                    }
                }
                // The new range is stored, shown, used to reload the modules, and posted as
                // UPDATE_CUOTI_DATE with the two dates joined by a dash; since the dates now use
                // dots, that dash is the only one in the string.
                beginDate = start;
                CuotiFragment.this.endDate = end;
                String resultTime = start + "    -    " + end;
                tvSelectRange.setText(resultTime);
                loadWrongKnowledgeModules();
                // 通知日期范围已更新
                BaseEvent baseEvent = new BaseEvent("UPDATE_CUOTI_DATE");
                baseEvent.setObject(start + "-" + end);
                EventBus.getDefault().post(baseEvent);
            }
        });
    }

    /**
     * 设置日期滚轮的可选范围（前后三年）并默认选中今天
     */
    private void setupDateWheel(DateTimeWheelView datePicker, DateTimeWheelView.DateSelectListener listener) {
        // Only the start is moved to January 1; the end keeps today's month and day. Example: in
        // year Y the range runs from January 1 of Y-3 to today's month and day in Y+3.
        Calendar startCalendar = Calendar.getInstance();
        int year = startCalendar.get(Calendar.YEAR);
        startCalendar.set(Calendar.YEAR, year - 3);
        startCalendar.set(Calendar.MONTH, 0);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        Date startTime = startCalendar.getTime();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.YEAR, year + 3);
        Date endTime = endCalendar.getTime();
        datePicker.setWheelMode(2);
        datePicker.setDateRange(startTime, endTime, true);
        datePicker.setSelectedDate(new Date());
        datePicker.setSelectListener(listener);
    }

    private void updateFilterTabs() {
        // Resets all three filter tabs, then highlights the one matching subject; an empty subject
        // counts as the all-questions tab. The selected flag set here is what the tab listeners
        // check to skip a repeat click.
        tvAllDistri.setTextColor(getResources().getColor(R.color.btn_text_color_blue));
        tvChoiceDistri.setTextColor(getResources().getColor(R.color.btn_text_color_blue));
        tvFillDistri.setTextColor(getResources().getColor(R.color.btn_text_color_blue));
        tvAllDistri.setBackground(null);
        tvChoiceDistri.setBackground(null);
        tvFillDistri.setBackground(null);

        tvAllDistri.setSelected(false);
        tvChoiceDistri.setSelected(false);
        tvFillDistri.setSelected(false);
        if (TextUtils.isEmpty(subject) || subject.equals(getResources().getString(R.string.cuoti))) {
            tvAllDistri.setTextColor(getResources().getColor(R.color.color_white));
            tvAllDistri.setBackgroundResource(R.drawable.shape_item_r5_bg_blue);
            tvAllDistri.setSelected(true);
        } else if (subject.equals(getResources().getString(R.string.cuoti_v2))) {
            tvChoiceDistri.setTextColor(getResources().getColor(R.color.color_white));
            tvChoiceDistri.setBackgroundResource(R.drawable.shape_item_r5_bg_blue);
            tvChoiceDistri.setSelected(true);
        } else if (subject.equals(getResources().getString(R.string.cuoti_v3))) {
            tvFillDistri.setTextColor(getResources().getColor(R.color.color_white));
            tvFillDistri.setBackgroundResource(R.drawable.shape_item_r5_bg_blue);
            tvFillDistri.setSelected(true);
        }
    }

    /**
     * 数据源中选择所有内容
     */
    private void selectAllCurrentTitle() {
        // Marks every point of the current tab as selected with selectCount equal to its errorNum.
        if (mCuotiList.size() > 0) {
            for (int i = 0; i < mCuotiList.size(); i++) {
                Logger.debug(mLogTag, "title=" + mCuotiList.get(i));
                mCuotiList.get(i).setSelect(true);
                int selectNum = mCuotiList.get(i).getErrorNum();
                mCuotiList.get(i).setSelectCount(selectNum);
                mCuotiAdapter.notifyDataSetChanged();
            }
        }
        // The tab name is removed wherever it appears and then added once, so moduleList never
        // holds it twice.
        if (moduleList.size() > 0) {
            for (int j = moduleList.size() - 1; j >= 0; j--) {
                String aStringSelected = moduleList.get(j);
                if (!TextUtils.isEmpty(aStringSelected) && aStringSelected.equals(mTitleNames.get(mTitleIndex))) {
                    moduleList.remove(aStringSelected);
                }
            }
        }
        moduleList.add(mTitleNames.get(mTitleIndex));
        if (moduleKnowledgeList.size() > 0) {
            for (int k = moduleKnowledgeList.size() - 1; k >= 0; k--) {
                PSelectKnowData selectKnowData = moduleKnowledgeList.get(k);
                if (selectKnowData.getModuleName().equals(mTitleNames.get(mTitleIndex))) {
                    Logger.info(mLogTag, "moduleKnowledgeList.remove selectKnowData=" + selectKnowData);
                    moduleKnowledgeList.remove(selectKnowData);
                }
            }
        }
        // This tab's old entries were removed above and are replaced by one per point, each with
        // count errorNum, including points with errorNum 0. Image slots are left as they are;
        // updateSelectedCountText skips images of entered points, so they are not counted twice.
        if (mCuotiList.size() > 0) {
            for (PCuotiData useCuotiData : mCuotiList) {
                PSelectKnowData selectKnowData = new PSelectKnowData();
                selectKnowData.setModuleName(mTitleNames.get(mTitleIndex));
                selectKnowData.setKnowledgeName(useCuotiData.getKnowledgeAlias());
                ArrayList<PCuotiData.KnowHowDetailList> knowHowDetailLists = new ArrayList<>();
                if (useCuotiData.getKnowHowDetailList() != null && useCuotiData.getKnowHowDetailList().size() > 0) {
                    for (JsonElement element : useCuotiData.getKnowHowDetailList()) {
                        PCuotiData.KnowHowDetailList aDetailList = gson.fromJson(element, PCuotiData.KnowHowDetailList.class);
                        knowHowDetailLists.add(aDetailList);
                    }
                }
                selectKnowData.setCount(useCuotiData.getErrorNum());
                selectKnowData.setErrorRate(useCuotiData.getErrorRate());
                selectKnowData.setHowDetailSortIdStr(useCuotiData.getHowDetailSortIdStr());
                selectKnowData.setKnowHowDetailList(knowHowDetailLists);
                Logger.info(mLogTag, "moduleKnowledgeList.add selectKnowData=" + selectKnowData);
                moduleKnowledgeList.add(selectKnowData);
            }
        }
    }

    /**
     * 保存选择的标签
     */
    private void saveSelectKnowKey(PCuotiData data) {
        // Drops any earlier key with the same sort id string and knowledge alias, then appends a
        // fresh key marked saved, so each pair appears once. Keys with an empty sort id are
        // skipped by the comparison and are never removed here.
        if (cuotiSaveKeyList.size() > 0) {
            for (int i = cuotiSaveKeyList.size() - 1; i >= 0; i--) {
                PSelectKnowDataKey cuotiSaveKeyData = cuotiSaveKeyList.get(i);
                if (TextUtils.isEmpty(cuotiSaveKeyData.getHowDetailSortIdStr())) {
                    continue;
                }
                if (cuotiSaveKeyData.getHowDetailSortIdStr().equals(data.getHowDetailSortIdStr())
                        && cuotiSaveKeyData.getKnowledgeAlias().equals(data.getKnowledgeAlias())) {
                    cuotiSaveKeyList.remove(i);
                }
            }
        }

        PSelectKnowDataKey cuotiSaveKeyData = new PSelectKnowDataKey();
        cuotiSaveKeyData.setHowDetailSortIdStr(data.getHowDetailSortIdStr());
        cuotiSaveKeyData.setKnowledgeAlias(data.getKnowledgeAlias());
        cuotiSaveKeyData.setSaved(true);
        cuotiSaveKeyList.add(cuotiSaveKeyData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(mLogTag, "onActivityResult  requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Result of the image picker for one knowledge point: the images come from the
        // SSApplication holder, not the intent, and parent_select_position (default 0) names the
        // point in the current tab.
        if (requestCode == 7005) {
            if (resultCode == 7006) {
                if (data != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<SelectImageData> selectImgList = SSApplication.getInstance().getSelectedImages();
                    int position = data.getIntExtra("parent_select_position", 0);
                    boolean isRecommend = data.getBooleanExtra("select_cuoti_image_recommed", false);
                    if (selectImgList != null) {
                        Logger.debug(mLogTag, "onActivityResult:image.size:" + selectImgList.size());
                    }
                    // When the current tab has slots, the picked images replace slot position, the
                    // point's flag and count follow the image count, and subKnowAllSelectData
                    // decides whether the tab is now fully selected. A null list counts as 0
                    // images.
                    if (mOutSateSelectList.size() > 0 && mOutSateSelectList.get(mTitleIndex).size() > 0) {
                        mOutSateSelectList.get(mTitleIndex).get(position).clear();
                        if (selectImgList != null) {
                            mOutSateSelectList.get(mTitleIndex).set(position, selectImgList);
                        } else {
                            mOutSateSelectList.get(mTitleIndex).get(position).clear();
                        }
                        if (selectImgList != null && selectImgList.size() != 0) {
                            mCuotiList.get(position).setSelect(true);
                        } else {
                            mCuotiList.get(position).setSelect(false);
                        }
                        mCuotiList.get(position).setSelectCount(selectImgList != null ? selectImgList.size() : 0);
                        mCuotiAdapter.setSelectImageLists(mOutSateSelectList.get(mTitleIndex));
                        Logger.debug(mLogTag, "onActivityResult:mOutSateSelectList.get(" + mTitleIndex + ").get(" + position + ").size="
                                + mOutSateSelectList.get(mTitleIndex).get(position).size());
                        subKnowAllSelectData(mCuotiList.get(position).getKnowledgeAlias(), selectImgList != null ? selectImgList.size() : 0);
                    } else {
                        // Without slots the point is simply marked unselected with count 0.
                        mCuotiList.get(position).setSelectCount(0);
                        mCuotiList.get(position).setSelect(false);
                    }
                    PCuotiData cuotiData = mCuotiList.get(position);
                    // questionStatus becomes 2 for a recommended pick and 1 otherwise.
                    cuotiData.setQuestionStatus(isRecommend ? 2 : 1);
                    mCuotiAdapter.notifyDataSetChanged();
                    saveSelectKnowKey(cuotiData);
                    for (ArrayList<ArrayList<SelectImageData>> aTitleList : mOutSateSelectList) {
                        for (ArrayList<SelectImageData> aTitleIndexList : aTitleList) {
                            if (aTitleIndexList != null && aTitleIndexList.size() > 0) {
                                aTitleIndexList.size();
                            }
                        }
                    }


                    // Overrides the visibility set by subKnowAllSelectData with a count rule:
                    // whole-point entries plus this pick's images. Example: no entries and 3
                    // picked images give 3, so the print buttons show even though no tab is fully
                    // selected; 0 images and no entries bring back the range bar. Images picked
                    // earlier for other points are not part of this total.
                    if (getAllQuestionCount(selectImgList != null ? selectImgList.size() : 0) <= 0) {
                        rlBottomSelectRange.setVisibility(View.VISIBLE);
                        atm_print_all.setVisibility(View.GONE);
                        rll_pdf_print.setVisibility(View.GONE);
                    } else {
                        rlBottomSelectRange.setVisibility(View.GONE);
                        if ("print_pdf_art".equals(printMode)) {
                            rll_pdf_print.setVisibility(View.VISIBLE);
                            atm_print_all.setVisibility(View.GONE);
                        } else {
                            rll_pdf_print.setVisibility(View.GONE);
                            atm_print_all.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        } else if (requestCode == 7008) {
            // Date range result from SelectCalendarActivity, started from onClick; the dates are
            // stored as given in start_time and end_time, then the same reset and reload as a
            // filter change follows and the range is posted as UPDATE_CUOTI_DATE.
            if (resultCode == 7009 && data != null) {
                beginDate = data.getStringExtra("start_time");
                endDate = data.getStringExtra("end_time");
                tvSelectRange.setText(beginDate + "    -    " + endDate);

                clearAllSelections();
                tvAllSelect.setSelected(true);
                toggleSelectAll();
                loadWrongKnowledgeModules();
                // 通知日期范围已更新
                BaseEvent baseEvent = new BaseEvent("UPDATE_CUOTI_DATE");
                baseEvent.setObject(beginDate + "-" + endDate);
                EventBus.getDefault().post(baseEvent);
            }
        }
    }

    /**
     * 已选知识点的题目总数加上额外的数量
     *
     * @param size 额外计入的题目数量
     */
    private int getAllQuestionCount(int size) {
        // Example: entries with counts 3 and 4 and size 2 give 9. The extra size is added as
        // given, without checking it against the entries.
        int num = 0;
        if (moduleKnowledgeList.size() > 0) {
            for (PSelectKnowData selectKnowData : moduleKnowledgeList) {
                Logger.info(mLogTag, "getAllQuestionCount selectKnowData item=" + selectKnowData);
                num += selectKnowData.getCount();
            }
        }

        Logger.info(mLogTag, "getAllQuestionCount num=" + num + ", partKnowSize=" + size);
        return num + size;
    }

    /**
     * 全选/全不选
     */
    public void toggleSelectAll() {
        // Flips the button and acts on the new state. Selected with errors in the tab selects
        // everything; selected on an empty tab clears instead and shows the select-all label while
        // the button stays selected; unselected clears the tab. Callers that set the button
        // selected just before calling this use it to force a clear.
        tvAllSelect.setSelected(!tvAllSelect.isSelected());
        if (tvAllSelect.isSelected()) {
            if (getAllWrongCount() > 0) {
                tvAllSelect.setText(getString(R.string.cancel_all_select_question));
                selectAllCurrentTitle();
            } else {
                tvAllSelect.setText(getString(R.string.nhome_select_all_question));
                selectClearCurrentTitle();
            }
        } else {
            tvAllSelect.setText(getString(R.string.nhome_select_all_question));
            selectClearCurrentTitle();
        }
        updateSelectedCountText();
    }

    /**
     * Delivered on the main thread. SET_CLEAN_DATA carries a PrintIntentData whose dates, time
     * type and print mode replace the current ones before the same reset and reload as a filter
     * change; any other object type makes the cast throw ClassCastException. UPDATE_CUOTI_COUNT
     * does the reset and reload with the current parameters. Other names, including the
     * UPDATE_CUOTI_DATE this class posts, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent baseEvent) {
        Logger.debug(mLogTag, "onBusEvent: object = " + baseEvent);
        if (baseEvent != null) {
            if ("SET_CLEAN_DATA".equals(baseEvent.getName())) {
                PrintIntentData printParam = (PrintIntentData) baseEvent.getObject();
                Logger.debug(mLogTag, "onBusEvent" + gson.toJson(printParam));
                this.beginDate = printParam.getStart_time();
                this.endDate = printParam.getEnd_time();
                this.mTimeType = printParam.getCuoti_time_time();
                this.printMode = printParam.getType();
                rlBottomSelectRange.setVisibility(View.VISIBLE);
                atm_print_all.setVisibility(View.GONE);
                mPageNo = 1;
                clearAllSelections();
                tvAllSelect.setSelected(true);
                toggleSelectAll();
                loadWrongKnowledgeModules();
            } else if ("UPDATE_CUOTI_COUNT".equals(baseEvent.getName())) {
                rlBottomSelectRange.setVisibility(View.VISIBLE);
                atm_print_all.setVisibility(View.GONE);
                mPageNo = 1;
                clearAllSelections();
                tvAllSelect.setSelected(true);
                toggleSelectAll();
                loadWrongKnowledgeModules();
            }
        }
    }

    /**
     * 判断此题有否有被选中
     */
    private boolean isSelectedKnowledge(SelectImageData titleImageData) {
        // True when the image's module name and knowledge name exactly match a whole-point entry;
        // the comparison uses the raw names, without the quote replacement applied in
        // loadWrongQuestions and submitPrint.
        for (PSelectKnowData selectKnowData : moduleKnowledgeList) {
            if (titleImageData.getModuleName().equals(selectKnowData.getModuleName())
                    && titleImageData.getKnowledgeName().equals(selectKnowData.getKnowledgeName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_title_time: {
                // Opens the calendar screen; its result returns through onActivityResult under the
                // same request code.
                this.startActivityForResult(new Intent(mContext, SelectCalendarActivity.class), 7008);
                break;
            }
            case R.id.bt_cuoti_all_select: {
                // Deselecting goes through at once; selecting is routed through the dialog in
                // showCancelSelectDialog.
                showCancelSelectDialog();
                break;
            }
            case R.id.atm_print_all: {
                // Every image slot of every tab is flattened, including images of points that also
                // have a whole-point entry; submitPrint later drops duplicates among those without
                // a file key. Above 50 questions, entries plus images, a confirmation dialog is
                // shown instead and can still submit. Example: entries totalling 40 and 11 images
                // give 51 and open the dialog, while 50 submits at once. -1 leaves recommendOption
                // out.
                List<SelectImageData> resultList = new ArrayList<>();
                for (ArrayList<ArrayList<SelectImageData>> level1List : mOutSateSelectList) {
                    for (ArrayList<SelectImageData> level2List : level1List) {
                        for (SelectImageData titleImageData : level2List) {
                            resultList.add(titleImageData);
                        }
                    }
                }
                if (getAllQuestionCount(resultList.size()) > 50) {
                    showOverLimitDialog(resultList, -1);
                    return;
                } else {
                    atm_print_all.setVisibility(View.GONE);
                    submitPrint(resultList, -1);
                }
                break;
            }
            case R.id.tv_print_recommend_1: {
                // Same gathering and limit as atm_print_all, but hides the PDF button group and
                // sends recommendOption 0; the second recommend button below sends 1.
                List<SelectImageData> resultList = new ArrayList<>();
                for (ArrayList<ArrayList<SelectImageData>> level1List : mOutSateSelectList) {
                    for (ArrayList<SelectImageData> level2List : level1List) {
                        for (SelectImageData titleImageData : level2List) {
                            resultList.add(titleImageData);
                        }
                    }
                }
                if (getAllQuestionCount(resultList.size()) > 50) {
                    showOverLimitDialog(resultList, 0);
                    return;
                } else {
                    rll_pdf_print.setVisibility(View.GONE);
                    submitPrint(resultList, 0);
                }
                break;
            }
            case R.id.tv_print_recommend_2: {
                List<SelectImageData> resultList = new ArrayList<>();
                for (ArrayList<ArrayList<SelectImageData>> level1List : mOutSateSelectList) {
                    for (ArrayList<SelectImageData> level2List : level1List) {
                        for (SelectImageData titleImageData : level2List) {
                            resultList.add(titleImageData);
                        }
                    }
                }
                if (getAllQuestionCount(resultList.size()) > 50) {
                    showOverLimitDialog(resultList, 1);
                    return;
                } else {
                    rll_pdf_print.setVisibility(View.GONE);
                    submitPrint(resultList, 1);
                }
                break;
            }
            default: {
                break;
            }
        }
    }


    /**
     * Shared by both dialogs; their listeners dismiss through this field, so only the most
     * recently created dialog is reachable.
     */
    private Dialog dialog;

    private void showCancelSelectDialog() {
        // Saved keys are cleared first in every case. If the button is selected the toggle clears
        // the tab at once; otherwise the dialog's first listener only dismisses and the second
        // dismisses and then toggles, which selects the whole tab.
        cuotiSaveKeyList.clear();
        if (tvAllSelect.isSelected()) {
            toggleSelectAll();
            return;
        }
        dialog = DialogHelper.createSimpleDialog(mContext,
                getString(R.string.cancel_select_question),
                getString(R.string.know_it), getString(R.string.cancel),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        toggleSelectAll();
                    }
                });

        if (dialog != null) {
            dialog.show();
        }
    }

    private void showListLayout() {
        // Shows the list area; the loading overlay is left for loadWrongQuestions to hide.
        rllNowifiContainer.setVisibility(View.GONE);
        mSwipeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空数据页面
     */
    private void showEmptyLayout() {
        // Also hides the loading overlay, since this is reached from responses and errors that end
        // a load.
        rllLoadingContainer.setVisibility(View.GONE);
        rllNowifiContainer.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }

    private void loadWrongKnowledgeModules() {
        // Paging is reset and the current dates go to the item adapter before the request is
        // built; type is 2 in PDF mode and 5 otherwise.
        mPageNo = 1;
        mCuotiAdapter.setQueryParams(beginDate,endDate,dateRangeTag);
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", userId);
        map.put("subject", subject);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        map.put("type", "print_pdf_art".equals(printMode) ? 2 : 5);
        ApiClient.getInstance().getService().getWrongQuestionKnowModuleList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.<ResponseResult>transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult resp) throws Exception {
                        Logger.debug(mLogTag, "wrongQuestionKnowModuleList:" + resp.toString());
                        if (resp.getData() != null) {
                            JsonElement list = resp.getData().get("list");
                            // Only a non-empty list rebuilds the tabs: titles and per-tab slot
                            // lists are replaced with one empty slot list per module, which
                            // discards all earlier image picks. Tab 0 is then selected and its
                            // points loaded; setSelectPosition has already set mTitleIndex to 0.
                            if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) {
                                mTitleNames.clear();
                                mOutSateSelectList.clear();
                                for (JsonElement titleElement : list.getAsJsonArray()) {
                                    mOutSateSelectList.add(new ArrayList<ArrayList<SelectImageData>>());
                                    String moduleName = titleElement.getAsJsonObject().get("moduleName").getAsString();
                                    mTitleNames.add(moduleName);
                                }
                                if (mTitleNames.size() > 0) {
                                    showListLayout();
                                    mTitleAdapter.setSelectPosition(0);
                                    currentModuleName = mTitleNames.get(0);
                                    loadWrongQuestions(mTitleNames.get(mTitleIndex));
                                } else {
                                    showEmptyLayout();
                                }
                            } else {
                                // An empty, missing or failed response shows the empty page and
                                // leaves the previous tab names and slots as they were.
                                showEmptyLayout();
                            }
                        } else {
                            showEmptyLayout();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        showEmptyLayout();
                    }
                });
    }

    private void loadWrongQuestions(final String moduleName) {
        // Without a module name there is nothing to fetch; the refresh spinner and loading overlay
        // are cleared so neither stays on screen.
        if (TextUtils.isEmpty(moduleName)) {
            mSwipeLayout.setRefreshing(false);
            rllLoadingContainer.setVisibility(View.GONE);
            return;
        }
        rllLoadingContainer.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", mPageNo);
        map.put("type", "print_pdf_art".equals(printMode) ? 2 : 5);
        map.put("pageSize", mPageSize);
        map.put("vipId", userId);
        map.put("subject", subject);
        map.put("module", moduleName);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        ApiClient.getInstance().getService().getWrongQuestionKnowledgeListV4(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.<ResponseResult>transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult response) throws Exception {
                        mSwipeLayout.setRefreshing(false);
                        if (response != null && response.getData() != null) {
                            JsonElement knowKnowledgeList = response.getData().get("list");
                            Logger.debug(mLogTag, "getWrongQuestionKnowledgeList:" + knowKnowledgeList.toString());
                            if (knowKnowledgeList.isJsonArray() && knowKnowledgeList.getAsJsonArray().size() > 0) {
                                // One empty image list is appended for each question that has
                                // no slot yet, so slot k lines up with mCuotiList item k. Slots
                                // that exist are reused unchanged, which relies on the server
                                // returning the same knowledge points in the same order for that
                                // tab.
                                for (JsonElement question : knowKnowledgeList.getAsJsonArray()) {
                                    // Parsed points are appended to mCuotiList, which the tab
                                    // switch or clearAllSelections has already emptied; each is
                                    // tagged with type 2, the current print mode and its module
                                    // name, which later selection entries and images read back.
                                    PCuotiData cuotiData = gson.fromJson(question, PCuotiData.class);
                                    cuotiData.setType(2);
                                    cuotiData.setPrintType(printMode);
                                    cuotiData.setModuleName(moduleName);
                                    if (mOutSateSelectList.get(mTitleIndex).size() <= mCuotiList.size()) {
                                        mOutSateSelectList.get(mTitleIndex).add(new ArrayList<SelectImageData>());
                                    }
                                    mCuotiList.add(cuotiData);
                                }
                                Logger.debug(mLogTag, "getWrongQuestionKnowledgeList mCuotiList.size()=" + mCuotiList.size() + ", mTitleIndex=" + mTitleIndex);

                                // Restores selection state for the loaded points. A point with
                                // images gets its count from its image slot. Otherwise a
                                // whole-point entry of this tab whose name matches the alias, raw
                                // or with double quotes turned into apostrophes, gives the point
                                // its full errorNum; for example errorNum 6 gives selectCount 6.
                                // With no entries at all, the flags parsed from the response are
                                // left as they are.
                                for (int k = 0; k < mCuotiList.size(); k++) {
                                    if (mOutSateSelectList.get(mTitleIndex).get(k).size() > 0) {
                                        mCuotiList.get(k).setSelect(true);
                                        mCuotiList.get(k).setSelectCount(mOutSateSelectList.get(mTitleIndex).get(k).size());
                                        Logger.debug(mLogTag, "getWrongQuestionKnowledgeList mOutSateSelectList.get(mTitleIndex).get(" + k + ").size()="
                                                + mOutSateSelectList.get(mTitleIndex).get(k).size());
                                    } else {
                                        String aliasName = mCuotiList.get(k).getKnowledgeAlias();
                                        Logger.info(mLogTag, "mCuotiList.get(" + k + ").aliasName=" + aliasName);
                                        if (moduleKnowledgeList.size() > 0) {
                                            int itemCount = 0;
                                            for (int n = moduleKnowledgeList.size() - 1; n >= 0; n--) {
                                                PSelectKnowData selectKnowData = moduleKnowledgeList.get(n);
                                                String detailName = selectKnowData.getKnowledgeName().replace("\"", "'");
                                                Logger.info(mLogTag, "selectKnowData.get(" + n + ").detailName=" + detailName);
                                                if (!selectKnowData.getModuleName().equals(mTitleNames.get(mTitleIndex))) {
                                                    continue;
                                                }
                                                if (!TextUtils.isEmpty(aliasName) && !TextUtils.isEmpty(detailName)) {
                                                    if (aliasName.equals(selectKnowData.getKnowledgeName()) || aliasName.equals(detailName)) {
                                                        itemCount = mCuotiList.get(k).getErrorNum();
                                                    }
                                                }
                                            }
                                            Logger.info(mLogTag, "moduleKnowledgeList.get(" + k + ").count=" + itemCount);
                                            if (itemCount > 0) {
                                                mCuotiList.get(k).setSelect(true);
                                                mCuotiList.get(k).setSelectCount(itemCount);
                                            } else {
                                                mCuotiList.get(k).setSelect(false);
                                                mCuotiList.get(k).setSelectCount(0);
                                            }
                                        }
                                    }
                                }
                            }
                            // The image slots are passed to the adapter only when the tab has any;
                            // an empty result shows the in-list empty view instead of the list.
                            if (mCuotiList.size() > 0) {
                                rlListNowifiContainer.setVisibility(View.GONE);
                                mCuotiRecyclerView.setVisibility(View.VISIBLE);
                                if (mOutSateSelectList.get(mTitleIndex).size() > 0) {// 设置选择的
                                    mCuotiAdapter.setSelectImageLists(mOutSateSelectList.get(mTitleIndex));
                                }
                                mCuotiAdapter.notifyDataSetChanged();
                            } else {
                                rlListNowifiContainer.setVisibility(View.VISIBLE);
                                mCuotiRecyclerView.setVisibility(View.GONE);
                            }
                        }
                        rllLoadingContainer.setVisibility(View.GONE);
                        // Runs after every successful response, even an empty one, so the
                        // select-all button and counts follow the tab just loaded.
                        updateAllSelectState();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        // On error only the loading overlay and spinner are cleared; mCuotiList
                        // stays as the caller left it.
                        super.onError(e);
                        rllLoadingContainer.setVisibility(View.GONE);
                        mSwipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The second listener dismisses and submits anyway with the same list and recommend option,
     * hiding the PDF button group first.
     */
    private void showOverLimitDialog(final List<SelectImageData> resultList, final int isRecommend) {
        dialog = DialogHelper.createSimpleDialog(mContext,
                getString(R.string.cannot_select_over_fifty_question),
                getString(R.string.know_it), getString(R.string.cancel),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        rll_pdf_print.setVisibility(View.GONE);
                        submitPrint(resultList, isRecommend);
                    }
                });

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 提交所选题目的打印请求
     */
    private void submitPrint(List<SelectImageData> resultList, final int isRecommend) {
        Map<String, Object> map = new HashMap<>();
        List<String> recommendQuestionIdList = new ArrayList<>();
        List<String> homeworkPicturePathList = new ArrayList<>();
        List<CuotiSelectData> originQuestionList = new ArrayList<>();
        // Images without a file key become question records carrying their knowledge data and
        // question ids, taken from homeworkId and from the recommend data's child questions; the
        // same ids also go into the flat recommendQuestionIdList. Images with a file key add their
        // key once to homeworkPicturePathList.
        for (SelectImageData selectImgData : resultList) {
            if (TextUtils.isEmpty(selectImgData.getFilekey())) {
                CuotiSelectData data = new CuotiSelectData();
                data.setKnowledgeName(selectImgData.getKnowledgeName().replace("\"", "'"));
                data.setDifficultyLevel(selectImgData.getDifficultyLevel());
                data.setType(selectImgData.getCatetype());
                data.setErrorReason(selectImgData.getReson());
                data.setErrorRate(selectImgData.getErrorRate());
                data.setModuleName(selectImgData.getModuleName());
                data.setHowDetailSortIdStr(selectImgData.getHowDetailSortIdStr());
                if (!TextUtils.isEmpty(selectImgData.getHomeworkId())) {
                    recommendQuestionIdList.add(selectImgData.getHomeworkId());
                    data.getQuestionIdList().add(selectImgData.getHomeworkId());
                }
                // Any exception while reading the recommend data is swallowed, so the record is
                // still added with the ids gathered so far.
                try {
                    PCuotiRecommdData printrecommdData = selectImgData.getRecommdData();
                    if (printrecommdData != null) {
                        for (PCuotiRecommdData.ChildQuestionList questionList : printrecommdData.getChildQuestionList()) {
                            if (!TextUtils.isEmpty(questionList.getQuestionId())) {
                                recommendQuestionIdList.add(questionList.getQuestionId());
                                data.getQuestionIdList().add(questionList.getQuestionId());
                            }
                        }
                    }
                } catch (Exception e) {
                }
                originQuestionList.add(data);
            } else {
                if (!homeworkPicturePathList.contains(selectImgData.getFilekey())) {
                    homeworkPicturePathList.add(selectImgData.getFilekey());
                }
            }
        }
        // Records already covered by a whole-point entry with the same quote-normalised knowledge
        // name, module and sort id string are removed, because that point is sent in full under
        // list.
        if (moduleKnowledgeList.size() > 0) {
            for (PSelectKnowData aSelectData : moduleKnowledgeList) {
                if (originQuestionList.size() <= 0) {
                    continue;
                }
                for (int i = originQuestionList.size() - 1; i >= 0; i--) {
                    CuotiSelectData aOriginData = originQuestionList.get(i);
                    if (aSelectData.getKnowledgeName().replace("\"", "'").equals(aOriginData.getKnowledgeName()) && aSelectData.getModuleName().equals(aOriginData.getModuleName())
                            && aSelectData.getHowDetailSortIdStr().equals(aOriginData.getHowDetailSortIdStr())) {
                        originQuestionList.remove(i);
                    }
                }
            }
        }
        List<PSelectKnowData> recommendList = new ArrayList<>();
        // Double quotes are replaced with apostrophes on the entry objects themselves, so
        // moduleKnowledgeList keeps the changed names after this call.
        if (moduleKnowledgeList.size() > 0) {
            for (PSelectKnowData aSelectData : moduleKnowledgeList) {
                aSelectData.setKnowledgeName(aSelectData.getKnowledgeName().replace("\"", "'"));
                recommendList.add(aSelectData);
            }
        }
        map.put("vipId", userId);
        map.put("subject", subject);
        // The atm_print_all path passes -1, which leaves this key out of the request.
        if (isRecommend != -1) {
            map.put("recommendOption", isRecommend);//0 或者1
        }
        // printType is 2 in PDF mode and 1 otherwise.
        int printType = 1;
        if ("print_pdf_art".equals(printMode)) {
            printType = 2;
        } else {
            printType = 1;
        }
        map.put("printType", printType);
        map.put("homeworkPicturePathList", homeworkPicturePathList);
        map.put("originQuestionList", originQuestionList);
        map.put("list", recommendList);
        map.put("recommendQuestionIdList", recommendQuestionIdList);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        ApiClient.getInstance().getService().quickPrintWrongQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.<ResponseResult>transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult resp) throws Exception {
                        // On success the print list is notified with UPDATE_PRINT_LIST and num 2,
                        // then selections are reset and the modules reloaded, which also empties
                        // the image slots when a non-empty module list comes back. A non-success
                        // status restores the print buttons through mHandler and shows the server
                        // message; a request error restores them as well.
                        if ("success".equals(resp.getStatus())) {
                            BaseEvent event = new BaseEvent("UPDATE_PRINT_LIST");
                            event.setNum(2);
                            EventBus.getDefault().post(event);
                            rlBottomSelectRange.setVisibility(View.VISIBLE);
                            clearAllSelections();
                            tvAllSelect.setSelected(true);
                            toggleSelectAll();
                            loadWrongKnowledgeModules();
                        } else {
                            mHandler.sendEmptyMessage(UPDATE_DRAW_IMAGE);
                            ToastUtils.showToast(mContext, resp.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        mHandler.sendEmptyMessage(UPDATE_DRAW_IMAGE);
                    }
                });
    }
}
