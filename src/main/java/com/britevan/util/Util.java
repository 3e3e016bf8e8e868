/*
 * Gathers helpers that screens reach through an instance holding their Activity, plus static ones
 * that need only a Context, a view or a tab host. Instance methods act on the stored activity:
 * dialogs, toasts, finishing it, reading the screen height and starting the mail chooser.
 * activarGPS and validarGPS use the activity passed to them instead. The validators return
 * booleans from regular expressions or blank checks. The view helpers rewrite LayoutParams, and
 * addMark keeps the caller's marker-to-stop map in step with the markers it places.
 */
package com.britevan.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.britevan.R;
import com.britevan.sql.objetos.Paraderos;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Utilidades comunes de las pantallas: red, diálogos, GPS, validaciones y tamaños de vistas.
 * Se crea en los inicializadores de campos, así que el constructor solo guarda la actividad.
 */
public class Util {

	private Activity activity;

	public Util(Activity activity) {
		this.activity = activity;
	}

	public boolean isOnline() {
		return isOnline(activity);
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, so that case returns false
		// instead of throwing.
		return netInfo != null && netInfo.isConnected();
	}

	public void dialog(String mensaje, String boton) {
		// A null listener on the positive button still closes the dialog when it is tapped.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(mensaje)
				.setPositiveButton(boton, null)
				.show();
	}

	/** Aceptar cierra la actividad (la aplicación cuando es Home); cancelar solo cierra el diálogo. */
	public void dialogSalirOpciones(String mensaje, String aceptar, String cancelar) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(mensaje)
				.setPositiveButton(aceptar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton(cancelar, null)
				.show();
	}

	/** Con el GPS apagado ofrece abrir los ajustes de ubicación. */
	public void activarGPS(final Activity actividad) {
		// Only the GPS provider is checked, so network-based location alone still opens the
		// prompt; with GPS on, nothing is shown.
		if (!validarGPS(actividad)) {
			new AlertDialog.Builder(actividad)
					.setMessage(R.string.msj_activar_gps)
					.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							actividad.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					})
					.setNegativeButton(R.string.cancelar, null)
					.show();
		}
	}

	public boolean validarGPS(Activity actividad) {
		LocationManager lm = (LocationManager) actividad.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void toast(String mensaje) {
		Toast.makeText(activity, mensaje, Toast.LENGTH_LONG).show();
	}

	public void finActividad() {
		activity.finish();
	}

	public boolean isValidEmail(String email) {
		// The address is trimmed before matching, so surrounding spaces pass, and null returns
		// false.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public boolean isValidFields(String campo) {
		// Whitespace-only text counts as empty.
		return campo != null && !campo.trim().isEmpty();
	}

	/** Teléfono fijo: 7 dígitos, o 10 con el indicativo 60X. */
	public boolean isPhone(String telefono) {
		// A null number throws here, unlike the two validators above. Example: "6012345678"
		// matches as 601 plus seven digits, while the eight digits "12345678" fail.
		return telefono.trim().matches("(60\\d)?\\d{7}");
	}

	/** Celular: 10 dígitos que empiezan por 3. */
	public boolean isMobilePhone(String celular) {
		// "3001234567" passes; nine or eleven digits, or a leading digit other than 3, fail.
		return celular.trim().matches("3\\d{9}");
	}

	/** Al menos 8 caracteres con una letra y un número. */
	public boolean isPasswordUserNetLogistic(String contrasena) {
		// The text is not trimmed, so spaces count toward the eight characters. "abcdefg1" passes,
		// but "abcdefgh" fails because it has no digit.
		return contrasena.matches("(?=.*[A-Za-z])(?=.*\\d).{8,}");
	}

	public int getHeightPixels(double porcentaje) {
		// The cast truncates toward zero: 1001 pixels at 0.5 gives 500.
		return (int) (activity.getResources().getDisplayMetrics().heightPixels * porcentaje);
	}

	public static void resizeFragment(View vista, int ancho, int alto) {
		// getLayoutParams is null for a view that has no params yet. Setting the params again is
		// what makes the view lay out at the new size.
		ViewGroup.LayoutParams params = vista.getLayoutParams();
		params.width = ancho;
		params.height = alto;
		vista.setLayoutParams(params);
	}

	public static void resizeSlidingDrawer(SlidingDrawer drawer, int ancho, int alto) {
		resizeFragment(drawer, ancho, alto);
	}

	public void resizeHeightAnim(final View vista, int alto) {
		// The animation starts from the current height, which is 0 for a view not yet laid out.
		ValueAnimator anim = ValueAnimator.ofInt(vista.getHeight(), alto);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams params = vista.getLayoutParams();
				// Each frame sets a new height and reapplies the params so the view is laid out
				// again.
				params.height = (Integer) animation.getAnimatedValue();
				vista.setLayoutParams(params);
			}
		});
		anim.setDuration(300);
		anim.start();
	}

	/** Marcador en el paradero; el mapa guarda marcador → id del paradero. */
	public void addMark(GoogleMap mapa, Paraderos paradero, Map<Marker, String> markerMap) {
		// parseDouble throws on a null or non-numeric lat or lon before any marker is added.
		Marker marker = mapa.addMarker(new MarkerOptions()
				.position(new LatLng(Double.parseDouble(paradero.lat), Double.parseDouble(paradero.lon)))
				.title(paradero.nombre));
		// The Marker is the key, so a later marker tap can recover the stop's id.
		markerMap.put(marker, paradero.id);
	}

	/** Agrega una pestaña con texto negro; su tag es el id del contenido como texto. */
	public static void cargaTabNegro(TabHost tabHost, int titulo, int contenido) {
		// The content id doubles as the tab's tag, so two tabs with the same content get the same
		// tag.
		tabHost.addTab(tabHost.newTabSpec(String.valueOf(contenido))
				.setIndicator(tabHost.getContext().getString(titulo))
				.setContent(contenido));
		// The tab just added is the widget's last child, at index count minus one.
		View tab = tabHost.getTabWidget().getChildTabViewAt(tabHost.getTabWidget().getTabCount() - 1);
		TextView texto = (TextView) tab.findViewById(android.R.id.title);
		// An indicator view without android.R.id.title keeps its colour.
		if (texto != null) {
			texto.setTextColor(Color.BLACK);
		}
	}

	public static String convertirURL(String texto) {
		try {
			// Form-style encoding turns spaces into '+', not %20. UTF-8 is a charset every Java
			// runtime must support, so the fallback is not reached in practice.
			return URLEncoder.encode(texto, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return texto;
		}
	}

	public void envioCorreo(String para, String asunto, String texto, String cc) {
		Intent correo = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle mail.
		correo.setType("message/rfc822");
		// EXTRA_EMAIL and EXTRA_CC take String arrays, so each single address is wrapped in one.
		correo.putExtra(Intent.EXTRA_EMAIL, new String[] { para });
		correo.putExtra(Intent.EXTRA_CC, new String[] { cc });
		correo.putExtra(Intent.EXTRA_SUBJECT, asunto);
		correo.putExtra(Intent.EXTRA_TEXT, texto);
		// The chooser asks for the mail app each time and uses the subject as its title.
		activity.startActivity(Intent.createChooser(correo, asunto));
	}
}
