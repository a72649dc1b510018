/*
 * Shows one shop's location on an embedded MapView, with its name and address above, and can open
 * the same spot in the Google Maps app. The ShopDetailModel arrives in the arguments Bundle from
 * newInstance and is read in onCreate. onCreateView requests the map asynchronously; the callback
 * runs mapReady and then setUpMap, which adds the shop marker, registers this fragment for marker
 * and info-window clicks, and waits for the first layout to frame the camera in initialShowMap.
 * Lifecycle overrides forward to the MapView and release the map, markers and GPSHelper.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.map;

import android.content.Intent;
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
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.GPSHelper;
import jp.co.calvadex.GooUCSearch.util.TranslateAnimationUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomToolbar;

/**
 * ShopMapTabFragment
 */
public class ShopMapTabFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * {@link ShopMapTabFragment} インスタンス作成
     *
     * @param shopDetailModel {@link ShopDetailModel}
     * @return インスタンス
     */
    public static ShopMapTabFragment newInstance(ShopDetailModel shopDetailModel) {
        // The model is keyed by its class name in the arguments, and onCreate reads it back with
        // the same key, so it is restored with the fragment.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ObjectUtil.name(ShopDetailModel.class), shopDetailModel);
        ShopMapTabFragment fragment = new ShopMapTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Padding in pixels around the marker bounds when initialShowMap frames several markers.
     */
    private static final int ROUTE_SHOW_PADDING = 50;

    private GoogleMap mMap;
    private MapView mMapView;

    /**
     * Created lazily by addMarker, so it stays null until the first marker is placed; it is
     * dropped again in onDestroyView and onDestroy.
     */
    private List<Marker> mMarkers;

    private ShopDetailModel mShopDetailModel;

    private GPSHelper mGPSHelper;

    @Override
    public void onCurrentFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read only while no model is set; newInstance must have supplied one, since
        // onCreateView reads its name and address without a null check.
        if (mShopDetailModel == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey(ObjectUtil.name(ShopDetailModel.class))) {
                    mShopDetailModel = (ShopDetailModel) bundle.getSerializable(ObjectUtil.name(ShopDetailModel.class));
                }
            }
        }

        // A new helper on each onCreate; setUpMap uses it for the location permission check, and
        // onStop and the destroy callbacks release it.
        mGPSHelper = GPSHelper.create(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_detail_map, container, false);

        mMapView = (MapView) view.findViewById(R.id.mapview);
        // MapView needs the fragment lifecycle passed on: onCreate here, then onResume, onPause,
        // onLowMemory and onDestroy below.
        mMapView.onCreate(savedInstanceState);
        // The map is stored before the mActivity check, so a callback arriving after detach keeps
        // the map but skips initialization and marker setup.
        mMapView.getMapAsync(googleMap -> {

            mMap = googleMap;

            if (mActivity == null) {
                return;
            }
            // Initializes the Maps SDK before setUpMap uses BitmapDescriptorFactory for the marker
            // icon.
            MapsInitializer.initialize(mActivity);

            mapReady();
        });

        ((TextView) view.findViewById(R.id.tv_shop_name)).setText(mShopDetailModel.getShopName());
        ((TextView) view.findViewById(R.id.tv_shop_addr)).setText(mShopDetailModel.getAddress());

        view.findViewById(R.id.ln_application_map).setOnClickListener(view1 -> showMapApp());

        return view;
    }

    /**
     * 地図アプリ起動
     */
    private void showMapApp() {
        // The analytics event is sent before the mActivity check, so it is recorded even when no
        // app is launched.
        GAHelper.sendEvent_DMP(getContext(), "client_map", "SP_btnShowMapApp", "client", "detail", null,
                mShopDetailModel.getClientId());

        if (mActivity == null) {
            return;
        }
        // The address goes in the query after the coordinates, e.g. lat 35.5, lon 139.25 and
        // address "A B" give geo:35.500000,139.250000?q=A%20B; Locale.ENGLISH keeps a dot as the
        // decimal separator on any device locale.
        Uri uri = Uri.parse("geo:" + String.format(Locale.ENGLISH, "%1$f,%2$f?q=%3$s",
                mShopDetailModel.getLat(), mShopDetailModel.getLon(), Uri.encode(mShopDetailModel.getAddress())));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Because the intent is tied to one package, nothing opens when that app is absent; the
        // resolveActivity check keeps startActivity from failing in that case.
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            //Googleマップがインストールされている場合
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mActivity == null) {
            return;
        }
        // Only the becoming-visible case acts: the activity's contact button slides in when
        // hasContact is true, and hiding the tab does nothing here.
        View contactButton = mActivity.findViewById(R.id.ln_contact);
        TranslateAnimationUtil translateAnimationUtil = new TranslateAnimationUtil(contactButton);
        if (isVisibleToUser) {
            if (hasContact()) {
                translateAnimationUtil.showView();
            }
        }
    }

    /**
     * 問い合わせ確認
     *
     * @return フラグ
     */
    private boolean hasContact() {
        // True only when the model exists and either the messenger flag is set or
        // CallHelper.canFreeCall accepts the callnote number.
        return mShopDetailModel != null &&
                (mShopDetailModel.isMessengerFlg() || CallHelper.canFreeCall(mShopDetailModel.getCallnoteNumber()));
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The MapView is paused before super, the reverse of onResume, where it resumes after
        // super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // onDestroyView normally has already destroyed and nulled mMapView, so the null check
        // prevents a second destroy.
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
        mShopDetailModel = null;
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
        // Unlike onDestroy, this does not null-check mGPSHelper; it relies on onCreate having
        // created it.
        mGPSHelper.onDestroyView();
        removeSwitchButton();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        // Markers go with the view; the next view builds a fresh list through addMarker.
        mMarkers = null;
        super.onDestroyView();
    }

    /**
     * ツールバーからボタン削除
     */
    private void removeSwitchButton() {
        CustomToolbar customToolbar = (CustomToolbar) mActivity.findViewById(R.id.tool_bar);
        customToolbar.removeAllCenterItems();
    }

    @Override
    public void onStop() {
        FragmentActivity activity = getActivity();
        // Unregisters the helper only when hosted by MainActivity; other host activities are left
        // alone.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).removeGpsHelper(mGPSHelper);
        }
        super.onStop();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default click handling, which centres on the marker and
        // opens its info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // A tap on the info window opens this shop's detail through Transit, using the model's
        // client id.
        if (mShopDetailModel != null) {
            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .shopDetail(mShopDetailModel.getClientId()).backIfExists().commit();
        }
    }

    /**
     * 地図の準備が完了したら呼び出される
     */
    private void mapReady() {
        // Reached from the getMapAsync callback after mMap is set, so the else branch is the usual
        // path; the nested request only covers a null map.
        if (mShopDetailModel == null) {
            return;
        }
        if (mMap == null) {
            mMapView.getMapAsync(googleMap -> {
                mMap = googleMap;
                if (mMap != null) {
                    // MapView 準備が整った時
                    setUpMap();
                }
            });
        } else {
            setUpMap();
        }
    }

    /**
     * 上準備
     */
    private void setUpMap() {
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        if (mShopDetailModel != null) {
            addMarker(new LatLng(mShopDetailModel.getLat(), mShopDetailModel.getLon()),
                    mShopDetailModel.getShopName(),
                    mShopDetailModel.getAddress());
        }

        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);

        // The my-location layer is enabled only after permissionCheck passes; if it still throws
        // SecurityException, the error is logged and permission is requested again.
        if (mGPSHelper.permissionCheck()) {
            try {
                mMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                LogUtil.e(e);
                GPSHelper.requestPermission(this);
            }
        }


        mMapView.setVisibility(View.VISIBLE);

        // Camera framing waits for the first layout because bounds-based camera updates need the
        // map to have a size; the listener removes itself so initialShowMap runs once, and it
        // exits if the view was destroyed first.
        if (mMapView.getViewTreeObserver().isAlive()) {
            mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (mMapView == null) {
                        return;
                    }
                    mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    initialShowMap();
                }
            });
        }
    }

    /**
     * 初期表示マップ
     */
    private void initialShowMap() {
        if (mMarkers != null) {
            // Two or more markers are fitted together with ROUTE_SHOW_PADDING; exactly one is
            // centred at zoom 14; with none the camera stays where it is.
            if (mMarkers.size() > 1) {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                for (Marker marker : mMarkers) {
                    boundsBuilder.include(marker.getPosition());
                }
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), ROUTE_SHOW_PADDING));
            } else if (mMarkers.size() > 0) {
                Marker lastMarker = mMarkers.get(0);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(lastMarker.getPosition().latitude, lastMarker.getPosition().longitude),
                        14.0f));
            }
        }

        // UIMapの設定
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        // Zoom buttons and the my-location button stay hidden, so zooming and panning are by
        // gesture only.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
    }

    /**
     * 指定の位置にマーカーを設置
     *
     * @param latLng 位置
     * @param title タイトル
     * @param snippet スニペット
     */
    private void addMarker(LatLng latLng, String title, String snippet) {

        if (mMarkers == null) {
            mMarkers = new ArrayList<>();
        }

        // Only the title is shortened; the snippet shows the full address in the info window.
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(lengthAdjustment(title))
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
               );
        mMarkers.add(marker);
    }

    private String lengthAdjustment(String str) {
        // Titles longer than 20 chars keep the first 20 plus an ellipsis character, e.g. a 25-char
        // name becomes 21 chars; shorter titles pass unchanged.
        if(str.length() > 20) {
            str = str.substring(0,20) + "\u2026" ;
        }
        return str;
    }
}
