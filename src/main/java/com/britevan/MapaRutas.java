/*
 * An Android activity that lets the user choose a trip origin and destination, either by picking
 * suggestions in two place autocomplete fields or by tapping points on a map, and then opens
 * BuscarRutaResultadoActivity with a Google Maps directions URL in the "url" extra. On the form
 * tab, each pick stores a Places object and starts a background task that fills in its latitude
 * and longitude through the Places GeoDataApi. Focus-loss listeners drop a pick whose text no
 * longer matches, and the search button validates both fields before building the URL. On the map
 * tab, a tap counter and two confirmation flags move the user from origin to destination through
 * modal dialogs. The map tab runs only while both the GPS and network location providers are
 * enabled. The map itself is usable only after onMapReady has stored it.
 */
package com.britevan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.britevan.adapter.NativePlacesAutoCompleteAdapter;
import com.britevan.adapter.PlacesAutoCompleteAdapter;
import com.britevan.gson.GsonUsuario;
import com.britevan.util.Places;
import com.britevan.util.Preferencias;
import com.britevan.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnConnectionFailedListener because the Places client below is auto-managed with this
 * activity as its failure listener, and OnMapReadyCallback to receive the map from getMapAsync.
 */
public class MapaRutas extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * Set only in onMapReady, so it stays null until the map fragment delivers the map; setUpMap
     * and configurarMapa dereference it.
     */
    private GoogleMap mMap;
    /**
     * Last point tapped on the map; the tap handler writes it and the dialog buttons read it later
     * to fill the coordinates.
     */
    private LatLng latLng;
    Geocoder geocoder;
    /**
     * marker1 is the green origin marker and marker2 the blue destination marker of the map-tap
     * flow; the dialog handlers remove and re-add them.
     */
    private Marker marker,marker1,marker2;
    private LocationManager lm;
    private AlertDialog.Builder builderOrigen;
    private AlertDialog.Builder builderDestino;
    private Dialog alertOrigen;
    private Dialog alertDestino;
    /**
     * Coordinates chosen on the map are kept as strings, latitude in NOMBRE and longitude in
     * APELLIDOS; onCreate replaces the initial null with an empty instance.
     */
    private GsonUsuario origen=null,destino;
    /**
     * confirmarPunto turns true when the origin dialog is accepted and confirmarDestino when the
     * destination dialog is accepted; together with contadorToques they decide which branch a map
     * tap takes.
     */
    private boolean confirmarPunto,confirmarDestino;
    /**
     * Number of taps in the current map selection; incremented first on every tap and set back to
     * 0 or 1 by the dialog buttons and the reset branch.
     */
    private int contadorToques=0;
    private TabHost mTabHost;
    private Util util=new Util(this);
    /**
     * 0 while the form tab is shown and 1 for the map tab; onResume re-checks the location
     * providers only when it is 1.
     */
    private int validarTab;
    private AutoCompleteTextView autoCompViewDestination,autoCompViewOrigin;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Places picked in the autocomplete fields; null until an item is chosen and reset to null by
     * the focus listeners when the text no longer matches the pick.
     */
    private Places origin,destination;
    private PlaceOriginTask placeOriginTask;
    private PlaceDestinationTask placeDestinationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_rutas);
        assert getActionBar() != null;
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // enableAutoManage ties the client's connection to this activity's lifecycle and routes
        // connection errors to onConnectionFailed. The client must be built before the adapters
        // below, because each adapter receives it.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
                .addApi(com.google.android.gms.location.places.Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();

        // Any exception during setup skips the rest of it and shows the "option not available"
        // toast from the catch at the end of onCreate.
        try{
            origen=new GsonUsuario();
            mTabHost = (TabHost)findViewById(R.id.tabhost_ruta);
            mTabHost.setup();

            // Tabs are indexed in the order they are added, so the form is tab 0 and the map tab
            // 1; setCurrentTab(0) below therefore opens the form.
            Util.cargaTabNegro(mTabHost, R.string.tab_ruta_form, R.id.tabRutaForm);
            Util.cargaTabNegro(mTabHost, R.string.tab_ruta_mapa, R.id.tabMap);

            // Declared final so the tab-change listener can scroll it.
            final HorizontalScrollView tabsHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.ScrollViewTab);
            mTabHost.setCurrentTab(0);

            validarTab=0;

            // Uses the device locale, so the address lines shown in the map toasts come back in
            // the device language.
            geocoder= new Geocoder(this, Locale.getDefault());
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            // Asynchronous; onMapReady runs later and only then is mMap set.
            mapFragment.getMapAsync(this);

            autoCompViewDestination = (AutoCompleteTextView) findViewById(R.id.autocompletedestination);
            autoCompViewDestination.setAdapter(new NativePlacesAutoCompleteAdapter(this, R.layout.list_item_places, mGoogleApiClient));
            autoCompViewDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The task is handed the place just picked, so a later change of the field
                    // does not reach doInBackground.
                    destination=((PlacesAutoCompleteAdapter)parent.getAdapter()).getPlace(position);
                    // An AsyncTask instance can be executed only once, so every pick creates a new
                    // task.
                    placeDestinationTask= new MapaRutas.PlaceDestinationTask();
                    placeDestinationTask.execute(destination);

                }
            });
            autoCompViewOrigin = (AutoCompleteTextView) findViewById(R.id.autocompleteorigin);
            autoCompViewOrigin.setAdapter(new NativePlacesAutoCompleteAdapter(this, R.layout.list_item_places, mGoogleApiClient));
            autoCompViewOrigin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same as the destination: the task resolves the place it is handed.
                    origin=((PlacesAutoCompleteAdapter)parent.getAdapter()).getPlace(position);
                    placeOriginTask= new MapaRutas.PlaceOriginTask();
                    placeOriginTask.execute(origin);
                }
            });
            // Runs when the origin field loses focus. Text typed without choosing a suggestion is
            // wiped with an error. If a suggestion was chosen and then edited, for example
            // "Madrid, España" changed to "Madrid, España x", the description no longer equals the
            // text, so the field is wiped and the pick is dropped.
            autoCompViewOrigin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(!b){
                        if(origin==null){
                            autoCompViewOrigin.setError("Ubicacion invalida");
                            autoCompViewOrigin.setText("");
                        }
                        else if(!origin.getDescription().equals(
                                autoCompViewOrigin.getText().toString())){
                            autoCompViewOrigin.setError("Ubicacion invalida");
                            autoCompViewOrigin.setText("");
                            origin=null;
                        }
                    }
                }
            });
            // Same rule for the destination field and its picked place.
            autoCompViewDestination.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(!b){
                        if(destination==null){
                            autoCompViewDestination.setError("Ubicacion invalida");
                            autoCompViewDestination.setText("");
                        }
                        else if(!destination.getDescription().equals(
                                autoCompViewDestination.getText().toString())){
                            autoCompViewDestination.setError("Ubicacion invalida");
                            autoCompViewDestination.setText("");
                            destination=null;
                        }
                    }
                }
            });

            Button BtnSearch=(Button)findViewById(R.id.BtnSearch);
            BtnSearch.setFocusable(true);
            BtnSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Clearing focus first makes the focus listeners run, which may empty a field
                    // or null a pick before validate() looks at them.
                    autoCompViewDestination.clearFocus();
                    autoCompViewOrigin.clearFocus();
                    if(validate()){
                        // The coordinates come from the place tasks; validate() waits for them.
                        // The "3e3" data suffix is passed through unchanged.
                        String url = String.format( "https://www.google.es/maps/dir/%s,%s/%s,%s/data=!4m4!4m3!1m0!1m0!3e3",
                                origin.getLat(),
                                origin.getLng(),
                                destination.getLat(),
                                destination.getLng());
                        Log.i(MapaRutas.class.getName(),"url="+url);//Logs informativos
                        // The result activity receives only the finished URL string, under the
                        // "url" key.
                        Intent i = new Intent(MapaRutas.this, BuscarRutaResultadoActivity.class);
                        i.putExtra("url",url);
                        startActivity(i);
                    }

                }

                // Checks that both fields are non-empty, focusing the first empty one, and that
                // both places have their coordinates. Matching against a picked place is left to
                // the focus listeners.
                private boolean validate() {
                    boolean valid=false;
                    // Fields are checked in order: origin text, destination text, then each set of
                    // coordinates. The first failure stops the check, so at most one field gets
                    // focus or an error per press.
                    if (autoCompViewOrigin.getEditableText().toString().equals("")) {
                        autoCompViewOrigin.requestFocus();
                    } else if (autoCompViewDestination.getEditableText().toString().equals("")) {
                        autoCompViewDestination.requestFocus();
                    } else if (origin.getLat() == null) {
                        autoCompViewOrigin.setError("Ubicacion invalida");
                    } else if (destination.getLat() == null) {
                        autoCompViewDestination.setError("Ubicacion invalida");
                    } else {
                        valid=true;
                    }
                    return valid;
                }
            });


            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                @Override
                public void onTabChanged(String id) {
                    // Centres the selected tab in the scroll view. Example: tab left edge 300,
                    // scroll view width 600, tab width 200 gives 300 - (600 - 200) / 2 = 100, so
                    // the tab ends up between 200 and 400 in a 600-wide view.
                    View tabView = mTabHost.getCurrentTabView();
                    int scrollPos = tabView.getLeft() - (tabsHorizontalScrollView.getWidth() - tabView.getWidth()) / 2;
                    tabsHorizontalScrollView.smoothScrollTo(scrollPos, 0);

                    // The tab id passed in is compared with the decimal text of each content view
                    // id; only a tab whose tag equals that text selects one of the two branches.
                    String tabRutaForm=String.valueOf(R.id.tabRutaForm);
                    String tabMap=String.valueOf(R.id.tabMap);

                    if(id.equals(tabRutaForm)){
                        validarTab=0;

                        // Returning to the form repeats the wiring from onCreate: fresh adapters
                        // and new item, focus and search listeners replace the earlier ones. The
                        // origin and destination fields keep their picks.
                        autoCompViewDestination = (AutoCompleteTextView) findViewById(R.id.autocompletedestination);
                        autoCompViewDestination.setAdapter(new NativePlacesAutoCompleteAdapter(MapaRutas.this, R.layout.list_item_places, mGoogleApiClient));
                        autoCompViewDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                destination=((PlacesAutoCompleteAdapter)parent.getAdapter()).getPlace(position);
                                placeDestinationTask= new MapaRutas.PlaceDestinationTask();
                                placeDestinationTask.execute(destination);
                            }
                        });
                        autoCompViewOrigin = (AutoCompleteTextView) findViewById(R.id.autocompleteorigin);
                        autoCompViewOrigin.setAdapter(new NativePlacesAutoCompleteAdapter(MapaRutas.this, R.layout.list_item_places, mGoogleApiClient));
                        autoCompViewOrigin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                origin=((PlacesAutoCompleteAdapter)parent.getAdapter()).getPlace(position);
                                placeOriginTask= new MapaRutas.PlaceOriginTask();
                                placeOriginTask.execute(origin);
                            }
                        });
                        autoCompViewOrigin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if(!b){
                                    if(origin==null){
                                        autoCompViewOrigin.setError("Ubicacion invalida");
                                        autoCompViewOrigin.setText("");
                                    }
                                    else if(!origin.getDescription().equals(
                                            autoCompViewOrigin.getText().toString())){
                                        autoCompViewOrigin.setError("Ubicacion invalida");
                                        autoCompViewOrigin.setText("");
                                        origin=null;
                                    }
                                }
                            }
                        });
                        autoCompViewDestination.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if(!b){
                                    if(destination==null){
                                        autoCompViewDestination.setError("Ubicacion invalida");
                                        autoCompViewDestination.setText("");
                                    }
                                    else if(!destination.getDescription().equals(
                                            autoCompViewDestination.getText().toString())){
                                        autoCompViewDestination.setError("Ubicacion invalida");
                                        autoCompViewDestination.setText("");
                                        destination=null;
                                    }
                                }
                            }
                        });
                        // This search listener replaces the one from onCreate and behaves the
                        // same, except that it does not log the URL.
                        Button BtnSearch=(Button)findViewById(R.id.BtnSearch);
                        BtnSearch.setFocusable(true);
                        BtnSearch.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                autoCompViewDestination.clearFocus();
                                autoCompViewOrigin.clearFocus();
                                if(validate()){
                                    String url = String.format( "https://www.google.es/maps/dir/%s,%s/%s,%s/data=!4m4!4m3!1m0!1m0!3e3",
                                            origin.getLat(),
                                            origin.getLng(),
                                            destination.getLat(),
                                            destination.getLng());
                                    Intent i = new Intent(MapaRutas.this, BuscarRutaResultadoActivity.class);
                                    i.putExtra("url",url);
                                    startActivity(i);
                                }

                            }

                            private boolean validate() {
                                boolean valid=false;
                                if (autoCompViewOrigin.getEditableText().toString().equals("")) {
                                    autoCompViewOrigin.requestFocus();
                                } else if (autoCompViewDestination.getEditableText().toString().equals("")) {
                                    autoCompViewDestination.requestFocus();
                                } else if (origin.getLat() == null) {
                                    autoCompViewOrigin.setError("Ubicacion invalida");
                                } else if (destination.getLat() == null) {
                                    autoCompViewDestination.setError("Ubicacion invalida");
                                } else {
                                    valid=true;
                                }
                                return valid;
                            }
                        });
                    }
                    if(id.equals(tabMap)){
                        // Recording the map tab lets onResume repeat the provider check, for
                        // example after the user comes back from the location settings screen that
                        // activarGPS opens.
                        validarTab=1;
                        lm= (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                        // Both providers must be enabled; if either is off, the map is not set up
                        // and the enable-GPS dialog is shown instead.
                        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            setUpMap();

                        }else{
                            activarGPS(MapaRutas.this);
                        }
                    }

                }
            });

        }catch(Exception ex){
            Toast.makeText(this, "En este momento no se encuentra disponible esta opción. Inténtelo más tarde.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        try{
            // On the first resume after onCreate validarTab is 0, so this only runs when the map
            // tab was showing when the activity left the foreground.
            if(validarTab==1){
                lm= (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    setUpMap();
                }else{
                    activarGPS(this);
                }
            }
        }
        catch(Exception ex) {
            Toast.makeText(this, "En este momento no se encuentra disponible esta opción. Inténtelo más tarde.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Metodo utilizado para la configuracion del mapa
     */
    private void setUpMap() {
        try {
            // Every call replaces the geocoder and asks for the map again, so onMapReady runs once
            // more and repeats its permission check.
            geocoder = new Geocoder(this, Locale.getDefault());
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            // Needs onMapReady to have set mMap already; while it is still null, the dereference
            // throws and the outer catch shows the unavailable toast.
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Without location permission this call throws SecurityException; it is swallowed so
            // the zoom and listeners below are still set up.
            try{mMap.setMyLocationEnabled(true);}catch (SecurityException e) {}

            CameraUpdate ZoomCam = CameraUpdateFactory.zoomTo(16);
            mMap.animateCamera(ZoomCam);

            // One-shot listener: the first location fix centres the camera and then unregisters
            // the listener, so later fixes do not keep pulling the view back.
            mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location pos) {
                    double lat=pos.getLatitude();
                    double lon=pos.getLongitude();
                    CameraUpdate cam=CameraUpdateFactory.newLatLng(new LatLng(lat,lon));
                    mMap.moveCamera(cam);
                    mMap.setOnMyLocationChangeListener(null);
                }
            });

            // Each entry to the map tab installs a new tap handler, but contadorToques and the
            // confirmation flags carry over between installs.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {


                @Override
                public void onMapClick(LatLng point) {
                    // Controlador de los clics en el mapa
                    contadorToques++;
                    List<Address> addresses=new ArrayList<>();
                    if(contadorToques==1){
                        try {
                            latLng=point;
                            confirmarPunto=false;
                            origen=new GsonUsuario();
                            //Convertimos coordenadas a String
                            origen.NOMBRE=String.valueOf(latLng.latitude);
                            origen.APELLIDOS=String.valueOf(latLng.longitude);
                            // The geocoder can fail or return an empty list, for example over open
                            // sea; the catch then shows the service toast. The coordinates are
                            // already kept and the marker and dialog below still appear.
                            addresses= geocoder.getFromLocation(point.latitude, point.longitude, 1);
                            Address address=addresses.get(0);
                            if(address!=null){
                                StringBuilder sb=new StringBuilder();
                                for(int i=0;i<=address.getMaxAddressLineIndex();i++){
                                    sb.append(address.getAddressLine(i)+"\n");
                                }
                                Toast.makeText(MapaRutas.this, sb.toString(), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(MapaRutas.this, "Servicio no disponible. Por favor inténtelo más tarde.", Toast.LENGTH_LONG).show();
                        }
                        // Added after the try, so the marker and the dialog appear whether or not
                        // the geocoder succeeded.
                        marker1=mMap.addMarker(new MarkerOptions().position(latLng).title("Origen").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));


                        builderOrigen = new AlertDialog.Builder(MapaRutas.this);
                        builderOrigen.setTitle("Confirmación");
                        builderOrigen.setMessage("¿Está seguro que desea seleccionar este punto de origen?");
                        // With setCancelable(false) here and setCanceledOnTouchOutside(false)
                        // below, only the two buttons close the dialog, so one of them always sets
                        // confirmarPunto and the counter.
                        builderOrigen.setCancelable(false);
                        builderOrigen.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                confirmarPunto=true;
                                // Keeps the count at 1 so that the next tap enters the destination
                                // branch.
                                contadorToques=1;
                            }
                        });
                        builderOrigen.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                confirmarPunto=false;
                                // Clears the map origin; the next tap is counted as 1 again and
                                // creates a new origen.
                                origen=null;
                                marker1.remove();
                                contadorToques=0;
                            }
                        });
                        alertOrigen = builderOrigen.create();
                        alertOrigen.setCanceledOnTouchOutside(false);
                        alertOrigen.show();
                    }else if(contadorToques==2 && confirmarPunto){
                        confirmarDestino=false;
                        latLng=point;
                        try {
                            destino=new GsonUsuario();
                            // When the geocoder finds no address, get(0) throws; here the error is
                            // only printed, and the marker and dialog below still appear.
                            Address address=geocoder.getFromLocation(point.latitude, point.longitude, 1).get(0);
                            if(address!=null){
                                StringBuilder sb=new StringBuilder();
                                for(int i=0;i<=address.getMaxAddressLineIndex();i++){
                                    sb.append(address.getAddressLine(i)+"\n");
                                }
                                Toast.makeText(MapaRutas.this, sb.toString(), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        marker2=mMap.addMarker(new MarkerOptions().position(latLng).title("Destino").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));


                        builderDestino = new AlertDialog.Builder(MapaRutas.this);
                        builderDestino.setTitle("Confirmación");
                        builderDestino.setMessage("¿Está seguro que desea seleccionar este punto de destino?");
                        builderDestino.setCancelable(false);
                        builderDestino.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The destination coordinates are taken from latLng when Aceptar
                                // is pressed, while the origin strings were stored at tap 1.
                                destino.NOMBRE=String.valueOf(latLng.latitude);
                                destino.APELLIDOS=String.valueOf(latLng.longitude);
                                confirmarDestino=true;
                                String url = String.format( "https://www.google.es/maps/dir/%s,%s/%s,%s/data=!4m4!4m3!1m0!1m0!3e3",
                                        origen.NOMBRE,
                                        origen.APELLIDOS,
                                        destino.NOMBRE,
                                        destino.APELLIDOS);
                                Intent i2 = new Intent(MapaRutas.this, BuscarRutaResultadoActivity.class);
                                i2.putExtra("url",url);
                                startActivity(i2);
                            }
                        });
                        builderDestino.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                confirmarDestino=false;
                                marker2.remove();
                                // Back to 1 so that the next tap is again treated as the
                                // destination tap, keeping the accepted origin.
                                contadorToques=1;
                            }
                        });
                        alertDestino = builderDestino.create();
                        alertDestino.setCanceledOnTouchOutside(false);
                        alertDestino.show();

                    }else if(!confirmarPunto){
                        marker1.remove();
                        marker1=mMap.addMarker(new MarkerOptions().position(latLng).title("Origen").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

                    }else if(!confirmarDestino){
                        marker2.remove();
                        marker2=mMap.addMarker(new MarkerOptions().position(latLng).title("Destino").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

                    }else{
                        // The reset happens only while both markers exist; otherwise the counter
                        // keeps growing and only the toast is shown.
                        if(marker1!=null && marker2!=null){
                            contadorToques=0;
                            marker2.remove();
                            marker1.remove();
                        }

                        Toast.makeText(MapaRutas.this, "Selecciona punto de origen y punto de destino", Toast.LENGTH_LONG).show();
                    }

                }
            });


        } catch (Exception ex) {
            Toast.makeText(this, "En este momento no se encuentra disponible esta opción. Inténtelo más tarde.", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Standalone version of the origin tap step: it geocodes the point, shows the address, adds
     * the green marker and asks for confirmation. It does not touch contadorToques or
     * confirmarPunto. Aceptar writes into origen, which therefore must not be null at that moment.
     */
    public void agregarPuntoOrigen(LatLng point){

        try {
            latLng=point;
            List<Address> addresses=new ArrayList<>();
            try {
                // An IOException here leaves the list empty, so get(0) below throws and the outer
                // catch ends the method before any marker is added.
                addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            } catch (IOException e) {
                Toast.makeText(MapaRutas.this, "Servicio no disponible. Por favor inténtelo más tarde.", Toast.LENGTH_LONG).show();
            }
            Address address=addresses.get(0);
            if(address!=null){
                StringBuilder sb=new StringBuilder();
                for(int i=0;i<=address.getMaxAddressLineIndex();i++){
                    sb.append(address.getAddressLine(i)+"\n");
                }
                Toast.makeText(MapaRutas.this, sb.toString(), Toast.LENGTH_LONG).show();
            }

            marker1=mMap.addMarker(new MarkerOptions().position(point).title("Origen").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

            AlertDialog.Builder builder = new AlertDialog.Builder(MapaRutas.this);
            builder.setTitle("Confirmación");
            builder.setMessage("¿Está seguro que desea seleccionar este punto de origen?");
            builder.setCancelable(false);
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    origen.NOMBRE=String.valueOf(latLng.latitude);
                    origen.APELLIDOS=String.valueOf(latLng.longitude);
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    marker1.remove();
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            Toast.makeText(MapaRutas.this, "Servicio no disponible. Por favor inténtelo más tarde.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Counterpart for the destination. Aceptar sets confirmarPunto, stores the point in destino
     * and immediately opens the route using origen's stored strings. The marker and dialog only
     * appear when the geocoder returns at least one address; an IOException is only printed.
     */
    public void agregarPuntoDestino(LatLng point){
        try {
            latLng=point;
            destino=new GsonUsuario();
            Address address=geocoder.getFromLocation(point.latitude, point.longitude, 1).get(0);

            if(address!=null){
                StringBuilder sb=new StringBuilder();
                for(int i=0;i<=address.getMaxAddressLineIndex();i++){
                    sb.append(address.getAddressLine(i)+"\n");
                }
                Toast.makeText(MapaRutas.this, sb.toString(), Toast.LENGTH_LONG).show();
            }

            marker2=mMap.addMarker(new MarkerOptions().position(point).title("Destino").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

            AlertDialog.Builder builder = new AlertDialog.Builder(MapaRutas.this);
            builder.setTitle("Confirmación");
            builder.setMessage("¿Está seguro que desea seleccionar este punto de destino?");
            builder.setCancelable(false);
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    confirmarPunto=true;
                    destino.NOMBRE=String.valueOf(latLng.latitude);
                    destino.APELLIDOS=String.valueOf(latLng.longitude);

                    String url = String.format( "https://www.google.es/maps/dir/%s,%s/%s,%s/data=!4m4!4m3!1m0!1m0!3e3",
                            origen.NOMBRE,
                            origen.APELLIDOS,
                            destino.NOMBRE,
                            destino.APELLIDOS);
                    Intent i2 = new Intent(MapaRutas.this, BuscarRutaResultadoActivity.class);
                    i2.putExtra("url",url);
                    startActivity(i2);

                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    marker2.remove();
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Metodo con el codigo necesario para activar el GPS
     * @param context
     *      recibe como parametro el contexto de la aplicacion
     */
    public void activarGPS(final Context context) {
        // Uses its own LocationManager from the given context rather than the lm field.
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        // The dialog appears when either provider is off, which matches the condition under which
        // callers skip setUpMap.
        if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("¿Desea activar el GPS?");
            dialog.setMessage("Para hacer uso correcto de esta operación debe activar el GPS de su dispositivo");
            dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                    // Opens the system location settings; when the user comes back, onResume
                    // repeats the provider check if the map tab was showing.
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });
            dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    // Restarts this activity at the top of a new, cleared task, so it reopens on
                    // the form tab with validarTab back at 0. FLAG_ACTIVITY_CLEAR_TASK only takes
                    // effect together with FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(context, MapaRutas.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
            Dialog alertDialog= dialog.create();
            // Non-cancelable, so the back key cannot dismiss it; the user must choose one of the
            // buttons.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /** A method to download json data from url
     * Método para descargar Json data desde la url
     */
    private String downloadUrl(String strUrl) throws IOException{
        // Returns the response body with line breaks removed; for example a body of "{",
        // "\"a\":1", "}" on three lines yields "{\"a\":1}". Any exception inside the try is
        // swallowed, and since data is assigned only after the whole body is read, a failure
        // returns the empty string.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            // Creando una conexión http para comunicar con url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            // Conectar a la url
            urlConnection.connect();

            // Reading data from url
            // Lectura de datos desde url
            iStream = urlConnection.getInputStream();

            // InputStreamReader without a charset decodes with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
        }finally{
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Metodo para comprobar instalación de una determinada aplicación.
     */
    private boolean appInstalledOrNot(String packageName) {
        // Returns true exactly when the package manager knows the package; the activity info
        // requested by GET_ACTIVITIES is not read.
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    /**
     * Applied once the map exists and location permission is available. Unlike setUpMap, it
     * installs no tap or location listeners; those come only from the map tab.
     */
    private void configurarMapa(){
        try{
            mMap.setMyLocationEnabled(true);
        }catch(SecurityException e){}


        CameraUpdate ZoomCam = CameraUpdateFactory.zoomTo(16);
        mMap.animateCamera(ZoomCam);

    }

    @Override
    public void onBackPressed() {
        // Does not call super, so leaving the screen depends entirely on what util.finActividad
        // does.
        util.finActividad();
    }

    /*
    ****************************** Inicio Menú *************************************************
    */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rutas, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean sel;
        switch (item.getItemId()) {
            case R.id.action_bus:
                Intent intentbus = new Intent(this, Bus.class);
                startActivity(intentbus);
                sel=true;
                break;
            case R.id.action_paradero:
                Intent intentParadero = new Intent(this, Paradero.class);
                startActivity(intentParadero);
                sel=true;
                break;
            // Up navigation starts Home as a new activity rather than finishing this one.
            case android.R.id.home:
                Intent intent = new Intent(this, Home.class);
                startActivity(intent);
                sel=true;
                break;

            case R.id.action_politicas:
                SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor=pref.edit();
                // Stores the "verpyp" flag in the default preferences before opening the policies
                // screen; apply() writes it asynchronously.
                editor.putBoolean("verpyp",true);
                editor.apply();
                Intent intentPolitCerrar= new Intent(this, PoliticasPrivacidad.class);
                intentPolitCerrar.putExtra("cerrar", true);
                startActivity(intentPolitCerrar);
                sel=true;
                break;
            case R.id.action_preferencias:
                Intent inten = new Intent(this, Preferencias.class);
                startActivity(inten);
                sel=true;
                break;

            default:
                // Items not handled above fall back to the framework, which supplies the return
                // value.
                sel =super.onOptionsItemSelected(item);
                break;
        }

        return sel;
    }

    /*
    ****************************** Fin Menú *************************************************
    */

    /**
     * Handle the error while conection.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reached through enableAutoManage when the Places client cannot connect; the autocomplete
        // adapters and place tasks depend on that client.
        Toast.makeText(this, "No se pudo conectar al servicio de información de lugares." +
                " Por favor inténtelo más tarde.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Permission is requested only when both fine and coarse location are denied; if either
        // one is granted, the map is configured at once.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Se pide permiso al usuario
            ActivityCompat.requestPermissions(MapaRutas.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISO_UBICACION);
        } else {
            configurarMapa();
        }
    }

    /**
     * Request code that ties the permission request in onMapReady to its result below.
     */
    private static final int PERMISO_UBICACION = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISO_UBICACION: {
                //Si la petición de permiso es cancelada, el array está vacio
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_GRANTED) {
                        //Se ha concedido el permiso para la ubicación
                        configurarMapa();
                        break;
                    }
                }

            }
        }
    }

    /**
     * Has the same value as PERMISO_UBICACION, but activity results and permission results arrive
     * through separate callbacks.
     */
    private static int PLACE_PICKER_REQUEST = 1;




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this request code is handled: the picked place's name is
        // shown in a toast; anything else is ignored.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(data, this);
                String toastMsg = String.format("Place: %s", place.getName());
                Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Resolves the coordinates of the origin it is given off the UI thread, so a focus change
     * that drops the field meanwhile does not reach it. await() blocks, so it must never run on
     * the main thread. The buffer is always released.
     */
    private class PlaceOriginTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object[] params) {
            // Works on the Places instance handed to execute; the origin field may have been
            // cleared since, but this object still receives the coordinates.
            Places origin = (Places) params[0];
            PendingResult<PlaceBuffer> placeResult = com.google.android.gms.location.places.Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, origin.getReference());
            // Blocks this background thread until the Places service answers.
            PlaceBuffer place = placeResult.await();
            // Coordinates are written only for a successful status with at least one place;
            // otherwise the latitude stays unset and validate() reports the origin as invalid.
            if (place.getStatus().isSuccess() && place.getCount() > 0) {
                final Place myPlace = place.get(0);
                // Stored as decimal strings, which the search button later places directly into
                // the URL.
                origin.setLat(Double.toString(myPlace.getLatLng().latitude));
                origin.setLng(Double.toString(myPlace.getLatLng().longitude));
                Log.i(MapaRutas.class.getName(), "origin Place found: " + myPlace.getName());                  // Print a debug message with the place name
            } else {
                Log.e(MapaRutas.class.getName(), "origin Place not found");
            }
            // The place's values are already copied into strings, so releasing the buffer here
            // loses nothing.
            place.release();
            return null;
        }
    }

    /**
     * Mirror of PlaceOriginTask for the destination it is given.
     */
    private class PlaceDestinationTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object[] params) {
			Places destination = (Places) params[0];
			PendingResult<PlaceBuffer> placeResult = com.google.android.gms.location.places.Places.GeoDataApi
					.getPlaceById(mGoogleApiClient, destination.getReference());
			PlaceBuffer place = placeResult.await();
			if (place.getStatus().isSuccess() && place.getCount() > 0) {
				final Place myPlace = place.get(0);
				// Same rule as the origin task: only a successful lookup with at least one place
				// writes the coordinates, and only into the Places object that was passed in.
				destination.setLat(Double.toString(myPlace.getLatLng().latitude));
                destination.setLng(Double.toString(myPlace.getLatLng().longitude));
				// Print a debug message with the place name
				Log.i(MapaRutas.class.getName(), "destination Place found: " + myPlace.getName());
			} else {
				Log.e(MapaRutas.class.getName(), "destination Place not found");
			}
            place.release();
            return null;
		}

	}
}
