/*
 * A fragment that walks the user through a chain of choices: a book, then a province, a city and
 * an area, then a year. It then opens a paper list for that combination. Each step posts a JSON
 * request with the user token, fills the one shared `items` list and adapter with typed
 * `SelectItemData` entries, and waits for a tap. The item listener sends each tap to a select
 * method by entry type. Each select method records its choice, clears the choices below it where
 * needed, and starts the next load. Arguments must arrive through `setArguments` before the view
 * is created, because the first load sends `courseName` and `vipId`.
 */
package app.printing;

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
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Master.HousePaperListActivity;
import com.bralavio.fullparent.Parent.Data.CustomAreaData;
import com.bralavio.fullparent.Parent.Data.CustomCityData;
import com.bralavio.fullparent.Parent.Data.CustomProvinceData;
import com.bralavio.fullparent.Parent.Data.CustomYearData;
import com.bralavio.fullparent.Parent.Data.SelectItemData;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import log.Logger;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import app.report2.ProgressFragment;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the selection state for the whole chain. The `selected*` fields fill in order from book to
 * year, and the single `items` list is reused by every step, so only one level's options exist at
 * a time.
 */
public class PaperSelectFragment extends ProgressFragment {

  /**
   * Set from the hosting activity in `onCreateView`. The adapter, the layout manager and every
   * toast use it, so it must be assigned before `bindViews` runs.
   */
  private Context context;

  // region List & Adapter
  private List<SelectItemData> items;
  /**
   * Created once in `bindViews` over the same `items` list that every load callback clears and
   * refills.
   */
  private SelectItemAdapter adapter;

  // region Views
  private TextView bookText;
  private TextView regionText;
  private TextView yearText;
  private TextView provinceText;
  private TextView cityText;
  private TextView areaText;
  private TextView submitButton;

  private ImageView bookArrow;
  private ImageView provinceArrow;
  private ImageView yearArrow;

  private RecyclerView recyclerView;
  private LinearLayout emptyView;
  private LinearLayout bookListLayout;
  private RelativeLayout filterPanel;
  // endregion.

  // Selected data.
  private SelectItemData selectedBook;
  /**
   * Each of these holds the tapped `SelectItemData`, not the unwrapped value. Later steps cast
   * `getObject()` back to the matching data class, such as `CustomProvinceData` for a province.
   */
  private SelectItemData selectedProvince;
  private SelectItemData selectedCity;
  private SelectItemData selectedArea;
  private SelectItemData selectedYear;

  // region Arguments
  private String courseName;
  /**
   * The empty default only lasts until `setArguments` runs. If the bundle lacks the key,
   * `getString` returns null and replaces it.
   */
  private String vipId = "";
  // endregion.

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    // The fragment machinery attaches the view to the container, so inflation passes false for
    // attaching.
    View view = inflater.inflate(R.layout.ftm_paper_select, container, false);

    context = getActivity();

    // The list must exist before `bindViews`, because the adapter is built around this same
    // instance.
    initItems();

    bindViews(view);

    // Runs after `bindViews`, since it registers the item listener on the adapter that `bindViews`
    // creates.
    bindListeners(view);

    // Starts the first network step. Every later step begins from a tap on the resulting list.
    reloadBooks();

