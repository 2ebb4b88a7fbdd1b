/*
 * Lets the user choose wrong-question knowledge points for one subject, module by module within a
 * date range, and add them to a server-side print list. A subject tab click or a date change calls
 * loadModules, which fetches module names, resets the per-module image rows, selects the first
 * module and calls loadQuestions. loadQuestions fills questionList, then reapplies whole-module
 * selection through refreshSelectState and toggleSelectMode. Selection state lives in
 * selectedModules, selectedKnowledge, selectedKeys and the module-by-question selectedImages, all
 * read through selectedModuleIndex. The print buttons flatten selectedImages and pass it with
 * selectedKnowledge to submitPrint, which posts one request and resets the selection on success.
 */
package app.report2;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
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
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.DateTimeWheelView;
import com.bralavio.fullparent.View.GifView;

import java.io.File;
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

import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.adapter2.CuotiKnowPointAdapter;

/**
 * Handles clicks for the subject tabs, the print buttons, the toggle and the date row in its own
 * onClick. It parses JSON with a gson instance inherited from the superclass, since none is
 * declared here.
 */
public class WrongQuestionPrintFragment extends ProgressFragment implements View.OnClickListener {
    private String logTag = "PCuotiFragment";
    /**
     * Host activity window attributes, captured in initViews; alpha drops to 0.6 while the date
     * popup shows and goes back to 1.0 when it is dismissed.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private RecyclerView moduleRecycler, questionRecycler;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Fragment root view, used as the anchor when the popup is shown at the bottom and to find the
     * loading animation.
     */
    private View view;
    private RelativeLayout contentLayout, emptyLayout, noSelectLayout, resultLayout;
    private LinearLayout bottomLayout, dateRangeLayout;
    private GifView gifView;
    private SVGAImageView loadingAnimView;
    private RelativeLayout loadingLayout;
    /**
     * tabOne, tabTwo and tabThree select the chemistry, physics and math subjects in onClick;
     * selectCountText shows the highlighted selection count beside selectToggle.
     */
    private TextView dateRangeText, submitButton, printButton, artPrintButton, selectToggle, selectCountText, tabOne, tabTwo, tabThree;
    private ModuleTabAdapter moduleAdapter;

    /**
     * Module names for the current subject and date range. The same list backs ModuleTabAdapter,
     * and its index lines up with the outer index of selectedImages and with selectedModuleIndex.
     */
    private List<String> moduleNames = new ArrayList<>();
    /**
     * Created in onCreateView on the main thread; submitPrint sends it message 10214 after a
     * failed request.
     */
    private Handler messageHandler;
    /**
     * Questions of the current module only. The same instance is handed to questionAdapter, so
     * callers clear it before loadQuestions appends to it, then notify the adapter.
     */
    private List<PCuotiData> questionList;
    private CuotiKnowPointAdapter questionAdapter;
    /**
     * Images picked per question, indexed as [module][question position][image]. loadModules makes
     * one empty module entry per module name, and loadQuestions adds one empty row per question
     * only on a module's first load.
     */
    private List<ArrayList<ArrayList<SelectImageData>>> selectedImages = new ArrayList<>();
    private Context context;

    private PopupWindow datePopup;
    /**
     * startDate and endDate keep whatever form their source gave: dotted after the popup confirm,
     * or as the calendar activity, a bus event or DateUtils supplied them. printType
     * "print_pdf_art" switches every request to art mode; subject holds one of the three FUNC_
     * strings.
     */
    private String startDate, endDate, filterText, printType, selectedModuleName, subject;
    /**
     * selectedModuleIndex starts at 0 and is changed only by ModuleTabAdapter.selectModule;
     * selectedQuestionIndex holds the previously shown module's index for onRefresh, or -1.
     * pageSize is set to 1000 in initViews.
     */
    private int selectedModuleIndex, selectedQuestionIndex = -1, pageNo, pageSize;
    private boolean dateInitialized;
    /**
     * Time option handed to questionAdapter.setTimeType in initViews.
     */
    private int timeOption = 2;
    /**
     * Holds whichever confirmation dialog was built last, by confirmClearSelections or
     * confirmLargePrint; onDestroy dismisses it if it is still showing.
     */
    private Dialog dialog;
    /**
     * Modules selected as a whole. buildSelections removes the current module's name before adding
     * it, so each name appears at most once. The print controls show whenever this list is
     * non-empty.
     */
    private List<String> selectedModules = new ArrayList<>();
    /**
     * One entry per knowledge point of each wholly selected module, across all modules, with its
     * error count. submitPrint sends these as the list parameter, and getTotalCount sums their
     * counts.
     */
    private List<PSelectKnowData> selectedKnowledge = new ArrayList<>();
    /**
     * Knowledge points whose images were picked one by one, recorded by saveKnowledgeKey. A
     * matching key makes a question with zero picked images count as 0 instead of its error
     * number.
     */
    private List<PSelectKnowDataKey> selectedKeys = new ArrayList<>();
    /**
     * Whether the current module is in selectedModules, as last worked out by refreshSelectState.
     */
    private boolean allSelected = false;

