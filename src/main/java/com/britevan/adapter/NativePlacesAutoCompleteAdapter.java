package com.britevan.adapter;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.britevan.util.Places;

import java.util.ArrayList;

/**
 * Descripcion:
 * <p>
 * Clase de tipo adapter que se utiliza en caso tal de que se utilicen los
 * Places API de google
 * </p>
 */
public class NativePlacesAutoCompleteAdapter extends PlacesAutoCompleteAdapter {

    private GoogleApiClient mGoogleApiClient;


    /**
     * Constructor de la clase
     * <p>
     * Parametros que se necesitan para utilizar la clase.
     * </p>
     * @param context
     * @param textViewResourceId
     * @param googleApiClient
     */
    public NativePlacesAutoCompleteAdapter(Context context, int textViewResourceId, GoogleApiClient googleApiClient) {
        super(context, textViewResourceId);
        mGoogleApiClient = googleApiClient;
    }

    /**
     * Funcion autocomplete
     * <p>
     * Cada vez que se digite cualquier caracter esta funcion se activa y va buscando
     * todos los posibles destinos de acuerdo al texto ingresado. Igualmente muestra las
     * localizaciones mas cercanas al punto fijao (latitud,longitud)
     * </p>
     * @param input
     */
    @Override
    protected ArrayList<Places> autocomplete(String input) {

        // Searches are biased to a fixed centre and a 50000 m radius rather than the user's
        // location.
        LatLng center = new LatLng(4.65, -74.1);
        double radius = 50000;

        PendingResult pendingResult = com.google.android.gms.location.places.Places.GeoDataApi.getAutocompletePredictions(
                mGoogleApiClient
                , input
                , toBounds(center, radius)
                , new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE).build());

        ArrayList<Places> resultList = new ArrayList<>();
        // Blocks until predictions arrive, so this must not run on the main thread.
        AutocompletePredictionBuffer autocompletePredictions = (AutocompletePredictionBuffer) pendingResult.await();
        Status status = autocompletePredictions.getStatus();
        // A failed status or zero predictions yields an empty list rather than an error.
        if (status.isSuccess() && autocompletePredictions.getCount() > 0) {
            for (AutocompletePrediction autocompletePrediction : autocompletePredictions) {
                Places places = new Places(autocompletePrediction.getPlaceId(), autocompletePrediction.getFullText(null).toString());
                resultList.add(places);
            }
        }
        // The buffer is released on every path so its data is not held after copying into Places.
        autocompletePredictions.release();

        return resultList;
    }

    /**
     * Funcion toBounds
     * <p>
     * Funcion que se encarga de transformar los datos enviados (latitud,longitud)
     * que se escogieron como centro en coordenadas (latitud, longitud) para el uso
     * de Place API de Google
     * </p>
     * @param center
     * @param radius
     */
    private LatLngBounds toBounds(LatLng center, double radius) {
        // Offsetting by radius times the square root of 2 along the diagonals puts the box corners
        // so each side lies radius away from the centre; 50000 m gives corners about 70711 m out.
        LatLng southwest = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225);
        LatLng northeast = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45);
        return new LatLngBounds(southwest, northeast);
    }

}
