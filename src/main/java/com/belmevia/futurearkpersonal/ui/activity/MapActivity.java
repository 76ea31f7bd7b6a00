/*
 * Lets the user pick a place by dragging an AMap 2D map. Each time the camera stops, the centre
 * point is reverse-geocoded with the platform Geocoder on a new thread, and the first match is
 * stored in mAddress and shown on the UI thread. The map view's lifecycle calls follow the
 * activity's own. The title's left text just finishes.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 地图选点: the address under the map centre shows in location_tv; the title's right text returns it
 * with result code 10, as "location", or as "provinceName", "cityName", "adName" and "address" when
 * the int extra "getH5Address" is 1.
 */
public class MapActivity extends BaseActivity {
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.location_tv)
    TextView mLocationTv;
    @BindView(R.id.map_rl)
    RelativeLayout mMapRl;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    private Geocoder mGeocoder;
    private Address mAddress;

    @Override
    public int intiLayout() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView must receive onCreate with the saved state before getMap is used below, so
        // this runs right after super.onCreate.
        mMapView.onCreate(savedInstanceState);
        // Locale.CHINA asks the geocoder for Chinese address text.
        mGeocoder = new Geocoder(this, Locale.CHINA);
        mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the finish callback geocodes, so one drag triggers one lookup instead of
                // one per frame.
                getAddress(cameraPosition.target.latitude, cameraPosition.target.longitude);
            }
        });
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mTitleBar.setOnLeftClickListener(v -> finish());
        mTitleBar.setOnRightClickListener(v -> backAddress());
    }

    @Override
    public void initData() {

    }

    //逆地理编码，在子线程中查询
    private void getAddress(double latitude, double longitude) {
        // getFromLocation can block on network I/O, so it runs on its own thread, one per camera
        // stop.
        new Thread(() -> {
            try {
                List<Address> list = mGeocoder.getFromLocation(latitude, longitude, 1);
                // A null or empty result leaves the previous address and text as they were.
                if (list != null && list.size() > 0) {
                    // mAddress and the TextView are written only on the UI thread, where
                    // backAddress also reads them.
                    runOnUiThread(() -> {
                        mAddress = list.get(0);
                        mLocationTv.setText(mAddress.getAddressLine(0));
                    });
                }
            } catch (IOException e) {
                // On an I/O failure the previous address stays selected and nothing is shown to
                // the user.
                e.printStackTrace();
            }
        }).start();
    }

    private void backAddress() {
        // mAddress stays null until the first lookup succeeds, so confirming before any drag is
        // refused.
        if (mAddress == null) {
            ToastUtil.toastShort("请拖动地图选择位置");
            return;
        }
        Intent intent = new Intent();
        // Without the extra, getIntExtra yields 0 and only the single "location" line is returned.
        if (getIntent().getIntExtra("getH5Address", 0) == 1) {
            intent.putExtra("provinceName", mAddress.getAdminArea());
            intent.putExtra("cityName", mAddress.getLocality());
            intent.putExtra("adName", mAddress.getSubLocality());
            intent.putExtra("address", mAddress.getAddressLine(0));
        } else {
            intent.putExtra("location", mAddress.getAddressLine(0));
        }
        // Callers match result code 10 in onActivityResult, as InstallOrChangeActivity does.
        setResult(10, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding each lifecycle call pauses, resumes and releases the map together with the
        // activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
