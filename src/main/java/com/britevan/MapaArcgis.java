/*
 * Shows an ArcGIS map whose operational layers come from one of two dynamic map services. The
 * service and its first visible sublayers are chosen by the "capa" extra in onCreate. Sublayer
 * indices are grouped by theme in static arrays, and checkboxes and their labels pass those arrays
 * to HabilitarEntidad, which toggles the matching indices and refreshes the service. Once the map
 * has initialized, a single tap runs MyIdentifyTask against the service named by servicioactivo.
 * Its first result is mapped to attribute keys, ObtenerDatosLista reads and defaults the values,
 * and mostrarTooltip fills the shared callout at the tapped point. ubicaGPS zooms the map to the
 * first location fix after each call.
 */
package com.britevan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.Callout;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapOptions;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.geocode.Locator;
import com.esri.core.tasks.identify.IdentifyParameters;
import com.esri.core.tasks.identify.IdentifyResult;
import com.esri.core.tasks.identify.IdentifyTask;
import com.britevan.util.Preferencias;
import com.britevan.util.Util;

@SuppressLint("InflateParams")
public class MapaArcgis extends Activity implements CompoundButton.OnCheckedChangeListener {
	

	/**
	 * Each theme array holds sublayer positions within the service's getAllLayers() list, matched
	 * by value through contains. An index may sit in two arrays: 3 is in both arrayBicicleta and
	 * arrayElectroLineas, so toggling either theme affects that same sublayer.
	 */
	private static final Integer[] arrayZonaAmarilla = {2,7,15,23,34,46};

	private static final Integer[] arrayTuLLave = {12,20,31,42};

	private static final Integer[] arrayBahia = {43};

	private static final Integer[] arraySemaforo = {11,19,30,41};

	private static final Integer[] arrayParqueadero = {14,22,33,45};

	private static final Integer[] arrayObras = {26,27,28,37,38,39,49,50,51};

	/**
	 * Sublayers shown alongside every themed choice in onCreate except capa "12", whose list is
	 * built only from arrayElectroLineas.
	 */
	private static final Integer[] arrayBase = {0,5,10,18,29,40};

	private static final Integer[] arrayBicicleta = {3,8,16,24,35,47};

	private static final Integer[] arrayCicloparqueaderos = {1,6,13,21,32,44};

	private static final Integer[] arrayCiclovias = {4,9,17,25,36,48};

	private static final Integer[] arrayElectroLineas = {3};

	private ArcGISTiledMapServiceLayer basemap;
	/**
	 * basemap2 is added for every capa value except "12", which adds basemap3 instead; both are
	 * built from the same index list.
	 */
	private ArcGISDynamicMapServiceLayer basemap2,basemap3;
	/**
	 * Map coordinate of the most recent tap. ObtenerDatosLista anchors the callout here when
	 * results arrive, so a newer tap moves where a pending result is shown.
	 */
	private Point identifyPoint;
	private GraphicsLayer locationLayer;
	private LocationDisplayManager ldm;
	private Callout m_callout;
	/**
	 * Stays false until the map view first reports INITIALIZED; single taps do no identify before
	 * then.
	 */
	private boolean m_isMapLoaded;
	private int m_calloutStyle;
	private Graphic m_identifiedGraphic;
	private ViewGroup calloutContent;
	private static ProgressDialog dialog;
	private Util u;
	private CheckBox cbtullave,cbzamarillas,cbparqueaderos,cbsemaforos,cbbahias,
	cbpmts,cbCicloParqueadero,cbCicloVias,cbBicicletas,cbElectroLineas;
	private TextView tbtullave,tbzamarillas,tbparqueaderos,tbsemaforos,tbbahias,tbpmts,tbCicloparqueadero,tbCiclovias,tbBicicletas,tbElectrolineas;
	private SlidingDrawer slidingDrawer;
	private RelativeLayout layout;
	private MapView mMapView;
	/**
	 * prevCapa keeps the "capa" extra that chooses the initial layers and the service.
	 */
	private String prevCapa,toastCargo;
	/**
	 * Converted into the map's unit and used as both width and height of the envelope zoomed to on
	 * the first GPS fix.
	 */
	static final double SEARCH_RADIUS = 0.25;
	Locator locator;


	/**
	 * Created once in onCreate, then given the tap geometry, reference, size and extent on every
	 * tap before being handed to a new MyIdentifyTask.
	 */
	private IdentifyParameters params = null;

	/**
	 * Filled in onCreateOptionsMenu by menu position, then checked when the matching basemap is
	 * chosen.
	 */
	private MenuItem mStreetsMenuItem = null,
			mTopoMenuItem = null,
			mOSMMenuItem = null,
			mHybridMenuItem = null,
			mConsultaSaldoMenuItem = null;

	private final MapOptions mOSMBasemap = new MapOptions(MapOptions.MapType.OSM);
	private final MapOptions mHybridBasemap = new MapOptions(MapOptions.MapType.HYBRID);
	private final MapOptions mTopoBasemap = new MapOptions(MapOptions.MapType.TOPO);
	private final MapOptions mStreetsBasemap = new MapOptions(MapOptions.MapType.STREETS);