    return view;
  }

  /**
   * Copies the course and student keys out of the bundle as soon as it is set. Both are read in
   * the book and province requests.
   */
  @Override public void setArguments(Bundle args) {
    super.setArguments(args);
    courseName = args.getString("lnzt_subject");
    vipId = args.getString("student_vipId");
  }

  /**
   * Shared entry point for the first load and the empty view's retry button.
   */
  private void reloadBooks() {
    // Load books.
    loadBooks();
  }

  // region Views and listeners.
  private void bindViews(View view) {
    // Top row of three tabs (book, region, year). Each tab has a title text and an arrow, and the
    // arrow points up on the step being loaded.
    bookText = view.findViewById(R.id.text_book);
    regionText = view.findViewById(R.id.text_region);
    yearText = view.findViewById(R.id.text_year);
    recyclerView = view.findViewById(R.id.recycler_view);

    bookArrow = view.findViewById(R.id.arrow_book);
    provinceArrow = view.findViewById(R.id.arrow_province);
    yearArrow = view.findViewById(R.id.arrow_year);

    // Picker panel.
    filterPanel = view.findViewById(R.id.layout_picker);
    // Region sub-labels inside the picker panel. They appear one at a time as province, then city,
    // then area are chosen.
    provinceText = view.findViewById(R.id.text_province);
    emptyView = view.findViewById(R.id.layout_empty);
    bookListLayout = view.findViewById(R.id.layout_books);

    cityText = view.findViewById(R.id.text_city);
    areaText = view.findViewById(R.id.text_area);

    submitButton = view.findViewById(R.id.text_submit);

    // Configure RecyclerView.
    recyclerView.setLayoutManager(
        new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    // The adapter starts empty. Each load callback fills `items` and calls `setItems`.
    adapter = new SelectItemAdapter(context, items);
    recyclerView.setAdapter(adapter);

    // Default title texts and colors.
    bookText.setText(getString(R.string.paperPickerTipBook));
    // Tab colours: `tab_enable` is the idle look, and `blue` marks the tab whose list is currently
    // shown.
    bookText.setTextColor(getResources().getColor(R.color.tab_enable));

    regionText.setText(getString(R.string.paperPickerTipRegion));
    regionText.setTextColor(getResources().getColor(R.color.tab_enable));

    yearText.setText(getString(R.string.paperPickerTipYear));
    yearText.setTextColor(getResources().getColor(R.color.tab_enable));

    // Default icons.
    bookArrow.setImageResource(R.mipmap.ftm_arrow_down);
    provinceArrow.setImageResource(R.mipmap.ftm_arrow_down);
    yearArrow.setImageResource(R.mipmap.ftm_arrow_down);
  }

  private void bindListeners(View view) {
    // Adapter item select listener.
    adapter.setItemListener(new OnItemSelectListener() {
      @Override
      public void onItemSelected(int position, Object item) {
        SelectItemData data = (SelectItemData) item;
        switch (data.getType()) {
          case SelectItemData.TYPE_VERSION: {
            selectBook(position, data);
            break;
          }
          case SelectItemData.TYPE_PROVINCE: {
            selectProvince(position, data);
            break;
          }
          case SelectItemData.TYPE_CITY: {
            selectCity(position, data);
            break;
          }
          case SelectItemData.TYPE_ZONE: {
            selectArea(position, data);
            break;
          }
          case SelectItemData.TYPE_YEAR: {
            selectYear(position, data);
            break;
          }
        }
      }
    });

    // Reload books.
    view.findViewById(R.id.empty_retry_book).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        reloadBooks();
      }
    });

    // From books to provinces.
    view.findViewById(R.id.text_to_provines).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBookNext();
      }
    });

    // From provinces to years.
    view.findViewById(R.id.text_to_years).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onYearNext();
      }
    });

    // Submit button.
    view.findViewById(R.id.text_submit).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openPaperList();
      }
    });
  }
  // endregion.

  // region Items.
  private void initItems() {
    items = new ArrayList<>();
  }
  // endregion.

  // region Open paper list.
  private void openPaperList() {
    // Unwraps every selection into its data class. The book is a raw JSON string element, not a
    // data object, and is read with `getAsString()`.
    CustomYearData year = (CustomYearData) selectedYear.getObject();
    CustomAreaData area = (CustomAreaData) selectedArea.getObject();
    CustomProvinceData province = (CustomProvinceData) selectedProvince.getObject();
    CustomCityData city = (CustomCityData) selectedCity.getObject();
    String bookName = ((JsonElement) selectedBook.getObject()).getAsString();

    // Region label and title pieces are plain concatenations with no separators. For example,
    // province "P", city "C", area "A", year "Y" and book "B" give the title "YPCAB".
    String cityName = province.getProvince() + city.getCity() + area.getArea();
    String yearName = year.getYear();

    // The paper screen (PaperPdfActivity) reads the student from the stored vipId.
    UserPrefs.setVipId(vipId);
    // Only the year's `yearTermtrainId` and a display title travel in the intent. The other
    // selections appear only inside the title text.
    Intent intent = new Intent(context, HousePaperListActivity.class);
    intent.putExtra("yearTermtrainId", year.getYearTermtrainId());

    intent.putExtra("title", yearName + cityName + bookName);
    startActivity(intent);
  }
  // endregion.

  // region Year Section.
  private void onYearNext() {
    // Rechecks the prerequisites because this button stays tappable at every step. The year
    // request needs the area's id, and the years follow the book choice.
    if (null == selectedBook) {
      ToastUtils.showToast(context, getString(R.string.paperPickerTipBookRequired));
      return;
    }
    if (null == selectedArea) {
      ToastUtils.showToast(context, getString(R.string.paperPickerTipRegionRequired));
      return;
    }
    // Loads again even if years are already shown, which also resets the list highlight through
    // `setItems`.
    loadYears();
  }

  /**
   * Marks the year tab active (arrow up, blue text) and sends only `areaTermtrainId`. The book and
   * region reach the server only through that id.
   */
  private void loadYears() {
    bookArrow.setImageResource(R.mipmap.ftm_arrow_down);
    provinceArrow.setImageResource(R.mipmap.ftm_arrow_down);
    yearArrow.setImageResource(R.mipmap.ftm_arrow_up);

    bookText.setTextColor(getResources().getColor(R.color.tab_enable));
    regionText.setTextColor(getResources().getColor(R.color.tab_enable));
    yearText.setTextColor(getResources().getColor(R.color.blue));

    showProgress("");

    // The parameters are serialized to JSON and posted as the request body, with the user token
    // passed as a separate argument.
    Map<String, Object> params = new HashMap<>();

    CustomAreaData area = (CustomAreaData) selectedArea.getObject();
    params.put("areaTermtrainId", area.getAreaTermtrainId());

    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        gson.toJson(params));
    ApiClient.getInstance()
        .getApi()
        .getQuestionYear(UserPrefs.getToken(), body)
        .compose(ApiClient.applySchedulers())
        .subscribe(new Consumer<ResponseResult>() {
          @Override public void accept(ResponseResult data) {
            Logger.log("PXRYFragment", "getQuestionYear data=" + data.toString());

            // The progress indicator is dismissed on every outcome: success, empty list, server
            // failure and thrown error.
            dismissProgress();

            // The literal is compared first, so a null status counts as a failure instead of
            // throwing.
            if ("success".equals(data.getStatus())) {
              // A missing or empty "list" leaves `items` untouched but hides the RecyclerView
              // behind the empty view.
              JsonArray list = data.getData().getAsJsonArray("list");
              if (null != list && list.size() > 0) {
                items.clear();
                for (JsonElement element : list) {
                  SelectItemData itemData = new SelectItemData();
                  itemData.setType(SelectItemData.TYPE_YEAR);
                  itemData.setObject(
                      gson.fromJson(element, CustomYearData.class));
                  items.add(itemData);
                }

                // `setItems` also resets the highlighted row to none, so no year appears chosen
                // right after loading.
                adapter.setItems(items);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                ToastUtils.showToast(context, getString(R.string.paperPickerTipYear));
              } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
              }
            } else {
              ToastUtils.showToast(context, data.getMsg());
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
          }
        }, new ErrorConsumer() {
          @Override public void onError(Throwable throwable) throws Exception {
            super.onError(throwable);
            Logger.log("PXRYFragment", "getQuestionYear throwable=" + throwable.getMessage());
            dismissProgress();
            ToastUtils.showToast(context, getString(R.string.paperPickerTipError));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Records the year and shows the submit button. It triggers no further request, so the year list
   * and its highlight stay on screen for another pick.
   */
  private void selectYear(int position, SelectItemData selectItemData) {
    selectedYear = null;

    CustomYearData year = (CustomYearData) selectItemData.getObject();

    selectedYear = selectItemData;
    selectedYear.setCurrentIndex(position);
    yearText.setText(year.getYear());

    bookArrow.setImageResource(R.mipmap.ftm_arrow_down);
    provinceArrow.setImageResource(R.mipmap.ftm_arrow_down);

    // Year is the last step, so this is the only place the submit button is made visible.
    submitButton.setVisibility(View.VISIBLE);
  }
  // endregion.

  private void onBookNext() {
    if (null == selectedBook) {
      ToastUtils.showToast(context, getString(R.string.paperPickerTipBookRequired));
      return;
    }
    loadProvinces();
  }

  // region Book Section.
  private void loadBooks() {
    bookArrow.setImageResource(R.mipmap.ftm_arrow_up);
    provinceArrow.setImageResource(R.mipmap.ftm_arrow_down);
    yearArrow.setImageResource(R.mipmap.ftm_arrow_down);

    bookText.setTextColor(getResources().getColor(R.color.blue));
    regionText.setTextColor(getResources().getColor(R.color.tab_enable));
    yearText.setTextColor(getResources().getColor(R.color.tab_enable));

    showProgress("");

    // Keys `courseName` and `vipId` carry the values taken from the arguments.
    Map<String, String> params = new HashMap<>();

    params.put("courseName", courseName);
    params.put("vipId", vipId);

    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        gson.toJson(params));
    ApiClient.getInstance()
        .getApi()
        .getQuestionVersion(UserPrefs.getToken(), body)
        .compose(ApiClient.applySchedulers())
        .subscribe(new Consumer<ResponseResult>() {
          @Override public void accept(ResponseResult data) {
            Logger.log("PXRYFragment", "getQuestionBooks data=" + data.toString());
            dismissProgress();
            if ("success".equals(data.getStatus())) {
              JsonArray list = data.getData().getAsJsonArray("list");
              if (null != list && list.size() > 0) {
                items.clear();
                for (JsonElement element : list) {
                  SelectItemData itemData = new SelectItemData();
                  itemData.setType(SelectItemData.TYPE_VERSION);
                  // Books are stored as the raw `JsonElement`, unlike later steps, which parse
                  // into data classes. Every reader calls `getAsString()` on it.
                  itemData.setObject(element);
                  items.add(itemData);
                }

                adapter.setItems(items);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // `bookListLayout` is toggled only by the book load. A failure here hides it,
                // leaving only the empty view and its retry button.
                bookListLayout.setVisibility(View.VISIBLE);
                ToastUtils.showToast(context, getString(R.string.paperPickerTipBook));
              } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                bookListLayout.setVisibility(View.GONE);
              }
            } else {
              ToastUtils.showToast(context, data.getMsg());
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
              bookListLayout.setVisibility(View.GONE);
            }
          }
        }, new ErrorConsumer() {

          @Override public void onError(Throwable throwable) throws Exception {
            super.onError(throwable);
            dismissProgress();
            Logger.log("PXRYFragment", "getQuestionBooks throwable=" + throwable.getMessage());
            ToastUtils.showToast(context, getString(R.string.paperPickerTipError));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            bookListLayout.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Choosing a book starts the chain over. All labels return to their prompts, the region
   * sub-labels go back to province only, and every selection is cleared. Then the new book is
   * recorded and provinces are requested.
   */
  private void selectBook(int position, SelectItemData selectItemData) {
    // Reset all titles.
    bookText.setText(getString(R.string.paperPickerTipBook));
    bookText.setTextColor(getResources().getColor(R.color.tab_enable));
    regionText.setText(getString(R.string.paperPickerTipRegion));
    regionText.setTextColor(getResources().getColor(R.color.tab_enable));
    yearText.setText(getString(R.string.paperPickerTipYear));
    yearText.setTextColor(getResources().getColor(R.color.tab_enable));

    // All arrows down.
    bookArrow.setImageResource(R.mipmap.ftm_arrow_down);
    provinceArrow.setImageResource(R.mipmap.ftm_arrow_down);
    yearArrow.setImageResource(R.mipmap.ftm_arrow_down);

    provinceText.setText(getString(R.string.paperPickerTipRegionCondition));
    provinceText.setTextColor(getResources().getColor(R.color.tab_enable));
    provinceText.setVisibility(View.VISIBLE);
    cityText.setText(getString(R.string.paperPickerTipRegionCondition));
    cityText.setTextColor(getResources().getColor(R.color.tab_enable));
    cityText.setVisibility(View.GONE);
    areaText.setText(getString(R.string.paperPickerTipRegionCondition));
    areaText.setTextColor(getResources().getColor(R.color.tab_enable));
    areaText.setVisibility(View.GONE);

    // Hide picker panel.
    filterPanel.setVisibility(View.GONE);

    // Hide empty view.
    emptyView.setVisibility(View.GONE);

    // Hide all list items.
    items.clear();
    // Clearing the shared list and notifying empties the screen at once, so stale entries cannot
    // be tapped while the province request runs.
    adapter.notifyDataSetChanged();

    // Hide submit button.
    submitButton.setVisibility(View.GONE);

    // Clear all selected data.
    selectedBook = null;
    selectedProvince = null;
    selectedCity = null;
    selectedArea = null;
    selectedYear = null;

    bookArrow.setImageResource(R.mipmap.ftm_arrow_down);
    bookArrow.setImageResource(R.mipmap.ftm_arrow_down);
    bookArrow.setImageResource(R.mipmap.ftm_arrow_down);

    // Stores the position on the item, and shows the book string in the book tab in place of the
    // prompt.
    selectedBook = selectItemData;
    selectedBook.setCurrentIndex(position);
    bookText.setText(((JsonElement) selectedBook.getObject()).getAsString());

    // Load provinces.
    loadProvinces();
  }
  // endregion.

  // region Province section.
  private void loadProvinces() {
    bookArrow.setImageResource(R.mipmap.ftm_arrow_down);
    provinceArrow.setImageResource(R.mipmap.ftm_arrow_up);
    yearArrow.setImageResource(R.mipmap.ftm_arrow_down);

    filterPanel.setVisibility(View.VISIBLE);
    provinceText.setVisibility(View.VISIBLE);
    provinceText.setText(getString(R.string.paperPickerTipRegionCondition));
    provinceText.setTextColor(getResources().getColor(R.color.blue));

    cityText.setVisibility(View.GONE);
    areaText.setVisibility(View.GONE);

    bookText.setTextColor(getResources().getColor(R.color.tab_enable));
    regionText.setTextColor(getResources().getColor(R.color.blue));
    yearText.setTextColor(getResources().getColor(R.color.tab_enable));

    showProgress("");

    Map<String, Object> params = new HashMap<>();
    params.put("courseName", courseName);
    params.put("vipId", vipId);
    // The province list depends on course, student and book, the same keys as the book request
    // plus the chosen book.
    params.put("bookName", ((JsonElement) selectedBook.getObject()).getAsString());

    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        gson.toJson(params));
    ApiClient.getInstance()
        .getApi()
        .getQuestionProvince(UserPrefs.getToken(), body)
        .compose(ApiClient.applySchedulers())
        .subscribe(new Consumer<ResponseResult>() {
          @Override public void accept(ResponseResult data) {
            Logger.log("PXRYFragment", "getQuestionProvince data=" + data.toString());

            dismissProgress();

            if ("success".equals(data.getStatus())) {
              JsonArray provinces = data.getData().getAsJsonArray("list");
              if (null != provinces && provinces.size() > 0) {
                items.clear();

                for (JsonElement province : provinces) {
                  SelectItemData itemData = new SelectItemData();
                  itemData.setType(SelectItemData.TYPE_PROVINCE);
                  itemData.setObject(
                      gson.fromJson(province, CustomProvinceData.class));
                  items.add(itemData);
                }
                adapter.setItems(items);

                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                ToastUtils.showToast(context, getString(R.string.paperPickerTipRegion));
              } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
              }
            } else {
              ToastUtils.showToast(context, data.getMsg());
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
          }
        }, new ErrorConsumer() {
          @Override public void onError(Throwable throwable) throws Exception {
            super.onError(throwable);
            Logger.log("PXRYFragment", "getQuestionProvince throwable=" + throwable.getMessage());
            ToastUtils.showToast(context, getString(R.string.paperPickerTipError));
            dismissProgress();
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Choosing a province keeps the book but resets the region and year tabs and labels, and clears
   * province, city, area and year. It then records the new province and requests its cities.
   */
  private void selectProvince(int position, SelectItemData selectItemData) {
    // Reset region and year titles.
    regionText.setText(getString(R.string.paperPickerTipRegion));
    regionText.setTextColor(getResources().getColor(R.color.tab_enable));
    yearText.setText(getString(R.string.paperPickerTipYear));
    yearText.setTextColor(getResources().getColor(R.color.tab_enable));

    // Province and year arrows down.
    provinceArrow.setImageResource(R.mipmap.ftm_arrow_down);
    yearArrow.setImageResource(R.mipmap.ftm_arrow_down);

    provinceText.setText(getString(R.string.paperPickerTipRegionCondition));
    provinceText.setTextColor(getResources().getColor(R.color.tab_enable));
    provinceText.setVisibility(View.VISIBLE);
    cityText.setText(getString(R.string.paperPickerTipRegionCondition));
    cityText.setTextColor(getResources().getColor(R.color.tab_enable));
    cityText.setVisibility(View.GONE);
    areaText.setText(getString(R.string.paperPickerTipRegionCondition));
    areaText.setTextColor(getResources().getColor(R.color.tab_enable));
    areaText.setVisibility(View.GONE);

    // Show picker panel.
    filterPanel.setVisibility(View.VISIBLE);

    // Hide empty view.
    emptyView.setVisibility(View.GONE);

    // Hide all list items.
    items.clear();
    adapter.notifyDataSetChanged();

    // Hide submit button.
    submitButton.setVisibility(View.GONE);

    // Clear selected region and year data.
    selectedProvince = null;
    selectedCity = null;
    selectedArea = null;
    selectedYear = null;

    // Read from the tapped item itself, because `selectedProvince` was just set to null above.
    CustomProvinceData province = (CustomProvinceData) selectItemData.getObject();

    selectedProvince = selectItemData;
    selectedProvince.setCurrentIndex(position);

    provinceText.setTextColor(getResources().getColor(R.color.tab_enable));
    // The concatenation makes the name a String. A null name shows as the text "null".
    provinceText.setText("" + province.getProvince());

    // Load cities.
    loadCities();
  }
  // endregion.

  // region City Section.
  private void loadCities() {
    cityText.setVisibility(View.VISIBLE);
    cityText.setText(getString(R.string.paperPickerTipRegionCondition));
    cityText.setTextColor(getResources().getColor(R.color.blue));

    showProgress("");

    Map<String, Object> params = new HashMap<>();

    CustomProvinceData province = (CustomProvinceData) selectedProvince.getObject();
    params.put("provinceTermtrainId", province.getProvinceTermtrainId());

    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        gson.toJson(params));
    ApiClient.getInstance()
        .getApi()
        .getQuestionCity(UserPrefs.getToken(), body)
        .compose(ApiClient.applySchedulers())
        .subscribe(new Consumer<ResponseResult>() {
          @Override public void accept(ResponseResult data) {
            Logger.log("PXRYFragment", "getQuestionCity data=" + data.toString());

            dismissProgress();

            if ("success".equals(data.getStatus())) {
              JsonArray list = data.getData().getAsJsonArray("list");
              if (null != list && list.size() > 0) {
                items.clear();
                for (JsonElement element : list) {
                  SelectItemData itemData = new SelectItemData();
                  itemData.setType(SelectItemData.TYPE_CITY);
                  itemData.setObject(
                      gson.fromJson(element, CustomCityData.class));
                  items.add(itemData);
                }

                adapter.setItems(items);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
              } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
              }
            } else {
              ToastUtils.showToast(context, data.getMsg());
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
          }
        }, new ErrorConsumer() {
          @Override public void onError(Throwable throwable) throws Exception {
            super.onError(throwable);
            Logger.log("PXRYFragment", "getQuestionCity throwable=" + throwable.getMessage());
            dismissProgress();
            ToastUtils.showToast(context, getString(R.string.paperPickerTipError));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Records the city and requests its areas. It does not clear `selectedArea` or `selectedYear`,
   * so a choice made under an earlier city stays until a new area or year replaces it.
   */
  private void selectCity(int position, SelectItemData selectItemData) {
    CustomCityData city = (CustomCityData) selectItemData.getObject();

    selectedCity = selectItemData;
    selectedCity.setCurrentIndex(position);
    cityText.setTextColor(getResources().getColor(R.color.tab_enable));
    cityText.setText("" + city.getCity());

    // Load areas.
    loadAreas();
  }
  // endregion.

  // region Area Section.
  private void loadAreas() {
    areaText.setVisibility(View.VISIBLE);
    areaText.setText(getString(R.string.paperPickerTipRegionCondition));
    areaText.setTextColor(getResources().getColor(R.color.blue));

    // Show progress.
    showProgress("");

    Map<String, Object> params = new HashMap<>();

    CustomCityData city = (CustomCityData) selectedCity.getObject();
    params.put("cityTermtrainId", city.getCityTermtrainId());

    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        gson.toJson(params));
    ApiClient.getInstance()
        .getApi()
        .getQuestionArea(UserPrefs.getToken(), body)
        .compose(ApiClient.applySchedulers())
        .subscribe(new Consumer<ResponseResult>() {
          @Override public void accept(ResponseResult data) {
            Logger.log("PXRYFragment", "getQuestionArea data=" + data.toString());

            dismissProgress();

            if ("success".equals(data.getStatus())) {
              JsonArray list = data.getData().getAsJsonArray("list");
              if (null != list && list.size() > 0) {
                items.clear();
                for (JsonElement element : list) {
                  SelectItemData itemData = new SelectItemData();
                  itemData.setType(SelectItemData.TYPE_ZONE);
                  itemData.setObject(
                      gson.fromJson(element, CustomAreaData.class));
                  items.add(itemData);
                }

                adapter.setItems(items);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
              } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
              }
            } else {
              ToastUtils.showToast(context, data.getMsg());
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
          }
        }, new ErrorConsumer() {
          @Override public void onError(Throwable throwable) throws Exception {
            super.onError(throwable);
            Logger.log("PXRYFragment", "getQuestionArea throwable=" + throwable.getMessage());
            dismissProgress();
            ToastUtils.showToast(context, getString(R.string.paperPickerTipError));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Completes the region: records the area, closes the picker panel, writes the combined region
   * name into the region tab, and moves straight on to years.
   */
  private void selectArea(int position, SelectItemData selectItemData) {
    CustomAreaData area = (CustomAreaData) selectItemData.getObject();

    selectedArea = selectItemData;
    selectedArea.setCurrentIndex(position);
    areaText.setTextColor(getResources().getColor(R.color.tab_enable));
    areaText.setText("" + area.getArea());

    filterPanel.setVisibility(View.GONE);

    CustomProvinceData province = (CustomProvinceData) selectedProvince.getObject();
    CustomCityData city = (CustomCityData) selectedCity.getObject();
    // This local shadows the field of the same name, so the field is reached through `this.`.
    CustomAreaData selectedArea = (CustomAreaData) this.selectedArea.getObject();

    // Province, city and area names are joined with no separator. For example, "P", "C" and "A"
    // become "PCA", the same text that `openPaperList` builds.
    regionText.setText(province.getProvince() + city.getCity() + selectedArea.getArea());
    regionText.setTextColor(getResources().getColor(R.color.tab_enable));

    // Empties the list before the year request so the area entries disappear while it runs.
    items.clear();
    adapter.notifyDataSetChanged();
    loadYears();
  }
  // endregion.

  // region Adapter.
  class SelectItemAdapter extends BaseRecyclerAdapter<SelectItemData> {
    private int selectedPosition = -1;
    private OnItemSelectListener itemListener;

    public SelectItemAdapter(Context context, List<SelectItemData> items) {
      // Every row uses the same item layout, and the entry type decides only the shown text.
      super(context, R.layout.ftm_item_regular_text, items);
    }

    /**
     * The click handler captures this row's item and position. The highlight is set before the
     * fragment is told, and for most steps the fragment then reloads the list, which clears the
     * highlight again.
     */
    @Override
    public void convertItem(CommonViewHolder holder, final SelectItemData item, final int position) {
      // Handling item click event.
      holder.setViewClickListener(R.id.android_select_linear_item, new View.OnClickListener() {
        @Override public void onClick(View view) {
          setSelectedPosition(position);
          if (null != itemListener) {
            itemListener.onItemSelected(position, item);
          }
        }
      });
    }

    /**
     * Colours the highlighted row blue and every other row `tab_enable`. Because
     * `setSelectedPosition` refreshes all rows, the previous highlight is reset.
     */
    @Override public void convertItemExtra(CommonViewHolder holder, SelectItemData data,
        int position) {
      if (selectedPosition == position) {
        holder.setTextColorRes(R.id.android_select_item_name, PaperSelectFragment.this.context,
            R.color.blue);
      } else {
        holder.setTextColorRes(R.id.android_select_item_name, PaperSelectFragment.this.context,
            R.color.tab_enable);
      }

      // Picks the shown text by entry type, using the same casts as the fragment's select methods.
      // An unknown type shows an empty string.
      String text;
      switch (data.getType()) {
        case SelectItemData.TYPE_VERSION: {
          JsonElement textElement = (JsonElement) data.getObject();
          text = textElement.getAsString();
          break;
        }
        case SelectItemData.TYPE_PROVINCE: {
          CustomProvinceData province = (CustomProvinceData) data.getObject();
          text = province.getProvince();
          break;
        }
        case SelectItemData.TYPE_CITY: {
          CustomCityData city = (CustomCityData) data.getObject();
          text = city.getCity();
          break;
        }
        case SelectItemData.TYPE_ZONE: {
          CustomAreaData area = (CustomAreaData) data.getObject();
          text = area.getArea();
          break;
        }
        case SelectItemData.TYPE_YEAR: {
          CustomYearData year = (CustomYearData) data.getObject();
          text = year.getYear();
          break;
        }
        default:
          text = "";
          break;
      }

      holder.setText(R.id.android_select_item_name, text);
    }

    /**
     * Replaces the adapter's data with the given list and drops the highlight. The fragment always
     * passes its own `items`, so the adapter and fragment share one list.
     */
    public void setItems(List<SelectItemData> items) {
      this.data = items;
      selectedPosition = -1;
      notifyDataSetChanged();
    }

    /**
     * A full refresh is used, so the old and new highlighted rows both rebind.
     */
    public void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
      notifyDataSetChanged();
    }

    public void setItemListener(OnItemSelectListener listener) {
      this.itemListener = listener;
    }
  }
  // endregion.

  interface OnItemSelectListener<T> {
    void onItemSelected(int position, T item);
  }
}
