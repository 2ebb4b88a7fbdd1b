/*
 * Drives a cascading picker that narrows a paper search through book, province, city, area and
 * year, fetching each level's options from the server once the level above it is chosen. Every
 * level is shown in the same RecyclerView: a response's "list" array is wrapped into
 * SelectItemData entries tagged with a type code and loaded into the shared items list, and the
 * adapter routes each tap back to the matching handler by that code. The five selection fields
 * hold the chosen entries. Choosing a book or a province clears the fields below it, and each
 * request reads ids from the selection above, so the steps must run in order. Once a year is
 * picked, the confirm view appears and opens PaperListActivity with the year's id and a combined
 * title.
 */
package app.report2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Activity.PaperListActivity;
import com.bralavio.fullparent.Parent.Data.CustomAreaData;
import com.bralavio.fullparent.Parent.Data.CustomCityData;
import com.bralavio.fullparent.Parent.Data.CustomProvinceData;
import com.bralavio.fullparent.Parent.Data.CustomYearData;
import com.bralavio.fullparent.Parent.Data.SelectItemData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * showProgress and dismissProgress, inherited from ProgressFragment, bracket every request here.
 * Three header rows (book, region, year) each pair a label with an arrow. An upward arrow and a
 * label in color_ff4500 mark the step whose list is currently shown.
 */
public class PaperSelectFragment extends ProgressFragment {

    /**
     * Sent with the book and province requests. setArguments is the only place it is filled, so
     * arguments must be attached before the view loads books.
     */
    private String courseName;
    /**
     * Host activity, captured in onCreateView. The adapter, the toasts and the launch intent all
     * use it, so it must be set before bindViews runs.
     */
    private Context context;

    private TextView bookText, regionText, yearText;
    private RecyclerView recyclerView;

    /**
     * One list is reused for every level. Each successful response clears it before adding entries
     * of a single type, so books and regions are never mixed in it.
     */
    private List<SelectItemData> items;
    private SelectItemAdapter adapter;

    private ImageView firstArrow, secondArrow, thirdArrow;

    /**
     * Holds provinceText, cityText and areaText, the breadcrumb of the region step. It is shown
     * while a region is being chosen and hidden once an area is picked or a new book is chosen.
     */
    private RelativeLayout pickerLayout;
    private TextView provinceText, cityText, areaText, confirmView;

    /**
     * Shown in place of the list whenever a request fails, returns a non-success status or returns
     * an empty list.
     */
    private LinearLayout emptyLayout;

    /**
     * Made visible when books load, and hidden when the book request fails or returns nothing. The
     * later requests leave it as it is.
     */
    private LinearLayout bookLayout;