	/**
	 * "1" makes MyIdentifyTask query basemap2; any other value (onCreate sets "Electro" for capa
	 * "12") makes it query basemap3. It is read at each tap.
	 */
	public String servicioactivo="1";

	public String getServicioActivo(){
		return servicioactivo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa_arcgis);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);

		u = new Util(this);

		// Tolerance, DPI and layer mode stay fixed for every identify; only the per-tap fields are
		// changed later.
		params = new IdentifyParameters();
		params.setTolerance(20);
		params.setDPI(98);
		params.setLayerMode(0);
		// The starting intent must carry a "capa" string, because prevCapa.equals is called on it
		// without a null check.
		Bundle req = getIntent().getExtras();
		prevCapa  = req.getString("capa");

		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);
		final Button slideButton = (Button) findViewById(R.id.btnParadero);
		ImageButton BtnGps = (ImageButton)findViewById(R.id.BtnBotonGps);
		ImageButton btnZoomIn = (ImageButton)findViewById(R.id.BtnZoomIn);
		ImageButton btnZoomOut = (ImageButton)findViewById(R.id.BtnZoomOut);

		/*Checkbox de las capas*/
		cbbahias = (CheckBox) findViewById(R.id.ChkBahias);
		cbsemaforos = (CheckBox) findViewById(R.id.ChkSemaforos);
		cbparqueaderos = (CheckBox) findViewById(R.id.ChkParqFueraVia);
		cbzamarillas = (CheckBox) findViewById(R.id.ChkZamarillas);
		cbpmts = (CheckBox) findViewById(R.id.ChkPMTs);
		cbtullave = (CheckBox) findViewById(R.id.ChkTuLlave);
		cbBicicletas = (CheckBox) findViewById(R.id.ChkBicicletas);
		cbCicloParqueadero = (CheckBox) findViewById(R.id.ChkCicloparqueaderos);
		cbCicloVias = (CheckBox) findViewById(R.id.ChkCiclovias);

		mMapView = (MapView)findViewById(R.id.map);

		// Starting extent in the map's coordinates, shown until a GPS fix replaces it.
		Envelope initextext=new com.esri.core.geometry.Envelope(-8245000.4956466, 520000.65520802, -8245500.2243971, 520500.64712717);
		mMapView.setExtent(initextext);
		// Stays empty when capa matches no branch below, for example "1" or "5". The service is
		// then built from an empty index list, and servicioactivo keeps "1".
		int[] data = new int[0];

		// These setChecked calls run before the listeners are attached further down, so
		// onCheckedChanged does not fire here. Initial visibility comes only from the data array.
		if(prevCapa.equals("0")){
			/*Layers Iniciales x Opción TUL*/
			data = arregloInicial(arrayBase,arrayTuLLave);
			cbtullave.setChecked(true);
			servicioactivo="1";
		}else if(prevCapa.equals("2")){
			/*Layers Iniciales x Opción Semaforos*/
			data = arregloInicial(arrayBase,arraySemaforo);
			cbsemaforos.setChecked(true);
			servicioactivo="1";
		}else if(prevCapa.equals("3")){
			/*Layers Iniciales x Opción Parqueaderos*/
			data = arregloInicial(arrayBase,arrayParqueadero);
			cbparqueaderos.setChecked(true);
			servicioactivo="1";
		}else if(prevCapa.equals("4")){
			/*Layers Iniciales x Opción Bahias*/
			data = arregloInicial(arrayBase,arrayBahia);
			cbbahias.setChecked(true);
			servicioactivo="1";
		}else if(prevCapa.equals("6")){
			/*Layers Iniciales x Opción Zonas Amarillas*/
			data = arregloInicial(arrayBase,arrayZonaAmarilla);
			cbzamarillas.setChecked(true);
			servicioactivo="1";
		}else if(prevCapa.equals("8")){
			/*Layers Iniciales x Opción Obras*/
			data = arregloInicial(arrayBase,arrayObras);
			cbpmts.setChecked(true);
			servicioactivo="1";
		}else if(prevCapa.equals("9")){
			/*Layers Iniciales x Opción Bicicletas*/
			data = arregloInicial(arrayBase,arrayBicicleta);
			cbBicicletas.setChecked(true);
			servicioactivo="1";
		}else if(prevCapa.equals("10")){
			/*Layers Iniciales x Opción CicloParqueaderos*/
			data = arregloInicial(arrayBase,arrayCicloparqueaderos);
			cbCicloParqueadero.setChecked(true);
			servicioactivo="1";
		}else if(prevCapa.equals("11")){
			/*Layers Iniciales x Opción Ciclovias*/
			data = arregloInicial(arrayBase,arrayCiclovias);
			cbCicloVias.setChecked(true);
			servicioactivo="1";
		}else if(prevCapa.equals("12")){
			/*Layers Iniciales x Opción Electroineras*/
			data = arregloInicial(arrayElectroLineas,arrayElectroLineas);
			servicioactivo="Electro";
		}

		basemap2 = new ArcGISDynamicMapServiceLayer(getString(R.string.basemap2),data);
		basemap3 = new ArcGISDynamicMapServiceLayer(getString(R.string.basemap3),data);

		// Only one of the two services is placed on the map; the other is still created.
		if (prevCapa.equals("12")) {
			mMapView.addLayer(basemap3);
		}else{
			mMapView.addLayer(basemap2);
		}

		// activarGPS runs before ubicaGPS so the provider check in ubicaGPS can see the result.
		u.activarGPS(this);
		ubicaGPS();

		// Added after the service layer, so it is drawn above it.
		locationLayer = new GraphicsLayer();
		mMapView.addLayer(locationLayer);

		m_calloutStyle = R.xml.identify_calloutstyle;
		// A single callout per map view is reused for every tap; mostrarTooltip only repositions
		// and refills it.
		m_callout = mMapView.getCallout();

		// Inflate the layout defined in xml for the callout content.
		calloutContent = (ViewGroup) getLayoutInflater().inflate(
				R.layout.identify_callout_content, null);

		// The content view is set once here and again in each mostrarTooltip call.
		m_callout.setContent(calloutContent);

		// Keeps the drawer drawn above the map view in the shared layout.
		slidingDrawer.bringToFront();
		habilitaTooltip();

		// Registered after the initial setChecked calls so those do not trigger layer toggles or
		// callout hiding.
		cbbahias.setOnCheckedChangeListener(this);
		cbsemaforos.setOnCheckedChangeListener(this);
		cbparqueaderos.setOnCheckedChangeListener(this);
		cbzamarillas.setOnCheckedChangeListener(this);
		cbtullave.setOnCheckedChangeListener(this);
		cbpmts.setOnCheckedChangeListener(this);
		cbBicicletas.setOnCheckedChangeListener(this);
		cbCicloParqueadero.setOnCheckedChangeListener(this);
		cbCicloVias.setOnCheckedChangeListener(this);

		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				slideButton.setBackgroundResource(R.drawable.tab_open);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				slideButton.setBackgroundResource(R.drawable.tab_close);
			}
		});
		// Each press calls ubicaGPS again, which installs a fresh location listener, so the map
		// zooms once more on that listener's first fix.
		BtnGps.setOnClickListener(new ImageButton.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				u.activarGPS(MapaArcgis.this);
				ubicaGPS();
			}
		});
		btnZoomIn.setOnClickListener(new ImageButton.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mMapView.zoomin();        
			}
		});
		btnZoomOut.setOnClickListener(new ImageButton.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mMapView.zoomout();
			}
		});

		tbtullave = (TextView) findViewById(R.id.textTuLlave);
		tbtullave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the label flips its checkbox. Because the listener is attached,
				// setChecked also fires onCheckedChanged, which hides the callout and sets the
				// same sublayers' visibility.
				boolean estado=!cbtullave.isChecked();
				cbtullave.setChecked(estado);	
				HabilitarEntidad(arrayTuLLave,estado,1);
			}
		});

		tbzamarillas = (TextView) findViewById(R.id.textZamarilla);
		tbzamarillas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean estado=!cbzamarillas.isChecked();
				cbzamarillas.setChecked(estado);
				HabilitarEntidad(arrayZonaAmarilla,estado,1);
			}
		});

		tbparqueaderos = (TextView) findViewById(R.id.textParq);
		tbparqueaderos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				boolean estado=!cbparqueaderos.isChecked();
				cbparqueaderos.setChecked(estado);
				HabilitarEntidad(arrayParqueadero,estado,1);
			}
		});

		tbsemaforos = (TextView) findViewById(R.id.textSemaforo);
		tbsemaforos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				boolean estado=!cbsemaforos.isChecked();
				cbsemaforos.setChecked(estado);
				HabilitarEntidad(arraySemaforo,estado,1);
			}
		});

		tbbahias = (TextView) findViewById(R.id.textBahia);
		tbbahias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				boolean estado=!cbbahias.isChecked();
				cbbahias.setChecked(estado);
				HabilitarEntidad(arrayBahia,estado,1);
			}
		});

		tbpmts = (TextView) findViewById(R.id.textPmts);
		tbpmts.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				boolean estado=!cbpmts.isChecked();
				cbpmts.setChecked(estado);
				HabilitarEntidad(arrayObras,estado,1);
			}
		});

		tbBicicletas = (TextView) findViewById(R.id.textBicicletas);
		tbBicicletas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				boolean estado=!cbBicicletas.isChecked();
				cbBicicletas.setChecked(estado);
				HabilitarEntidad(arrayBicicleta,estado,1);
			}
		});

		tbCicloparqueadero = (TextView) findViewById(R.id.textCicloparqueaderos);
		tbCicloparqueadero.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				boolean estado=!cbCicloParqueadero.isChecked();
				cbCicloParqueadero.setChecked(estado);
				HabilitarEntidad(arrayCicloparqueaderos,estado,1);
			}
		});

		tbCiclovias = (TextView) findViewById(R.id.textCiclovias);
		tbCiclovias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {					
				boolean estado=!cbCicloVias.isChecked();
				cbCicloVias.setChecked(estado);
				HabilitarEntidad(arrayCiclovias,estado,1);
			}
		});
	}
	/**
	 * Concatenates both arrays into a new int array, unboxing each element and keeping duplicates.
	 * Example: arrayBase (6 items) with arrayBahia {43} gives 7 entries ending in 43. A null
	 * element would throw on unboxing.
	 */
	public int[] arregloInicial(Integer[] arreglo1 ,Integer[] arreglo2 ){

		int [] arreglo3 = new int[arreglo1.length+arreglo2.length];
		for(int i=0;i<arreglo1.length;i++)
			arreglo3[i] = arreglo1[i];
		for(int i=0;i<arreglo2.length;i++)
			arreglo3[arreglo1.length+i] = arreglo2[i];

		return arreglo3;
	}

	/**
	 * The callout is hidden first so it never describes a feature in a layer that may have just
	 * been hidden. An id not in the switch only hides the callout.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CheckBox capa = (CheckBox)buttonView;
		m_callout.hide();

		switch(capa.getId()){

		case R.id.ChkBahias:
			HabilitarEntidad(arrayBahia,isChecked,1);
			break;
		case R.id.ChkSemaforos:
			HabilitarEntidad(arraySemaforo,isChecked,1);
			break;
		case R.id.ChkParqFueraVia:
			HabilitarEntidad(arrayParqueadero,isChecked,1);
			break;
		case R.id.ChkZamarillas:
			HabilitarEntidad(arrayZonaAmarilla,isChecked,1);
			break;
		case R.id.ChkTuLlave:
			HabilitarEntidad(arrayTuLLave,isChecked,1);
			break;
		case R.id.ChkPMTs:
			HabilitarEntidad(arrayObras,isChecked,1);
			break;
		case R.id.ChkBicicletas:
			HabilitarEntidad(arrayBicicleta,isChecked,1);
			break;
		case R.id.ChkCicloparqueaderos:
			HabilitarEntidad(arrayCicloparqueaderos,isChecked,1);
			break;
		case R.id.ChkCiclovias:
			HabilitarEntidad(arrayCiclovias,isChecked,1);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_map_base, menu);
		// Relies on the inflated menu listing OSM, Hybrid, Topo and Streets at positions 0 to 3;
		// reordering the menu resource breaks this mapping.
		mStreetsMenuItem = menu.getItem(3);
		mTopoMenuItem = menu.getItem(2);
		mOSMMenuItem = menu.getItem(0);
		mHybridMenuItem = menu.getItem(1);
		// OSM is marked checked at start, whatever basemap the map view is actually showing.
		mOSMMenuItem.setChecked(true);
		return true;
	}
	/**
	 * Walks every sublayer index j of the chosen service and sets visibility on those listed in
	 * the array. Example: arrayTuLLave with estado true makes sublayers 12, 20, 31 and 42 visible.
	 * Listed indices at or beyond the layer count are never reached. Any mapa other than 2 means
	 * basemap2, and every call here passes 1. The refresh is needed for the change to be redrawn.
	 */
	public void HabilitarEntidad(Integer[] array, boolean estado, Integer mapa){
		ArcGISLayerInfo[] arcgisLayerInfo = basemap2.getAllLayers();
		if(mapa==2) arcgisLayerInfo = basemap3.getAllLayers();
		for(int j=0;j<arcgisLayerInfo.length;j++)
			if(contains(array, j))
				arcgisLayerInfo[j].setVisible(estado);

		if(mapa==2)
			basemap3.refresh();
		else
			basemap2.refresh();
	}
	/**
	 * Matches by reference or equals, so boxed ints compare by value even outside the Integer
	 * cache. A null v matches a null element, and an empty array returns false.
	 */
	public static <T> boolean contains(T[] array, final T v) {
		boolean r = false;
		for (final T e : array) {
			if (e == v || v != null && v.equals(e)) {
				r = true;
				break;
			}
		}
		return r;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch (item.getItemId()) {
		// The home arrow behaves like back, which here finishes the activity.
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_preferencias:
			Intent preferencias = new Intent(this, Preferencias.class);
			startActivity(preferencias);
			break;
		case R.id.action_politicas:		
			// The "verpyp" flag is committed synchronously before the policy screen opens, and
			// "cerrar" is passed to that screen.
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MapaArcgis.this);
			final SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("verpyp", true);
			editor.commit();
			Intent intentPoliticas = new Intent(this, PoliticasPrivacidad.class);
			intentPoliticas.putExtra("cerrar",true);
			startActivity(intentPoliticas);
			break;
		// Each basemap choice swaps the map options and moves the check mark; the dynamic service
		// layer is not re-added here.
		case R.id.OSM:
			mMapView.setMapOptions(mOSMBasemap);
			mOSMMenuItem.setChecked(true);
			break;
		case R.id.World_Topo:
			mMapView.setMapOptions(mTopoBasemap);
			mTopoMenuItem.setChecked(true);
			break;
		case R.id.World_Street_Map:
			mMapView.setMapOptions(mStreetsBasemap);
			mStreetsMenuItem.setChecked(true);
			break;
		case R.id.Hybrid:
			mMapView.setMapOptions(mHybridBasemap);
			mHybridMenuItem.setChecked(true);
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view's rendering is paused and resumed along with the activity lifecycle.
		super.onPause();
		mMapView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.unpause();
	}
	@Override
	public void onBackPressed() {
		finish();
	}


	public void habilitaTooltip()
	{		
		// Only the first INITIALIZED status from the map view itself counts; the flag stops later
		// status events from repeating the work.
		mMapView.setOnStatusChangedListener(new OnStatusChangedListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void onStatusChanged(Object source, STATUS status) {
				if ((source == mMapView) && (status == STATUS.INITIALIZED)
						&& !m_isMapLoaded) {
					m_isMapLoaded = true;
					// Hiding the loading panel is the only visible sign that taps will now run
					// identify.
					findViewById(R.id.loadingPanel).setVisibility(View.INVISIBLE);
				}
			}
		});


		mMapView.setOnSingleTapListener(new OnSingleTapListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void onSingleTap(float x, float y) {
				try{
					// Any open callout is closed first, so a tap that finds nothing leaves no
					// stale callout.
					if (m_callout.isShowing()) {
						m_callout.hide();
					}
					if (m_isMapLoaded) {

						// Screen pixels are turned into map coordinates; this point is both the
						// identify geometry and the callout anchor.
						identifyPoint = mMapView.toMapPoint(x, y);

						params.setGeometry(identifyPoint);
						params.setSpatialReference(mMapView.getSpatialReference());
						// Identify receives the view's pixel size and current extent together with
						// the tolerance set in onCreate.
						int height = mMapView.getHeight();
						int width = mMapView.getWidth();
						params.setMapHeight(height);
						params.setMapWidth(width);
						// Only attributes are needed for the callout, so feature geometry is not
						// requested.
						params.setReturnGeometry(false);
						Envelope env = new Envelope();
						mMapView.getExtent().queryEnvelope(env);

						// set the map extent to be used in the identify
						params.setMapExtent(env);
						// A new task is built on every tap because an AsyncTask instance can run
						// only once. It captures servicioactivo as it is at tap time.
						MyIdentifyTask mTask = new MyIdentifyTask(identifyPoint,servicioactivo);

						mTask.execute(params);							
					}
				}catch (Exception e){}
			}
		});	
	}
	/**
	 * The callout layout is chosen by campo4, which holds the identified layer name, while the
	 * other nine values fill labelled lines. A name matching no branch still shows the callout
	 * with all fields empty.
	 */
	public void mostrarTooltip(Callout calloutView,Point mapPoint, String campo1, String campo2,String campo3, String campo4,String campo5,String campo6,String campo7,String campo8,String campo9,String campo10){
		calloutView.setCoordinates(mapPoint);
		calloutView.setStyle(m_calloutStyle);
		TextView tvcampo4 = (TextView) findViewById(R.id.campo4);
		TextView tvcampo1 = (TextView) findViewById(R.id.campo1);
		TextView tvcampo2 = (TextView) findViewById(R.id.campo2);
		TextView tvcampo3 = (TextView) findViewById(R.id.campo3);
		TextView tvcampo5 = (TextView) findViewById(R.id.campo5);
		TextView tvcampo6 = (TextView) findViewById(R.id.campo6);
		TextView tvcampo7 = (TextView) findViewById(R.id.campo7);
		TextView tvcampo8 = (TextView) findViewById(R.id.campo8);
		TextView tvcampo9 = (TextView) findViewById(R.id.campo9);
		TextView tvcampo10 = (TextView) findViewById(R.id.campo10);

		// All ten fields are cleared first so lines from the previous callout do not remain when a
		// layer fills fewer fields.
		tvcampo4.setText("");
		tvcampo1.setText("");
		tvcampo2.setText("");
		tvcampo3.setText("");
		tvcampo5.setText("");
		tvcampo6.setText("");
		tvcampo7.setText("");
		tvcampo8.setText("");
		tvcampo9.setText("");
		tvcampo10.setText("");

		/*TuLlave**/
		if(campo4.equals("PuntosRecarga")){
			String titulo = "Puntos de Recarga";
			String infoadic1 = "Dirección: "+campo2;
			String infoadic2 = "Nombre: "+campo1;
			String infoadic = "Hora Servicio: "+campo3;
			String infoadic3 = "Tipo: "+campo5;
			String infoadic4 = "Localidad: "+ campo6;
			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic2);
			tvcampo2.setText(infoadic1);
			tvcampo3.setText(infoadic);
			tvcampo5.setText(infoadic3);
			tvcampo6.setText(infoadic4);
		}else if(campo4.equals("Parqueaderos")){
			String titulo = "Parqueaderos";
			String infoadic1 = "Dirección: "+campo1;
			String infoadic2 = "Nombre razón social: "+campo2;
			String infoadic = "Teléfono: "+campo3;
			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic2);
			tvcampo2.setText(infoadic1);
			tvcampo3.setText(infoadic);

			/*Zonas Amarillas**/
		}else if(campo4.equals("Zona Amarilla")){
			// The raw "sin" or "SIN" hour value is replaced with readable text before being shown.
			if(campo5.equals("sin")||campo5.equals("SIN")){
				campo5 = "Sin Información";
			}
			String titulo = "Zonas Amarillas";
			String infoadic1 = "Dirección: "+campo1;
			String infoadic2 = "Hora: "+campo5;
			String infoadic = "Cupos: "+campo3;
			String infoadic3 = "Costado: "+campo2;

			if(campo2.equals("E")){
			}else if(campo2.equals("W")){
			}else if(campo2.equals("S")){
			}else if(campo2.equals("N")){
			}else{
			}
			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic1);
			tvcampo2.setText(infoadic2);
			tvcampo3.setText(infoadic);
			tvcampo5.setText(infoadic3);
		}
		else if(campo4.equals("Bahias")){
			String titulo = "Bahias";
			String infoadic1 = "Nomenclatura: "+campo2;
			String infoadic2 = "Ubicación: "+campo5;
			String infoadic = "Cupos calculados: "+campo3;
			String infoadic3 = "Tipo Usuario: "+campo1;
			String infoadic4 = "Nombre Comun: "+ campo6;

			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic1);
			tvcampo2.setText(infoadic2);
			tvcampo3.setText(infoadic);
			tvcampo5.setText(infoadic3);
			tvcampo6.setText(infoadic4);
		}
		else if(campo4.equals("Cicloparqueadero")){
			String titulo = "Cicloparqueadero";
			String infoadic1 = "Dirección: "+campo2;
			String infoadic2 = "Nombre: "+campo1;
			String infoadic = "Capacidad: "+campo3;
			String infoadic3 = "Tipo: "+campo5;

			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic2);
			tvcampo2.setText(infoadic1);
			tvcampo3.setText(infoadic);
			tvcampo5.setText(infoadic3);
		}
		
		else if(campo4.equals("Obras Tramo")|| campo4.equals("Obras")){
			String titulo = "Obras";
			String infoadic2 = "Dir Inicio: "+campo1;
			String infoadic3 = "Dir Final: "+campo2;
			String infoadic = "Trabajando: "+campo3;
			String infoadic1 = "Tipo: "+campo5;
			String infoadic4 = "Localidad: "+ campo6;
			String infoadic5 = "Tipo de afectacion: "+ campo7;
			String infoadic7 = "Fecha inicio: "+ campo9;
			String infoadic6 = "Fecha fin: "+ campo8;
			String infoadic8 = "Id: "+ campo10;

			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic2);
			tvcampo2.setText(infoadic3);
			tvcampo3.setText(infoadic);
			tvcampo5.setText(infoadic1);
			tvcampo6.setText(infoadic4);
			tvcampo7.setText(infoadic5);
			tvcampo8.setText(infoadic7);
			tvcampo9.setText(infoadic6);
			tvcampo10.setText(infoadic8);
		}
		else if(campo4.equals("Semaforos")){
			String titulo = "Semaforos";
			String infoadic2 = "Dirección: "+campo1;
			String infoadic3 = "Tipo intersección: "+campo2;
			String infoadic = "Operación: "+campo3;
			String infoadic1 = "Implementación: "+campo5;
			String infoadic4 = "Código id: "+campo6;

			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic2);
			tvcampo2.setText(infoadic3);
			tvcampo3.setText(infoadic);
			tvcampo5.setText(infoadic1);
			tvcampo6.setText(infoadic4);

		}else if(campo4.equals("Electrolineras")){
			String titulo = "Electrolineas";
			String infoadic2 = "Nombre Estación: "+campo1;
			String infoadic1 = "Direccion Estación: "+campo2;
			String infoadic = "Número de Cargadores: "+campo3;
			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic2);
			tvcampo2.setText(infoadic1);
			tvcampo3.setText(infoadic);
		}else if(campo4.equals("RedCicloinclusiva")){
			String titulo = "Red Cicloinclusiva";
			String infoadic2 = "Corredor: "+campo1; 
			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic2);   
		}else if(campo4.equals("Red Ciclovia")){
			String titulo = "Red Ciclovia";
			String infoadic2 = "Tramo: "+campo1; 
			tvcampo4.setText(titulo);
			tvcampo1.setText(infoadic2);   
		} 
		// The content view is set again after filling so the callout shows the updated text.
		calloutView.setContent(calloutContent);
		calloutView.show();
	}
	/**
	 * Each key is looked up in the result's attributes, and its value is turned into text with
	 * toString. A missing key, or the literal text "Null", leaves "Sin información". Empty keys
	 * passed for unused fields therefore normally stay at that default. campo4 is never looked up;
	 * the fourth value comes from the layer name.
	 */
	private void ObtenerDatosLista(IdentifyResult curResult, String campo1, String campo2, String campo3, String campo4,String campo5,String campo6,String campo7,String campo8, String campo9, String campo10) 
	{
		String valor1="Sin información";
		String valor2="Sin información";
		String valor3="Sin información";
		String valor4="Sin información";
		String valor5="Sin información";
		String valor6="Sin información";
		String valor7="Sin información";
		String valor8="Sin información";
		String valor9="Sin información";
		String valor10="Sin información";

		if(curResult.getAttributes().containsKey(campo1)){
			// A key present with a null value would throw here, because toString is called
			// directly.
			String val1 = curResult.getAttributes().get(campo1).toString();
			if (!(val1.equals("Null")))
				valor1 = val1;
			else valor1="Sin información";   
		}
		if(curResult.getAttributes().containsKey(campo2)){
			String val2 = curResult.getAttributes().get(campo2).toString();
			if (!(val2.equals("Null")))
				valor2 = val2; 
			else valor2="Sin información";
		}
		if(curResult.getAttributes().containsKey(campo3)){
			String val3 = curResult.getAttributes().get(campo3).toString();
			if (!(val3.equals("Null")))
				valor3 =curResult.getAttributes().get(campo3).toString(); 
			else valor3="Sin información";
		}
		if(curResult.getAttributes().containsKey(campo5)){
			String val5 = curResult.getAttributes().get(campo5).toString();
			if (!(val5.equals("Null")))
				valor5 =curResult.getAttributes().get(campo5).toString(); 
			else valor4="Sin información";
		}
		if(curResult.getAttributes().containsKey(campo6)){
			String val6 = curResult.getAttributes().get(campo6).toString();
			if (!(val6.equals("Null")))
				valor6 =curResult.getAttributes().get(campo6).toString(); 
			else valor6="Sin información";
		}
		if(curResult.getAttributes().containsKey(campo7)){
			String val7 = curResult.getAttributes().get(campo7).toString();
			if (!(val7.equals("Null")))
				valor7 =curResult.getAttributes().get(campo7).toString(); 
			else valor7="Sin información";
		}

		if(curResult.getAttributes().containsKey(campo8)){
			String val8 = curResult.getAttributes().get(campo8).toString();
			if (!(val8.equals("Null")))
				valor8 =curResult.getAttributes().get(campo8).toString(); 
			else valor8="Sin información";
		}
		if(curResult.getAttributes().containsKey(campo9)){
			String val9 = curResult.getAttributes().get(campo9).toString();
			if (!(val9.equals("Null")))
				valor9 =curResult.getAttributes().get(campo9).toString(); 
			else valor9="Sin información";
		}
		if(curResult.getAttributes().containsKey(campo10)){
			String val10= curResult.getAttributes().get(campo10).toString();
			if (!(val10.equals("Null")))
				valor10 =curResult.getAttributes().get(campo10).toString(); 
			else valor10="Sin información";
		}
		// The layer name is used as the callout type
		String val4 = curResult.getLayerName();
		// The layer name replaces the fourth value unless it is literally "Null", so
		// mostrarTooltip can choose its layout by layer name.
		if (!(val4.equals("Null")))
			valor4 = curResult.getLayerName();

		// The callout is anchored at identifyPoint, the latest tap, not at the task's own anchor.
		mostrarTooltip(m_callout, identifyPoint,valor1,valor2,valor3,valor4,valor5,valor6,valor7,valor8,valor9,valor10);
	}

	/**
	 * A toast is shown on every call, and GPS is then checked. Only when the GPS provider is
	 * enabled is a listener installed and location display started; otherwise a second toast
	 * explains the missing GPS.
	 */
	public void ubicaGPS(){
		boolean gps_enabled = false;
		String message = this.getString(R.string.msj_toast_explorer_gps);
		String msg="";
		u.toast(message);	

		// If the location service throws, gps_enabled stays false and the no-GPS branch runs.
		try{
			LocationManager manager = (LocationManager) MapaArcgis.this.getSystemService(Context.LOCATION_SERVICE);
			gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(gps_enabled){
			msg ="GPS Activado.";
			Toast.makeText(MapaArcgis.this, "" + msg, Toast.LENGTH_SHORT).show();
			ldm = mMapView.getLocationDisplayManager();
			// Auto-pan keeps the map following later fixes after the one-time zoom below.
			ldm.setAutoPanMode(LocationDisplayManager.AutoPanMode.LOCATION);

			ldm.setLocationListener(new LocationListener() {
				// Per-listener flag, so only the first fix after this ubicaGPS call changes the
				// extent.
				boolean locationChanged = false;
				// Zooms to the current location when first GPS fix arrives.
				@Override
				public void onLocationChanged(Location loc) {

					if (!locationChanged) {
						locationChanged = true;

						double locy = loc.getLatitude();
						double locx = loc.getLongitude();

						// Point takes x then y, so longitude comes first; the point is projected
						// from lat/long reference 4326 into the map's reference.
						Point wgspoint = new Point(locx, locy);
						Point mapPoint = (Point) GeometryEngine.project(wgspoint,
								SpatialReference.create(4326), mMapView
								.getSpatialReference());
						Unit mapUnit = mMapView.getSpatialReference().getUnit();
						// SEARCH_RADIUS is converted from the unit with code 9035 into the map's
						// unit. The result is the full width and height of an envelope centred on
						// the fix.
						double zoomWidth = Unit.convertUnits(SEARCH_RADIUS, Unit.create(9035),mapUnit);
						Envelope zoomExtent = new Envelope(mapPoint, zoomWidth,zoomWidth);

						mMapView.setExtent(zoomExtent);
					}
				}

				// methods need to be overridden but are not used
				@Override
				public void onProviderDisabled(String arg0) {
				}
				@Override
				public void onProviderEnabled(String arg0) {
				}
				@Override
				public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
				}
			});
			// Location display starts only after the listener is set, so the first fix reaches it.
			ldm.start();
		}
		else{	
			msg = this.getString(R.string.msj_toast_no_gps);
			u.toast(msg);
		}
	}
	public static class MyRunnable implements Runnable {
		public void run() {
			dialog.dismiss();
		}
	}

	/**
	 * Runs one identify off the UI thread and, on the UI thread, turns the first result into
	 * attribute keys for ObtenerDatosLista.
	 */
	private class MyIdentifyTask extends AsyncTask<IdentifyParameters, Void, IdentifyResult[]> {

		IdentifyResult[] mResult;
		IdentifyTask  task;
		Point mAnchor;
		String servicio;

		MyIdentifyTask(Point anchorPoint,String servicio1) {
			mAnchor = anchorPoint;
			servicio = servicio1;
			// The service URL is fixed at construction: "1" selects the basemap2 string and
			// anything else the basemap3 string.
			task = new IdentifyTask(getResources().getString((servicio.equals("1"))?R.string.basemap2:R.string.basemap3));
		}
		protected IdentifyResult[] doInBackground(IdentifyParameters... params) {
			// Only the first parameter set is used. An exception is printed and leaves mResult
			// null.
			if (params != null && params.length > 0) {
				try {
					mResult = task.execute(params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// On failure mResult stays null, and onPostExecute treats null as "nothing found".
			return mResult;
		}
		@Override
		protected void onPostExecute(IdentifyResult[] results) {
			String campo1="";
			String campo2="";
			String campo3="";
			String campo4="";
			String campo5="";
			String campo6="";
			String campo7="";
			String campo8="";
			String campo9="";
			String campo10="";

			// A null or empty result shows nothing. Otherwise only the first result is used, even
			// when several layers returned features.
			if (results != null && results.length>0) {
				IdentifyResult curResult = results[0];

				int layerId = curResult.getLayerId();
				String layerName = curResult.getLayerName();
				// layerId is boxed for contains, and the first theme array that contains it
				// decides the keys. campo4 is never used as a key, since ObtenerDatosLista takes
				// the layer name for that slot.
				if (contains(arraySemaforo, layerId)) {
					campo1="DIRECCION";
					campo2="TIPO INTERSECCION";
					campo3="OPERACION";
					campo4="layerName";
					campo5="IMPLEMENTACION";
					campo6="CODIGO ID";
				}
				else if (contains(arrayTuLLave, layerId)) {
					campo1="NOMBRE";
					campo2="DIRECCION";
					campo3="HORA_SERVICIO";
					campo4="layerName";
					campo5="TIPO";
					campo6="LOCALIDAD";   
				}
				else if (contains(arrayZonaAmarilla, layerId)) {
					campo1 = "Direccion";
					campo2 = "Costado";
					campo3 = "Cupos";
					campo4="layerName";
					campo5 ="Hora";
					campo6 ="";
				}
				else if (contains(arrayBahia, layerId)) {
					campo1 = "Tipo Usuario";
					campo2 = "Nomenclatura";
					campo3 = "Cupos Calculados";
					campo4="layerName";
					campo5 ="Ubicacion";
					campo6 ="Nombre Comun";
					
				}else if (contains(arrayParqueadero, layerId)) {
					campo1 = "Dirección";
					campo2 = "Nombre Razón Social";
					campo3 = "Teléfono";
					campo4="layerName";
					campo5 ="";
					campo6 ="";
				}
				else if (contains(arrayObras, layerId)) {
					campo1 = "Direccion Inicio";
					campo2 = "Direccion Fin";
					campo3 = "Horario de Cierre";
					campo4="layerName";
					campo5 ="Tipo";
					campo6 ="Localidad";
					campo7 ="Tipo de Afectacion";
					campo8 ="Fecha Fin";
					campo9 ="Fecha Inicio";
					campo10 ="ID";
				}
				else if (contains(arrayCicloparqueaderos, layerId)) {
					campo1 = "Nombre";
					campo2 = "Direccion";
					campo3 = "Capacidad";
					campo4="layerName";
					campo5 ="Tipo";
					campo6 ="";
				}
				else if (contains(arrayBicicleta, layerId)) {
					campo1 = "Corredor";
					campo2 ="";
					campo3 ="";
					campo4="layerName";
					campo5 ="";
					campo6 ="";
				}
				
				// Name checks run after the id checks and override them. For example, sublayer 3
				// first matches arrayBicicleta ("Corredor"), then becomes "Nombre" if named
				// "Electrolineras". "Red Ciclovia" changes only campo1 and keeps any keys an id
				// branch set.
				if (layerName.equals("Electrolineras")) {
					campo1 = "Nombre";
					campo2 = "Dirección";
					campo3 = "Cargadores";
					campo4="layerName";
					campo5 ="";
					campo6 ="";
				}
				if (layerName.equals("Red Ciclovia")) {
					campo1 = "Tramo";
					campo4="layerName";
				}

				// An empty campo1 means neither an id nor a name matched, so no callout is shown
				// for this result.
				if (!campo1.equals("")) 
					ObtenerDatosLista(curResult, campo1,campo2,campo3,campo4,campo5,campo6,campo7,campo8,campo9,campo10);

			}
		}	
	}
}
