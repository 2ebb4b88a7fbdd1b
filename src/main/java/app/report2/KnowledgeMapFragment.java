/*
 * Hosts a single knowledge-map view. Callers set the map parameters, skip listener, helper views
 * and service flag on the fragment first, and the fragment forwards them to that view when its
 * layout is created.
 */
package app.report2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.View.KnowLedgeMap2;

public class KnowledgeMapFragment extends Fragment {

  private String mapTitle;
  private String mapSubtitle;
  private String mapCode;
  private String mapTag;
  private String mapCoverUrl;
  private int mapLevel;

  private KnowLedgeMap2.SkipListener skipListener;
  private KnowLedgeMap2 mapView;

  private boolean haveService;
  private View maskView;
  private View notVipView;
  private TextView skipTextView;

  public KnowledgeMapFragment() {
  }

  /**
   * This setter and the others only store values, which reach the map view in onCreateView. They
   * must therefore be called before the view is created to take effect.
   */
  public void setMapParams(String mapTitle, String mapSubtitle, String mapCode, String mapTag, String mapCoverUrl, int mapLevel) {
    this.mapTitle = mapTitle;
    this.mapSubtitle = mapSubtitle;
    this.mapCode = mapCode;
    this.mapTag = mapTag;
    this.mapCoverUrl = mapCoverUrl;
    this.mapLevel = mapLevel;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.p_windows_map, container, false);

    mapView = rootView.findViewById(R.id.pwtkm_KnowLedgeMap2);
    mapView.setSkipLister(skipListener);
    mapView.setSkipTextView(skipTextView);
    // The skip listener and skip text view are attached before the nodes are loaded, and the mask
    // view, not-VIP view and service flag are set afterwards. Fields that were never set are
    // passed on as null or false.
    mapView.loadNodes(mapTitle, mapSubtitle, mapCode, mapTag, mapCoverUrl, mapLevel);
    mapView.setMaskView(maskView);
    mapView.setNotVipView(notVipView);
    mapView.setHaveService(haveService);

    return rootView;
  }

  public void setHaveService(boolean haveService) {
    this.haveService = haveService;
  }

  public void setMaskView(View maskView) {
    this.maskView = maskView;
  }

  public void setNotVipView(View vipView) {
    this.notVipView = vipView;
  }

  public void setSkipListener(KnowLedgeMap2.SkipListener skipListener) {
    this.skipListener = skipListener;
  }


  public void setSkipTextView(TextView skipTextView) {
    this.skipTextView = skipTextView;
  }
}
