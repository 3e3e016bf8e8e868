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
import com.google.android.gms.maps.model.PolylineOptions;
import com.britevan.adapter.ParaderoAdapter;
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
 * Muestra los paraderos por los cuales
 * pasa un bus en una ruta.
 *
 */
@SuppressLint("NewApi")
public class MapaBusParadero extends FragmentActivity{

	private Conexion con;
	private GoogleMap mapa;
	View mapFragment;

	private List<Paraderos> listaParaderos;

	private Paraderos paraderoCentral;

	private CameraPosition camPos;
	private CameraUpdate camUpd;

	private int zoom_calculado;

	private Map<Marker, String> markerMap = new HashMap<Marker, String>(); 

	Button btnParadero;
	SlidingDrawer sDparadero;

	private Util u = new Util(this);

	private Buses bus = new Buses();

	private static final int PERMISO_UBICACION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa_bus);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		con= new Conexion(this);		

		/* Obtener el bus seleccionado para cada paradero */
		Bundle req = getIntent().getExtras();

		if(req!=null){
			bus.id= req.getString("bus_id");
			bus.forma_id = req.getString("forma_id");
		}

		/* Consultar la lista de paraderos del bus */
		listaParaderos = con.consultaParaderosXbus(bus.id,bus.forma_id);	

		/* Consultar el bus seleccionado */
		bus= con.consultaBus(bus.id);

		// consultaBus is called with the id read from the extras; if no extras arrived, bus.id
		// stays at its default value.
		getActionBar().setTitle(getString(R.string.actionbar_ruta)+bus.nombre);

		sDparadero = (SlidingDrawer) findViewById(R.id.sDparadero);

		mapFragment =  findViewById(R.id.mapa_bus);
		Util.resizeFragment(mapFragment, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		Util.resizeSlidingDrawer(sDparadero, LayoutParams.MATCH_PARENT, u.getHeightPixels(0.50));


		//Agrega el mapa a la actividad
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa_bus))
				.getMapAsync(new OnMapReadyCallback() {

					@Override
					public void onMapReady(GoogleMap googleMap) {
						mapa = googleMap;

						mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						mapa.getUiSettings().setZoomControlsEnabled(true);

						// Check if the location permission is granted
						if (ActivityCompat.checkSelfPermission(
								MapaBusParadero.this,
								Manifest.permission.ACCESS_FINE_LOCATION)
								!= PackageManager.PERMISSION_GRANTED
								&& ActivityCompat.checkSelfPermission(
								MapaBusParadero.this,
								Manifest.permission.ACCESS_COARSE_LOCATION)
								!= PackageManager.PERMISSION_GRANTED) {
							// Request missing location permission.
							ActivityCompat.requestPermissions(
									MapaBusParadero.this,
									new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
											Manifest.permission.ACCESS_COARSE_LOCATION},
									PERMISO_UBICACION);
						} else {
							// Location permission has been granted, continue as usual.
							configurarMapa(listaParaderos);
						}

					}

				});


	}


	/**
	 * Runs once the map is ready, either directly from onMapReady when location permission is
	 * granted or from the permission callback, so mapa is never null here.
	 */
	private void configurarMapa(List<Paraderos> listaParaderos) {

		/* Mostrar mi ubicación si ya autorizé el uso de mi ubicación */
		try{mapa.setMyLocationEnabled(true);}catch (SecurityException e) {}

		/* Mostrar control para ubicar mi posición en el mapa */
		mapa.getUiSettings().setMyLocationButtonEnabled(true);

		/* Mostrar brújula */
		mapa.getUiSettings().setCompassEnabled(true);

		mapa.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener(){
			public boolean onMyLocationButtonClick(){

				// Returning false keeps the default behaviour of centring on the user's location.
				return false;
			}
		});


		/* Posicionar la cámara en un paradero central de la ruta */

		if(!listaParaderos.isEmpty()){

			try{
				// The index is size/2+1, so a list of 1 gives index 1, which is out of range,
				// and the catch falls back to element 0. For 10 stops the centre is index 6.
				paraderoCentral= listaParaderos.get((listaParaderos.size()/2)+1);
			}catch(Exception e){
				paraderoCentral=listaParaderos.get(0);
			}			

			/* Mostrar todos los paraderos del bus en el mapa */
			mostrarRuta(listaParaderos);

			// zoom_calculado is only set by mostrarRuta, so this call must stay after it; moved
			// earlier, the camera would use the field's default of 0.
			posicionarCamara(new LatLng(Double.parseDouble(paraderoCentral.lat), Double.parseDouble(paraderoCentral.lon)),zoom_calculado);
		}


		/* Agregar marcadores de paradero */
		List<Paraderos> listaParaderosVisibles = new ArrayList<Paraderos>();

		for(Paraderos paradero:listaParaderos){

			// Only stops whose current route entry is marked "SI" get a marker and a list row; all
			// stops still feed the polyline drawn above.
			if(paradero.rutaActual.stop.equals("SI")){

				listaParaderosVisibles.add(paradero);

				u.addMark(mapa,paradero,markerMap);

			}
		}

		/* Agregar menú de paraderos */

		ListView lvParadero = (ListView) findViewById(R.id.lVparadero);
		TextView textView = new TextView(MapaBusParadero.this);
		textView.setText("PARADEROS");
		textView.setTypeface(null, Typeface.BOLD);
		lvParadero.addHeaderView(textView);

		lvParadero.setAdapter(new ParaderoAdapter(this, listaParaderosVisibles));

		lvParadero.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 is the "PARADEROS" header view added above, so real rows start at 1
				// and getItemAtPosition already accounts for the header offset.
				if(position>0){
					Paraderos paradero = (Paraderos) parent.getItemAtPosition(position);

					/* Posicionar la cámara en la ubicación del paradero */
					posicionarCamara(new LatLng(Double.parseDouble(paradero.lat),Double.parseDouble(paradero.lon)),16);

					/* Mostrar el punto de referencia del paradero en el mapa */

					for (Map.Entry<Marker, String> entrada : markerMap.entrySet()) {					

						// markerMap maps marker to stop id; the loop is a linear search by value
						// and stops at the first marker for that id.
						if (entrada.getValue().equals(paradero.id)){
							entrada.getKey().showInfoWindow();

							break;
						}

					}
				}

			}
		});


		//Evento apertura del SliderDrawer
		btnParadero = (Button)findViewById(R.id.btnParadero);
		sDparadero.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener(){

			@Override
			public void onDrawerOpened() {
				btnParadero.setBackgroundResource(R.drawable.tab_open);	
				// The drawer takes half the screen height, so the map shrinks to 45% while it is
				// open and returns to full height on close.
				u.resizeHeightAnim(mapFragment, u.getHeightPixels(0.45));

			}

		});

		//Evento cierre del SliderDrawer
		sDparadero.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener(){

			@Override
			public void onDrawerClosed() {
				btnParadero.setBackgroundResource(R.drawable.tab_close);
				u.resizeHeightAnim(mapFragment, u.getHeightPixels(1));	
			}

		});	



	}

	/**
	 * Cálculo aproximado del zoom en función de la distancia máxima de la ruta
	 * y trazado de la ruta en el mapa
	 * @param listaParaderos
	 */
	private void mostrarRuta(List<Paraderos> listaParaderos) {

		/* Determinar los valores de zoom dependiendo la longitud de la ruta  	*/
		Location origen = new Location("a");
		// Zoom is estimated from the straight-line distance between the first and last stop only,
		// not the route length; a circular route whose ends coincide gets zoom 14. The caller
		// guarantees a non-empty list.
		origen.setLatitude(Double.parseDouble(listaParaderos.get(0).lat));
		origen.setLongitude(Double.parseDouble(listaParaderos.get(0).lon));

		Location destino = new Location("b");
		destino.setLatitude(Double.parseDouble(listaParaderos.get(listaParaderos.size()-1).lat));
		destino.setLongitude(Double.parseDouble(listaParaderos.get(listaParaderos.size()-1).lon));

		float distancia = origen.distanceTo(destino);

		// Example: ends 10 km apart fall in the second band and give zoom 13; anything above 35 km
		// gives 10.
		if( distancia <= 7000){ //7km = 7000m
			zoom_calculado = 14;
		}else if(distancia > 7000 && distancia <= 14000){//14km = 14000m
			zoom_calculado = 13;
		}else if(distancia > 14000 && distancia <= 21000){//21km = 21000m
			zoom_calculado = 12;
		}else if(distancia > 21000 && distancia <= 35000){//35km = 35000m
			zoom_calculado = 11;
		}else{
			zoom_calculado = 10;
		}

		PolylineOptions lineas = new PolylineOptions(); 

		for(Paraderos parada: listaParaderos){
			// Points are joined in list order, so the order returned by consultaParaderosXbus
			// defines the drawn route.
			lineas.add(new LatLng(Double.parseDouble(parada.lat), Double.parseDouble(parada.lon)));
		}

		lineas.width(10);
		lineas.color(getResources().getColor(R.color.azul));

		mapa.addPolyline(lineas);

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

		t.setScreenName("Start Mapa rutas");		
		t.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	protected void onStop() {
		super.onStop();

		Tracker t = ((MovilidadBogotaApp)this.getApplication()).getTracker(
				MovilidadBogotaApp.TrackerName.APP_TRACKER);

		t.setScreenName("Stop Mapa rutas");		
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

		camPos= new CameraPosition.Builder().target(pos).zoom(zoom).build();
		camUpd = CameraUpdateFactory.newCameraPosition(camPos);
		mapa.animateCamera(camUpd);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

		// This code must match the one passed to requestPermissions in onMapReady.
		switch (requestCode) {
			// Código de permiso para el uso de la ubicación
			case PERMISO_UBICACION:
				for (int result : grantResults) {
					if (result == PackageManager.PERMISSION_GRANTED) {
						// Any one granted permission among fine or coarse is enough; the return
						// prevents configuring the map twice when both are granted.
						configurarMapa(listaParaderos);
						return;
					}
				}
				// Denied: the route and its stops still show, without my location.
				configurarMapa(listaParaderos);
				break;
		}

	}

}
