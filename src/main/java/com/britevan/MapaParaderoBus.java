package com.britevan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.britevan.adapter.BusAdapter;
import com.britevan.sql.Conexion;
import com.britevan.sql.objetos.Buses;
import com.britevan.sql.objetos.Paraderos;
import com.britevan.util.Preferencias;
import com.britevan.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Muestra las rutas que pasan por cierto paradero.
 * 
 */
@SuppressLint("NewApi")
public class MapaParaderoBus extends FragmentActivity  implements  GoogleMap.OnMarkerClickListener{

	private Conexion con;

	View mapFragment;
	private GoogleMap mapa;
	ListView lvBuses;
	
	
	private ArrayList<Buses> listaBuses;	


	private CameraPosition camPos;
	private CameraUpdate camUpd;

	private Map<Marker, String> markerMap = new HashMap<Marker, String>(); 

	Button btnBus;
	SlidingDrawer sDbus;

	private Util u = new Util(this);

	private Paraderos paradero = new Paraderos();

	private static final int PERMISO_UBICACION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa_paradero);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		con= new Conexion(this);		

		/* Obtener el paradero seleccionado */
		Bundle req = getIntent().getExtras();

		if(req!=null){
			paradero.id= req.getString("paradero_id");			
		}

		/* Consultar la lista de rutas del paradero */
		listaBuses= con.consultaBusesXparadero(paradero.id);

		/* Consultar el paradero seleccionado */
		paradero= con.consultaParadero(paradero.id);
		
		getActionBar().setTitle(getString(R.string.actionbar_paradero)+paradero.nombre);

		sDbus = (SlidingDrawer) findViewById(R.id.sDbus);

		mapFragment =  findViewById(R.id.mapa_paradero);
		// The drawer height of 50% of the screen here pairs with the 45% map height set when the
		// drawer opens.
		u.resizeFragment(mapFragment, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		u.resizeSlidingDrawer(sDbus, LayoutParams.MATCH_PARENT, u.getHeightPixels(0.50));


		//Agrega el mapa a la actividad
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa_paradero))
				.getMapAsync(new OnMapReadyCallback() {

					@Override
					public void onMapReady(GoogleMap googleMap) {
						mapa = googleMap;

						mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						mapa.getUiSettings().setZoomControlsEnabled(true);

						// Check if the location permission is granted
						if (ActivityCompat.checkSelfPermission(
								MapaParaderoBus.this,
								Manifest.permission.ACCESS_FINE_LOCATION)
								!= PackageManager.PERMISSION_GRANTED
								&& ActivityCompat.checkSelfPermission(
								MapaParaderoBus.this,
								Manifest.permission.ACCESS_COARSE_LOCATION)
								!= PackageManager.PERMISSION_GRANTED) {
							// Request missing location permission.
							ActivityCompat.requestPermissions(
									MapaParaderoBus.this,
									new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
											Manifest.permission.ACCESS_COARSE_LOCATION},
									PERMISO_UBICACION);
						} else {
							// Location permission has been granted, continue as usual.
							configurarMapa();
						}

					}

				});


	}


	private void configurarMapa() {

		/* Mostrar mi ubicación si ya autorizé el uso de mi ubicación */
		try{mapa.setMyLocationEnabled(true);}catch (SecurityException e) {}

		/* Mostrar control para ubicar mi posición en el mapa */
		mapa.getUiSettings().setMyLocationButtonEnabled(true);
		
		/* Mostrar brújula */
		mapa.getUiSettings().setCompassEnabled(true);
		// This listener is replaced further down by the one that loads nearby stops; only the last
		// listener set stays active.
		mapa.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener(){
			public boolean onMyLocationButtonClick(){

				return false;
			}
		});
				
		
		/* Posicionar la cámara en la ubicación del paradero */
		posicionarCamara(new LatLng(Double.parseDouble(paradero.lat),Double.parseDouble(paradero.lon)),16);
		
		/* Agregar marcador */
		u.addMark(mapa,paradero,markerMap);
		

		/* Agregar menú de buses */
		lvBuses = (ListView) findViewById(R.id.lVbus);
		TextView textView = new TextView(MapaParaderoBus.this);
		textView.setText("RUTAS");
		textView.setTypeface(null, Typeface.BOLD);
		lvBuses.addHeaderView(textView);
		
		BusAdapter bAdapter= new BusAdapter(this, listaBuses);
		
		lvBuses.setAdapter(bAdapter);

		lvBuses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 is the "RUTAS" header, so only real rows open the route map.
				if(position> 0){
					
					Buses bus = (Buses) parent.getItemAtPosition(position);
					Intent i = new Intent(MapaParaderoBus.this,MapaBusParadero.class);
					i.putExtra("bus_id", bus.id);
					i.putExtra("forma_id", bus.forma_id);
					startActivity(i);
				}

			}
		});


		//Evento apertura del SliderDrawer
		btnBus = (Button)findViewById(R.id.btnBus);
		sDbus.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener(){

			@Override
			public void onDrawerOpened() {
				btnBus.setBackgroundResource(R.drawable.tab_open);	
				u.resizeHeightAnim(mapFragment, u.getHeightPixels(0.45));

			}

		});

		//Evento cierre del SliderDrawer
		sDbus.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener(){

			@Override
			public void onDrawerClosed() {
				btnBus.setBackgroundResource(R.drawable.tab_close);
				u.resizeHeightAnim(mapFragment, u.getHeightPixels(1));	
			}

		});	
		
		//Evento click botón de mi ubicación
		mapa.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

			@Override
			public boolean onMyLocationButtonClick() {

				if(u.validarGPS(MapaParaderoBus.this)){					

					Location myloc = mapa.getMyLocation();
					if(myloc!=null){

						// Clearing the map removes the original stop's marker; markerMap drops
						// the old Marker entries with it.
						mapa.clear();
						markerMap.clear();

						mapa.animateCamera(CameraUpdateFactory.newLatLng(new LatLng (myloc.getLatitude(),myloc.getLongitude())), 2000,null);

						/* cargar los paraderos cercanos */
						CargarParaderosCercanos(myloc);			


					}

				}else{
					u.toast(getString(R.string.no_gps));						
				}

				// Returning true suppresses the default centring because the camera is animated
				// here over 2000 ms.
				return true;
			}

		});

		// The activity itself handles marker taps, so every marker added, including nearby stops,
		// opens its routes in the drawer.
		mapa.setOnMarkerClickListener(this);

	}

	/**
	 * The query box spans 400 m each way, about 800 m on each side, and covers the corners that a
	 * true circle would leave out.
	 */
	private void CargarParaderosCercanos(Location myloc) {

		/*
		 * 1. Determinar cuatro puntos separados una distancia R desde la ubicación actual:
		 * 2. Consultar los paraderos dentro del cuadrilátero formado

		      (lat+difLat, lon)
			    |
		 (lat,lon-difLon) -  (lat,lon) - (lat,lon+difLon)
			    |
		      (lat-difLat,lon)
		 
		 */


		LatLng center = new LatLng(myloc.getLatitude(), myloc.getLongitude());

		//Punto superior
		LatLng p1 = calculateDerivedPosition(center, 400, 0);

		//Punto Derecha
		LatLng p2 = calculateDerivedPosition(center, 400, 90);

		//Punto Inferior
		LatLng p3 = calculateDerivedPosition(center, 400, 180);

		//Punto Izquierda
		LatLng p4 = calculateDerivedPosition(center, 400, 270);

		/* Consultar los paraderos dentro del cuadrilátero */

		List<Paraderos> listaParaderos = con.consultaParaderosRadio(p3.latitude, p1.latitude,p2.longitude,p4.longitude);

		/* Mostrar los paraderos cercanos */

		if(listaParaderos.size()>0){

			// The route list is emptied only when nearby stops were found; otherwise the current
			// stop's routes stay listed.
			lvBuses.setAdapter(null);			

			for(Paraderos paradero:listaParaderos){

				u.addMark(mapa,paradero,markerMap);

			}

		}


	}	

	/**
	 *  Obtener un punto a una distancia dada y ángulo dado a partir de un punto central
	 *  @param point
	 * @param range (metros)
	 * @param bearing (grados)
	 * @return
	 */

	public static LatLng calculateDerivedPosition(LatLng point, 
			double range, double bearing)
	{
		// Mean Earth radius in metres; range is divided by it to get an angular distance in
		// radians.
		double EarthRadius = 6371000; // m

		double latA = Math.toRadians(point.latitude);
		double lonA = Math.toRadians(point.longitude);
		// Example: 400 m / 6371000 m ≈ 6.28e-5 rad, about 0.0036 degrees of latitude northward.
		double angularDistance = range / EarthRadius;
		double trueCourse = Math.toRadians(bearing);

		double lat = Math.asin(
				Math.sin(latA) * Math.cos(angularDistance) + 
				Math.cos(latA) * Math.sin(angularDistance)
				* Math.cos(trueCourse));

		double dlon = Math.atan2(
				Math.sin(trueCourse) * Math.sin(angularDistance)
				* Math.cos(latA), 
				Math.cos(angularDistance)
				- Math.sin(latA) * Math.sin(lat));

		// Shifting by π before the modulo and back after keeps longitude in the range −π to π for
		// points east of the antimeridian; Java's % keeps the sign, so very negative sums are not
		// wrapped.
		double lon = ((lonA + dlon + Math.PI) % (Math.PI*2)) - Math.PI;

		lat = Math.toDegrees(lat);
		lon = Math.toDegrees(lon);

		// The float casts drop precision to about seven significant digits, roughly a metre at
		// these coordinates.
		LatLng newPoint = new LatLng((float)lat, (float)lon);

		return newPoint;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_paradero_bus, menu);
		menu.findItem(R.id.action_login).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Menu de opciones
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			u.finActividad();
			break;
		case R.id.action_politicas:
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("verpyp", true);
			editor.commit();

			Intent i = new Intent(this,PoliticasPrivacidad.class);
			i.putExtra("cerrar", true);
			startActivity(i);
			break;

		case R.id.action_preferencias:

			Intent j = new Intent(this,Preferencias.class);
			startActivity(j);

			break;

		default:
			return super.onOptionsItemSelected(item);		
		}

		return true;

	}

	/**
	 * Métodos para registrar el estado por el cual atraviesa la actividad
	 */

	@Override
	protected void onStart() {
		super.onStart();

		Tracker t = ((MovilidadBogotaApp)this.getApplication()).getTracker(
				MovilidadBogotaApp.TrackerName.APP_TRACKER);

		t.setScreenName("Start Mapa parqueaderos");		
		t.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	protected void onStop() {
		super.onStop();

		Tracker t = ((MovilidadBogotaApp)this.getApplication()).getTracker(
				MovilidadBogotaApp.TrackerName.APP_TRACKER);

		t.setScreenName("Stop Mapa parqueaderos");		
		t.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	public void onBackPressed() {

		u.finActividad();	

	}	


	/**
	 * Centrar la cámara en un marcador
	 * @param pos
	 * @param zoom
	 */

	public void posicionarCamara(LatLng pos, int zoom){

		camPos = new CameraPosition.Builder().target(pos).zoom(zoom).build();
		camUpd = CameraUpdateFactory.newCameraPosition(camPos);
		mapa.animateCamera(camUpd);

	}


	/**
	 * Implementar Listener
	 */

	@Override
	public boolean onMarkerClick(Marker marker) {

		for (Map.Entry<Marker, String> entrada : markerMap.entrySet()) {					

			// On a match, the drawer's route list is rebuilt from the database for that stop's id.
			if (entrada.getKey().equals(marker)){				

				/*
				 * Busca el identificador del paradero en la lista de marcadores
				 * para luego consultar las rutas del paradero seleccionado
				 */

				listaBuses= con.consultaBusesXparadero(entrada.getValue());

				/* Actualizar el adapter con las rutas del paradero */		

				BusAdapter bAdapter= new BusAdapter(this, listaBuses);
				
				lvBuses.setAdapter(bAdapter);	


				sDbus.open();

				break;

			}

		}

		// Returning false keeps the default marker behaviour of showing its info window and
		// centring on it.
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

		switch (requestCode) {
			// Código de permiso para el uso de la ubicación
			case PERMISO_UBICACION:
				for (int result : grantResults) {
					if (result == PackageManager.PERMISSION_GRANTED) {
						// Runs after the user answers the prompt.
						configurarMapa();
						return;
					}
				}
				// Denied: the stop, its routes and the listeners still come, without my location.
				configurarMapa();
				break;
		}

	}


}