    /**
     * Current pick at each level, holding the tapped SelectItemData; null means that level is not
     * chosen yet. For the book the object is a JsonElement, and for the other levels it is a
     * Custom*Data instance. Later requests and openPaperList read their ids and names from these
     * fields.
     */
    private SelectItemData yearSelection;
    private SelectItemData areaSelection;
    private SelectItemData citySelection;
    private SelectItemData provinceSelection;
    private SelectItemData bookSelection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of these calls matters. Context and the empty items list must exist before
        // bindViews builds the adapter, and the adapter must exist before bindListeners attaches
        // its click handler. The book request runs last because its callbacks touch the bound
        // views.
        View view = inflater.inflate(R.layout.activity_zizhu_press_select, container, false);
        context = getActivity();
        initItems();
        bindViews(view);
        bindListeners(view);
        loadInitialData();
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads the course when arguments are attached, so loadBooks sees it as long as this runs
        // before the view is created. args must be non-null here, or getString would throw.
        courseName = args.getString("lnzt_subject");
    }

    /**
     * Entry point of the cascade, also bound to the book header so that a tap there reloads the
     * book list. Existing selections stay in their fields until a new book is picked.
     */
    private void loadInitialData() {
        loadBooks();
    }

    private void initItems() {
        items = new ArrayList<>();
    }

    private void bindViews(View view) {
        bookText = view.findViewById(R.id.textView_book);
        regionText = view.findViewById(R.id.textView_region);
        yearText = view.findViewById(R.id.textView_year);
        recyclerView = view.findViewById(R.id.recycler_view_press_select);
        firstArrow = view.findViewById(R.id.imageView_first_arrow);
        secondArrow = view.findViewById(R.id.imageView_second_arrow);
        thirdArrow = view.findViewById(R.id.imageView_third_arrow);

        pickerLayout = view.findViewById(R.id.layout_picker);
        provinceText = view.findViewById(R.id.textView_sheng);
        emptyLayout = view.findViewById(R.id.empty_layout);
        bookLayout = view.findViewById(R.id.book_layout);
        cityText = view.findViewById(R.id.textView_shi);
        areaText = view.findViewById(R.id.textView_qu);
        confirmView = view.findViewById(R.id.textView_confirm);

        // Vertical list. The adapter receives the same items list that the load methods later
        // clear and refill.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new SelectItemAdapter(context, items);
        recyclerView.setAdapter(adapter);

        // Initial state: all three headers show their prompts in the neutral colour and every
        // arrow points down, so no step looks active.
        bookText.setText(R.string.selectBook);
        bookText.setTextColor(getResources().getColor(R.color.color_212121));
        regionText.setText(R.string.zizhu_select_region);
        regionText.setTextColor(getResources().getColor(R.color.color_212121));
        yearText.setText(R.string.zizhu_select_year);
        yearText.setTextColor(getResources().getColor(R.color.color_212121));

        firstArrow.setImageResource(R.drawable.arrow_down);
        secondArrow.setImageResource(R.drawable.arrow_down);
        thirdArrow.setImageResource(R.drawable.arrow_down);
    }

    private void bindListeners(View view) {
        // Taps are routed by the entry's type code, so each handler receives only entries built by
        // its own load method. An entry with any other code is ignored.
        adapter.setOnItemClickListener(new ItemClickListener<SelectItemData>() {
            @Override
            public void onItemClick(int position, SelectItemData data) {
                // 3 book, 4 province, 5 city, 6 area, 7 year
                switch (data.getType()) {
                    case 3:
                        onBookSelected(position, data);
                        break;
                    case 4:
                        onProvinceSelected(position, data);
                        break;
                    case 5:
                        onCitySelected(position, data);
                        break;
                    case 6:
                        onAreaSelected(position, data);
                        break;
                    case 7:
                        onYearSelected(position, data);
                        break;
                    default:
                        break;
                }
            }
        });

        // Header taps. The book header always reloads books, while the region and year headers
        // first check that the earlier steps are done.
        view.findViewById(R.id.rl_book).setOnClickListener(v -> loadInitialData());
        view.findViewById(R.id.rl_region).setOnClickListener(v -> onProvinceClick());
        view.findViewById(R.id.rl_year).setOnClickListener(v -> onYearClick());
        // Confirm opens the paper list. onYearSelected shows this view, and the book and province
        // handlers hide it when they clear the selections.
        view.findViewById(R.id.textView_confirm).setOnClickListener(v -> openPaperList());
    }

    /**
     * Marks the book step active (first arrow up, book label highlighted). It then posts
     * courseName and vipId and fills the list with the returned book names.
     */
    private void loadBooks() {
        firstArrow.setImageResource(R.drawable.arrow_up);
        secondArrow.setImageResource(R.drawable.arrow_down);
        thirdArrow.setImageResource(R.drawable.arrow_down);

        bookText.setTextColor(getResources().getColor(R.color.color_ff4500));
        regionText.setTextColor(getResources().getColor(R.color.color_212121));
        yearText.setTextColor(getResources().getColor(R.color.color_212121));

        showProgress("");

        Map<String, Object> params = new HashMap<>();
        params.put("courseName", courseName);
        params.put("vipId", UserPrefs.getVipId());

        // Parameters are sent as a UTF-8 JSON body serialised with gson, and the token is passed
        // as a separate argument to the API call. The other four requests build their bodies the
        // same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));

        // Both the success and the error callback dismiss the progress indicator shown above, so
        // any new branch must keep that call.
        ApiClient.getInstance().getApi().getQuestionVersion(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) {
                        Logger.log("PXRYFragment", "getQuestionBooks data=" + response.toString());
                        dismissProgress();
                        // There are three outcomes. A success status with a non-empty list fills
                        // the list and shows a prompt toast. A success status with an empty or
                        // absent list shows the empty layout without a message. Any other status
                        // shows the server's message and then the empty layout.
                        if ("success".equals(response.getStatus())) {
                            JsonArray bookArray = response.getData().getAsJsonArray("list");
                            if (bookArray != null && bookArray.size() > 0) {
                                items.clear();
                                // Books arrive as plain JSON values and are stored unchanged.
                                // Later code reads them with getAsString, so each element is
                                // expected to be a string.
                                for (JsonElement element : bookArray) {
                                    SelectItemData item = new SelectItemData();
                                    item.setType(3);
                                    item.setObject(element);
                                    items.add(item);
                                }
                                // replaceItems also resets the highlighted row, so a freshly
                                // loaded level starts with nothing marked.
                                adapter.replaceItems(items);
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                bookLayout.setVisibility(View.VISIBLE);
                                ToastUtils.showToast(context, getString(R.string.selectBook));
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                bookLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            bookLayout.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // On a request failure, the list and the book header are hidden behind the
                        // empty layout, and a generic network message is shown.
                        super.onError(throwable);
                        dismissProgress();
                        Logger.log("PXRYFragment", "getQuestionBooks throwable=" + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.error_net_failed));
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        bookLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Choosing a book restarts the whole cascade. Every header, the region breadcrumb and every
     * selection field go back to their initial state, then the new book is stored and provinces
     * are requested for it.
     */
    private void onBookSelected(int position, SelectItemData data) {
        // ResetText
        bookText.setText(R.string.selectBook);
        bookText.setTextColor(getResources().getColor(R.color.color_212121));

        regionText.setText(R.string.zizhu_select_region);
        regionText.setTextColor(getResources().getColor(R.color.color_212121));

        yearText.setText(R.string.zizhu_select_year);
        yearText.setTextColor(getResources().getColor(R.color.color_212121));

        // Reset Arrow
        firstArrow.setImageResource(R.drawable.arrow_down);
        secondArrow.setImageResource(R.drawable.arrow_down);
        thirdArrow.setImageResource(R.drawable.arrow_down);

        // Reset Province
        provinceText.setText(R.string.zizhu_press_pickerview_shengshuju);
        provinceText.setTextColor(getResources().getColor(R.color.color_212121));
        provinceText.setVisibility(View.VISIBLE);

        // Reset City
        cityText.setText(R.string.zizhu_press_pickerview_shengshuju);
        cityText.setTextColor(getResources().getColor(R.color.color_212121));
        cityText.setVisibility(View.GONE);

        // Reset Area
        areaText.setText(R.string.zizhu_press_pickerview_shengshuju);
        areaText.setTextColor(getResources().getColor(R.color.color_212121));
        areaText.setVisibility(View.GONE);

        pickerLayout.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.GONE);

        // Clearing the list does not lose the tapped entry, because data still refers to that same
        // object.
        items.clear();
        adapter.notifyDataSetChanged();

        confirmView.setVisibility(View.GONE);

        bookSelection = null;
        provinceSelection = null;
        citySelection = null;
        areaSelection = null;
        yearSelection = null;

        firstArrow.setImageResource(R.drawable.arrow_down);
        firstArrow.setImageResource(R.drawable.arrow_down);
        firstArrow.setImageResource(R.drawable.arrow_down);

        // The clicked entry becomes the selection and remembers its row position. Its JSON string
        // is both the label and the bookName sent next; for example, a tapped element "X" makes
        // bookText show X.
        bookSelection = data;
        bookSelection.setCurrentIndex(position);
        String name = ((JsonElement) data.getObject()).getAsString();
        bookText.setText(name);
        loadProvinces();
    }

    /**
     * Region header tap. It needs a book because loadProvinces reads the book name from
     * bookSelection.
     */
    private void onProvinceClick() {
        if (bookSelection == null) {
            ToastUtils.showToast(context, getString(R.string.select_book));
            return;
        }

        loadProvinces();
    }

    /**
     * Opens the region step: the second arrow points up, and the breadcrumb is shown with only the
     * province slot highlighted. The request carries the course, vipId and the chosen book's name.
     * Province, city and area selections are not cleared here, so reopening the step keeps the
     * earlier region until a new province is tapped.
     */
    private void loadProvinces() {
        firstArrow.setImageResource(R.drawable.arrow_down);
        secondArrow.setImageResource(R.drawable.arrow_up);
        thirdArrow.setImageResource(R.drawable.arrow_down);

        pickerLayout.setVisibility(View.VISIBLE);
        provinceText.setVisibility(View.VISIBLE);
        provinceText.setText(R.string.zizhu_press_pickerview_shengshuju);
        provinceText.setTextColor(getResources().getColor(R.color.color_ff4500));
        cityText.setVisibility(View.GONE);
        areaText.setVisibility(View.GONE);

        bookText.setTextColor(getResources().getColor(R.color.color_212121));
        regionText.setTextColor(getResources().getColor(R.color.color_ff4500));
        yearText.setTextColor(getResources().getColor(R.color.color_212121));

        showProgress("");

        Map<String, Object> params = new HashMap<>();
        params.put("courseName", courseName);
        params.put("vipId", UserPrefs.getVipId());
        params.put("bookName", ((JsonElement) bookSelection.getObject()).getAsString());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));

        ApiClient.getInstance().getApi().getQuestionProvince(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) {
                        Logger.log("PXRYFragment", "getQuestionProvince data=" + response.toString());
                        dismissProgress();
                        if ("success".equals(response.getStatus())) {
                            JsonArray provinceArray = response.getData().getAsJsonArray("list");
                            if (provinceArray != null && provinceArray.size() > 0) {
                                items.clear();
                                for (JsonElement element : provinceArray) {
                                    SelectItemData item = new SelectItemData();
                                    item.setType(4);
                                    // Each element is mapped to CustomProvinceData with gson. This
                                    // gives the adapter and the next step typed access to the name
                                    // and the provinceTermtrainId.
                                    item.setObject(gson.fromJson(element, CustomProvinceData.class));
                                    items.add(item);
                                }
                                adapter.replaceItems(items);
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                ToastUtils.showToast(context, getString(R.string.zizhu_select_region));
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    // Unlike the book request, a failure here leaves bookLayout as it was, so the
                    // book header stays available.
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.log("PXRYFragment", "getQuestionProvince throwable=" + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.error_net_failed));
                        dismissProgress();
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Picking a province keeps the book but clears the province, city, area and year selections
     * and hides the confirm view. It also resets the city and area slots, then stores the province
     * and asks for its cities.
     */
    private void onProvinceSelected(int position, SelectItemData data) {
        // ResetText
        regionText.setText(R.string.zizhu_select_region);
        regionText.setTextColor(getResources().getColor(R.color.color_212121));

        yearText.setText(R.string.zizhu_select_year);
        yearText.setTextColor(getResources().getColor(R.color.color_212121));

        // Reset Arrow
        secondArrow.setImageResource(R.drawable.arrow_down);
        thirdArrow.setImageResource(R.drawable.arrow_down);

        // Reset Province
        provinceText.setText(R.string.zizhu_press_pickerview_shengshuju);
        provinceText.setTextColor(getResources().getColor(R.color.color_212121));
        provinceText.setVisibility(View.VISIBLE);

        // Reset City
        cityText.setText(R.string.zizhu_press_pickerview_shengshuju);
        cityText.setTextColor(getResources().getColor(R.color.color_212121));
        cityText.setVisibility(View.GONE);

        // Reset Area
        areaText.setText(R.string.zizhu_press_pickerview_shengshuju);
        areaText.setTextColor(getResources().getColor(R.color.color_212121));
        areaText.setVisibility(View.GONE);

        // The picker stays open because the city and area slots still have to be filled.
        pickerLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        items.clear();
        adapter.notifyDataSetChanged();

        confirmView.setVisibility(View.GONE);

        provinceSelection = null;
        citySelection = null;
        areaSelection = null;
        yearSelection = null;

        CustomProvinceData province = (CustomProvinceData)data.getObject();
        provinceSelection = data;
        provinceSelection.setCurrentIndex(position);
        provinceText.setTextColor(getResources().getColor(R.color.color_212121));
        // Appending "" turns a null province name into the text "null" rather than passing null to
        // setText. The city and area labels below use the same pattern.
        provinceText.setText(province.getProvince() + "");

        loadCities();
    }

    /**
     * Highlights the city slot and requests cities by the selected province's provinceTermtrainId.
     * The arrows and header colours stay as loadProvinces left them.
     */
    private void loadCities() {
        cityText.setVisibility(View.VISIBLE);
        cityText.setText(R.string.zizhu_press_pickerview_shengshuju);
        cityText.setTextColor(getResources().getColor(R.color.color_ff4500));

        showProgress("");

        Map<String, Object> params = new HashMap<>();
        params.put("provinceTermtrainId", ((CustomProvinceData)provinceSelection.getObject()).getProvinceTermtrainId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));

        ApiClient.getInstance().getApi().getQuestionCity(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) {
                        Logger.log("PXRYFragment", "getQuestionCity data=" + response.toString());
                        dismissProgress();
                        if ("success".equals(response.getStatus())) {
                            JsonArray cityArray = response.getData().getAsJsonArray("list");
                            if (cityArray != null && cityArray.size() > 0) {
                                items.clear();
                                for (JsonElement element : cityArray) {
                                    SelectItemData item = new SelectItemData();
                                    item.setType(5);
                                    // Cities are parsed into CustomCityData so that the next step
                                    // can send cityTermtrainId.
                                    item.setObject(gson.fromJson(element, CustomCityData.class));
                                    items.add(item);
                                }
                                // Unlike the book, province and year lists, a loaded city list
                                // shows no prompt toast.
                                adapter.replaceItems(items);
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.log("PXRYFragment", "getQuestionCity throwable=" + throwable.getMessage());
                        dismissProgress();
                        ToastUtils.showToast(context, getString(R.string.error_net_failed));
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Stores the city with its row position, shows its name in the city slot, then requests that
     * city's areas.
     */
    private void onCitySelected(int position, SelectItemData data) {
        CustomCityData cityData = (CustomCityData)data.getObject();
        citySelection = data;
        citySelection.setCurrentIndex(position);
        cityText.setTextColor(getResources().getColor(R.color.color_212121));
        cityText.setText(cityData.getCity() + "");
        loadAreas();
    }

    /**
     * Highlights the area slot and requests areas for the chosen city's cityTermtrainId.
     */
    private void loadAreas() {
        areaText.setVisibility(View.VISIBLE);
        areaText.setText(R.string.zizhu_press_pickerview_shengshuju);
        areaText.setTextColor(getResources().getColor(R.color.color_ff4500));

        showProgress("");

        Map<String, Object> params = new HashMap<>();
        params.put("cityTermtrainId", ((CustomCityData)citySelection.getObject()).getCityTermtrainId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));

        ApiClient.getInstance().getApi().getQuestionArea(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) {

                        Logger.log("PXRYFragment", "getQuestionArea data=" + response.toString());
                        dismissProgress();
                        if ("success".equals(response.getStatus())) {
                            JsonArray areaArray = response.getData().getAsJsonArray("list");
                            if (areaArray != null && areaArray.size() > 0) {
                                items.clear();
                                for (JsonElement element : areaArray) {
                                    SelectItemData item = new SelectItemData();
                                    item.setType(6);
                                    // CustomAreaData carries the areaTermtrainId that loadYears
                                    // sends.
                                    item.setObject(gson.fromJson(element, CustomAreaData.class));
                                    items.add(item);
                                }
                                adapter.replaceItems(items);
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.log("PXRYFragment", "getQuestionArea throwable=" + throwable.getMessage());
                        dismissProgress();
                        ToastUtils.showToast(context, getString(R.string.error_net_failed));
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Finishes the region step. The area is stored, the breadcrumb is hidden, and the region
     * header shows the three names joined with no separator; for example, province A, city B and
     * area C give ABC.
     */
    private void onAreaSelected(int position, SelectItemData data) {
        CustomAreaData areaData = (CustomAreaData)data.getObject();
        areaSelection = data;
        areaSelection.setCurrentIndex(position);
        areaText.setTextColor(getResources().getColor(R.color.color_212121));
        areaText.setText(areaData.getArea() + "");

        pickerLayout.setVisibility(View.GONE);

        String province = ((CustomProvinceData)provinceSelection.getObject()).getProvince();
        String city = ((CustomCityData)citySelection.getObject()).getCity();
        String area = ((CustomAreaData)areaSelection.getObject()).getArea();
        regionText.setText(province + city + area);
        regionText.setTextColor(getResources().getColor(R.color.color_212121));

        // The area list is emptied at once, so its entries are not shown while the year request is
        // pending.
        items.clear();
        adapter.notifyDataSetChanged();

        loadYears();
    }
    /**
     * Year header tap. It needs both a book and an area, because loadYears reads its id from
     * areaSelection.
     */
    private void onYearClick() {
        if (bookSelection == null) {
            ToastUtils.showToast(context, getString(R.string.select_book));
            return;
        }

        if (areaSelection == null) {
            ToastUtils.showToast(context, getString(R.string.select_area));
            return;
        }

        loadYears();
    }

    /**
     * Marks the year step active and requests years by areaTermtrainId alone. The book and course
     * are not sent, so the year list depends only on the chosen area.
     */
    private void loadYears() {
        firstArrow.setImageResource(R.drawable.arrow_down);
        secondArrow.setImageResource(R.drawable.arrow_down);
        thirdArrow.setImageResource(R.drawable.arrow_up);

        bookText.setTextColor(getResources().getColor(R.color.color_212121));
        regionText.setTextColor(getResources().getColor(R.color.color_212121));
        yearText.setTextColor(getResources().getColor(R.color.color_ff4500));

        showProgress("");

        Map<String, Object> params = new HashMap<>();
        params.put("areaTermtrainId", ((CustomAreaData)areaSelection.getObject()).getAreaTermtrainId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));

        ApiClient.getInstance().getApi().getQuestionYear(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) {
                        Logger.log("PXRYFragment", "getQuestionYear data=" + response.toString());
                        dismissProgress();
                        if ("success".equals(response.getStatus())) {
                            JsonArray yearArray = response.getData().getAsJsonArray("list");
                            if (yearArray != null && yearArray.size() > 0) {
                                items.clear();
                                for (JsonElement element : yearArray) {
                                    SelectItemData item = new SelectItemData();
                                    item.setType(7);
                                    // Years map to CustomYearData, whose yearTermtrainId is what
                                    // the paper list receives.
                                    item.setObject(gson.fromJson(element, CustomYearData.class));
                                    items.add(item);
                                }
                                adapter.replaceItems(items);
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                ToastUtils.showToast(context, getString(R.string.zizhu_select_year));
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.log("PXRYFragment", "getQuestionYear throwable=" + throwable.getMessage());
                        dismissProgress();
                        ToastUtils.showToast(context, getString(R.string.error_net_failed));
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Stores the year, shows it on the header and reveals the confirm view. The earlier selections
     * are left as they are.
     */
    private void onYearSelected(int position, SelectItemData data) {
        yearSelection = null;
        CustomYearData year = (CustomYearData)data.getObject();
        yearSelection = data;
        yearSelection.setCurrentIndex(position);
        yearText.setText(year.getYear());

        firstArrow.setImageResource(R.drawable.arrow_down);
        secondArrow.setImageResource(R.drawable.arrow_down);

        confirmView.setVisibility(View.VISIBLE);
    }

    private void openPaperList() {
        // All five selections are dereferenced without null checks, so this relies on confirm
        // being tapped after a year has been chosen. The title joins year, region and book with no
        // separators; for example, year Y, region ABC and book K give YABCK.
        CustomYearData year = (CustomYearData) yearSelection.getObject();
        CustomAreaData areaData = (CustomAreaData) areaSelection.getObject();
        CustomProvinceData provinceData = (CustomProvinceData) provinceSelection.getObject();
        CustomCityData cityData = (CustomCityData) citySelection.getObject();
        String bookName = ((JsonElement) bookSelection.getObject()).getAsString();
        String area = provinceData.getProvince() + cityData.getCity() + areaData.getArea();
        String yearName = year.getYear();

        // Only yearTermtrainId and the title are passed on; the paper list receives no other ids.
        Intent intent = new Intent(context, PaperListActivity.class);
        intent.putExtra("yearTermtrainId", year.getYearTermtrainId());
        intent.putExtra("title", yearName + area + bookName);
        startActivity(intent);
    }

    /**
     * Callback from the adapter to the fragment. The fragment's implementation switches on the
     * entry's type code.
     */
    interface ItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    /**
     * Renders every level with one row layout, reading each label from the entry's object
     * according to its type code, and highlights the last tapped row.
     */
    class SelectItemAdapter extends BaseRecyclerAdapter<SelectItemData> {

        /**
         * Row to highlight; -1 means none. replaceItems resets it to -1 for each new level.
         */
        private int selectedPosition = -1;
        /**
         * Held as a raw type, so a listener for any entry type can be set. The fragment supplies
         * one for SelectItemData.
         */
        private ItemClickListener listener;

        public SelectItemAdapter(Context context, List<SelectItemData> data) {
            super(context, R.layout.recycler_item_grid_question, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SelectItemData item, int position) {
            // The row colour is set on every bind, in both branches, so a recycled view does not
            // keep a stale highlight.
            if (selectedPosition == position) {
                holder.setTextColorRes(R.id.item_tv, PaperSelectFragment.this.context, R.color.color_ff4500);
            } else {
                holder.setTextColorRes(R.id.item_tv, PaperSelectFragment.this.context, R.color.color_212121);
            }
            // The type code decides how the object is read. Any other code leaves the title empty,
            // so the row shows no text.
            String title = "";
            switch (item.getType()) {
                case 3:
                    title = ((JsonElement) item.getObject()).getAsString();
                    break;
                case 7:
                    title = ((CustomYearData) item.getObject()).getYear();
                    break;
                case 6:
                    title = ((CustomAreaData) item.getObject()).getArea();
                    break;
                case 5:
                    title = ((CustomCityData) item.getObject()).getCity();
                    break;
                case 4:
                    title = ((CustomProvinceData) item.getObject()).getProvince();
                    break;
            }

            holder.setText(R.id.item_tv, title);
        }

        /**
         * The fragment passes its own items list here after refilling it. The highlight is then
         * cleared and all rows are rebound.
         */
        public void replaceItems(List<SelectItemData> items) {
            data = items;
            selectedPosition = -1;
            notifyDataSetChanged();
        }

        /**
         * Rebinding every row is what moves the highlight, since convertItemExtra recolours each
         * row by comparing its position with this value.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder holder, final SelectItemData item, final int position) {
            // The position is captured when the row is bound. The highlight is updated before the
            // listener runs, and with no listener a tap only moves the highlight.
            holder.setViewClickListener(R.id.item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
        }

        /**
         * Set in bindListeners, which onCreateView calls before the first list loads.
         */
        public void setOnItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }
    }
}
