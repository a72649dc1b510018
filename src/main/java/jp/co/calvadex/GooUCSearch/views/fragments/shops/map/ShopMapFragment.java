/*
 * Shows either one shop or a list of shops as markers on an embedded MapView, with a free-call
 * button and a banner ad. The factory methods store the display mode and the models in the
 * arguments, and onCreate unpacks them. onCreateView loads the map asynchronously, and once
 * location permission is held, mapReady and setUpMap place the markers and set the camera. In list
 * mode, opening a marker's info window loads that shop's detail through ShopDetailDataSource,
 * whose onSuccess and onFailure callbacks drive the call button. mMarkers is kept in the same
 * order as mShopListModels, so one index addresses both lists.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.map;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.PromotionalModel;
import jp.co.calvadex.GooUCSearch.models.ShopListModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailDataSource;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.DisplayUtils;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.GPSHelper;
import jp.co.calvadex.GooUCSearch.util.GPSHelperError;
import jp.co.calvadex.GooUCSearch.util.GPSHelperListener;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomToolbar;
import jp.co.calvadex.GooUCSearch.views.librarys.GooAdView;

/**
 * 地図画面
 */
public class ShopMapFragment extends BaseFragment implements
        ConnectorInterface, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Argument and saved-state keys. KEY_DISP_TYPE holds a ShopMapType; the banner, list, title
     * and GA keys are written only by newInstanceShopList.
     */
    private static final String KEY_DISP_TYPE = "dispType";
    private static final String KEY_BANNER_MODELS = "bannerModels";
    private static final String KEY_LIST_MODELS = "listModels";
    private static final String KEY_TITLE = "title";
    private static final String KEY_GA_SCREEN = "GAscreen";

    /**
     * Padding in pixels passed to newLatLngBounds, so framed points are not drawn on the map edge.
     */
    private static final int ROUTE_SHOW_PADDING = 50;

    private MapView mMapView;
    private String mGAScreen;
    private GoogleMap mMap;
    private ArrayList<ShopListModel> mShopListModels;
    private ShopDetailModel mShopDetailModel;
    private ShopDetailDataSource mShopDetailDataSource;
    private GooAdView mAdView;
    /**
     * Ad entries read by the keys "ga_tag_name" and "durasite_keyword"; updateAdViews uses only
     * the first entry.
     */
    private List<HashMap> mAdModels;
    /**
     * Markers in the order they were added; in list mode, index i matches mShopListModels index i,
     * which the info-window lookups rely on.
     */
    private List<Marker> mMarkers;
    /**
     * Index of the marker whose info window content was last requested; stays -1 until then, and
     * the call button uses it in list mode.
     */
    private int mPosition = -1;
    private GPSHelper mGPSHelper;
    private ShopListModel mShopListModel;
    private String mTitle;

    /**
     * TYPE_SHOP_NORMAL comes from the two single-shop factories and TYPE_SHOP_LIST from
     * newInstanceShopList; setUpMap installs the list-only listeners only for TYPE_SHOP_LIST.
     */
    private ShopMapType mShopMapType;

    private enum ShopMapType {TYPE_SHOP_LIST, TYPE_SHOP_NORMAL}

    /**
     * 店舗詳細用インスタンス生成
     *
     * @param shopListModel 位置情報
     */
    public static ShopMapFragment newInstance(ShopListModel shopListModel) {
        // Single-shop mode: the model is stored under a key derived from its class through
        // ObjectUtil.name, and no list or banner keys are written.
        Bundle args = new Bundle();
        args.putSerializable(KEY_DISP_TYPE, ShopMapType.TYPE_SHOP_NORMAL);
        args.putSerializable(ObjectUtil.name(ShopListModel.class), shopListModel);
        ShopMapFragment shopMapFragment = new ShopMapFragment();
        shopMapFragment.setArguments(args);
        return shopMapFragment;
    }

    /**
     * 店舗詳細モデル用インスタンス生成
     *
     * @param shopDetailModel 位置情報
     */
    public static ShopMapFragment newInstance(ShopDetailModel shopDetailModel) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DISP_TYPE, ShopMapType.TYPE_SHOP_NORMAL);
        args.putSerializable(ObjectUtil.name(ShopDetailModel.class), shopDetailModel);
        ShopMapFragment shopMapFragment = new ShopMapFragment();
        shopMapFragment.setArguments(args);
        return shopMapFragment;
    }

    /**
     * 店舗リスト用インスタンス生成
     *
     * @param adModels  広告リスト
     * @param shopLists 店舗リスト
     */
    public static ShopMapFragment newInstanceShopList(ArrayList<HashMap> adModels,
                                                      ArrayList<ShopListModel> shopLists,
                                                      String title,
                                                      String GAscreen) {
        // A title or GA screen name that StringUtil.isEmpty rejects is stored as an empty string,
        // so both keys are always present for onCreate to read.
        Bundle args = new Bundle();
        args.putSerializable(KEY_DISP_TYPE, ShopMapType.TYPE_SHOP_LIST);
        args.putSerializable(KEY_BANNER_MODELS, adModels);
        args.putSerializable(KEY_LIST_MODELS, shopLists);
        if (StringUtil.isEmpty(title)) {
            args.putString(KEY_TITLE, "");
        } else {
            args.putString(KEY_TITLE, title);
        }

        if (StringUtil.isEmpty(GAscreen)) {
            args.putString(KEY_GA_SCREEN, "");
        } else {
            args.putString(KEY_GA_SCREEN, GAscreen);
        }

        ShopMapFragment shopMapFragment = new ShopMapFragment();
        shopMapFragment.setArguments(args);
        return shopMapFragment;
    }

    @Override
    public void onCurrentFragment() {

        // mAdView exists only after onCreateView; before that updateAdViews returns without
        // effect.
        if (mAdModels != null) {
            updateAdViews(mAdModels);
        }

        // List mode replaces the toolbar items with the logo plus a map-specific centre view;
        // single-shop mode shows the shop name as the title instead.
        if (mShopListModels != null) {

            ToolbarItemEvent.CLEAR.send();
            ToolbarItemEvent.ADD.send(ToolbarItem.LOGO);
            final CustomToolbar toolBar = (CustomToolbar) mActivity.findViewById(R.id.tool_bar);
            View customToolBar = toolBar.findViewById(R.id.ln_shop_map_tool_bar);
            // Reusing a centre view that is already attached keeps a second copy from being added
            // each time this runs.
            if (customToolBar == null) {
                customToolBar = LayoutInflater.from(mActivity).inflate(R.layout.custom_toolbar_shop_map, null, false);
                toolBar.getToolbarCenterItem().addView(customToolBar);
            }
            customToolBar.findViewById(R.id.ln_shop_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent only when a GA screen name was passed in.
                    if (!StringUtil.isEmpty(mGAScreen)) {
                        GAHelper.sendEvent_DMP(getContext(), mGAScreen, "SP_btnList",
                                "client", "header", null, null);
                    }

                    // The click can arrive after the fragment has been detached, when mActivity or
                    // the back stack may no longer be usable.
                    if (!ShopMapFragment.this.isAdded() || mActivity == null) {
                        return;
                    }

                    // The centre items are cleared before popping, so the map-specific view does
                    // not remain on the screen returned to.
                    toolBar.removeAllCenterItems();
                    mActivity.getSupportFragmentManager().popBackStack();
                }
            });

        } else {
            Title.dinamic(mTitle).setSmallSize(false).send();
            ToolbarItemEvent.ADD.send(ToolbarItem.LOGO);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state restores the single models and the title. The argument block then sets the
        // display type, list data and GA screen, and replaces the single models from the
        // arguments; when a single model is present, the title becomes its shop name.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ObjectUtil.name(ShopDetailModel.class))) {
                mShopDetailModel = (ShopDetailModel) savedInstanceState.getSerializable(ObjectUtil.name(ShopDetailModel.class));
            }

            if (savedInstanceState.containsKey(ObjectUtil.name(ShopListModel.class))) {
                mShopListModel = (ShopListModel) savedInstanceState.getSerializable(ObjectUtil.name(ShopListModel.class));
            }

            mTitle = savedInstanceState.getString(KEY_TITLE);
        }

        if (mShopDetailModel == null || mShopListModel == null) {
            Bundle args = getArguments();
            if (args != null) {
                if (args.containsKey(KEY_DISP_TYPE)) {
                    mShopMapType = (ShopMapType) args.getSerializable(KEY_DISP_TYPE);
                }

                if (args.containsKey(KEY_BANNER_MODELS)) {
                    mAdModels = (ArrayList<HashMap>) args.getSerializable(KEY_BANNER_MODELS);
                }
                if (args.containsKey(KEY_LIST_MODELS)) {
                    mShopListModels = (ArrayList<ShopListModel>) args.getSerializable(KEY_LIST_MODELS);
                }

                if (args.containsKey(KEY_TITLE)) {
                    mTitle = args.getString(KEY_TITLE);
                }

                if (args.containsKey(KEY_GA_SCREEN)) {
                    mGAScreen = args.getString(KEY_GA_SCREEN);
                }

                if (args.containsKey(ObjectUtil.name(ShopDetailModel.class))) {
                    mShopDetailModel = (ShopDetailModel) args.getSerializable(ObjectUtil.name(ShopDetailModel.class));

                    if (mShopDetailModel != null) {
                        mTitle = mShopDetailModel.getShopName();
                    }
                } else {
                    // A missing key clears the field, so a model restored from saved state does
                    // not survive when the arguments do not carry it.
                    mShopDetailModel = null;
                }

                if (args.containsKey(ObjectUtil.name(ShopListModel.class))) {
                    mShopListModel = (ShopListModel) args.getSerializable(ObjectUtil.name(ShopListModel.class));

                    if (mShopListModel != null) {
                        mTitle = mShopListModel.getShopName();
                    }
                } else {
                    mShopListModel = null;
                }
            } else {
                // Without arguments there is nothing to show, so the fragment removes itself from
                // the back stack.
                mActivity.getSupportFragmentManager().popBackStack();
            }
        }

        // The GPS helper is created here so it already exists when the map-ready callback checks
        // permission.
        mGPSHelper = GPSHelper.create(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.map_fragment, container, false);

        // With a loaded detail model, the call goes straight from it. Otherwise the list entry
        // selected through the last info window (mPosition) is used. When neither applies, a tap
        // does nothing.
        Button callButton = (Button) v.findViewById(R.id.btn_map_freecall);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //地図で意図的に一件のみ選択している場合
                if (mShopDetailModel != null) {
                    //新たな通信はせず、このFragment内で電話をかける
                    CallHelper.showConfirmFreeCallDialog(mActivity, mShopDetailModel);
                } //地図で一件まで絞り込まれた際はすでにShopListModelがあるので、それを利用
                else if (mShopListModels.size() > 0 && mPosition >= 0) {
                    ShopListModel shopListModel = mShopListModels.get(mPosition);
                    CallHelper.showConfirmFreeCallDialog(mActivity, shopListModel);
                }
            }
        });
        // The button starts disabled; onActivityCreated or onSuccess enables it once
        // CallHelper.canFreeCall approves the shop.
        callButton.setEnabled(false);

        mMapView = (MapView) v.findViewById(R.id.mapview);
        // MapView needs its host's lifecycle calls forwarded; onResume, onPause, onDestroy,
        // onLowMemory and onDestroyView do the rest.
        mMapView.onCreate(savedInstanceState);

        // 非同期でマップの準備
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setIndoorEnabled(false);
                mMap = googleMap;
                //マップの準備
                MapsInitializer.initialize(getActivity());
                if (mGPSHelper.permissionCheck()) {
                    mapReady();
                } else {
                    GPSHelper.requestPermission(ShopMapFragment.this);
                }
            }
        });

        mAdView = (GooAdView) v.findViewById(R.id.list_adview);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a single detail model can decide the button here; a single ShopListModel or list
        // mode leaves the button disabled until onSuccess runs.
        if (mShopDetailModel != null) {
            boolean canFreeCall = CallHelper.canFreeCall(mShopDetailModel);
            View btn = getView().findViewById(R.id.btn_map_freecall);
            btn.setVisibility(canFreeCall ? View.VISIBLE : View.GONE);
            btn.setEnabled(canFreeCall);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // mMapView and mMarkers may already be null, because onDestroyView releases them first;
        // each release is guarded for that reason.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }

        if (mMap != null) {
            mMap.clear();
            mMap = null;
        }

        if (mMarkers != null) {
            mMarkers.clear();
            mMarkers = null;
        }

        if (mGPSHelper != null) {
            mGPSHelper.clear();
            mGPSHelper.onDestroyView();
            mGPSHelper = null;
        }

        mTitle = null;

        if (mShopListModels != null) {
            mShopListModels = null;
        }

        mShopDetailModel = null;
        mShopListModel = null;
        mShopMapType = null;

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        // onDestroyView runs before onDestroy, so the GPS helper still exists here. The toolbar
        // centre items added in onCurrentFragment are removed along with the view.
        mGPSHelper.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mMarkers = null;
        removeSwitchButton();
        super.onDestroyView();
    }

    private void removeSwitchButton() {
        // Removes every centre item in the toolbar, not only the one this fragment inflated.
        CustomToolbar toolBar = (CustomToolbar) mActivity.findViewById(R.id.tool_bar);
        toolBar.removeAllCenterItems();
    }

    @Override
    public void onStop() {
        FragmentActivity activity = getActivity();
        // Unregisters this fragment's GPS helper from the host activity when the fragment stops.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).removeGpsHelper(mGPSHelper);
        }

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the single models and the title are saved; the list data, display type and GA
        // screen are read again from the arguments in onCreate.
        outState.putSerializable(ObjectUtil.name(ShopListModel.class), mShopListModel);
        outState.putSerializable(ObjectUtil.name(ShopDetailModel.class), mShopDetailModel);
        outState.putString(KEY_TITLE, mTitle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant of the first requested permission for this request code continues to
        // mapReady; after a denial, no markers are placed.
        if (requestCode == 1002
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mapReady();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default handling, which opens the marker's info window;
        // in list mode that triggers getInfoContents and the detail load.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Precedence is: a loaded detail model, then a single list model, then a lookup of the
        // tapped marker's index in the list. An unknown marker (index -1) is ignored.
        if (mShopDetailModel != null) {
            Transit.with(mActivity.getSupportFragmentManager(),
                    R.id.fragment_container).
                    shopDetail(mShopDetailModel.getClientId()).backIfExists().
                    commit();
        } else if (mShopListModel != null) {
            transitShopDetail(mShopListModel);
        } else if (mMarkers != null) {
            int index = mMarkers.indexOf(marker);
            if (index != -1) {
                ShopListModel shopListModel = mShopListModels.get(index);
                LogUtil.d("taro", "店舗名：" + shopListModel.getShopName());
                transitShopDetail(shopListModel);
            }
        }
    }

    /**
     * 地図準備完了
     */
    private void mapReady() {
        // In list mode a detail loaded by an earlier marker tap must not replace the list.
        if (mShopListModels != null) {
            mShopDetailModel = null;
        }
        // Single-shop path: current location is requested for framing, and markers are placed as
        // soon as a map instance exists.
        if (mShopDetailModel != null
                || mShopListModel != null) {
            getCurrentLocation();

            // mMap is normally set by onMapReady before mapReady runs; if it is null, the map is
            // requested again before setUpMap.
            if (mMap
                    == null)

            {
                // 非同期でマップを準備する
                mMapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        googleMap.setIndoorEnabled(false);
                        mMap = googleMap;
                        if (mMap != null) {
                            setUpMap();
                        }
                    }
                });
            } else

            {
                setUpMap();
            }
        } else if (mShopListModels != null) {

            //一件のみで通常表示の場合は現在地を取得
            if (mShopListModels.size() == 1) {
                // Current location is requested only for a one-entry list in TYPE_SHOP_NORMAL
                // mode; lists created by newInstanceShopList are TYPE_SHOP_LIST and skip it.
                if (mShopMapType == ShopMapType.TYPE_SHOP_NORMAL) {
                    getCurrentLocation();
                }
            }

            if (mMap == null) {
                mMapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        googleMap.setIndoorEnabled(false);
                        mMap = googleMap;
                        if (mMap != null) {
                            setUpMap();
                        }
                    }
                });
            } else

            {
                setUpMap();
            }
        }
    }

    /**
     * 現在地か出発地の取得
     */
    private void getCurrentLocation() {
        // On success, the my-location layer is enabled for a single shop, and the camera is framed
        // to hold both the device and the first marker. For example, the device position and one
        // shop are fitted with 50 px padding.
        mGPSHelper.doRequestGPS(new GPSHelperListener() {
            @Override
            public void onRequestNowLocationSuccess(Location location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                LatLng startPointForRoute = new LatLng(latitude,
                        longitude);

                if (mMap != null) {
                    if (mShopDetailModel != null || mShopListModel != null) {
                        if (mGPSHelper.permissionCheck()) {
                            try {
                                // A SecurityException here is ignored, leaving the location layer
                                // off without interrupting the camera move below.
                                mMap.setMyLocationEnabled(true);
                            } catch (SecurityException e) {
                            }
                        }
                    }

                    // The first marker is the shop in single-shop mode; with no markers yet, the
                    // camera is left as setUpMap placed it.
                    if (mMarkers != null && !mMarkers.isEmpty()) {
                        LatLng endPointForRoute = mMarkers.get(0).getPosition();

                        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
                        boundBuilder.include(startPointForRoute);
                        boundBuilder.include(endPointForRoute);
                        CameraUpdate cm = CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), ROUTE_SHOW_PADDING);
                        mMap.moveCamera(cm);
                    }
                }
            }

            @Override
            public void onRequestNowLocationError(GPSHelperError error) {
                // The callback is asynchronous, so the fragment may be detached by the time it
                // arrives, and the dialogs need an activity.
                if (getActivity() == null) {
                    return;
                }

                // Each known error goes to a matching helper action (device GPS settings, retry
                // dialog, confirm dialog); any other error is ignored.
                switch (error) {
                    case GPS_INVALID:
                        mGPSHelper.transitDeviceSettingGPS(getActivity(), true);
                        break;
                    case GPS_COMMUNICATION:
                        mGPSHelper.showErrorRetryDialog(getActivity(), true);
                        break;
                    case SDK_NOTFOUND:
                        mGPSHelper.showConfirmDialog(getActivity(), true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * マップの準備
     */
    private void setUpMap() {

        mMap.getUiSettings()
                .setZoomControlsEnabled(false);
        // For a single shop, one marker is added directly, and the display type is re-read from
        // the arguments if it was cleared. List mode places one marker per entry through
        // addMarkersToMap.
        if (mShopDetailModel != null) {
            LatLng latLng = new LatLng(mShopDetailModel.getLat(),
                    mShopDetailModel.getLon());
            addMarker(latLng,
                    mShopDetailModel.getShopName(), mShopDetailModel
                            .getAddress());

            if (mShopMapType == null && getArguments() != null) {
                mShopMapType = (ShopMapType) getArguments().getSerializable(KEY_DISP_TYPE);
            }
        } else if (mShopListModel != null) {
            // A single ShopListModel's coordinates are strings parsed with Double.parseDouble;
            // list mode, in addMarkersToMap, maps empty strings to 0.
            LatLng latLng = new LatLng(Double.parseDouble(mShopListModel
                    .getLat()), Double.parseDouble(mShopListModel
                    .getLon()));
            addMarker(latLng,
                    mShopListModel.getShopName(),
                    mShopListModel.getAddress());

            if (mShopMapType == null && getArguments() != null) {
                mShopMapType = (ShopMapType) getArguments().getSerializable(KEY_DISP_TYPE);
            }
        } else if (mShopListModels != null)

        {
            addMarkersToMap();
        }

        // List-only behaviour: tapping the map hides the call button, and the info window adapter
        // is used as a hook to load the selected shop's detail.
        if (mShopMapType.equals(ShopMapType.TYPE_SHOP_LIST)) {

            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    getView().findViewById(R.id.btn_map_freecall).setVisibility(View.GONE);
                }
            });
            // The fragment is captured because `this` inside the adapter refers to the adapter,
            // while setup needs the ConnectorInterface.
            final ShopMapFragment fragment = this;
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    LogUtil.d("hanako", "Map getInfoWindow ");
                    // Returning null here makes the map call getInfoContents. Returning null there
                    // too keeps the default window, showing the title and snippet from addMarker.
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    LogUtil.d("hanako", "Map getInfoContents ");
                    if (mMarkers != null) {
                        int index = mMarkers.indexOf(marker);
                        // mPosition is recorded even when the marker is not found (-1), which
                        // keeps the call button from using a stale index.
                        mPosition = index;
                        if (index != -1) {
                            final ShopListModel shopListModel = mShopListModels.get(index);
                            String id = shopListModel.getClientId();

                            // A detail request starts only for an entry with a client id; the
                            // progress indicator stays up until onSuccess or onFailure dismisses
                            // it.
                            if (!StringUtil.isEmpty(id)) {
                                showProgress();
                                // get shop detail api
                                mShopDetailDataSource = ShopDetailDataSource.create(id);
                                mShopDetailDataSource.setup(fragment);
                            }
                        }
                    }
                    return null;
                }
            });
        }

        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);


        if (mGPSHelper.permissionCheck()) {
            try {
                mMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                // If enabling the location layer still throws, permission is requested again, and
                // a grant returns through onRequestPermissionsResult.
                GPSHelper.requestPermission(this);
            }
        }

        mMapView.setVisibility(View.VISIBLE);

        // The camera is moved after layout because newLatLngBounds needs the map view to have a
        // size. With 3 markers, all three are fitted with 50 px padding; with 1 marker, the map
        // centres on it at zoom 14.
        if (mMapView.getViewTreeObserver().isAlive()) {
            mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {

                    // The view may be destroyed before a pending layout pass runs.
                    if (mMapView == null) {
                        return;
                    }

                    int size;
                    if (mMarkers != null
                            && (size = mMarkers.size()) != 0) {
                        if (size > 1) {
                            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
                            for (Marker marker : mMarkers) {
                                boundBuilder.include(marker.getPosition());
                            }
                            // The listener is removed only once the camera has moved; with no
                            // markers it stays attached and only reapplies the UI settings on each
                            // layout.
                            mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), ROUTE_SHOW_PADDING));
                        } else if (size > 0) {
                            Marker marker = mMarkers.get(0);
                            mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 14));
                        }
                    }

                    UiSettings uiSettings = mMap.getUiSettings();
                    uiSettings.setCompassEnabled(true);
                    uiSettings.setRotateGesturesEnabled(true);
                    uiSettings.setScrollGesturesEnabled(true);
                    uiSettings.setTiltGesturesEnabled(true);
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setZoomGesturesEnabled(true);
                    // The my-location button is hidden even when the location layer is on.
                    uiSettings.setMyLocationButtonEnabled(false);

                }
            });
        }

    }


    /**
     * マップに追加するマーカをセット
     */
    private void addMarkersToMap() {

        // A fresh list keeps markers from an earlier setUpMap from shifting the indices that are
        // matched against mShopListModels.
        mMarkers = new ArrayList<>();
        if (mShopDetailModel != null) {
            LatLng latLng = new LatLng(mShopDetailModel.getLat(),
                    mShopDetailModel.getLon());
            addMarker(latLng,
                    mShopDetailModel.getShopName(), mShopDetailModel
                            .getAddress());
        } else if (mShopListModel != null) {
            LatLng latLng = new LatLng(Double.parseDouble(mShopListModel
                    .getLat()), Double.parseDouble(mShopListModel
                    .getLon()));
            addMarker(latLng,
                    mShopListModel.getShopName(),
                    mShopListModel.getAddress());
        } else if (mShopListModels != null) {

            double lat;
            double lon;

            for (ShopListModel shopListModel : mShopListModels) {

                // Empty coordinates become 0 rather than skipping the entry, so every list entry
                // gets a marker and the indices stay aligned. For example, lat "" and lon "139.7"
                // give (0, 139.7).
                lat = StringUtil.isEmpty(shopListModel.getLat()) ? 0 : Double.parseDouble(shopListModel.getLat());
                lon = StringUtil.isEmpty(shopListModel.getLon()) ? 0 : Double.parseDouble(shopListModel.getLon());
                LatLng latLng = new LatLng(lat, lon);
                addMarker(latLng,
                        shopListModel.getShopName(), shopListModel.getAddress());
            }
        }
    }

    /**
     * マップにマーカーを配置
     *
     * @param latLng  緯度経度
     * @param title   ピンに乗っかるテキスト
     * @param snippet ピンに乗っかるテキスト
     */
    private void addMarker(LatLng latLng, String title, String snippet) {
        //マーカーを保存しているリストを初期化
        if (mMarkers == null) {
            // The list is created lazily because the single-shop branches of setUpMap call
            // addMarker without going through addMarkersToMap.
            mMarkers = new ArrayList<>();
        }
        //マーカーを配置
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(lengthAdjustment(title))
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.defaultMarker(
                        BitmapDescriptorFactory.HUE_RED)));
        // The marker is appended, so its position in mMarkers matches the order of the addMarker
        // calls.
        mMarkers.add(marker);
    }

    /**
     * 店舗詳細画面へ遷移
     *
     * @param shopListModel
     */
    private void transitShopDetail(ShopListModel shopListModel) {
        // Navigation happens only when the host is MainActivity; with any other host, the tap does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .shopDetail(shopListModel.getClientId()).backIfExists().commit();
        }
    }

    /**
     * コールボタンの活性状態変更
     *
     * @param enabled enabled
     */
    private void setCallBtnEnabled(boolean enabled) {
        // Does nothing once the view is gone, for example when a response arrives after
        // onDestroyView.
        if (getView() != null) {
            getView().findViewById(R.id.btn_map_freecall).setEnabled(enabled);
        }
    }

    /**
     * 文字数制限＆…を追加
     *
     * @param title 店舗名
     */
    private String lengthAdjustment(String title) {

        // Titles longer than 20 characters are cut to 20 and followed by "…". A 25-character name
        // therefore becomes 21 characters, and names of 20 or fewer are returned unchanged.
        if (title.length() > 20) {
            title = title.substring(0, 20) + "…";
        }

        return title;
    }

    @Override
    public void onSuccess(Success result) {
        // Only responses from the current data source's own connection are applied. The loaded
        // detail becomes mShopDetailModel, so the call button and onInfoWindowClick then use it,
        // and the button's visibility and enablement follow canFreeCall. The progress indicator is
        // dismissed for any success.
        if (mShopDetailDataSource != null) {
            if (mShopDetailDataSource.isMyConnection(result)) {
                mShopDetailModel = mShopDetailDataSource.getResultModel();
                boolean canFreeCall = CallHelper.canFreeCall(mShopDetailModel);
                if (getView() != null) {
                    getView().findViewById(R.id.btn_map_freecall).setVisibility(canFreeCall ? View.VISIBLE : View.GONE);
                }
                setCallBtnEnabled(canFreeCall);
            }
        }
        dismissProgress();
    }

    @Override
    public void onFailure(Failure result) {
        final ShopMapFragment fragment = this;
        dismissProgress();
        // Retry re-runs setup on the same data source; the other choice pops this fragment off the
        // back stack.
        ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mShopDetailDataSource.setup(fragment);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mActivity != null) {
                    popFragment(mActivity.getSupportFragmentManager());
                }
            }
        });
    }

    private void updateAdViews(final List<HashMap> adModels) {
        // Does nothing before the view exists or without ad entries; only the first entry is used.
        if (mAdView == null || adModels == null || adModels.isEmpty()) return;

        mAdView.setOnAdClickListener(new GooAdView.OnAdClickListener() {
            @Override
            public void onAdClick(GooAdView ad) {
                // The label is built by substituting the tag into the pattern; for example, the
                // tag "abc" gives "SP_abc_bnr".
                String ga_tag_name = (String) adModels.get(0).get("ga_tag_name");
                String pattern = "SP_ga_tag_name_bnr";
                String label = pattern.replace("ga_tag_name", ga_tag_name);
                GAHelper.sendEventAndCustomDimensions(mActivity, ShopListFragment.sGAScreenName, label, "client", "bnr", null);
            }
        });

        String durasiteKeyword = (String) adModels.get(0).get("durasite_keyword");
        // A blank keyword hides the ad view instead of requesting an ad.
        if (StringUtil.isEmpty(durasiteKeyword.trim())) {
            mAdView.setVisibility(View.GONE);
            return;
        }

        // The banner height is derived from screen density and width in pixels, and the keyword is
        // URL-encoded into the ad request.
        int height = PromotionalModel.getHeightForOther(getResources().getDisplayMetrics().density, DisplayUtils.getWidthPixels(getActivity()));
        mAdView.loadAdUrl(String.format("https://proto2ad.durasite.net/A-affiliate2/mobile?site=113&keyword=%s", Uri.encode(durasiteKeyword)), height);
        mAdView.resizeBanner();
    }
}
