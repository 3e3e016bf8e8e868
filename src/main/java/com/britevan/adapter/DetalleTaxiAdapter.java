/*
 * ArrayAdapter that shows each Conductor as a two-line row, labelled Tarjeta de Control with
 * getTitulo and Nombre with getSubtitulo.
 */
package com.britevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.britevan.R;
import com.britevan.sql.objetos.Conductor;

import java.util.List;

public class DetalleTaxiAdapter extends ArrayAdapter<Conductor> {

    List<Conductor> conductores;

    public DetalleTaxiAdapter(Context context, List<Conductor> miConductores){
        super(context, R.layout.adapter_row,miConductores);
        this.conductores = miConductores;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is not used, so no holder or tag is
        // kept.
        View item = layoutInflater.inflate(R.layout.adapter_row,null);
        TextView lblTitulo = item.findViewById(R.id.FirstText);
        // Reads from the same list object the constructor gave the superclass, which supplies the
        // row count.
        lblTitulo.setText("Tarjeta de Control: " + conductores.get(position).getTitulo());

        TextView lblSubtitulo = item.findViewById(R.id.SecondText);
        lblSubtitulo.setText("Nombre: " + conductores.get(position).getSubtitulo());

        return(item);
    }
}