    /**
     * Undoes whole-module selection for the current module only. Every shown question becomes
     * unselected with a count of 0, and the module's name and its knowledge entries are dropped,
     * while entries of other modules stay. moduleNames must hold an entry at selectedModuleIndex
     * whenever selectedModules or selectedKnowledge is non-empty.
     */
    private void clearSelections() {
        if (questionList.size() > 0) {
            for (int i = 0; i < questionList.size(); i++) {
                questionList.get(i).setSelect(false);
                questionList.get(i).setSelectCount(0);
                questionAdapter.notifyDataSetChanged();
            }
        }
        if (selectedModules.size() > 0) {
            // Walks backwards so removals do not shift entries still to be visited.
            for (int i = selectedModules.size() - 1; i >= 0; i--) {
                String moduleName = selectedModules.get(i);
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(selectedModuleIndex))) {
                    selectedModules.remove(moduleName);
                }
            }
        }
        if (selectedKnowledge.size() > 0) {
            for (int i = selectedKnowledge.size() - 1; i >= 0; i--) {
                PSelectKnowData pSelectKnowData = selectedKnowledge.get(i);
                if (pSelectKnowData.getModuleName().equals(moduleNames.get(selectedModuleIndex))) {
                    selectedKnowledge.remove(pSelectKnowData);
                }
            }
        }
    }

    /**
     * Refreshes the count label after images were picked for one knowledge point in the current
     * module. It then drops that point's whole-point entry from selectedKnowledge so the picked
     * images take its place. The count is every other current-module entry's count plus the new
     * image count: with entries A=3 and B=4 and two images picked for A,
     * getSelectedCountExcept("A", 2) gives 4 + 2 = 6.
     */
    private void updateSelectCount(String knowledgeName, int count) {
        // The label changes only while select mode is on. A total of 0 leaves select mode and
        // blanks the label.
        if (getSelectedCountExcept(knowledgeName, count) > 0) {
            if (selectToggle.isSelected()) {
                String html = "<font color=\"#798cdc\">" + getSelectedCountExcept(knowledgeName, count) + "</font>";
                Spanned spanned = Html.fromHtml(String.format(context.getResources().getString(R.string.string_cuoti_select_count), html));
                selectCountText.setText(spanned);
            }
        } else {
            selectToggle.setSelected(false);
            selectToggle.setText(context.getResources().getString(R.string.string_select));
            selectCountText.setText("");
        }
        if (selectedKnowledge.size() > 0) {
            for (int i = selectedKnowledge.size() - 1; i >= 0; i--) {
                PSelectKnowData pSelectKnowData = selectedKnowledge.get(i);
                // Matches both the knowledge name and the current module; break removes only the
                // first match.
                if (knowledgeName.equals(pSelectKnowData.getKnowledgeName()) && pSelectKnowData.getModuleName().equals(moduleNames.get(selectedModuleIndex))) {
                    selectedKnowledge.remove(pSelectKnowData);
                    break;
                }
            }
        }
    }

    /**
     * Turns the flattened picks into one add-to-print-list request. Entries without a file key are
     * question picks and become CuotiSelectData carrying their question ids. Entries with a file
     * key only add their picture path, and each path is added once. recommendOption is sent only
     * when it is not -1.
     */
    private void submitPrint(List<SelectImageData> selectList, int recommendOption) {
        List<String> pics = new ArrayList<>();
        List<String> recommendQuestionIdList = new ArrayList<>();
        List<CuotiSelectData> originQuestionList = new ArrayList<>();

        for (SelectImageData data : selectList) {
            if (TextUtils.isEmpty(data.getFilekey())) {
                CuotiSelectData cuoti = new CuotiSelectData();
                // Double quotes become single quotes here and in the whole-knowledge list below,
                // so the comparison that drops covered questions sees both names in the same form.
                cuoti.setKnowledgeName(data.getKnowledgeName().replace("\"", "'"));
                cuoti.setDifficultyLevel(data.getDifficultyLevel());
                cuoti.setType(data.getCatetype());
                cuoti.setErrorReason(data.getReson());
                cuoti.setErrorRate(data.getErrorRate());
                cuoti.setModuleName(data.getModuleName());
                cuoti.setHowDetailSortIdStr(data.getHowDetailSortIdStr());

                // Each id goes both into the flat recommendQuestionIdList and into this entry's
                // own id list.
                if (!TextUtils.isEmpty(data.getHomeworkId())) {
                    recommendQuestionIdList.add(data.getHomeworkId());
                    cuoti.getQuestionIdList().add(data.getHomeworkId());
                }
                // Any exception while reading recommendation children, such as iterating a null
                // child list, is swallowed. Ids already added stay, and the entry is still kept.
                try {
                    PCuotiRecommdData recommdData = data.getRecommdData();
                    if (recommdData != null) {
                        List<PCuotiRecommdData.ChildQuestionList> childList = recommdData.getChildQuestionList();
                        for (PCuotiRecommdData.ChildQuestionList child : childList) {
                            if (!TextUtils.isEmpty(child.getQuestionId())) {
                                recommendQuestionIdList.add(child.getQuestionId());
                                cuoti.getQuestionIdList().add(child.getQuestionId());
                            }
                        }
                    }
                } catch (Exception ignored) {}
                originQuestionList.add(cuoti);
            } else if (!pics.contains(data.getFilekey())) {
                pics.add(data.getFilekey());
            }
        }

        // Questions already covered by a whole-knowledge selection are not sent twice
        if (selectedKnowledge.size() > 0) {
            for (PSelectKnowData skd : selectedKnowledge) {
                if (originQuestionList.size() > 0) {
                    for (int i = originQuestionList.size() - 1; i >= 0; i--) {
                        CuotiSelectData cqd = originQuestionList.get(i);
                        // A pick is dropped only if knowledge name, module name and sort id string
                        // all match a whole-knowledge entry; a pick that matches on name alone is
                        // kept.
                        if (skd.getKnowledgeName().replace("\"", "'").equals(cqd.getKnowledgeName()) && skd.getModuleName().equals(cqd.getModuleName()) && skd.getHowDetailSortIdStr().equals(cqd.getHowDetailSortIdStr())) {
                            originQuestionList.remove(i);
                        }
                    }
                }
            }
        }
        // The entries added are the same objects held in selectedKnowledge, so the quote
        // replacement also changes the stored selection.
        List<PSelectKnowData> list = new ArrayList<>();
        if (selectedKnowledge.size() > 0) {
            for (PSelectKnowData knowledge : selectedKnowledge) {
                knowledge.setKnowledgeName(knowledge.getKnowledgeName().replace("\"", "'"));
                list.add(knowledge);
            }
        }
        // Each request carries the user's vipId and the current subject; the token goes as a
        // separate argument.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", subject);
        if (recommendOption != -1) {
            params.put("recommendOption", recommendOption);
        }
        // Art mode sends printType 2, any other mode sends 1.
        params.put("printType", "print_pdf_art".equals(printType) ? 2 : 1);
        params.put("homeworkPicturePathList", pics);
        params.put("originQuestionList", originQuestionList);
        params.put("list", list);
        params.put("recommendQuestionIdList", recommendQuestionIdList);
        // Dates go out as stored, without the dash-to-dot conversion that loadModules applies.
        params.put("beginDate", startDate);
        params.put("endDate", endDate);

        ApiClient.getInstance().getApiService().addToPrintingList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // On success the print list is told to update through an UPDATE_PRINT_LIST
                        // event with num 2, and all three selection lists are emptied.
                        if ("success".equals(result.getStatus())) {
                            BaseEvent event = new BaseEvent("UPDATE_PRINT_LIST");
                            event.setNum(2);
                            EventBus.getDefault().post(event);
                            noSelectLayout.setVisibility(View.VISIBLE);
                            selectedModules.clear();
                            selectedKnowledge.clear();
                            selectedKeys.clear();
                            // Setting the toggle to selected and then calling toggleSelectMode
                            // flips it to unselected, which takes the clear branch there. The
                            // current module's questions are unselected and, with selectedModules
                            // now empty, the no-selection layout shows and both print controls
                            // hide. The same two-step reset is used wherever the selection is
                            // wiped.
                            selectToggle.setSelected(true);
                            toggleSelectMode();
                        } else {
                            // A non-success status restores the print controls and shows the
                            // server message; the selection is kept so the user can try again.
                            messageHandler.sendEmptyMessage(10214);
                            ToastUtils.showToast(context, result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        // Network or parse errors take the same restore path after the base
                        // consumer's own handling.
                        messageHandler.sendEmptyMessage(10214);
                    }
                });
    }

    /**
     * Sums the counts of the current module's whole-knowledge entries except the named knowledge
     * point, then adds add. Entries with an empty module name are skipped. Example: current-module
     * entries A=3, B=4 and C=2 with the call ("B", 5) give 3 + 2 + 5 = 10.
     */
    private int getSelectedCountExcept(String knowledgeName, int add) {
        int count = 0;
        if (selectedKnowledge.size() > 0) {
            for (int i = selectedKnowledge.size() - 1; i >= 0; i--) {
                String moduleName = selectedKnowledge.get(i).getModuleName();
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(selectedModuleIndex))) {
                    if (!knowledgeName.equals(selectedKnowledge.get(i).getKnowledgeName())) {
                        count += selectedKnowledge.get(i).getCount();
                    }
                }
            }
        }
        return count + add;
    }

    /**
     * Sums every whole-knowledge count across all modules and adds add, whichever module is shown:
     * counts 3 and 5 with add 10 give 18. The print buttons compare this total with 50.
     */
    private int getTotalCount(int add) {
        int total = 0;
        if (selectedKnowledge.size() > 0) {
            for (PSelectKnowData sd : selectedKnowledge) {
                total += sd.getCount();
            }
        }
        return total + add;
    }

    /**
     * Fetches all questions of one module in a single page of pageSize 1000 and appends them to
     * questionList, which callers clear beforehand. An empty or null name, as in a pull-to-refresh
     * before any module was chosen, only stops the spinners.
     */
    private void loadQuestions(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            refreshLayout.setRefreshing(false);
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            // Art mode asks for type 2, other modes for type 5. The dates go out exactly as
            // stored, unlike loadModules, which converts dashes to dots.
            params.put("type", "print_pdf_art".equals(printType) ? 2 : 5);
            params.put("pageSize", pageSize);
            params.put("vipId", UserPrefs.getVipId());
            params.put("subject", subject);
            params.put("module", moduleName);
            params.put("beginDate", startDate);
            params.put("endDate", endDate);

            ApiClient.getInstance().getApiService().getWrongBookQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult result) throws Exception {
                            // The refresh spinner stops as soon as a response arrives, before
                            // parsing.
                            refreshLayout.setRefreshing(false);
                            if (result != null && result.getData() != null) {
                                JsonElement listEl = result.getData().get("list");
                                if (listEl != null && listEl.isJsonArray() && listEl.getAsJsonArray().size() > 0) {
                                    JsonArray jsonArray = listEl.getAsJsonArray();
                                    // Read before the loop. A module with no rows yet gets one
                                    // empty row per question, while a module loaded before keeps
                                    // its rows, so row i keeps the images picked for question i.
                                    int selectedCount = selectedImages.get(selectedModuleIndex).size();
                                    for (JsonElement item : jsonArray) {
                                        PCuotiData data = gson.fromJson(item, PCuotiData.class);
                                        // Each parsed question is tagged with type 2, the current
                                        // print mode and the module it came from.
                                        data.setType(2);
                                        data.setPrintType(printType);
                                        data.setModuleName(moduleName);
                                        if (selectedCount < 1) {
                                            selectedImages.get(selectedModuleIndex).add(new ArrayList<>());
                                        }
                                        questionList.add(data);
                                    }

                                    // Every question is marked selected, with its count set to the
                                    // number of images already picked at its position, which is 0
                                    // on a first load. get(i) needs a row for every position.
                                    for (int i = 0; i < questionList.size(); i++) {
                                        questionList.get(i).setSelect(true);
                                        questionList.get(i).setSelectCount(selectedImages.get(selectedModuleIndex).get(i).size());
                                    }
                                }
                                // A non-empty list shows the question list and result area; an
                                // empty one shows the empty layout. A null result or null data
                                // skips both and leaves the views as they were.
                                if (questionList.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    questionRecycler.setVisibility(View.VISIBLE);
                                    resultLayout.setVisibility(View.VISIBLE);
                                    if (selectedImages.get(selectedModuleIndex).size() > 0) {
                                        questionAdapter.setSelectImageLists(selectedImages.get(selectedModuleIndex));
                                    }
                                    questionAdapter.notifyDataSetChanged();
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    questionRecycler.setVisibility(View.GONE);
                                    resultLayout.setVisibility(View.GONE);
                                }
                            }
                            loadingLayout.setVisibility(View.GONE);
                            // Re-derives select mode from selectedModules for the module just
                            // loaded, so a module selected as a whole stays selected after the
                            // user switches back to it.
                            refreshSelectState();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            super.accept(t);
                            // On error the loading overlay and spinner stop, and questionList
                            // keeps whatever it held.
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * Reloads the module tabs for the current subject and date range, then the first module's
     * questions. A non-empty response replaces moduleNames and resets selectedImages to one empty
     * entry per module, dropping every picked image. An empty list, missing data or an error shows
     * the empty layout and leaves both lists as they were.
     */
    private void loadModules() {
        pageNo = 1;
        // Hands the current dates and filterText to the question adapter before the request.
        questionAdapter.setQueryParams(startDate, endDate, filterText);

        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", subject);

        String begin = startDate;
        // Only this request converts dashes to dots, so yyyy-MM-dd becomes yyyy.MM.dd; the stored
        // dates are left unchanged.
        if (!TextUtils.isEmpty(begin) && begin.contains("-")) {
            begin = begin.replace("-", ".");
        }
        params.put("beginDate", begin);

        String end = endDate;
        if (!TextUtils.isEmpty(end) && end.contains("-")) {
            end = end.replace("-", ".");
        }
        params.put("endDate", end);
        params.put("type", "print_pdf_art".equals(printType) ? 2 : 5);

        ApiClient.getInstance().getApiService().getWrongQuestionKnowModuleList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.d(logTag, "wrongQuestionKnowModuleList:" + result.toString());

                        if (result.getData() != null) {
                            JsonElement listEl = result.getData().get("list");
                            if (listEl != null && listEl.isJsonArray() && listEl.getAsJsonArray().size() > 0) {
                                JsonArray jsonArray = listEl.getAsJsonArray();
                                moduleNames.clear();
                                selectedImages.clear();
                                for (JsonElement item : jsonArray) {
                                    selectedImages.add(new ArrayList<>());
                                    // Each list item must be an object with a string moduleName
                                    // member.
                                    moduleNames.add(item.getAsJsonObject().get("moduleName").getAsString());
                                }
                                if (moduleNames.size() > 0) {
                                    showRefreshLayout();
                                    // selectModule(0) sets selectedModuleIndex to 0 and clears
                                    // questionList before the name is read and the first module
                                    // loads. Reversing this order would read the old index.
                                    moduleAdapter.selectModule(0);
                                    selectedModuleName = moduleNames.get(selectedModuleIndex);
                                    loadQuestions(moduleNames.get(selectedModuleIndex));
                                } else {
                                    showEmptyState();
                                }
                            } else {
                                showEmptyState();
                            }
                        } else {
                            showEmptyState();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        showEmptyState();
                    }
                });
    }

    /**
     * Limits the wheel to dates from January 1 three years before the current year up to the same
     * day three years ahead, and starts it at today. With current year Y, the range runs from
     * January 1 of Y-3 to today's month and day in Y+3. The time of day is not reset on either
     * bound.
     */
    private void setupDatePicker(DateTimeWheelView picker, DateTimeWheelView.DateSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        calendar.set(Calendar.YEAR, currentYear - 3);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date minDate = calendar.getTime();

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.YEAR, currentYear + 3);
        Date maxDate = maxCalendar.getTime();

        picker.setMode(2);
        picker.setRange(minDate, maxDate, true);

        Date today = new Date();
        picker.setSelectedDate(today);
        picker.setSelectListener(listener);
    }

    private void bindClickListeners() {
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        artPrintButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        dateRangeLayout.setOnClickListener(this);
        selectToggle.setOnClickListener(this);
    }

    /**
     * Binds all views, wires both adapters to the shared lists and prepares the date popup.
     * context must already be set, as onCreateView does, because the adapters, layout managers,
     * animation parser and popup all use it.
     */
    private void initViews(View rootView) {
        view = rootView;
        mLayoutParams = getActivity().getWindow().getAttributes();
        dateRangeText = rootView.findViewById(R.id.tv_date_select);
        artPrintButton = rootView.findViewById(R.id.tv_art_print);
        printButton = rootView.findViewById(R.id.tv_print);
        dateRangeLayout = rootView.findViewById(R.id.date_select_layout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        gifView = rootView.findViewById(R.id.gifview);
        tabOne = rootView.findViewById(R.id.tv_pcuoti_chemistry);
        tabTwo = rootView.findViewById(R.id.tv_pcuoti_physics);
        tabThree = rootView.findViewById(R.id.tv_pcuoti_math);
        moduleRecycler = rootView.findViewById(R.id.rv_pCuoti_module);
        questionRecycler = rootView.findViewById(R.id.rv_pCuoti_question);
        refreshLayout = rootView.findViewById(R.id.swipe_layout);
        contentLayout = rootView.findViewById(R.id.bottom_layout);
        emptyLayout = rootView.findViewById(R.id.rl_pCuoti_nodata);
        noSelectLayout = rootView.findViewById(R.id.rl_pCuoti_bottom_no_select);
        bottomLayout = rootView.findViewById(R.id.ll_pCuoti_bottom);
        submitButton = rootView.findViewById(R.id.tv_pCuoti_bottom_submit);
        selectToggle = rootView.findViewById(R.id.tv_select);
        selectCountText = rootView.findViewById(R.id.tv_tips);
        resultLayout = rootView.findViewById(R.id.rl_cuotiResult);

        moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        questionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        moduleAdapter = new ModuleTabAdapter(moduleNames);
        moduleRecycler.setAdapter(moduleAdapter);

        questionList = new ArrayList<>();
        // The adapter shares questionList, so later changes to that list show after
        // notifyDataSetChanged.
        questionAdapter = new CuotiKnowPointAdapter(context, questionList, gson, null);
        questionAdapter.setTimeType(timeOption);
        questionRecycler.setAdapter(questionAdapter);

        gifView.setImageResource(R.mipmap.gif_asking);
        loadingAnimView = view.findViewById(R.id.loadingAnimView2);
        // The loading animation is decoded from assets asynchronously. On completion it is set and
        // parked on frame 0; decode errors are ignored and leave the view empty.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {}

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnimView != null) {
                    loadingAnimView.setVideoItem(videoItem);
                    loadingAnimView.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> finishedFiles) {}
        });
        pageNo = 1;
        // One page of 1000 rows is treated as a whole module; every assignment of pageNo in this
        // class sets it to 1.
        pageSize = 1000;

        // Shows the range only when both dates were set before the view was created, for example
        // by initDates(true).
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            dateRangeText.setText(startDate + "    -    " + endDate);
        }
        initDatePopup();
    }

    /**
     * True when any saved key carries the question's sort id string. Keys with an empty id never
     * match, and unlike saveKnowledgeKey the alias is not compared.
     */
    private boolean isKnowledgeSelected(PCuotiData item) {
        boolean selected = false;
        if (selectedKeys.size() > 0) {
            for (PSelectKnowDataKey key : selectedKeys) {
                if (!TextUtils.isEmpty(key.getHowDetailSortIdStr()) && key.getHowDetailSortIdStr().equals(item.getHowDetailSortIdStr())) {
                    selected = true;
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * Selects the whole current module. Each question gets a count by the same rule as
     * getTotalErrorCount: images picked if any, else 0 when its knowledge point has a saved key,
     * else its error number. Example: error number 5 gives 5 with no picks, 0 with a saved key and
     * 2 with two picked images. The module name then moves to the end of selectedModules, and its
     * selectedKnowledge entries are rebuilt, one per question.
     */
    private void buildSelections() {
        if (questionList.size() > 0) {
            for (int i = 0; i < questionList.size(); i++) {
                Logger.d(logTag, "title=" + questionList.get(i));
                questionList.get(i).setSelect(true);
                int count = questionList.get(i).getErrorNum();
                if (questionList.get(i).getSelectCount() > 0) {
                    count = questionList.get(i).getSelectCount();
                } else if (questionList.get(i).getSelectCount() == 0 && isKnowledgeSelected(questionList.get(i))) {
                    count = 0;
                }
                questionList.get(i).setSelectCount(count);
                questionAdapter.notifyDataSetChanged();
            }
        }

        if (selectedModules.size() > 0) {
            for (int i = selectedModules.size() - 1; i >= 0; i--) {
                String moduleName = selectedModules.get(i);
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(selectedModuleIndex))) {
                    selectedModules.remove(moduleName);
                }
            }
        }
        // Added after the removal loop so the name appears once.
        selectedModules.add(moduleNames.get(selectedModuleIndex));

        if (selectedKnowledge.size() > 0) {
            for (int i = selectedKnowledge.size() - 1; i >= 0; i--) {
                PSelectKnowData data = selectedKnowledge.get(i);
                if (data.getModuleName().equals(moduleNames.get(selectedModuleIndex))) {
                    selectedKnowledge.remove(data);
                }
            }
        }

        // Each entry counts the full error number of its knowledge point, whatever per-question
        // count was set above. It carries the parsed detail list and the sort id that submitPrint
        // matches on.
        if (questionList.size() > 0) {
            for (PCuotiData item : questionList) {
                PSelectKnowData knowData = new PSelectKnowData();
                knowData.setModuleName(moduleNames.get(selectedModuleIndex));
                knowData.setKnowledgeName(item.getKnowledgeAlias());

                ArrayList<PCuotiData.KnowHowDetailList> knowHowList = new ArrayList<>();
                if (item.getKnowHowDetailList() != null && item.getKnowHowDetailList().size() > 0) {
                    for (JsonElement el : item.getKnowHowDetailList()) {
                        knowHowList.add(gson.fromJson(el, PCuotiData.KnowHowDetailList.class));
                    }
                }
                knowData.setCount(item.getErrorNum());
                knowData.setErrorRate(item.getErrorRate());
                knowData.setHowDetailSortIdStr(item.getHowDetailSortIdStr());
                knowData.setKnowHowDetailList(knowHowList);
                selectedKnowledge.add(knowData);
            }
        }
    }

    /**
     * Builds the full-screen date range popup. The start tab is active first and shows today if it
     * has no date yet, and stored dates are shown with their dots turned back into dashes. The
     * wheel writes the picked day into whichever tab is active. The confirm button validates the
     * range, stores it and applies it.
     */
    private void initDatePopup() {
        // Focusable, so it takes touches and back presses while shown; its initial content is
        // replaced by setContentView below.
        datePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.report_select_date_layout, null);

        DateTimeWheelView datePicker = contentView.findViewById(R.id.timeView);
        CommenToolBar toolbar = contentView.findViewById(R.id.topbar);
        TextView startTab = contentView.findViewById(R.id.tv_data_start);
        TextView endTab = contentView.findViewById(R.id.tv_data_end);
        View startLine = contentView.findViewById(R.id.view_date_start);
        View endLine = contentView.findViewById(R.id.view_date_end);
        TextView confirmButton = contentView.findViewById(R.id.tv_report_select);

        startTab.setSelected(true);
        String startTime = startTab.getText().toString();
        if (TextUtils.isEmpty(startTime) || startTime.equals(context.getResources().getString(R.string.string_select_date_start))) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            startTab.setText(format.format(date));
        }
        endTab.setSelected(false);
        startTab.setTextColor(getResources().getColor(R.color.main_blue));
        endTab.setTextColor(getResources().getColor(R.color.gray4));
        startLine.setBackgroundColor(getResources().getColor(R.color.main_blue));
        endLine.setBackgroundColor(getResources().getColor(R.color.gray4));

        // Stored dates override the today default set above.
        if (!TextUtils.isEmpty(startDate)) {
            startTab.setText(startDate.replaceAll("\\.", "-"));
        }
        if (!TextUtils.isEmpty(endDate)) {
            endTab.setText(endDate.replaceAll("\\.", "-"));
        }

        setupDatePicker(datePicker, new DateTimeWheelView.DateSelectListener() {
            @Override
            public boolean onDateSelected(Date date) {
                // Formats the wheel date as yyyy-MM-dd, the same form the confirm button parses.
                String selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                Logger.d(logTag, "选中时间=" + selectedDate);
                if (startTab.isSelected()) {
                    startTab.setText(selectedDate);
                } else {
                    endTab.setText(selectedDate);
                }
                return false;
            }
        });
        datePopup.setContentView(contentView);
        // Every dismissal, by any path, restores full window brightness.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLayoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(mLayoutParams);
            }
        });

        // The left toolbar button toggles the popup; showing it dims the host window to 0.6 alpha.
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePopup != null) {
                    if (!datePopup.isShowing()) {
                        datePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        mLayoutParams.alpha = 0.6f;
                        getActivity().getWindow().setAttributes(mLayoutParams);
                    } else {
                        datePopup.dismiss();
                    }
                }
            }
        });

        startTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the active tab does nothing. Otherwise the start tab becomes active,
                // gets today's date if it still shows the placeholder, and is highlighted.
                if (startTab.isSelected()) return;
                startTab.setSelected(true);
                String startTime = startTab.getText().toString();
                if (TextUtils.isEmpty(startTime) || startTime.equals(context.getResources().getString(R.string.string_select_date_start))) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    startTab.setText(format.format(date));
                }
                endTab.setSelected(false);
                startTab.setTextColor(getResources().getColor(R.color.main_blue));
                endTab.setTextColor(getResources().getColor(R.color.gray4));
                startLine.setBackgroundColor(getResources().getColor(R.color.main_blue));
                endLine.setBackgroundColor(getResources().getColor(R.color.gray4));
            }
        });

        endTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the start tab, but checks the end placeholder.
                if (endTab.isSelected()) return;
                startTab.setSelected(false);
                endTab.setSelected(true);
                String startTime = endTab.getText().toString();
                if (TextUtils.isEmpty(startTime) || startTime.equals(context.getResources().getString(R.string.string_select_date_end))) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    endTab.setText(format.format(date));
                }
                startTab.setTextColor(getResources().getColor(R.color.gray4));
                endTab.setTextColor(getResources().getColor(R.color.main_blue));
                startLine.setBackgroundColor(getResources().getColor(R.color.gray4));
                endLine.setBackgroundColor(getResources().getColor(R.color.main_blue));
            }
        });

        // The right toolbar button resets the end date to its placeholder and makes the start tab
        // active, so confirm refuses until a new end date is picked.
        toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTab.setSelected(true);
                String startTime = startTab.getText().toString();
                if (TextUtils.isEmpty(startTime) || startTime.equals(context.getResources().getString(R.string.string_select_date_start))) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    startTab.setText(format.format(date));
                }
                endTab.setSelected(false);
                startTab.setTextColor(getResources().getColor(R.color.gray4));
                endTab.setTextColor(getResources().getColor(R.color.main_blue));
                startLine.setBackgroundColor(getResources().getColor(R.color.gray4));
                endLine.setBackgroundColor(getResources().getColor(R.color.main_blue));
                endTab.setSelected(false);
                endTab.setText(getString(R.string.string_select_date_end));
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: a start date, an end date, an end not before the start, and an
                // end not after the current time. Each failure shows a toast and keeps the popup
                // open. Example: a start on the 10th and an end on the 5th of one month give endMs
                // < startMs and the order toast.
                if (startTab != null && startTab.getText() != null) {
                    String startTime = startTab.getText().toString();
                    if (TextUtils.isEmpty(startTime) || startTime.equals(getString(R.string.string_select_date_start))) {
                        ToastUtils.showToast(context, getString(R.string.string_select_date));
                        return;
                    }
                    if (endTab != null && endTab.getText() != null) {
                        String endTime = endTab.getText().toString();
                        if (TextUtils.isEmpty(endTime) || endTime.equals(getString(R.string.string_select_date_end))) {
                            ToastUtils.showToast(context, getString(R.string.string_select_date_end_tips));
                            return;
                        }
                        Logger.d(logTag, "mPopWindow startTime=" + startTime + ", endTime=" + endTime);

                        // Both tab texts are parsed as yyyy-MM-dd, the form the wheel and the
                        // today defaults write.
                        long startMs = DateUtils.parseToMillis(startTime, "yyyy-MM-dd");
                        long endMs = DateUtils.parseToMillis(endTime, "yyyy-MM-dd");
                        long currentMs = System.currentTimeMillis();

                        if (endMs < startMs) {
                            ToastUtils.showToast(context, getString(R.string.string_date_order));
                        } else if (endMs > currentMs) {
                            ToastUtils.showToast(context, getString(R.string.string_date_now));
                        } else {
                            // Stored dates switch to dots, so yyyy-MM-dd becomes yyyy.MM.dd, which
                            // is also how the label and the event show them.
                            if (startTime.contains("-")) {
                                startTime = startTime.replaceAll("-", ".");
                            }
                            if (endTime.contains("-")) {
                                endTime = endTime.replaceAll("-", ".");
                            }
                            // The popup is showing while its own button is clicked, so this
                            // dismisses it, and the dismiss listener restores brightness.
                            if (datePopup != null) {
                                if (!datePopup.isShowing()) {
                                    datePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                                    mLayoutParams.alpha = 0.6f;
                                    getActivity().getWindow().setAttributes(mLayoutParams);
                                } else {
                                    datePopup.dismiss();
                                }
                            }
                            // The selection lists are left as they are here; loadModules drops the
                            // picked images when it gets modules back.
                            startDate = startTime;
                            endDate = endTime;
                            dateRangeText.setText(startTime + "    -    " + endTime);
                            loadModules();

                            BaseEvent event = new BaseEvent("UPDATE_CUOTI_DATE");
                            // Listeners receive the range as one string, with start and end joined
                            // by a dash.
                            event.setObject(startTime + "-" + endTime);
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        ToastUtils.showToast(context, getString(R.string.string_select_date_end_tips));
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.string_select_date));
                }
            }
        });
    }

    /**
     * Records that a question's knowledge point was edited through the image picker. Any earlier
     * key with the same sort id and alias is removed first, walking backwards by index. Each pair
     * is therefore kept once, and the newest key is last.
     */
    private void saveKnowledgeKey(PCuotiData item) {
        if (selectedKeys.size() > 0) {
            for (int i = selectedKeys.size() - 1; i >= 0; i--) {
                PSelectKnowDataKey key = selectedKeys.get(i);
                if (!TextUtils.isEmpty(key.getHowDetailSortIdStr()) && key.getHowDetailSortIdStr().equals(item.getHowDetailSortIdStr()) && key.getKnowledgeAlias().equals(item.getKnowledgeAlias())) {
                    selectedKeys.remove(i);
                }
            }
        }
        PSelectKnowDataKey newKey = new PSelectKnowDataKey();
        newKey.setHowDetailSortIdStr(item.getHowDetailSortIdStr());
        newKey.setKnowledgeAlias(item.getKnowledgeAlias());
        newKey.setSaved(true);
        selectedKeys.add(newKey);
    }

    /**
     * Clears the saved keys first, so counts fall back to error numbers. If select mode is on,
     * toggleSelectMode turns it off at once. If it is off, turning it on goes through a dialog
     * whose cancel button only dismisses it, leaving the keys already cleared.
     */
    private void confirmClearSelections() {
        selectedKeys.clear();
        if (selectToggle.isSelected()) {
            toggleSelectMode();
        } else {
            dialog = DialogHelper.createSimpleDialog(context, getString(R.string.string_pcuoti_knowledge_tips),
                    getString(R.string.cancel), getString(R.string.string_pcuoti_knowledge_clean),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            toggleSelectMode();
                        }
                    });
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Shows the list area and hides contentLayout, the view used when there is nothing to list.
     */
    private void showRefreshLayout() {
        contentLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when no modules come back: hides loading and the list area and shows contentLayout.
     */
    private void showEmptyState() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Asks before submitting a large job. The int argument is passed on as submitPrint's
     * recommendOption; it hides the printType field here, but submitPrint still reads the field.
     * Cancel only closes the dialog and leaves the selection and buttons as they are.
     */
    private void confirmLargePrint(List<SelectImageData> selectList, int printType) {
        dialog = DialogHelper.createSimpleDialog(context, getString(R.string.string_pcuoti_print_tips),
                getString(R.string.cancel), getString(R.string.string_pcuoti_knowledge_clean),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // bottomLayout stays hidden while the request runs; on failure, message
                        // 10214 shows the right controls again.
                        bottomLayout.setVisibility(View.GONE);
                        submitPrint(selectList, printType);
                    }
                });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Re-derives select mode for the current module when any module is wholly selected. The loop
     * leaves allSelected true only if the current module's name is found. The toggle is set to the
     * opposite and toggleSelectMode flips it back, so it ends selected exactly when allSelected is
     * true, and the module's selection is rebuilt or cleared to match. Example: selectedModules
     * [A] while B is shown gives false, so B is cleared. With no wholly selected module, nothing
     * changes.
     */
    private void refreshSelectState() {
        if (selectedModules.size() > 0) {
            for (String moduleName : selectedModules) {
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(selectedModuleIndex))) {
                    allSelected = true;
                    break;
                }
                allSelected = false;
            }
            selectToggle.setSelected(!allSelected);
            toggleSelectMode();
        }
    }

    /**
     * Sums per-question counts for the current module: picked images if any, 0 for a saved key
     * with no picks, else the error number. Example: questions with error numbers 4 and 6, the
     * first with two picked images, give 2 + 6 = 8.
     */
    public int getTotalErrorCount() {
        int total = 0;
        if (questionList.size() > 0) {
            for (PCuotiData item : questionList) {
                int count = item.getErrorNum();
                if (item.getSelectCount() > 0) {
                    count = item.getSelectCount();
                } else if (item.getSelectCount() == 0 && isKnowledgeSelected(item)) {
                    count = 0;
                }
                total += count;
            }
        }
        return total;
    }

    /**
     * When true, both dates become today's date from DateUtils.formatDate; when false, the
     * existing dates stay. If this is called before onCreateView, initViews shows the range in the
     * date label.
     */
    public void initDates(boolean dateInitialized) {
        this.dateInitialized = dateInitialized;
        if (dateInitialized) {
            startDate = DateUtils.formatDate(System.currentTimeMillis());
            endDate = DateUtils.formatDate(System.currentTimeMillis());
        }
    }

    /**
     * Flips select mode for the current module and updates the label and print controls. Turning
     * it on with a positive total shows that total in the highlight color and selects the module.
     * With a total of 0, the toggle stays set but reads as select, and the module is cleared.
     * Turning it off clears the module.
     */
    public void toggleSelectMode() {
        selectToggle.setSelected(!selectToggle.isSelected());
        if (selectToggle.isSelected()) {
            if (getTotalErrorCount() > 0) {
                selectToggle.setText(getString(R.string.string_de_select));
                // The count is wrapped in a font tag and placed into the format string, and
                // Html.fromHtml turns it into colored text.
                String html = "<font color=\"#798cdc\">" + getTotalErrorCount() + "</font>";
                Spanned spanned = Html.fromHtml(String.format(getString(R.string.string_cuoti_select_count), html));
                selectCountText.setText(spanned);
                buildSelections();
            } else {
                selectToggle.setText(getString(R.string.string_select));
                selectCountText.setText("");
                clearSelections();
            }
        } else {
            selectToggle.setText(getString(R.string.string_select));
            selectCountText.setText("");
            clearSelections();
        }

        // Print controls follow selectedModules across all modules. Art mode shows bottomLayout,
        // and other modes show the single submit button. With no wholly selected module, both hide
        // and the no-selection layout shows.
        if (selectedModules.size() > 0) {
            noSelectLayout.setVisibility(View.GONE);
            if ("print_pdf_art".equals(printType)) {
                bottomLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
            }
        } else {
            noSelectLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles two results: request 7005 with result 7006 brings images picked for one question,
     * and request 7008 with result 7009 brings a new date range from SelectCalendarActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(logTag, "onActivityResult  onActivityResult");

        if (requestCode == 7005) {
            if (resultCode == 7006 && data != null) {
                // The picked images come from the application object, not the intent; null is
                // taken as no images.
                ArrayList images = SSApplication.getInstance().getSelectedImages();
                if (images == null) {
                    images = new ArrayList();
                }
                // The question position defaults to 0 when the extra is missing.
                int position = data.getIntExtra("parent_select_position", 0);
                boolean isRecommend = data.getBooleanExtra("select_cuoti_image_recommed", false);

                Logger.d(logTag, "onActivityResult:image:" + images.size() + ",mSelectImageList:" + selectedImages.size());

                // When the module has rows, the row at that position is emptied and replaced by
                // the new list if that list has images, and the question's count becomes the
                // number picked. updateSelectCount then swaps its whole-point entry for these
                // picks. Without rows, the question is unselected with a count of 0.
                if (selectedImages.size() > 0 && selectedImages.get(selectedModuleIndex).size() > 0) {
                    selectedImages.get(selectedModuleIndex).get(position).clear();
                    if (images.size() > 0) {
                        selectedImages.get(selectedModuleIndex).set(position, images);
                    }
                    questionList.get(position).setSelect(true);
                    questionList.get(position).setSelectCount(images.size());
                    questionAdapter.setSelectImageLists(selectedImages.get(selectedModuleIndex));
                    updateSelectCount(questionList.get(position).getKnowledgeAlias(), images.size());
                } else {
                    questionList.get(position).setSelectCount(0);
                    questionList.get(position).setSelect(false);
                }

                // Status is 2 when the recommend extra is true, else 1.
                questionList.get(position).setQuestionStatus(isRecommend ? 2 : 1);
                questionAdapter.notifyDataSetChanged();
                // Saves a key for this knowledge point even when no images came back, so later
                // counts treat it as 0 rather than its error number.
                saveKnowledgeKey(questionList.get(position));

                for (ArrayList<ArrayList<SelectImageData>> rows : selectedImages) {
                    for (ArrayList<SelectImageData> imgs : rows) {
                        if (imgs != null && imgs.size() > 0) {
                            imgs.size();
                        }
                    }
                }

                // The controls show when the remaining whole-knowledge counts plus this pick's
                // images exceed 0. With entries summing to 0 and 3 images picked, the total is 3
                // and the print controls appear.
                if (getTotalCount(images.size()) <= 0) {
                    noSelectLayout.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    noSelectLayout.setVisibility(View.GONE);
                    if ("print_pdf_art".equals(printType)) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (requestCode == 7008 && resultCode == 7009 && data != null) {
            // Dates are taken as the calendar activity gives them. loadModules starts
            // asynchronously, and the selection lists are cleared right after, before its response
            // arrives.
            startDate = data.getStringExtra("start_time");
            endDate = data.getStringExtra("end_time");
            dateRangeText.setText(startDate + "    -    " + endDate);
            loadModules();

            selectedModules.clear();
            selectedKnowledge.clear();
            selectedKeys.clear();
            selectToggle.setSelected(true);
            // Same two-step reset as after a successful print: select mode ends off.
            toggleSelectMode();

            BaseEvent event = new BaseEvent("UPDATE_CUOTI_DATE");
            event.setObject(startDate + "-" + endDate);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Runs on the main thread. SET_CLEAN_DATA replaces the dates, time option and print mode from
     * its PrintIntentData before resetting; UPDATE_CUOTI_COUNT resets with the current settings.
     * Both clear every selection list, turn select mode off and reload the modules.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.d(logTag, "onBusEvent: object = " + event);
        if (event != null) {
            if ("SET_CLEAN_DATA".equals(event.getName())) {
                // The object must be a PrintIntentData; any other type throws ClassCastException
                // here.
                PrintIntentData data = (PrintIntentData) event.getObject();
                Logger.d(logTag, "onBusEvent" + gson.toJson(data));

                // Dates are stored as the event gives them, without conversion.
                startDate = data.getStart_time();
                endDate = data.getEnd_time();
                timeOption = data.getCuoti_time_time();
                printType = data.getType();

                noSelectLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                pageNo = 1;
                selectedModules.clear();
                selectedKnowledge.clear();
                selectedKeys.clear();
                selectToggle.setSelected(true);
                toggleSelectMode();
                loadModules();
            } else if ("UPDATE_CUOTI_COUNT".equals(event.getName())) {
                noSelectLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
                pageNo = 1;
                selectedModules.clear();
                selectedKnowledge.clear();
                selectedKeys.clear();
                selectToggle.setSelected(true);
                toggleSelectMode();
                loadModules();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three print buttons flatten every module's rows into one list and compare the total
        // with 50 through getTotalCount, which adds the whole-knowledge counts of all modules.
        // Example: counts 30 and 15 with 8 picked images give 53, so the dialog appears. The
        // submit and art buttons send recommendOption 0, and the print button sends 1.
        switch (v.getId()) {
            case R.id.tv_select:
                confirmClearSelections();
                break;
            case R.id.tv_pCuoti_bottom_submit:
                List<SelectImageData> submitList = new ArrayList<>();
                for (ArrayList<ArrayList<SelectImageData>> rows : selectedImages) {
                    for (ArrayList<SelectImageData> row : rows) {
                        for (SelectImageData img : row) {
                            submitList.add(img);
                        }
                    }
                }
                // Large print jobs ask for confirmation first
                if (getTotalCount(submitList.size()) > 50) {
                    confirmLargePrint(submitList, 0);
                } else {
                    // Hidden until the request returns; message 10214 restores it on failure.
                    submitButton.setVisibility(View.GONE);
                    submitPrint(submitList, 0);
                }
                break;
            case R.id.date_select_layout:
                // The result comes back in onActivityResult with request 7008.
                startActivityForResult(new Intent(context, SelectCalendarActivity.class), 7008);
                break;
            case R.id.tv_art_print:
                List<SelectImageData> artPrintList = new ArrayList<>();
                for (ArrayList<ArrayList<SelectImageData>> rows : selectedImages) {
                    for (ArrayList<SelectImageData> row : rows) {
                        for (SelectImageData img : row) {
                            artPrintList.add(img);
                        }
                    }
                }
                if (getTotalCount(artPrintList.size()) > 50) {
                    confirmLargePrint(artPrintList, 0);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    submitPrint(artPrintList, 0);
                }
                break;
            case R.id.tv_print:
                List<SelectImageData> printList = new ArrayList<>();
                for (ArrayList<ArrayList<SelectImageData>> rows : selectedImages) {
                    for (ArrayList<SelectImageData> row : rows) {
                        for (SelectImageData img : row) {
                            printList.add(img);
                        }
                    }
                }
                if (getTotalCount(printList.size()) > 50) {
                    confirmLargePrint(printList, 1);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    submitPrint(printList, 1);
                }
                break;
            case R.id.tv_pcuoti_chemistry:
                // A tab acts only when it is not already selected. It styles the three tabs, sets
                // subject, clears the selection lists and questions, and reloads the modules. The
                // physics and math cases below do the same.
                if (!tabOne.isSelected()) {
                    tabOne.setSelected(true);
                    tabTwo.setSelected(false);
                    tabThree.setSelected(false);
                    subject = context.getResources().getString(R.string.FUNC_CHEMISTRY);
                    tabOne.setTextColor(context.getResources().getColor(R.color.white));
                    tabTwo.setTextColor(context.getResources().getColor(R.color.gray2));
                    tabThree.setTextColor(context.getResources().getColor(R.color.gray2));
                    tabOne.setBackgroundResource(R.drawable.frame_select);
                    tabTwo.setBackground(null);
                    tabThree.setBackground(null);
                    selectedModules.clear();
                    selectedKnowledge.clear();
                    selectedKeys.clear();
                    questionList.clear();
                    questionAdapter.notifyDataSetChanged();
                    loadModules();
                }
                break;
            case R.id.tv_pcuoti_physics:
                if (!tabTwo.isSelected()) {
                    tabOne.setSelected(false);
                    tabTwo.setSelected(true);
                    tabThree.setSelected(false);
                    subject = context.getResources().getString(R.string.FUNC_PHYSICS);
                    tabOne.setTextColor(context.getResources().getColor(R.color.gray2));
                    tabTwo.setTextColor(context.getResources().getColor(R.color.white));
                    tabThree.setTextColor(context.getResources().getColor(R.color.gray2));
                    tabOne.setBackground(null);
                    tabTwo.setBackgroundResource(R.drawable.frame_select);
                    tabThree.setBackground(null);
                    selectedModules.clear();
                    questionList.clear();
                    selectedKnowledge.clear();
                    selectedKeys.clear();
                    questionAdapter.notifyDataSetChanged();
                    loadModules();
                }
                break;
            case R.id.tv_pcuoti_math:
                if (!tabThree.isSelected()) {
                    tabOne.setSelected(false);
                    tabTwo.setSelected(false);
                    tabThree.setSelected(true);
                    subject = context.getResources().getString(R.string.FUNC_MATH);
                    tabOne.setTextColor(context.getResources().getColor(R.color.gray2));
                    tabTwo.setTextColor(context.getResources().getColor(R.color.gray2));
                    tabThree.setTextColor(context.getResources().getColor(R.color.white));
                    tabOne.setBackground(null);
                    tabTwo.setBackground(null);
                    tabThree.setBackgroundResource(R.drawable.frame_select);
                    questionList.clear();
                    selectedModules.clear();
                    selectedKnowledge.clear();
                    selectedKeys.clear();
                    questionAdapter.notifyDataSetChanged();
                    loadModules();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set first because initViews and the adapters need it. The defaults are the
        // chemistry subject and art print mode.
        context = getContext();
        View rootView = inflater.inflate(R.layout.fragment_report_pcuoti, container, false);
        subject = context.getResources().getString(R.string.FUNC_CHEMISTRY);
        printType = "print_pdf_art";
        initViews(rootView);
        bindClickListeners();

        // Pull-to-refresh drops every selection and the images picked for the shown module and for
        // the previously shown one, then reloads the shown module's questions. The bounds checks
        // cover an empty selectedImages and an index of -1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.d(logTag, "mSwipeLayout get");
                selectedModules.clear();
                selectedKnowledge.clear();
                selectedKeys.clear();
                questionList.clear();
                if (selectedModuleIndex >= 0 && selectedModuleIndex < selectedImages.size()) {
                    selectedImages.get(selectedModuleIndex).clear();
                }
                if (selectedQuestionIndex >= 0 && selectedQuestionIndex < selectedImages.size()) {
                    selectedImages.get(selectedQuestionIndex).clear();
                }
                // Turns select mode off with the usual two-step reset before the reload.
                selectToggle.setSelected(true);
                toggleSelectMode();
                loadQuestions(selectedModuleName);
            }
        });
        // 10214: a print request failed, show the print buttons again
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 10214) {
                    if ("print_pdf_art".equals(printType)) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Registering here pairs with unregistering in onDestroy.
        EventBus.getDefault().register(this);

        // performClick goes through onClick, where a tab acts only when not yet selected, so this
        // first click loads modules for the default subject.
        if (subject.equals(getString(R.string.FUNC_PHYSICS))) {
            tabTwo.performClick();
        } else if (subject.equals(getString(R.string.FUNC_MATH))) {
            tabThree.performClick();
        } else {
            tabOne.performClick();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and dismisses any dialog still showing, so no dialog stays up
        // after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Horizontal module tab strip over moduleNames. selectedIndex is its own highlight position;
     * it starts at -1, so no tab is highlighted until selectModule is called.
     */
    private class ModuleTabAdapter extends BaseRecyclerAdapter<String> {
        private int selectedIndex = -1;

        public ModuleTabAdapter(List<String> data) {
            super(context, R.layout.item_report_cuoti_module, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String moduleName, int position) {
            TextView nameText = (TextView) holder.getView(R.id.tv_pCuoti);
            if (position == selectedIndex) {
                nameText.setTextColor(getResources().getColor(R.color.module_selected));
                // 0 and 8 are View.VISIBLE and View.GONE, so only the selected tab shows its
                // underline.
                holder.setVisibility(R.id.view_pCuoti_line, 0);
            } else {
                nameText.setTextColor(getResources().getColor(R.color.gray3));
                holder.setVisibility(R.id.view_pCuoti_line, 8);
            }
            // Concatenating with an empty string shows a null name as the text null instead of
            // throwing.
            nameText.setText("" + moduleName);
        }

        public void selectModule(int position) {
            selectedIndex = position;
            // Runs before selectedModuleIndex is updated, so it checks the module being left. If
            // that module still exists and has image rows, its index is kept in
            // selectedQuestionIndex so a pull-to-refresh clears those rows too.
            if (selectedModuleIndex < selectedImages.size() && selectedImages.get(selectedModuleIndex).size() > 0) {
                selectedQuestionIndex = selectedModuleIndex;
            } else {
                selectedQuestionIndex = -1;
            }
            // The new index is set and questionList is cleared before the caller loads the module,
            // because loadQuestions appends to that list and indexes selectedImages with this
            // index.
            selectedModuleIndex = position;
            questionList.clear();
            notifyDataSetChanged();
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String moduleName, int position) {
            holder.setViewClickListener(R.id.rl_pCuoti_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab already highlighted does nothing. Otherwise the name is
                    // stored for pull-to-refresh, paging restarts and the module's questions load.
                    if (selectedIndex != position) {
                        selectedModuleName = moduleName;
                        pageNo = 1;
                        selectModule(position);
                        loadQuestions(selectedModuleName);
                    }
                }
            });
        }
    }
}
