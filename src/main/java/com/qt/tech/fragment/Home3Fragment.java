/*
 * Shows a paged grid of videos for feed type 2, filtered by a city name taken from the device
 * location. getLocation picks an enabled provider and checks permission, then passes fixes through
 * showLocation to updateCity, which reverse-geocodes them and stores the name in the city field
 * and in preferences. initData sends that city with each page request. Like the other feed pages,
 * it replaces the list on page 1, adds to it on later pages, and closes the refresh animation in
 * updata. getLocation registers location updates and onPause removes them.
 */
package com.qt.tech.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.adapter.HomeAdapter;
import com.qt.tech.bean.CityLocationBean;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Home3Fragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "Home1Fragment";
    private TextView location_tv;
    /**
     * Only position changes are handled; each fix starts a new reverse-geocoding request.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }
    };
    private ScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_vp_3, null, false);
        // Created before getLocation and initData run, so replies have a list to add to.
        videoData = new ArrayList<>();
        location_tv = (TextView) view.findViewById(R.id.location_tv);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(refreshListener);
        MyGridView gridView = (MyGridView) view.findViewById(R.id.main_gv);
        homeAdapter = new HomeAdapter(getActivity());
        gridView.setAdapter(homeAdapter);
        gridView.setOnItemClickListener(this);
        TextView pull_tv = (TextView) view.findViewById(R.id.pull_tv);
        // The pull_tv label lets the user retry locating, including the permission request,
        // through onClick.
        pull_tv.setOnClickListener(this);
        // Location lookup starts before the first page load, but both are asynchronous, so the
        // first page can be requested before any city is known.
        getLocation();
        initData(index);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering again here pairs with removeUpdates in onPause.
        getLocation();
        index = 1;
        initData(index);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers the listener again through getLocation.
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    public void getLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, so a switched-off GPS falls back to the
        // network provider.
        List<String> providers = locationManager.getProviders(true);
        String provider;
        // GPS is preferred and network is used only when GPS is not enabled; with neither, a toast
        // is shown and no location is requested.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(getActivity(), "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }

        // Continues when either fine or coarse location is granted; it stops here only when both
        // are denied.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asked once; the permission dialog pauses and resumes the fragment, which calls this again.
            if (!permissionAsked) {
                permissionAsked = true;
                // Request code 102 identifies this request in the permission result callback.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 102);
            }
            return;
        }
        // The last cached fix, if there is one, gives a city right away without waiting for the
        // first update.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            showLocation(location);
        }
        // Asks for updates no more often than every 3000 ms and only after a move of at least 1
        // metre; each one calls showLocation.
        locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
    }

    private void showLocation(Location location) {
        String locationStr = "纬度：" + location.getLatitude() + "\n" +
                "经度：" + location.getLongitude();
        // Coordinates become strings by concatenation (31.23 becomes "31.23") and are joined by a
        // comma in the request URL.
        updateCity(location.getLatitude() + "", location.getLongitude() + "");
    }

    /**
     * Reverse-geocodes the coordinates to a city name, shows it and stores it under "city".
     */
    public void updateCity(String latitude, String longitude) {
        OkGo.get(com.qt.tech.utils.Url.BASE + "geocoder?output=json&location=" + latitude + "," + longitude + "&ak=YOUR_BAIDU_MAP_AK")
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + body);
                        CityLocationBean cityLocationBean = new Gson().fromJson(body, CityLocationBean.class);
                        // Only a reply with status OK updates the city; any other status leaves
                        // the label, the field and the stored value as they were.
                        if ("OK".equals(cityLocationBean.getStatus())) {
                            // This does not reload the grid; the next refresh, load-more or resume
                            // sends the new city.
                            city = cityLocationBean.getResult().getAddressComponent().getCity();
                            location_tv.setText(city);
                            Prefs.with(getActivity()).save("city", city);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                    }

                });
    }

    private void initData(final int index) {
        String token = Prefs.with(getActivity()).getString("token", "");
        OkGo.get(com.qt.tech.utils.Url.BASE + "api/index/index")
                .headers("X-AUTH-TOKEN", token)
                .params("type", 2)
                .params("page", index)
                .params("data", city)
                .execute(new StringDialogCallback(getActivity()) {
                    private boolean success;
                    private String message;

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + body);
                        try {
                            JSONObject obj = new JSONObject(body);
                            success = obj.getBoolean("success");
                            message = obj.getString("message");
                            // Only a true success flag changes the list; page 1 replaces it and
                            // later pages add to it.
                            if (success) {
                                HomeBean homeBean = new Gson().fromJson(body, HomeBean.class);
                                data = homeBean.getData();
                                if (index == 1) {
                                    videoData.clear();
                                    videoData = new ArrayList<HomeBean.DataBean.VideoBean>();
                                }
                                List<HomeBean.DataBean.VideoBean> video = data.getVideo();
                                videoData.addAll(video);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing success or message key ends up here; the
                            // grid refresh and indicator closing below still run.
                            e.printStackTrace();
                        }
                        // Runs after every successful HTTP reply, so the grid and the refresh
                        // indicator stay in step even when the flag was false.
                        homeAdapter.setData(videoData, null, 2);
                        homeAdapter.notifyDataSetChanged();
                        updata(materialRefreshLayout);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                        updata(materialRefreshLayout);
                    }

                });
    }

    /**
     * Reads the field index, not the request's page: any value above 1 means a load-more is in
     * progress, and 1 means a pull-down or reload.
     */
    void updata(MaterialRefreshLayout refreshLayout) {
        if (index != 1) {
            refreshLayout.finishRefreshLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    private HomeBean.DataBean data;
    private List<HomeBean.DataBean.VideoBean> videoData;
    private HomeAdapter homeAdapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // type 2 tells the player which feed the list came from; the list and the tapped position
        // go under data and postion.
        startActivity(new Intent(getActivity(), VideoPlayingActivity.class)
                .putExtra("data", (Serializable) videoData)
                .putExtra("type", 2)
                .putExtra("postion", position));
    }

    @Override
    public void onClick(View v) {
        // Clearing the flag lets a tap ask for the permission again after an earlier denial.
        permissionAsked = false;
        getLocation();
    }

    /**
     * Current page number shared by the refresh listener, onResume and updata; it restarts at 1 on
     * pull-down and resume.
     */
    int index = 1;
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            index = 1;
            initData(index);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Load-more moves to the next page: from page 2 this requests page 3 and adds its
            // videos to the end.
            index++;
            initData(index);
        }

        @Override
        public void onfinish() {

        }
    };

    @Bind(R.id.city_tv)
    TextView city_tv;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Last city name from reverse geocoding, sent as the data parameter of page requests.
     */
    private String city;
    /**
     * Set once a permission request has been made, so repeated getLocation calls from onResume
     * don't ask again; onClick clears it.
     */
    private boolean permissionAsked;
}
